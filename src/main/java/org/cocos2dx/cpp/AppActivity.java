/*
 * A Cocos2dx activity that wires two bridges into its lifecycle: DeviceLibrary and AdmobLibrary
 * are set up after super.onCreate, and AdmobLibrary hears of pause, resume and destroy.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.lorlenor.music.AdmobLibrary;
import com.lorlenor.music.DeviceLibrary;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity: it hands itself and its frame to the device and ad bridges. */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceLibrary.initData(this);
        DeviceLibrary.init();
        AdmobLibrary.initData(this, mFrameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobLibrary.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobLibrary.onResume();
    }

    @Override
    protected void onDestroy() {
        // AdmobLibrary is released before super.onDestroy, while the activity is still whole.
        AdmobLibrary.onDestroy();
        super.onDestroy();
    }
}
