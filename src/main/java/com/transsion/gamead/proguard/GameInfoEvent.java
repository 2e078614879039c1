/*
 * Analytics event describing the game: target "gamead", version_type 2, action "gameInfo" and the
 * given platform, on top of the base session fields.
 */
package com.transsion.gamead.proguard;

public class GameInfoEvent extends AnalyticsEvent {
    public GameInfoEvent(String platform) {
        params.putString("target", "gamead");
        params.putInt("version_type", 2);
        params.putString("action", "gameInfo");
        params.putString("platform", platform);
    }
}
