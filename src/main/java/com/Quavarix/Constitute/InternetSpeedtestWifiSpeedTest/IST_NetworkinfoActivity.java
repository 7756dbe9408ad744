/*
 * Shows a screen of device and network facts: software version, network country code, SIM
 * readiness, network class, phone type, mobile and Wi-Fi connectivity, hardware and product names.
 * onCreate binds the views and, only when a network is up, loads a native banner ad; the ad's
 * onAdLoaded callback goes through showBannerAd to renderNativeBannerAd, which inflates and
 * registers the ad views. onResume fills the text views every time the screen comes to the front,
 * but only once READ_PHONE_STATE is granted. The fields activity and appContext are set in
 * onCreate and read by the permission helpers, so those helpers depend on onCreate having run
 * first.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class IST_NetworkinfoActivity extends AppCompatActivity {


    public LinearLayout nativeBannerAdView;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout bannerBottomLayout;

    public Activity activity;
    public Context appContext;


    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false. onCreate uses it to decide whether to load the ad and show the bottom
     * banner.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Only SIM_STATE_READY returns true. Every other state, listed or not, returns false.
     */
    public boolean isSimReady() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        // The flag starts true, and the READY case only breaks, so that is the one path that keeps
        // it true.
        boolean bool = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                bool = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                bool = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                bool = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                bool = false;
                break;
            default:
                bool = false;
        }
        return bool;
    }

    /**
     * Static and given a Context so it can be called with the application context. It returns
     * "WIFI" for connected Wi-Fi, a generation label for connected mobile data, and "-" when there
     * is no active network or it is not connected. For example, connected mobile data with subtype
     * NETWORK_TYPE_HSPAP falls into the 3G group and returns "3G".
     */
    public static String getNetworkType(Context context) {
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // "?" is what comes back for a connected network that is neither Wi-Fi nor mobile, and for
        // a mobile subtype missing from every case list below.
        String mode = "?";
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    mode = "WIFI";
                    return mode;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype is only meaningful for mobile networks, which is why it is read
                    // inside this branch.
                    networkType = activeNetwork.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            mode = "2G";
                            return mode;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            mode = "3G";
                            return mode;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case 19:
                            mode = "4G";
                            return mode;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            mode = "5G";
                            return mode;
                        default:
                            return mode;
                    }
                }
            } else {
                mode = "-";
                return mode;
            }

        } else {
            mode = "-";
        }
        return mode;
    }

    public ImageView backButton;

    public SharedPreferences ads_Preferences;

    public TextView softwareVersionText;
    public TextView networkCountryText;
    public TextView simAvailableText;
    public TextView networkClassText;
    public TextView phoneTypeText;
    public TextView mobileTypeText;
    public TextView wifiText;
    public TextView hardwareText;
    public TextView productText;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws; the
        // fullscreen flag also has to be set before the layout is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ist_activity_networkinfo);

        bannerBottomLayout = findViewById(R.id.baannnerbottom);

        // When offline the ad is never loaded, so nativeBannerAd stays null for the life of this
        // instance and the banner area is removed from the layout.
        if (isNetworkConnected()) {
            loadNativeBannerAd();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        } else {
            bannerBottomLayout.setVisibility(View.GONE);
        }
        // requestPhonePermissions and hasPermissions read these two fields. They only run from
        // onResume, which comes after onCreate, so the fields are set by then.
        activity = this;
        appContext = this;

        backButton = findViewById(R.id.BackNetworkInfo);

        softwareVersionText = findViewById(R.id.txt_softwareversion);
        networkCountryText = findViewById(R.id.txt_networkcountry);

        simAvailableText = findViewById(R.id.txt_simav);
        networkClassText = findViewById(R.id.txt_networkclass);

        phoneTypeText = findViewById(R.id.txt_phonetype);
        mobileTypeText = findViewById(R.id.txt_mobiletype);
        wifiText = findViewById(R.id.txt_wifi);


        hardwareText = findViewById(R.id.txt_hardware);
        productText = findViewById(R.id.txt_product);


        ads_Preferences = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_Preferences.getInt("ads_const", 0);

        // The on-screen back arrow just finishes the activity, with the same result as the system
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }

    /**
     * Starts as an empty string. It keeps its last value when getPhoneType returns anything other
     * than PHONE_TYPE_NONE, PHONE_TYPE_GSM or PHONE_TYPE_CDMA.
     */
    public String phoneTypeData = "";
    /**
     * False on each new instance. It is set before the request is made, so the resume that follows
     * the permission dialog cannot ask a second time.
     */
    public boolean permissionsRequested;

    @Override
    public void onResume() {
        super.onResume();

        // From API 23 (M) on, permissions are granted at runtime, so the data is read only after
        // the check passes. Without permission, the request is shown once per visit: a denial
        // closes the dialog and resumes this screen, which must not ask again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only read the phone data once READ_PHONE_STATE is granted
            if (hasPermissions()) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                String softwareVersion = tm.getDeviceSoftwareVersion();
                String networkCountryCodeData = tm.getNetworkCountryIso();
                // isSimReady queries the TelephonyManager on its own; the result becomes the text
                // "true" or "false" below.
                Boolean simReady = isSimReady();
                int phoneType = tm.getPhoneType();
                switch (phoneType) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        phoneTypeData = "NONE";
                        break;

                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneTypeData = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneTypeData = "CDMA";
                        break;

                }
                ConnectivityManager conMangr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = conMangr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A null NetworkInfo, as on a device without that network type, counts as
                // unavailable, and so does a disconnected one.
                Boolean isMobileAvailable = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

                NetworkInfo wifiInfo = conMangr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                Boolean isWifiAvailable = wifiInfo != null && wifiInfo.isConnectedOrConnecting();


                softwareVersionText.setText(softwareVersion);
                networkCountryText.setText(networkCountryCodeData);
                simAvailableText.setText(simReady + "");
                // Shows the label chosen by getNetworkType, such as "WIFI" or "4G", not the raw
                // subtype number.
                networkClassText.setText(getNetworkType(getApplicationContext()));
                phoneTypeText.setText(phoneTypeData);
                mobileTypeText.setText(isMobileAvailable + "");
                wifiText.setText(isWifiAvailable + "");
                hardwareText.setText(android.os.Build.HARDWARE);
                productText.setText(android.os.Build.PRODUCT);


            } else if (!permissionsRequested) {
                //Get Permission
                permissionsRequested = true;
                requestPhonePermissions();

            }
        } else {

            // Below API 23 no request is ever made. Without the grant this returns early, and the
            // views keep whatever text the layout gives them.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // Mirrors the reads in the API 23+ branch, so a change to what is shown has to be made
            // in both places.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String softwareVersion = tm.getDeviceSoftwareVersion();
            String networkCountryCodeData = tm.getNetworkCountryIso();
            Boolean simReady = isSimReady();
            int phoneType = tm.getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    phoneTypeData = "NONE";
                    break;

                case TelephonyManager.PHONE_TYPE_GSM:
                    phoneTypeData = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    phoneTypeData = "CDMA";
                    break;

            }
            ConnectivityManager conMangr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conMangr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            Boolean isMobileAvailable = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

            NetworkInfo wifiInfo = conMangr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Boolean isWifiAvailable = wifiInfo != null && wifiInfo.isConnectedOrConnecting();


            softwareVersionText.setText(softwareVersion);
            networkCountryText.setText(networkCountryCodeData);
            simAvailableText.setText(simReady + "");
            networkClassText.setText(getNetworkType(getApplicationContext()));
            phoneTypeText.setText(phoneTypeData);
            mobileTypeText.setText(isMobileAvailable + "");
            wifiText.setText(isWifiAvailable + "");
            hardwareText.setText(android.os.Build.HARDWARE);
            productText.setText(android.os.Build.PRODUCT);


        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult. When the dialog closes
     * the activity resumes, so onResume reads the data if READ_PHONE_STATE was granted.
     */
    public final void requestPhonePermissions() {
        // Asks for both permissions in a single dialog. It uses the activity field, so onCreate
        // must already have set it.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_PHONE_STATE

                },
                1);
    }

    /**
     * Returns true when READ_PHONE_STATE, which the telephony reads need, is granted; CAMERA is
     * not used here.
     */
    public final boolean hasPermissions() {


        // Uses appContext from onCreate. CAMERA's state does not change the result.
        return ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 1 are looked at. The views are filled by the onResume that
        // runs after the dialog, not by this callback.
        if (requestCode == 1) {
            boolean allPermissionsGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final void loadNativeBannerAd() {
        // The placement id comes from a string resource. The ad object is stored in the field so
        // that onDestroy can release it and the listener can hand it to the renderer.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.nativebanner_fb));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e("Nativebanner", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // A failed load is only logged, and nothing is rendered into the ad container.
                Log.e("Nativebanner", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("Nativebanner", "Native ad is loaded and ready to be displayed!");
                // The outer instance is passed explicitly, because inside the anonymous listener
                // "this" refers to the listener itself.
                IST_NetworkinfoActivity.showBannerAd(IST_NetworkinfoActivity.this, nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d("Nativebanner", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d("Nativebanner", "Native ad impression logged!");
            }
        };
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void onDestroy() {
        // nativeBannerAd is null when the screen started offline.
        if (nativeBannerAd != null) {
            // Releases the ad's resources before the activity itself is torn down.
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * A static forwarder that lets the listener reach the instance renderer for the activity it is
     * given.
     */
    public static void showBannerAd(IST_NetworkinfoActivity activity, NativeBannerAd nativeBannerAd) {
        activity.renderNativeBannerAd(nativeBannerAd);
    }

    /**
     * Builds the banner from the loaded ad and makes it clickable. It assumes the layout has
     * native_banner_ad_container and that the inflated layout holds every child id looked up
     * below.
     */
    public final void renderNativeBannerAd(NativeBannerAd ad) {
        // Unregister last ad
        ad.unregisterView();
        // The container is looked up again on every render rather than cached from onCreate.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

// Inflate the ad layout into the container
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflating with attachToRoot false takes the container's layout params without attaching,
        // which is why the explicit addView follows. Each call appends one more banner view to the
        // container.
        nativeBannerAdView =
                (LinearLayout) inflater.inflate(R.layout.ist_native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeBannerAdView);
// Add the ad options view
        RelativeLayout adChoicesContainer = nativeBannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(getApplicationContext(), ad, nativeAdContainer);
        // Clearing first guarantees the choices container holds exactly one options view, placed
        // at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Set the Text.
        TextView nativeAdTitle = nativeBannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext =
                nativeBannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeBannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());

        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button react to taps. The icon MediaView is passed to
        // registerViewForInteraction on its own, and the whole inflated banner is registered as
        // the ad view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and Button to the native ad.

        ad.registerViewForInteraction(
                nativeBannerAdView, nativeIconView, clickableViews);


    }


}
