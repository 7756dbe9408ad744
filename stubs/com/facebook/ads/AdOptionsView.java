/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Where a native ad's AdChoices mark goes. */
public class AdOptionsView extends View {
    /**
     * The ad and the layout are ignored, and nothing is drawn.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
