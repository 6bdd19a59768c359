/*
 * An immutable event that holds a single int code, which is fixed at construction.
 */
package com.obvezo.appbase.event;

/**
 * An event on the bus that carries only a code.
 */
public class EventMessage {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
