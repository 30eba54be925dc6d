package com.crashlytics.android;

/**
 * Stand-in for the crash reporting kit, which no registry serves: it does nothing.
 */
public class Crashlytics {
}
