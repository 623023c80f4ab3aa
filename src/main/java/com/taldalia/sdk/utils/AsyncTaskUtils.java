/*
 * Starts the device activation report on a background AsyncTask and retries until the server
 * answers with code 1 or the attempts run out. activeRetryAsyncTask skips the start while the
 * static delay flag set by setActivationDelayReporting is true, whereas autoActiveRetryAsyncTask
 * starts it regardless of the flag. On success the task may store the returned ad_click_time in
 * shared preferences, and then, on the main thread, it notifies IntegratedataSDK and EventHandler.
 */
package com.taldalia.sdk.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.TaldaLiaProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AsyncTaskUtils {

    private static int corePoolSize = 10;

    private static int maximumPoolSize = 20;

    private static long keepAliveTime = 60;

    private static TimeUnit unit = TimeUnit.SECONDS;

    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);

    private static ThreadPoolExecutor syExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

    // 是否激活延迟上报
    private static boolean activationDelayReporting = false;

    /**
     * 设置是否激活延迟上报
     *
     * @param isDelay
     */
    public static void setActivationDelayReporting(boolean isDelay) {
        // Read by activeRetryAsyncTask on each later call; it does not affect a task that is
        // already running.
        activationDelayReporting = isDelay;
    }

    /**
     * AsyncTask激活上报
     *
     * @param activate_max_retries 最大激活重试次数
     */
    public static void activeRetryAsyncTask(int activate_max_retries) {
        try {
            if (activationDelayReporting) {
                //activationDelayReporting=true，由中间层自行触发
                Log.i("TaldaLiaSDK---", "激活上报延迟到中间层自行触发");
            } else {
                // executeOnExecutor exists from API 11 and runs the task on AsyncTask's shared
                // thread pool; older systems fall back to execute().
                if (Build.VERSION.SDK_INT >= 11) {
                    new ActiveRetryAsyncTask(activate_max_retries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ActiveRetryAsyncTask(activate_max_retries).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AsyncTask，用于自动激活上报
     *
     * @param activate_max_retries 最大激活重试次数
     */
    public static void autoActiveRetryAsyncTask(int activate_max_retries) {
        // Ignores activationDelayReporting, so this path starts activation even when the delay
        // flag is set.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                new ActiveRetryAsyncTask(activate_max_retries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ActiveRetryAsyncTask(activate_max_retries).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活上报异步任务，主要完成激活上报的重试逻辑
     */
    static class ActiveRetryAsyncTask extends AsyncTask<String, Void, String> {

        // 激活重试次数
        private int active_max_retries = 3;
        // 激活次数
        private int retryCount = 0;
        // 重试间隔：10秒
        private static final int ACTIVATE_RETRY_DELAY_MS = 10 * 1000;

        /**
         * The constructor argument always replaces the field's default of 3.
         */
        public ActiveRetryAsyncTask(int activate_max_retries) {
            this.active_max_retries = activate_max_retries;
        }

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... params) {
            String resultString = "";
            Log.d("TaldaLiaSDK", "begin to active");

            // Uses <=, so the loop makes max+1 attempts: with 3, it calls active() four times,
            // matching the failure log in onPostExecute.
            while (retryCount <= active_max_retries) {
                resultString = TaldaLiaProxy.active();
                Log.d("TaldaLiaSDK", "ActiveTask return result=" + resultString);
                retryCount++;
                try {
                    // A response that is not valid JSON, including an empty string, throws here
                    // and is caught below, so that attempt is retried at once without the
                    // 10-second sleep.
                    JSONObject json_object = new JSONObject(resultString);
                    int code = json_object.optInt("code");
                    String msg = json_object.optString("message");
                    Log.d("TaldaLiaSDK", "Active success code = " + code + ", msg = " + msg);
                    if (code == 1) {
                        // ad_click_time is copied into preferences only when the channel info has
                        // QUERY_CLICK_TIME set to "true"; a missing value in the response is
                        // stored as 0.
                        String querClickTime= TaldaLiaSDK.getInstance().getChannelInfo().getString("QUERY_CLICK_TIME");
                        if (querClickTime!=null&&querClickTime.equals("true")){
                            JSONObject dataObj = json_object.optJSONObject("data");
                            if (dataObj!=null){
                                int ad_click_time = dataObj.optInt("ad_click_time", 0);
                                SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(),"adClickTime",ad_click_time);
                                TaldaLiaLog.d("ad_click_time update: " + ad_click_time);

                            }
                        }



                        return resultString;
                    } else {
                        // Any code other than 1 waits 10 seconds before the next attempt,
                        // including after the last one, so with 3 retries and every reply a non-1
                        // code, the task takes at least 40 seconds.
                        Thread.sleep(ACTIVATE_RETRY_DELAY_MS);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.i("taldalia:escalation:active:fail", "激活失败！");
                }
            }
            // 重试次数用尽仍未成功
            return "";
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            try {
                // An empty result means every attempt failed; a non-empty one is the response that
                // returned code 1.
                if (TextUtils.isEmpty(result)) {
                    Log.i("taldalia:escalation:active:fail", "已完成4次激活上报的请求，仍然激活失败！");
                } else {
                    IntegratedataSDK.getInstance().actSuccess(TaldaLiaSDK.getInstance().getContext());
                    EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991006, true, null, null);
                }
            } catch (Exception e) {
                Log.i("taldalia:escalation:active:fail", "激活失败！");
                e.printStackTrace();
            }
        }
    }
}
