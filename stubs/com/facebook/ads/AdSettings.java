/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    /**
     * Answers a load on the main thread: "No fill", or in test mode runs onLoaded and reports the
     * ad loaded.
     */
    static void answerLoad(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!testMode) {
                    if (listener != null) listener.onError(ad, new AdError(1001, "No fill"));
                    return;
                }
                onLoaded.run();
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
