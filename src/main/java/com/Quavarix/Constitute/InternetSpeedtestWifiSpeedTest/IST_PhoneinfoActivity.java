/*
 * Shows device facts on one full-screen page: maker and model, screen resolution and diagonal,
 * back and front camera megapixels, and total and available memory with a progress bar. onCreate
 * binds the views and, only when a network is up, starts loading a native banner ad whose success
 * callback builds the ad view through showNativeAd and inflateAd. onResume recomputes and writes
 * every figure each time the screen comes back, gated on API 23 and above by the camera permission
 * check. The ad object lives in a field so onDestroy can release the same instance that was
 * loaded.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class IST_PhoneinfoActivity extends AppCompatActivity {
    /**
     * Both point at this activity and are set in onCreate; the permission helpers read them, so
     * those helpers must only run after onCreate.
     */
    public Activity activity;
    public Context context;
    public ProgressBar RAM_Bottom;
    public TextView avalibleRamTV, backCameraTV, frontCameraTV, phoneNameTV, phoneResolutionTV, phoneSizeTV, totalRamTV;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeBannerAdContainer;
    public LinearLayout adView;
    /**
     * Available memory as bytes / 1048576 / 1000, shown with a GB label; written by
     * refreshAvailableRam and read in onResume.
     */
    public double availableRam;
    public LinearLayout banner_layout_bottom;
    public ImageView imageView;
    /**
     * Total memory in the same unit as availableRam, recomputed on every resume.
     */
    public double totalRam;
    /**
     * Starts false and is never reset, so the permission request is made at most once per instance
     * of this activity.
     */
    public boolean permissionsRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls run before setContentView, since a window feature cannot be requested
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ist_activity_phoneinfo);
        this.banner_layout_bottom = findViewById(R.id.baannnerbottom);
        // The network check runs only here: an offline start hides the banner row, never creates
        // nativeBannerAd, and nothing retries it later.
        if (isNetworkConnected()) {
            loadNativeBannerAd();
            this.banner_layout_bottom.setVisibility(View.VISIBLE);
        } else {
            this.banner_layout_bottom.setVisibility(View.GONE);
        }
        this.activity = this;
        this.context = this;
        this.imageView = findViewById(R.id.BackPhoneInfo);
        this.phoneNameTV = findViewById(R.id.phone_name);
        this.phoneResolutionTV = findViewById(R.id.phone_resolution);
        this.phoneSizeTV = findViewById(R.id.phone_size);
        this.backCameraTV = findViewById(R.id.phone_back_camera_info);
        this.frontCameraTV = findViewById(R.id.phone_front_camera_info);
        this.totalRamTV = findViewById(R.id.phone_total_ram);
        this.avalibleRamTV = findViewById(R.id.phone_available_ram);
        this.RAM_Bottom = findViewById(R.id.phone_ram_progress);
        // The back arrow image closes this screen, the same as the system back key.
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IST_PhoneinfoActivity.this.finish();
            }
        });
    }

    /**
     * Runs on every resume, so values refresh when the user returns, including after the
     * permission dialog closes. On API 23 and above, nothing is filled until a permission check
     * passes, and the permissions are asked for once per visit.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPhonePermissions()) {
                // availableRam must be refreshed first, because it is formatted and used as the
                // progress value further down.
                refreshAvailableRam();
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                // Example: totalMem of 4294967296 bytes / 1048576 = 4096, then / 1000 = 4.096,
                // shown as "4.10 GB".
                this.totalRam = ((double) memoryInfo.totalMem) / 1048576.0d;
                this.totalRam /= 1000.0d;
                // This branch writes bare values; the branch for older versions prefixes labels
                // such as "Resolution: ".
                this.phoneNameTV.setText(Build.MANUFACTURER + " " + Build.MODEL);
                this.phoneResolutionTV.setText(getScreenResolution());
                this.phoneSizeTV.setText(getScreenSize());
                this.backCameraTV.setText(getBackCameraMegapixels());
                this.frontCameraTV.setText(getFrontCameraMegapixels());
                this.totalRamTV.setText(String.format("%.2f", this.totalRam) + " GB");
                this.avalibleRamTV.setText(String.format("%.2f", this.availableRam) + " GB");
                // The bar works in whole units: with 4.096 total and 1.5 available, max becomes 4
                // and progress 1.
                this.RAM_Bottom.setMax((int) this.totalRam);
                this.RAM_Bottom.setProgress((int) this.availableRam);
            } else if (!this.permissionsRequested) {
                // A denial closes the dialog and resumes this screen, which must not ask again.
                this.permissionsRequested = true;
                requestPhonePermissions();
            }
        } else {
            // Below API 23 permissions are granted at install, so the same figures are filled with
            // no check.
            refreshAvailableRam();
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            this.totalRam = ((double) memoryInfo.totalMem) / 1048576.0d;
            this.totalRam /= 1000.0d;
            this.totalRamTV.setText(String.format("%.2f", this.totalRam) + " GB");
            this.phoneNameTV.setText(Build.MANUFACTURER + " " + Build.MODEL);
            this.phoneResolutionTV.setText("Resolution: " + getScreenResolution());
            this.phoneSizeTV.setText("Display size: " + getScreenSize());
            this.backCameraTV.setText("Back Camera: " + getBackCameraMegapixels());
            this.frontCameraTV.setText("Front Camera: " + getFrontCameraMegapixels());
            this.avalibleRamTV.setText(String.format("%.2f", this.availableRam) + " GB");
            this.RAM_Bottom.setMax((int) this.totalRam);
            this.RAM_Bottom.setProgress((int) this.availableRam);
        }
    }

    /**
     * True when CAMERA, which the camera figures need, is granted; nothing here reads the phone
     * state.
     */
    public final boolean hasPhonePermissions() {
        // Depends on this.context, which is set in onCreate.
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPhonePermissions() {
        // Request code 1 is what onRequestPermissionsResult matches; CAMERA is first in the array,
        // so its result arrives as grantResults[0].
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing is filled from here; the values come from onResume. The length check skips the
        // empty result array given when the request is interrupted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int i = grantResults[1];
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void refreshAvailableRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Same conversion as totalRam: 2147483648 available bytes give 2048 / 1000 = 2.048.
        this.availableRam = ((double) memoryInfo.availMem) / 1048576.0d / 1000.0d;
        Log.d("availableRam", String.format("%.4f", this.availableRam));
    }

    public String getScreenResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics gives the size available to apps, which can be smaller than the physical
        // panel.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // getIdentifier returns 0 when the named dimension does not exist, and the status bar
        // height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The status bar height is added twice to the height. Example: 1080 x 2160 metrics with a
        // 63 px status bar give "1080 x 2286".
        return width + " x " + (height + statusBarHeight + statusBarHeight);
    }

    public String getScreenSize() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same height adjustment as getScreenResolution. Example: 1080 px at 400 xdpi is 2.7 in,
        // 2286 px at 400 ydpi is 5.715 in, and sqrt(7.29 + 32.66) formats as "6.3 Inches".
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Diagonal in inches from the pixel sizes and the physical densities
        return String.format("%.1f", Math.sqrt(Math.pow(((double) displayMetrics.widthPixels) / ((double) displayMetrics.xdpi), 2.0d) + Math.pow(((double) (displayMetrics.heightPixels + statusBarHeight + statusBarHeight)) / ((double) displayMetrics.ydpi), 2.0d))) + " Inches";
    }

    /**
     * Keeps the largest supported picture size over every back-facing camera, divided by 1024000
     * and rounded up. Example: 4000x3000 = 12000000 -> 11.72 -> "12 MP". With no matching camera,
     * mPixel stays -1 and the result is "-1 MP".
     */
    public String getBackCameraMegapixels() {
        long pixelcount = -1;
        float mPixel = -1.0f;
        // Ids 0 to getNumberOfCameras() - 1 are the only valid arguments for getCameraInfo and
        // open.
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Camera.open throws if the camera cannot be opened, e.g. while another app uses
                // it; that camera is then left out. Each opened camera must be released so other
                // apps can use it.
                Camera camera;
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    continue;
                }
                Camera.Parameters cameraParameters = camera.getParameters();
                for (int x = 0; x < cameraParameters.getSupportedPictureSizes().size(); x++) {
                    // Each supported picture size is scored by its pixel count, width times
                    // height.
                    long pixelCountTemp = (long) (cameraParameters.getSupportedPictureSizes().get(x).width * cameraParameters.getSupportedPictureSizes().get(x).height);
                    // Strictly greater, so among sizes with equal counts the first listed wins;
                    // because pixelcount starts at -1, the first size always replaces it.
                    if (pixelCountTemp > pixelcount) {
                        pixelcount = pixelCountTemp;
                        mPixel = ((float) pixelCountTemp) / 1024000.0f;
                    }
                }
                camera.release();
            }
        }
        // Math.ceil rounds any fraction up: 5.0 stays 5 while 5.01 becomes 6.
        return ((int) Math.ceil((double) mPixel)) + " MP";
    }

    /**
     * Same rules as getBackCameraMegapixels, for front-facing cameras.
     */
    public String getFrontCameraMegapixels() {
        long pixelcount = -1;
        float mPixel = -1.0f;
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            // Front-facing cameras only; opening, scanning sizes and releasing follow the
            // back-camera loop step for step.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera camera;
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    continue;
                }
                Camera.Parameters cameraParameters = camera.getParameters();
                for (int x = 0; x < cameraParameters.getSupportedPictureSizes().size(); x++) {
                    long pixelCountTemp = (long) (cameraParameters.getSupportedPictureSizes().get(x).width * cameraParameters.getSupportedPictureSizes().get(x).height);
                    if (pixelCountTemp > pixelcount) {
                        pixelcount = pixelCountTemp;
                        mPixel = ((float) pixelCountTemp) / 1024000.0f;
                    }
                }
                camera.release();
            }
        }
        return ((int) Math.ceil((double) mPixel)) + " MP";
    }



    public final void loadNativeBannerAd() {
        // The ad is stored before loading so the success callback and onDestroy reach the same
        // object; the placement id comes from a string resource.
        this.nativeBannerAd = new NativeBannerAd(this, getString(R.string.nativebanner_fb));
        this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("Nativebanner", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged; the banner row stays visible but empty.
                Log.e("Nativebanner", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Nativebanner", "Native ad is loaded and ready to be displayed!");
                // Runs only on success, handing the loaded ad to inflateAd through the static
                // helper.
                IST_PhoneinfoActivity.showNativeAd(IST_PhoneinfoActivity.this, IST_PhoneinfoActivity.this.nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Nativebanner", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Nativebanner", "Native ad impression logged!");
            }

        }).build());
    }

    /**
     * Static forwarder to inflateAd on the given activity, with no logic of its own.
     */
    public static void showNativeAd(IST_PhoneinfoActivity activity, NativeBannerAd ad) {
        activity.inflateAd(ad);
    }

    public final void inflateAd(NativeBannerAd ad) {
        // Clears any earlier view registration for this ad before it is bound to new views.
        ad.unregisterView();
        this.nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        // Inflated with attachToRoot false so the container only supplies layout params; the view
        // is added explicitly on the next line, and each call adds one more child to the
        // container.
        this.adView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.ist_native_banner_ad_layout, this.nativeBannerAdContainer, false);
        this.nativeBannerAdContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), ad, this.nativeBannerAdContainer);
        // Emptying the container first keeps a single ad-choices view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and the button respond to taps; the icon view is passed separately as the
        // ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(this.adView, nativeIconView, clickableViews);
    }


    public boolean isNetworkConnected() {
        // True while a network is still connecting as well as once connected; a null active
        // network counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onDestroy() {
        // nativeBannerAd is null when the screen started offline.
        if (this.nativeBannerAd != null) {
            // Releases the ad before the activity's own teardown runs.
            this.nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
