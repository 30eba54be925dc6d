/*
 * Failure kinds: INTERNET_ERROR for an IOException, SERVICE_NOT_AVAILABLE for a response with a
 * non-success status.
 */
package sysabex.material.com.materialtarzhimon.api;

public enum TranslateError {
    INTERNET_ERROR,
    SERVICE_NOT_AVAILABLE
}
