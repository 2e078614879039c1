/*
 * Delivers config data to ConfigSync listeners by strategy. Mode 100 (stored config) reaches
 * strategy 1 once and strategy 5 each time. Any other mode, such as 200 for server data, reaches
 * strategies 4 and 5, and both are then removed.
 */
package com.transsion.gamead.adconfig;

import java.util.ArrayList;

class ListenerDispatchTask implements Runnable {
    final ConfigSync sync;
    final int mode;
    final Object data;

    ListenerDispatchTask(ConfigSync sync, int mode, Object data) {
        this.sync = sync;
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void run() {
        if (sync.listeners != null) {
            ArrayList<ConfigSync.SyncListener> toRemove = new ArrayList<>();
            for (ConfigSync.SyncListener l : sync.listeners) {
                if (mode == 100) {
                    if (l.strategy == 1) {
                        l.onData(data);
                        toRemove.add(l);
                    } else if (l.strategy == 5) {
                        l.onData(data);
                    }
                } else {
                    switch (l.strategy) {
                        case 4:
                        case 5:
                            l.onData(data);
                            toRemove.add(l);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Listeners are removed after the loop, because removing them during the for-each
            // would throw ConcurrentModificationException.
            if (!toRemove.isEmpty()) {
                sync.listeners.removeAll(toRemove);
            }
        }
    }
}
