/*
 * Synchronous, in-process event bus. register finds the object's annotated methods and records
 * them by event type, and meets new subscribers with existing producers and new producers with
 * existing subscribers. post walks the event's class hierarchy and calls every matching subscriber
 * on the calling thread. The two maps are shared state guarded by this object's lock. Deliveries
 * use snapshot copies, so handlers may register, unregister or post again.
 */
package com.velmetia.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands each posted event to the subscribers of its class and of the classes and interfaces it
 * extends. Every call is first checked by the ThreadEnforcer.
 */
public class EventBus {
    /**
     * Consulted at the start of register, unregister and post, before any state is touched.
     */
    private final ThreadEnforcer enforcer;
    private final SubscriberLookup lookup;
    /**
     * Keyed by the exact declared parameter type. Each Subscriber groups one object's methods for
     * that type.
     */
    private final Map<Class<?>, Set<Subscriber>> subscribers = new HashMap<>();
    /**
     * Keyed by the exact declared return type.
     */
    private final Map<Class<?>, Set<SubscriberMethod>> producers = new HashMap<>();

    public EventBus(ThreadEnforcer enforcer) {
        this.enforcer = enforcer;
        this.lookup = SubscriberLookup.DEFAULT;
    }

    public void register(Object object) {
        enforcer.enforce(this);
        // The reflective lookup runs before taking the lock.
        Map<Class<?>, Set<SubscriberMethod>> newProducers = lookup.findProducerMethods(object);
        synchronized (this) {
            for (Map.Entry<Class<?>, Set<SubscriberMethod>> entry : newProducers.entrySet()) {
                get(producers, entry.getKey()).addAll(entry.getValue());
                // Existing subscribers of the exact produced type get the new producers' current
                // values at once.
                for (Subscriber subscriber : snapshot(subscribers, entry.getKey())) {
                    produce(entry.getValue(), subscriber);
                }
            }
        }
        // Each subscriber is added first and then receives the current value of every producer of
        // its exact type.
        for (Map.Entry<Class<?>, Subscriber> entry : lookup.findSubscriberMethods(object).entrySet()) {
            synchronized (this) {
                get(subscribers, entry.getKey()).add(entry.getValue());
            }
            // Produced values are delivered outside the lock, on a copy.
            produce(snapshot(producers, entry.getKey()), entry.getValue());
        }
    }

    /**
     * Matches by identity (==) on target, so an equal but distinct object removes nothing. Emptied
     * sets stay in the maps.
     */
    public void unregister(Object object) {
        enforcer.enforce(this);
        synchronized (this) {
            for (Set<Subscriber> set : subscribers.values()) {
                // Iterating over a copy allows removal from the live set in the same loop.
                for (Subscriber subscriber : new ArrayList<>(set)) {
                    if (subscriber.target == object) {
                        set.remove(subscriber);
                    }
                }
            }
            for (Set<SubscriberMethod> set : producers.values()) {
                for (SubscriberMethod producer : new ArrayList<>(set)) {
                    if (producer.target == object) {
                        set.remove(producer);
                    }
                }
            }
        }
    }

    /**
     * event must not be null, since its class is read immediately.
     */
    public void post(Object event) {
        enforcer.enforce(this);
        List<Subscriber> targets = new ArrayList<>();
        // E.g. posting an ArrayList reaches subscribers of ArrayList, AbstractList, List,
        // Collection, Object and the other types it implements.
        for (Class<?> type : typesOf(event.getClass())) {
            targets.addAll(snapshot(subscribers, type));
        }
        // All targets are collected before any handler runs, so subscribers added during delivery
        // do not receive this event.
        for (Subscriber subscriber : targets) {
            subscriber.handle(event);
        }
    }

    private static void produce(Iterable<SubscriberMethod> producers, Subscriber subscriber) {
        for (SubscriberMethod producer : producers) {
            Object event = producer.invoke();
            // A producer returning null delivers nothing.
            if (event != null) {
                subscriber.handle(event);
            }
        }
    }

    /**
     * The LinkedHashSet visits each class, then its interfaces, before its superclass, and lists
     * each type once.
     */
    private static Set<Class<?>> typesOf(Class<?> type) {
        Set<Class<?>> types = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            types.add(c);
            addInterfaces(c, types);
        }
        return types;
    }

    private static void addInterfaces(Class<?> type, Set<Class<?>> types) {
        for (Class<?> i : type.getInterfaces()) {
            // add returns false for an interface already seen, so shared super-interfaces are not
            // walked twice.
            if (types.add(i)) {
                addInterfaces(i, types);
            }
        }
    }

    /**
     * Unsynchronized: the callers in register hold the lock.
     */
    private static <V> Set<V> get(Map<Class<?>, Set<V>> map, Class<?> type) {
        Set<V> set = map.get(type);
        if (set == null) {
            map.put(type, set = new LinkedHashSet<>());
        }
        return set;
    }

    /**
     * Returns a copy, or an empty list for an unknown type, so callers iterate without the lock.
     */
    private synchronized <V> List<V> snapshot(Map<Class<?>, Set<V>> map, Class<?> type) {
        Set<V> set = map.get(type);
        return set == null ? new ArrayList<V>() : new ArrayList<>(set);
    }

    @Override
    public String toString() {
        return "[EventBus " + Integer.toHexString(hashCode()) + "]";
    }
}
