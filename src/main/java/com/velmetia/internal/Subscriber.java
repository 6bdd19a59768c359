/*
 * One registered object's methods for a single event type, invoked together.
 */
package com.velmetia.internal;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The methods of one registered object that receive one event type.
 */
class Subscriber {
    final Object target;
    /**
     * Insertion-ordered, so handle calls methods in the order SubscriberFinder added them.
     */
    final Set<SubscriberMethod> methods = new LinkedHashSet<>();

    Subscriber(Object target) {
        this.target = target;
    }

    void handle(Object event) {
        for (SubscriberMethod method : methods) {
            // Runs on the posting thread. Nothing here catches a failing method.
            method.invoke(event);
        }
    }
}
