/*
 * Starts the ad SDK once per process from Application.onCreate, passing a builder on this
 * Application with debuggable set.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.transsion.gamead.GameAdManager;

/** The game's Application: Android creates it with the app's process, before any of its activities or receivers. */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The ad SDK starts with the Application before the first activity is created, so its
        // activity callbacks see each one, and links and shortcuts find it started. Debuggable reads the "test" block of game_sdk_config.json.
        GameAdManager.initSdk(new GameAdManager.Builder(this).setDebuggable(true));
    }
}
