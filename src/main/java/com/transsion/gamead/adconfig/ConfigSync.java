/*
 * Singleton registry of config listeners; ListenerDispatchTask walks the list on the main thread
 * and uses each listener's strategy to decide who receives data and who is removed.
 */
package com.transsion.gamead.adconfig;

import java.util.ArrayList;

public class ConfigSync {
    ArrayList<SyncListener> listeners;

    static class InstanceHolder {
        static final ConfigSync INSTANCE = new ConfigSync();
    }

    public static ConfigSync getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the list lazily and ignores a listener that is already present by equals.
     */
    public synchronized void addListener(SyncListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public abstract static class SyncListener {
        public abstract void onData(Object data);

        @DataStrategy
        public int strategy;

        public SyncListener(@DataStrategy int strategy) {
            this.strategy = strategy;
        }
    }

    public @interface DataStrategy {}

    public @interface DataSource {}
}
