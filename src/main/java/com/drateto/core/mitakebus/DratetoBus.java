/*
 * Keeps one shared list of subscriber objects; on each post it finds their annotated one-argument
 * methods by reflection and calls those whose parameter accepts the event.
 */
package com.drateto.core.mitakebus;

import com.drateto.core.disklrucache.L;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus of the quote client: post(event, Target.class) calls the @Subscribe methods of the
 * registered Target instances whose parameter takes the event.
 */
public class DratetoBus {
    private static final DratetoBus INSTANCE = new DratetoBus();
    /**
     * Copy-on-write, so a post walks a snapshot and a register or unregister made during delivery
     * cannot break the loop.
     */
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public static DratetoBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // An object already in the list is not added again, so registering twice does not deliver
        // twice.
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, Class<?> target) {
        for (Object s : subscribers) {
            if (!target.isInstance(s)) continue;
            // Walks up the superclasses because getDeclaredMethods returns only a class's own
            // methods, private ones included.
            for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getAnnotation(Subscribe.class) == null || m.getParameterTypes().length != 1
                            || !m.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        // Needed so private subscriber methods can be invoked.
                        m.setAccessible(true);
                        m.invoke(s, event);
                    } catch (Exception e) {
                        // A failing subscriber is logged and the remaining methods and subscribers
                        // still receive the event.
                        L.printStackTrace(e);
                    }
                }
            }
        }
    }
}
