/*
 * Stand-in for the vendor's OneID SDK. Only the members FirebaseTracker calls: the device id
 * (ODID) is a random id made once per process for each app id.
 */
package com.transsion.sdk.oneid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneID {
    private static final OneID INSTANCE = new OneID();
    private final Map<Integer, String> ids = new HashMap<>();

    public static OneID instance() {
        return INSTANCE;
    }

    public synchronized String getODID(int appId) {
        String id = ids.get(appId);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ids.put(appId, id);
        }
        return id;
    }
}
