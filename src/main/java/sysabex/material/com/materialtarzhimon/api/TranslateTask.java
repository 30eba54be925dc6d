/*
 * Base class for translation requests. Each task is a thread that posts the text and a direction
 * code to the translation endpoint, then hands the outcome to the callback through
 * AppUtils.postOnHandler. Subclasses supply only getDirection. The start time recorded in run lets
 * getRemainingDelay hold back delivery until at least one second has passed since the request
 * began.
 */
package sysabex.material.com.materialtarzhimon.api;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import sysabex.material.com.materialtarzhimon.utils.AppUtils;

/**
 * Thread to get translation from server.
 * Creates http-post request to the translation server and notifies callback about result.
 * Result or error is delivered no earlier than 1 second after start.
 */
public abstract class TranslateTask extends Thread {

    private static final String TAG = TranslateTask.class.getSimpleName();
    private String text;
    private TranslateCallback callback;
    /**
     * Set at the top of run and read by getRemainingDelay. Before run it is 0.
     */
    private long startTime;

    public TranslateTask(String text, TranslateCallback callback) {
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            startTime = System.currentTimeMillis();

            // execute below is a blocking call, so the task must be started with start() and not
            // by calling run() on the main thread.
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(10, TimeUnit.SECONDS);
            client.setReadTimeout(10, TimeUnit.SECONDS);

            FormEncodingBuilder builder = new FormEncodingBuilder()
                    .add("translateText", text)
                    .add("lang", String.valueOf(getDirection()));

            Request request = new Request.Builder()
                    .url("http://translator.example/callback_translate.php")
                    .post(builder.build())
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // A successful body is read in full, trimmed and delivered as the result.
                deliverResult(response.body().string().trim());
            } else {
                // The unread body is closed so its connection is released before the error is
                // reported.
                response.body().close();
                deliverError(TranslateError.SERVICE_NOT_AVAILABLE);
            }
        } catch (IOException e) {
            deliverError(TranslateError.INTERNET_ERROR);
        }
    }

    public abstract int getDirection();

    private void deliverError(final TranslateError error) {
        // Delivery is posted rather than called directly, so the callback does not run on this
        // worker thread.
        AppUtils.postOnHandler(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        }, getRemainingDelay());
    }

    private void deliverResult(final String result) {
        AppUtils.postOnHandler(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        }, getRemainingDelay());
    }

    /**
     * Calculates remaining delay for waiting for result
     */
    private long getRemainingDelay() {
        // Example: 300 ms elapsed gives a 700 ms delay. 1000 ms elapsed gives 0, and 1500 ms
        // elapsed also gives 0.
        long currentTime = System.currentTimeMillis();


        return currentTime - startTime > 1000L
                ? 0 : 1000L - (currentTime - startTime);
    }
}
