/*
 * Read-only result of one settlement, with getters only. Its id is the value a
 * ConfirmLeaderboardSettlementRecordsRequest lists in order to confirm it.
 */
package com.fenvotor.entity;

/**
 * A player's result when a leaderboard is settled: the rank and score the player held at the
 * settlement time. The server keeps it until the client confirms it.
 */
public class GameSettlementRecord {

    private String id;
    private String appId;
    private String playerId;
    private String leaderboardCode;
    /**
     * rank is an int and score a long, the same types as the board entries use.
     */
    private int rank;
    private long score;
    /**
     * The settlement time that rank and score refer to.
     */
    private long timestamp;
    /**
     * False until the client has confirmed the record.
     */
    private boolean confirmed;

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getLeaderboardCode() {
        return leaderboardCode;
    }

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
