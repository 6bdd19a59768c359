/*
 * Reflective scan that builds an object's subscriber and producer tables for EventBus.register. It
 * rejects methods with the wrong shape.
 */
package com.velmetia.internal;

import com.velmetia.Produce;
import com.velmetia.Subscribe;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the {@link Subscribe} and {@link Produce} methods an object's class declares.
 */
final class SubscriberFinder {

    private SubscriberFinder() {
    }

    static Map<Class<?>, Subscriber> findSubscriberMethods(Object subscriber) {
        Map<Class<?>, Subscriber> found = new HashMap<>();
        // getDeclaredMethods returns only methods the class itself declares, so annotated methods
        // inherited from superclasses are not found.
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            // Bridge methods are skipped, so a generic override is not registered twice.
            if (method.isAnnotationPresent(Subscribe.class) && !method.isBridge()) {
                Class<?>[] types = method.getParameterTypes();
                // A wrong signature throws, aborting registration before EventBus stores anything
                // for this object.
                if (types.length != 1) {
                    throw new IllegalArgumentException(method + " must take exactly one event");
                }
                // Several methods with the same parameter type share one Subscriber and fire
                // together.
                Subscriber holder = found.get(types[0]);
                if (holder == null) {
                    found.put(types[0], holder = new Subscriber(subscriber));
                }
                holder.methods.add(new SubscriberMethod(subscriber, method));
            }
        }
        return found;
    }

    static Map<Class<?>, Set<SubscriberMethod>> findProducerMethods(Object subscriber) {
        Map<Class<?>, Set<SubscriberMethod>> found = new HashMap<>();
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Produce.class) && !method.isBridge()) {
                // Producers must take no arguments and return a value, since EventBus calls them
                // with none and delivers the result.
                if (method.getParameterTypes().length != 0 || method.getReturnType() == void.class) {
                    throw new IllegalArgumentException(method + " must return an event and take nothing");
                }
                // Grouped by declared return type. A producer declared as returning a supertype
                // only reaches subscribers of that exact type.
                Set<SubscriberMethod> methods = found.get(method.getReturnType());
                if (methods == null) {
                    found.put(method.getReturnType(), methods = new LinkedHashSet<>());
                }
                methods.add(new SubscriberMethod(subscriber, method));
            }
        }
        return found;
    }
}
