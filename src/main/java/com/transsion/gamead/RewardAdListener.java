package com.transsion.gamead;

/**
 * The callback listener of {@link com.transsion.gamead.GameAds#showReward(android.app.Activity, RewardAdListener)}
 */
public interface RewardAdListener extends AdShowListener {
    /**
     * 用户看完广告，可以获取到奖励
     * @param reward 奖励信息
     */
    void onUserEarnedReward(RewardInfo reward);


}
