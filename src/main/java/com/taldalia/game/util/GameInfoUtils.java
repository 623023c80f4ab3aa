/*
 * Both report kinds share one daemon worker thread, so reports run in the order they are queued. A
 * data report that is retrying delays any action report queued after it. Bodies are built on the
 * caller's thread before queuing: the game data as a sorted, URL-encoded form and the ad
 * parameters as Gson JSON. Because the worker is a daemon, it does not hold the process open.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.sdk.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Posts the data reports to the server, one after another on a background thread: the signed
 * game data to "/data/report" (tried up to 3 times), the ad parameters to "/data/action".
 */
public class GameInfoUtils {
    private static final String TAG = "GameInfoUtils";
    private static final int MAX_TRIES = 3;
    private static final long RETRY_DELAY_MS = 2000;
    private static GameInfoUtils instance;
    /**
     * Keeping a single worker is what gives the ordering and the one-at-a-time posting described
     * above.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized GameInfoUtils getInstance() {
        if (instance == null)
            instance = new GameInfoUtils();
        return instance;
    }

    /**
     * Posts the signed params as a form; an answer without code 1 (or none) is tried again.
     */
    public void startTimeCounter(final Context context, Map<String, String> params) {
        // Encoding happens before queuing, so changes the caller makes to params afterwards do not
        // reach the body.
        final String body = URLSortAndEncode.encrypt(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // In the worst case this makes three posts with two sleeps of 2000 ms between
                // them, about 4 s of waiting, during which the worker runs nothing else.
                for (int i = 1; i <= MAX_TRIES; i++) {
                    String answer = HttpUtils.post(context, "/data/report", body, "application/x-www-form-urlencoded");
                    if (isSuccess(answer)) {
                        return;
                    }
                    Log.e(TAG, "data report failed (" + i + "/" + MAX_TRIES + "): " + answer);
                    if (i < MAX_TRIES) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException e) {
                            // An interrupt ends the retries for this report at once, without a
                            // further post.
                            return;
                        }
                    }
                }
            }
        });
    }

    public void actionReport(final Context context, AdParameter adParameter) {
        final String body = new Gson().toJson(adParameter);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Sent once; the answer is only logged, with no success check and no retry.
                String answer = HttpUtils.post(context, "/data/action", body, "application/json");
                Log.d(TAG, "action report: " + answer);
            }
        });
    }

    private static boolean isSuccess(String answer) {
        try {
            // optInt gives 0 for a missing code or one that cannot be read as a number, so that
            // counts as failure. Null or non-JSON text throws and ends in the catch.
            return new JSONObject(answer).optInt("code") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
