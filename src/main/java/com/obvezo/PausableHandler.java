/*
 * Delivers messages from the main looper to processMessage. While paused, it stores copies and
 * replays them in arrival order on resume.
 */
package com.obvezo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that keeps the messages it receives while paused and hands them on, in
 * order, when resumed.
 */
public abstract class PausableHandler extends Handler {
    private final List<Message> queue = new ArrayList<>();
    private boolean paused;

    public PausableHandler() {
        super(Looper.getMainLooper());
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        // paused is checked on every turn, so a processMessage that calls pause stops the replay
        // and leaves the rest queued.
        while (!paused && !queue.isEmpty()) {
            processMessage(queue.remove(0));
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            // A copy is kept because the looper recycles msg once handleMessage returns.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            queue.add(copy);
        } else {
            processMessage(msg);
        }
    }

    protected abstract void processMessage(Message msg);
}
