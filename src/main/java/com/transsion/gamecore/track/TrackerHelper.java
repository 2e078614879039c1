/*
 * getTracker builds a new dynamic proxy for the interface on every call, and each of its
 * invocations goes through a ListenerInvocationHandler to the one shared dispatcher, where
 * addObserver has placed the observers. Trackers and observers therefore meet only through that
 * static dispatcher, whichever order they were created in.
 */
package com.transsion.gamecore.track;

import java.lang.reflect.Proxy;

/**
 * Observers register once; a tracker from getTracker passes each call on to every registered
 * observer that implements the tracker's interface.
 */
public class TrackerHelper {
    private static final TrackerDispatcher dispatcher = new TrackerDispatcher();

    public static void addObserver(Object observer) {
        dispatcher.register(observer);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getTracker(Class<T> tracker) {
        return (T) Proxy.newProxyInstance(tracker.getClassLoader(), new Class<?>[]{tracker},
                new ListenerInvocationHandler(dispatcher));
    }
}
