/*
 * Immutable reward value. DEFAULT is one shared instance of type "reward" and amount 1, which can
 * be shared because no field can change.
 */
package com.transsion.gamead;

/**
 * The reward a RewardAdListener receives: its type and amount.
 */
public class RewardInfo {
    public static final RewardInfo DEFAULT = new RewardInfo("reward", 1);

    private final String type;
    private final int amount;

    public RewardInfo(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
