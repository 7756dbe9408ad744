/*
 * Shows details of one SIM: IMEI, ICCID serial, carrier, operator code, network generation,
 * country and data-roaming state. onCreate binds the views and loads a banner ad when a network is
 * up; onResume, after the READ_PHONE_STATE check on API 23 and above, calls loadSimInfo and writes
 * the first entry of simInfoList into the text views, showing "-" for empty strings. loadSimInfo
 * reads either TelephonyManager alone or every active subscription into SimEntry objects in
 * sim_info_arraylist, then copies the first of them, together with the last IMEI read, into a
 * single SimDetails in simInfoList. The ask-once flag and request code 1 work as in the phone-info
 * screen.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SimDetails;
import unnamed.SimEntry;

public class IST_SiminfoActivty extends AppCompatActivity {
    public Activity activity;
    public Context context;
    /**
     * Scratch reference to the SimEntry being built; each read creates a new one, so it ends as
     * the last entry added.
     */
    public SimEntry current_sim = null;
    public TextView imei_tv, operator_name_tv, network_operator_code_tv, network_type_tv, serial_no_tv, sim_country_tv, data_roaming_tv;
    public ImageView imageView;
    /**
     * Raw entries from one load, one per subscription read, cleared at the start of every
     * loadSimInfo.
     */
    public ArrayList<SimEntry> sim_info_arraylist = new ArrayList<>();
    /**
     * Holds at most one SimDetails, the entry onResume shows. It is cleared only when a load found
     * entries, so a load that finds none or fails keeps the earlier one.
     */
    public ArrayList<SimDetails> simInfoList = new ArrayList<>();
    /**
     * Returned by getNetworkGeneration when READ_PHONE_STATE is not granted.
     */
    public static final String NO_VALUE = null;
    public AdView adView;
    public LinearLayout banner_layout_bottom;
    public SimDetails selected_sim_info;
    /**
     * Never reset, so permissions are requested at most once per instance of this activity.
     */
    public boolean permissionsRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ist_activity_siminfo_activty);
        this.banner_layout_bottom = findViewById(R.id.baannnerbottom);
        // Network state is checked once here; offline, the banner row is hidden and adView stays
        // null for onDestroy.
        if (isNetworkConnected()) {
            loadBannerAd();
            this.banner_layout_bottom.setVisibility(View.VISIBLE);
        }  else {
            this.banner_layout_bottom.setVisibility(View.GONE);
        }
        this.activity = this;
        this.context = this;
        this.imageView = findViewById(R.id.BackSimInfo);
        this.imei_tv = findViewById(R.id.sim1detail_txt_imei);
        this.serial_no_tv = findViewById(R.id.sim1detail_txt_serialno);
        this.operator_name_tv = findViewById(R.id.sim1detail_txt_operatorname);
        this.network_operator_code_tv = findViewById(R.id.sim1detail_txt_networkoperatorcode);
        this.network_type_tv = findViewById(R.id.sim1detail_txt_networktype);
        this.sim_country_tv = findViewById(R.id.sim1detail_txt_country);
        this.data_roaming_tv = findViewById(R.id.sim1detail_txt_dataroaming);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IST_SiminfoActivty.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPhonePermissions()) {
                loadSimInfo();
                // With an empty list nothing is written and the views keep their previous text.
                if (this.simInfoList.size() > 0) {
                    String imei1 = this.simInfoList.get(0).imei;
                    String serial1 = this.simInfoList.get(0).serialNo;
                    String carrier1 = this.simInfoList.get(0).carrierName;
                    String network_operator_code1 = this.simInfoList.get(0).operatorCode;
                    String network_type1 = this.simInfoList.get(0).networkType;
                    // The country code is upper-cased for display, so "us" becomes "US".
                    String country1 = this.simInfoList.get(0).country.toUpperCase();
                    String data_roaming1 = this.simInfoList.get(0).dataRoaming;
                    // Each empty string becomes "-"; the roaming line below tests the opposite way
                    // with the same effect.
                    String imei12 = imei1.length() == 0 ? "-" : imei1;
                    String serial_no = serial1.length() == 0 ? "-" : serial1;
                    String carrier_name = carrier1.length() == 0 ? "-" : carrier1;
                    String network_operator_code = network_operator_code1.length() == 0 ? "-" : network_operator_code1;
                    String network_type = network_type1.length() == 0 ? "-" : network_type1;
                    String country = country1.length() == 0 ? "-" : country1;
                    String data_roaming = data_roaming1.length() != 0 ? data_roaming1 : "-";
                    this.imei_tv.setText(imei12);
                    this.serial_no_tv.setText(serial_no);
                    this.operator_name_tv.setText(carrier_name);
                    this.network_operator_code_tv.setText(network_operator_code);
                    this.network_type_tv.setText(network_type);
                    this.sim_country_tv.setText(country);
                    this.data_roaming_tv.setText(data_roaming);
                }
            } else if (!this.permissionsRequested) {
                // A denial closes the dialog and resumes this screen, which must not ask again.
                this.permissionsRequested = true;
                requestPhonePermissions();
            }
        } else {
            // Below API 23 no runtime check is needed, so the same fill runs unconditionally.
            loadSimInfo();
            if (this.simInfoList.size() > 0) {
                String imei13 = this.simInfoList.get(0).imei;
                String serial12 = this.simInfoList.get(0).serialNo;
                String carrier12 = this.simInfoList.get(0).carrierName;
                String network_operator_code12 = this.simInfoList.get(0).operatorCode;
                String network_type12 = this.simInfoList.get(0).networkType;
                String country12 = this.simInfoList.get(0).country.toUpperCase();
                String data_roaming12 = this.simInfoList.get(0).dataRoaming;
                String imei14 = imei13.length() == 0 ? "-" : imei13;
                String serial_no2 = serial12.length() == 0 ? "-" : serial12;
                String carrier_name2 = carrier12.length() == 0 ? "-" : carrier12;
                String network_operator_code2 = network_operator_code12.length() == 0 ? "-" : network_operator_code12;
                String network_type2 = network_type12.length() == 0 ? "-" : network_type12;
                String country2 = country12.length() == 0 ? "-" : country12;
                String data_roaming2 = data_roaming12.length() != 0 ? data_roaming12 : "-";
                this.imei_tv.setText(imei14);
                this.serial_no_tv.setText(serial_no2);
                this.operator_name_tv.setText(carrier_name2);
                this.network_operator_code_tv.setText(network_operator_code2);
                this.network_type_tv.setText(network_type2);
                this.sim_country_tv.setText(country2);
                this.data_roaming_tv.setText(data_roaming2);
            }
        }
    }

    /**
     * True when READ_PHONE_STATE, which the SIM reads need, is granted; CAMERA is not used here.
     */
    public final boolean hasPhonePermissions() {
        // Depends on this.context, which onCreate sets.
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPhonePermissions() {
        // Request code 1 ties this request to onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Values are filled on the next onResume, not here; an interrupted request gives an empty
        // array, which the length check skips.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int i = grantResults[1];
            }
        }
    }

    public final void loadSimInfo() {
        String data_roaming1;
        // Clearing first means sim_info_arraylist only ever holds entries from this call.
        this.sim_info_arraylist.clear();
        try {
            String imei12;
            // The single-SIM TelephonyManager path runs below API 22 or without READ_PHONE_STATE;
            // otherwise each active subscription is read through SubscriptionManager, which needs
            // API 22.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                TelephonyManager man = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String carrier_name = man.getSimOperatorName().toString().trim();
                String country = man.getSimCountryIso().toString().trim();
                String serial_no = man.getSimSerialNumber().toString().trim();
                String network_operator_code = man.getNetworkOperator().toString().trim();
                // getInt without a default throws when the setting is absent; the catch below then
                // ends the whole load.
                int roaming = Settings.Secure.getInt(getContentResolver(), "data_roaming");
                // The device id read here becomes the IMEI shown for this SIM.
                imei12 = man.getDeviceId().trim();
                String network_type = getNetworkGeneration(this);
                // Only 1 reads as ON; 0 and any other value read as OFF.
                if (roaming == 0) {
                    data_roaming1 = "OFF";
                } else {
                    data_roaming1 = roaming == 1 ? "ON" : "OFF";
                }
                this.current_sim = new SimEntry();
                this.current_sim.carrierName = carrier_name;
                this.current_sim.country = country;
                this.current_sim.serialNo = serial_no;
                this.current_sim.operatorCode = network_operator_code;
                this.current_sim.networkType = network_type;
                this.current_sim.dataRoaming = data_roaming1;
                this.sim_info_arraylist.add(this.current_sim);
            } else {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
                // If this list is null, size() below throws and the catch ends the load with no
                // entries.
                List<SubscriptionInfo> mSelectableSubInfos = subscriptionManager.getActiveSubscriptionInfoList();
                // Declared outside the loop, so a roaming value that is neither DISABLE nor ENABLE
                // keeps the previous subscription's text, or "OFF" for the first.
                String data_roaming12 = "OFF";
                imei12 = "";
                for (int i = 0; i < mSelectableSubInfos.size(); i++) {
                    String carrier_name2 = mSelectableSubInfos.get(i).getCarrierName().toString().trim();
                    String country2 = mSelectableSubInfos.get(i).getCountryIso().toString().trim();
                    // The ICCID is what the screen shows as the serial number.
                    String serial_no2 = mSelectableSubInfos.get(i).getIccId().toString().trim();
                    // MCC and MNC are joined as given, e.g. MCC 310 and MNC 004 give "310004". Below
                    // API 29 only their numbers are there, which lose leading zeros ("3104").
                    String network_operator_code2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mSelectableSubInfos.get(i).getMccString() + mSelectableSubInfos.get(i).getMncString()
                            : "" + mSelectableSubInfos.get(i).getMcc() + mSelectableSubInfos.get(i).getMnc();
                    int roaming2 = mSelectableSubInfos.get(i).getDataRoaming();
                    if (roaming2 == SubscriptionManager.DATA_ROAMING_DISABLE) {
                        data_roaming12 = "OFF";
                    } else if (roaming2 == SubscriptionManager.DATA_ROAMING_ENABLE) {
                        data_roaming12 = "ON";
                    }
                    TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // Per-slot IMEI needs API 23; below that the IMEI stays empty
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Every iteration reads slot 0, so imei12 ends as the slot 0 IMEI
                        // whichever subscription is being read.
                        imei12 = telephony.getDeviceId(0).trim();
                    }
                    // Slot 1 is read but not kept; a one-slot phone answers null there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        telephony.getDeviceId(1);
                    }
                    // The generation comes from the default TelephonyManager, so every
                    // subscription gets the same value.
                    String network_type2 = getNetworkGeneration(this);
                    this.current_sim = new SimEntry();
                    this.current_sim.carrierName = carrier_name2;
                    this.current_sim.country = country2;
                    this.current_sim.serialNo = serial_no2;
                    this.current_sim.operatorCode = network_operator_code2;
                    this.current_sim.networkType = network_type2;
                    this.current_sim.dataRoaming = data_roaming12;
                    this.sim_info_arraylist.add(this.current_sim);
                }
            }
            // Only the first entry is shown: with two SIMs, entry 0 is copied and entry 1 is
            // dropped; both branches copy the same fields.
            if (this.sim_info_arraylist.size() > 0) {
                if (this.sim_info_arraylist.size() > 1) {
                    this.simInfoList.clear();
                    this.selected_sim_info = new SimDetails();
                    this.selected_sim_info.carrierName = this.sim_info_arraylist.get(0).carrierName;
                    this.selected_sim_info.country = this.sim_info_arraylist.get(0).country;
                    this.selected_sim_info.serialNo = this.sim_info_arraylist.get(0).serialNo;
                    this.selected_sim_info.operatorCode = this.sim_info_arraylist.get(0).operatorCode;
                    this.selected_sim_info.networkType = this.sim_info_arraylist.get(0).networkType;
                    this.selected_sim_info.dataRoaming = this.sim_info_arraylist.get(0).dataRoaming;
                    // imei12 is the last IMEI read rather than a field of the entry: getDeviceId()
                    // on the single path, slot 0 in the loop, and empty there below API 23.
                    this.selected_sim_info.imei = imei12;
                    this.simInfoList.add(this.selected_sim_info);
                } else if (this.sim_info_arraylist.size() == 1) {
                    this.simInfoList.clear();
                    this.selected_sim_info = new SimDetails();
                    this.selected_sim_info.carrierName = this.sim_info_arraylist.get(0).carrierName;
                    this.selected_sim_info.country = this.sim_info_arraylist.get(0).country;
                    this.selected_sim_info.serialNo = this.sim_info_arraylist.get(0).serialNo;
                    this.selected_sim_info.operatorCode = this.sim_info_arraylist.get(0).operatorCode;
                    this.selected_sim_info.networkType = this.sim_info_arraylist.get(0).networkType;
                    this.selected_sim_info.dataRoaming = this.sim_info_arraylist.get(0).dataRoaming;
                    this.selected_sim_info.imei = imei12;
                    this.simInfoList.add(this.selected_sim_info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public String getNetworkGeneration(Context context) {
        // The permission is checked against this activity, while the network type is read through
        // the context argument.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return NO_VALUE;
        }
        // Example: NETWORK_TYPE_HSPAP maps to "3G" and LTE to "4G"; any code not listed, including
        // NETWORK_TYPE_NR and NETWORK_TYPE_UNKNOWN, gives "Unknown".
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Unknown";
        }
    }

    @Override
    public void onDestroy() {
        // adView is null when the screen started offline, since loadBannerAd never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True while connecting as well as when connected; no active network reads as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public final void loadBannerAd() {
        // The 90 dp banner, built on the application context, is added to banner_container before
        // loading so it already has a parent when the ad arrives.
        this.adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_90);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        // Only errors are acted on, and only by logging; the banner row stays visible when loading
        // fails.
        this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
        this.adView.loadAd();
    }
}
