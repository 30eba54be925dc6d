/*
 * Translation request that sends 1 as the lang form value. The rest of the request is built by
 * TranslateTask.
 */
package sysabex.material.com.materialtarzhimon.api;

public class ReverseTranslateTask extends TranslateTask {

    public ReverseTranslateTask(String text, TranslateCallback callback) {
        super(text, callback);
    }

    @Override
    public int getDirection() {
        return 1;
    }
}
