/*
 * Receives the outcome of a TranslateTask on the handler thread: either the trimmed response body
 * or an error kind.
 */
package sysabex.material.com.materialtarzhimon.api;

public interface TranslateCallback {
    void onResult(String html);
    void onError(TranslateError error);
}
