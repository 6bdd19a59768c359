/*
 * Holds one reflected method together with the object it runs on, so it can be called later and
 * used as a set or map key. Two entries are equal only for the same receiver instance and an equal
 * Method, so equal but distinct receivers stay apart. invoke unwraps the method's own exception:
 * runtime exceptions pass through unchanged and checked ones are wrapped.
 */
package com.velmetia.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One annotated method of one registered object.
 */
class SubscriberMethod {
    final Object target;
    private final Method method;

    SubscriberMethod(Object target, Method method) {
        this.target = target;
        this.method = method;
        // Made accessible once, here, so that non-public annotated methods can also be invoked on
        // every later call.
        method.setAccessible(true);
    }

    Object invoke(Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscriberMethod)) {
            return false;
        }
        SubscriberMethod other = (SubscriberMethod) o;
        return target == other.target && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        // Uses the identity hash so that it agrees with the == test in equals, whatever equals the
        // target class defines.
        return 31 * System.identityHashCode(target) + method.hashCode();
    }
}
