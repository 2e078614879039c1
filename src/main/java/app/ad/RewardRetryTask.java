/*
 * A Runnable that calls startLoad on the reward ad only while its isLoaded() reports false, so a
 * load that has already succeeded is not repeated.
 */
package app.ad;

import com.transsion.gamead.proguard.GameAdLogger;

class RewardRetryTask implements Runnable {

    final BaseRewardAd reward;

    RewardRetryTask(BaseRewardAd baseRewardAd) {
        this.reward = baseRewardAd;
    }

    @Override
    public void run() {
        if (!reward.isLoaded()) {
            GameAdLogger.logDebug("GAD_Reward", "Call to retry load reward.");
            reward.startLoad();
        }
    }
}
