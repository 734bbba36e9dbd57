/*
 * Keeps one shared instance; init puts it in place as the process-wide default handler and
 * remembers the handler it replaced.
 */
package com.pririzo.debug;

import android.util.Log;

/**
 * Logs every uncaught exception, then hands it on to the handler that was there before.
 */
public class UniException implements Thread.UncaughtExceptionHandler {
    private static UniException uniException;
    private Thread.UncaughtExceptionHandler previous;

    public static UniException getInstance() {
        if (uniException == null) {
            uniException = new UniException();
        }
        return uniException;
    }

    public void init() {
        // The check keeps a second init from recording this handler as previous, which would make
        // each crash call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("YH-UniException", "crash in " + thread.getName(), ex);
        // With no handler set before, the crash is only logged here.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
