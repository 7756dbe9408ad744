/*
 * Initializes the Audience Network ads SDK once per app process, before any screen loads ads.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class IST_YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
