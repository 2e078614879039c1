/*
 * Fans one proxy call out to every listener registered in a TrackerDispatcher for the interface
 * that declares the method.
 */
package com.transsion.gamecore.track;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

class ListenerInvocationHandler implements InvocationHandler {

    final TrackerDispatcher dispatcher;

    ListenerInvocationHandler(TrackerDispatcher dispatcher){
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Class<?> clazz = method.getDeclaringClass();
        // Object methods such as equals, hashCode and toString run on this handler, not on the
        // listeners.
        if(clazz == Object.class){
            return method.invoke(this,args);
        }

        Set set = TrackerDispatcher.getListeners(dispatcher,clazz);
        int size = null == set ? 0 : set.size();
        if (size <= 0){
            return null;
        }
        // The snapshot copy lets listeners unregister while being called; an exception from one
        // listener propagates as InvocationTargetException and skips the rest. The proxy always
        // returns null.
        Object[] objects = set.toArray();
        for (Object o: objects) {
            method.invoke(o, args);
        }
        return null;
    }
}
