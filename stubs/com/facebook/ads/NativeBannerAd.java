/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** In test mode a loaded ad has plain test texts. */
public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    public void loadAd(AdLoadConfig config) {
        AdSettings.answerLoad(this, config.listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdSocialContext() {
        return "Test ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Nothing is registered here. Audience Network tracks impressions and clicks on these views.
     */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
