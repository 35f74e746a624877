package com.ralnelin.pelrirex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the action on the main thread after the given delay in milliseconds.
 */
public class TimerAction {

    public TimerAction(final Action action, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(action::action, delay);
    }
}
