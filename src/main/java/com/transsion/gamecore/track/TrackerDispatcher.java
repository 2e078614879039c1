/*
 * Keeps listener objects grouped by the listener interfaces they implement, for
 * ListenerInvocationHandler to call. register walks the listener's class chain and every
 * superinterface, keeps interfaces whose declared methods all return void, caches that list per
 * concrete class and adds the listener to each interface's set under the write lock; getListeners
 * copies one set under the read lock. interfaceCache is guarded by this object's monitor,
 * listenersByType by the read-write lock.
 */
package com.transsion.gamecore.track;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class TrackerDispatcher {
    private final SimpleArrayMap<Class<?>, ArraySet<Object>> listenersByType = new SimpleArrayMap<>(4);
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final SimpleArrayMap<Class<?>, List<Class<?>>> interfaceCache = new SimpleArrayMap<>();


    @SuppressWarnings("unchecked")
    static Set getListeners(TrackerDispatcher dispatcher, Class clazz) {
        Set listeners = null;
        dispatcher.readLock.lock();
        ArraySet<Object> set = dispatcher.listenersByType.get(clazz);
        int size = null == set ? 0 : set.size();
        if (size > 0) {
            listeners = new ArraySet<>(set);
        }
        dispatcher.readLock.unlock();
        return listeners;
    }

    /**
     * Classes themselves are never added, only interfaces, but their interfaces are visited. For
     * class A implements L1 where L1 extends L0 and both declare only void methods, the list
     * becomes [L1, L0]. An interface reached by two paths is listed twice.
     */
    private void collectInterfaces(final List<Class<?>> list, final Class<?> klass, boolean isReleaseStrategy) {
        if (klass.isInterface()) {
            if (isListenerInterface(klass, isReleaseStrategy)) {
                list.add(klass);
            }
        }
        Class<?>[] interfaces = klass.getInterfaces();
        if (null == interfaces || interfaces.length == 0) {
            return;
        }
        for (Class<?> i : interfaces) {
            collectInterfaces(list, i, isReleaseStrategy);
        }
    }

    /**
     * A marker interface with no declared methods is rejected, though its superinterfaces are
     * still visited. With isReleaseStrategy false, as register passes, a non-void method rejects
     * the interface silently; with true it throws.
     */
    private boolean isListenerInterface(Class<?> klass, boolean isReleaseStrategy) {
        Method[] methods = klass.getDeclaredMethods();
        if (null == methods || methods.length == 0) {
            return false;
        }
        for (Method method : methods) {
            Class<?> returnType = method.getReturnType();
            if (returnType != Void.TYPE) {
                if (isReleaseStrategy) {
                    throw new UnsupportedOperationException(
                            "class<" + klass.getName() +
                                    "> method " + method +
                                    " return type is " + returnType +
                                    ". but only support void return type");
                }
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("all")
    void register(@NonNull final Object listener) {
        final Class<?> clazz = listener.getClass();
        List<Class<?>> classes;
        synchronized (this) {
            classes = interfaceCache.get(clazz);
            // Only non-empty lists are cached, so a class with no listener interfaces is walked
            // again on each register.
            if (classes == null) {
                classes = new ArrayList<>();
                Class<?> clz = clazz;
                while (clz != null && clz != Object.class) {
                    collectInterfaces(classes, clz, false);
                    clz = clz.getSuperclass();
                }
                if (classes.size() > 0) {
                    interfaceCache.put(clazz, classes);
                }
            }
        }
        if (classes.isEmpty()) {
            return;
        }
        writeLock.lock();
        for (Class<?> i : classes) {
            ArraySet<Object> objects;
            int index = listenersByType.indexOfKey(i);
            if (index < 0) {
                objects = new ArraySet<>(1);
                listenersByType.put(i, objects);
            } else {
                objects = listenersByType.valueAt(index);
            }
            // ArraySet ignores a listener already present, so registering twice adds it once.
            objects.add(listener);
        }
        writeLock.unlock();
    }

    /**
     * Removes the listener from every set; sets left empty stay in the map.
     */
    void unregister(Object listener) {
        if (listener == null) return;
        writeLock.lock();
        for (int i = 0, size = listenersByType.size(); i < size; i++) {
            ArraySet<Object> listenerSet = listenersByType.valueAt(i);
            listenerSet.remove(listener);
        }
        writeLock.unlock();
    }
}
