/*
 * Passes debug messages to Timber.d, and errors together with their Throwable to Timber.e.
 */
package app.log;

import timber.log.Timber;

/**
 * App-wide log calls, handed on to Timber.
 */
public class Logger {

    public static void log(String message) {
        Timber.d(message);
    }

    public static void log(Throwable t, String message) {
        Timber.e(t, message);
    }
}
