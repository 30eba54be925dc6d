/*
 * Stand-in for the crash reporting kit, which no registry serves: it does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
