/*
 * A checked exception that only wraps another throwable as its cause.
 */
package com.evsanix.ui.charge;

public class EmergencyException extends Exception {
    public EmergencyException(Throwable cause) {
        super(cause);
    }
}
