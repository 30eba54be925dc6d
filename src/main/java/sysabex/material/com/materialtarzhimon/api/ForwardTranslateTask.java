/*
 * Translation request that sends 2 as the lang form value. The rest of the request is built by
 * TranslateTask.
 */
package sysabex.material.com.materialtarzhimon.api;

public class ForwardTranslateTask extends TranslateTask {

    public ForwardTranslateTask(String text, TranslateCallback callback) {
        super(text, callback);
    }

    @Override
    public int getDirection() {
        return 2;
    }
}
