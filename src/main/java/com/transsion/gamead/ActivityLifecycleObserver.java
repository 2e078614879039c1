/*
 * Removes itself from a lifecycle owner once that owner reaches ON_DESTROY, and drops the
 * observedActivities entry keyed by the owner's identity hash. Entries are looked up by
 * System.identityHashCode of the owner, so whatever stores them must use the same key.
 */
package com.transsion.gamead;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ActivityLifecycleObserver implements LifecycleEventObserver {
    private final SparseArray<Object> observedActivities = new SparseArray<>(4);

    ActivityLifecycleObserver() {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if(event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            int key = System.identityHashCode(source);
            // indexOfKey returns a negative value for an absent key, so an owner that has no entry
            // is simply skipped.
            int index = observedActivities.indexOfKey(key);
            if(index >= 0) {
                observedActivities.removeAt(index);
            }
        }
    }
}
