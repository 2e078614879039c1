/*
 * Delays the app's start until the test calls created(), so that each test can put its setup in
 * place first.
 */
package org.cocos2dx.cpp;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's Application as the tests' host creates it: Robolectric takes this class, named "Test"
 * and the manifest's class, in its place. Its onCreate waits until the test has placed what must
 * be there before the app's process starts (the server stand-in, a stored config, the network);
 * {@link #created()} then runs the app's own onCreate.
 */
public class TestAppApplication extends AppApplication {
    /**
     * Left empty, so nothing of AppApplication runs when Robolectric creates the application.
     */
    @Override
    public void onCreate() {
        // The app's onCreate runs from created(), once the test's setup is done.
    }

    /** The test's setup is done: the app's own onCreate runs. */
    public static void created() {
        ((TestAppApplication) RuntimeEnvironment.getApplication()).createApp();
    }

    /**
     * Reaches AppApplication.onCreate through super, since this class's own onCreate does nothing.
     */
    private void createApp() {
        super.onCreate();
    }
}
