/*
 * A pluggable way to find subscriber and producer methods on an object, each keyed by event class.
 * DEFAULT passes both lookups straight to SubscriberFinder's static methods.
 */
package com.velmetia.internal;

import java.util.Map;
import java.util.Set;

/**
 * 事件观察者查找类
 */
interface SubscriberLookup {

    SubscriberLookup DEFAULT = new SubscriberLookup() {
        @Override
        public Map<Class<?>, Subscriber> findSubscriberMethods(Object subscriber) {
            return SubscriberFinder.findSubscriberMethods(subscriber);
        }

        @Override
        public Map<Class<?>, Set<SubscriberMethod>> findProducerMethods(Object subscriber) {
            return SubscriberFinder.findProducerMethods(subscriber);
        }
    };

    Map<Class<?>, Subscriber> findSubscriberMethods(Object subscriber);

    Map<Class<?>, Set<SubscriberMethod>> findProducerMethods(Object subscriber);
}
