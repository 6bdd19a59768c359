/*
 * Lists six activity lifecycle stages in the order they occur.
 */
package com.obvezo.appbase.app;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
