/*
 * Runs the app's main screen. It sets up a full-screen layout, a toolbar-driven navigation drawer
 * and shortcut tiles to system settings screens, and a start button whose StartTestClickListener
 * receives this activity, the button and a shared two-decimal format. One interstitial ad is
 * loaded at creation and reloaded after each dismissal. Several navigation targets are gated on
 * it: a waiting dialog, a 3000 ms delay, then a reload whose listener shows the ad and opens the
 * screen afterwards. The static angle fields and speedToAngle give the needle runnables their
 * rotation range, and a SpeedTestThread is created and started in onCreate and in every onResume.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashSet;

import lal.adhish.gifprogressbar.GifView;

import unnamed.SpeedTestThread;

public class IST_MainActivity extends AppCompatActivity {
    /**
     * Holds whichever thread was started most recently; onCreate and onResume each assign a new,
     * started instance.
     */
    public SpeedTestThread speedTestThread;
    /**
     * The drawer opened from the toolbar's navigation icon and hidden in onBackPressed.
     */
    public DrawerLayout drawerLayout;
    public ImageView connectionStatusView;
    public ImageView scanNetworkView;
    public ImageView mobileNetworkView;
    public ImageView fourGCheckerView;
    public ImageView fiveGCheckerView;
    public HashSet<String> uniqueValues;
    public NavigationView navigationView;
    /**
     * Shared by every gated navigation path and by the load listener. It is read through
     * getInterstitialAd at call time, so callbacks see the current instance, including null.
     */
    public InterstitialAd interstitialAd;
    public Toolbar toolbar;
    /**
     * Static, so the rotation runnables can read it without a reference to the activity; it is the
     * end angle of each needle sweep.
     */
    public static int targetAngle;
    /**
     * The waiting dialog most recently built by showAdDialog; the delayed runnables dismiss this
     * field, which each new call overwrites.
     */
    public AlertDialog adDialog;
    /**
     * Static start angle of each needle sweep, read together with targetAngle by the animate
     * runnables.
     */
    public static int lastAngle;

    /**
     * Static accessor used from the anonymous listeners to reach the drawer of the given activity.
     */
    public static DrawerLayout getDrawerLayout(IST_MainActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Static accessor the anonymous listeners and runnables use to read the current ad field.
     */
    public static InterstitialAd getInterstitialAd(IST_MainActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Requests the permissions only on API levels above LOLLIPOP, and only when hasPermissions
     * reports that either one is missing.
     */
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasPermissions()) {
            askForPermissions();
        }
    }

    /**
     * Builds the interstitial from the placement id in string resources and starts loading it with
     * a listener that only logs errors. After each dismissal the listener starts a fresh load so
     * isAdLoaded can turn true again before the next gated tap.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), this.getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads the current field's ad after it has been dismissed, so the next gated
                // navigation can show one.
                getInterstitialAd(IST_MainActivity.this).loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load and show errors are only logged; callers fall back to opening screens
                // directly whenever isAdLoaded is false.
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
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
        interstitialAd.loadAd();
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult matches. The order of this array is
     * the order of the grantResults it receives.
     */
    public final void askForPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                1);
    }

    /**
     * True only when both READ_PHONE_STATE and CAMERA are granted; one missing permission makes it
     * false.
     */
    public final boolean hasPermissions() {
        int res1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int res2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return res1 == PackageManager.PERMISSION_GRANTED &&
                res2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null active network gives false. A network still connecting counts as connected, so share
     * and rate may go ahead before the link is fully up.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Builds a non-cancelable dialog with an animated image on a transparent window and stores it
     * in adDialog. It is shown until the delayed runnable of the gated navigation dismisses it.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.ist_dialog_ad, null);
        builder.setView(view);
        builder.setCancelable(false);
        GifView gifView = view.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);
        adDialog = builder.create();
        // The window background is cleared so only the inflated layout is visible around the
        // animation.
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();
    }

    /**
     * Hides the drawer and finishes the activity after the default back handling.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        super.onBackPressed();
        this.drawerLayout.setVisibility(View.GONE);
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ist_activity_main);

        askForPermissions();
        hasPermissions();
        checkPermissions();

        // Starting the load early gives the ad time to be ready before the first gated tap.
        loadInterstitialAd();

        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.nvView);
        fourGCheckerView = findViewById(R.id.lin_4gchecker);
        toolbar = findViewById(R.id.toolbar1);
        // Installing the toolbar as the action bar is what makes getSupportActionBar non-null on
        // the next line.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon enabled by setDisplayHomeAsUpEnabled opens the drawer from the start
        // edge instead of navigating up.
        toolbar.setNavigationOnClickListener(new Toolbar.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDrawerLayout(IST_MainActivity.this).openDrawer(Gravity.START);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Guarded screens open at once when no ad is loaded. Otherwise a waiting dialog
                // shows, the ad follows after 3000 ms, and the screen opens once the ad is
                // dismissed, or at once when the ad is no longer loaded by then.
                switch (menuItem.getItemId()) {
                    case R.id.nav_network_info: {
                        if (!getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                            startActivity(new Intent(getApplicationContext(), IST_NetworkinfoActivity.class));
                        } else {
                            showAdDialog();
                            // The Handler is created on the UI thread, so the delayed runnable
                            // runs there and may touch the dialog and start activities.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getInterstitialAd(IST_MainActivity.this) != null && getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                                        // Loading again is how the new listener is set. It shows the
                                        // ad once loaded and opens the network info screen when the
                                        // ad is dismissed, or at once when the load fails.
                                        getInterstitialAd(IST_MainActivity.this).loadAd(getInterstitialAd(IST_MainActivity.this).buildLoadAdConfig()
                                                .withAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        startActivity(new Intent(getApplicationContext(), IST_NetworkinfoActivity.class));
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                        // A failed reload is handled like a dismissal, so
                                                        // the user still reaches the screen without seeing
                                                        // an ad.
                                                        onInterstitialDismissed(ad);
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                        // The ad is shown only once the reload started in
                                                        // this runnable completes, not when the waiting
                                                        // dialog closes.
                                                        getInterstitialAd(IST_MainActivity.this).show();
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }
                                                }).build());
                                        // The waiting dialog closes as soon as the reload is
                                        // requested, before onAdLoaded fires. The ad therefore
                                        // appears some time after the dialog is gone.
                                        adDialog.dismiss();
                                    } else {
                                        // The ad is gone by now, so the screen opens at once.
                                        adDialog.dismiss();
                                        startActivity(new Intent(getApplicationContext(), IST_NetworkinfoActivity.class));
                                    }
                                }

                            }, 3000);
                        }
                        break;
                    }

                    // Same gated flow as the network info entry, targeting the SIM info screen.
                    case R.id.nav_sim_info: {
                        if (!getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                            startActivity(new Intent(getApplicationContext(), IST_SiminfoActivty.class));
                        } else {
                            showAdDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getInterstitialAd(IST_MainActivity.this) != null && getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {

                                        getInterstitialAd(IST_MainActivity.this).loadAd(getInterstitialAd(IST_MainActivity.this).buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                startActivity(new Intent(getApplicationContext(), IST_SiminfoActivty.class));
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                onInterstitialDismissed(ad);
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                getInterstitialAd(IST_MainActivity.this).show();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }
                                        }).build());
                                        adDialog.dismiss();
                                    } else {
                                        // The ad is gone by now, so the screen opens at once.
                                        adDialog.dismiss();
                                        startActivity(new Intent(getApplicationContext(), IST_SiminfoActivty.class));
                                    }
                                }

                            }, 3000);
                        }

                        break;
                    }
                    // Same gated flow, targeting the phone info screen.
                    case R.id.nav_phone_info: {
                        if (!getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                            startActivity(new Intent(getApplicationContext(), IST_PhoneinfoActivity.class));
                        } else {
                            showAdDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getInterstitialAd(IST_MainActivity.this) != null && getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {

                                        getInterstitialAd(IST_MainActivity.this).loadAd(getInterstitialAd(IST_MainActivity.this).buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                startActivity(new Intent(getApplicationContext(), IST_PhoneinfoActivity.class));
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                onInterstitialDismissed(ad);
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                getInterstitialAd(IST_MainActivity.this).show();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }
                                        }).build());
                                        adDialog.dismiss();
                                    } else {
                                        // The ad is gone by now, so the screen opens at once.
                                        adDialog.dismiss();
                                        startActivity(new Intent(getApplicationContext(), IST_PhoneinfoActivity.class));
                                    }
                                }

                            }, 3000);
                        }

                        break;
                    }
                    case R.id.nav_loc_4g_network:
                        try {
                            // Starts a system settings activity through a shell command. The
                            // returned Process is not read, so a failing command is not reported
                            // here.
                            Runtime.getRuntime().exec("am start --user 0 -n com.android.settings/.RadioInfo");
                        } catch (IOException e) {
                            // Only an IOException from exec is caught, and it is printed, not
                            // shown to the user.
                            e.printStackTrace();
                        }
                        break;
                    case R.id.nav_share_us: {
                        // Share and rate need a connection; without one, both show the same
                        // centred short toast.
                        if (isNetworkConnected()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // The shared text carries this app's package name, so the link points
                            // at this build's store listing.
                            intent.putExtra(Intent.EXTRA_TEXT, "Speed Test application Check it out: http://play.google.com/store/apps/details?id=" + getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The chooser lets the user pick the target app for the plain-text
                            // share.
                            startActivity(Intent.createChooser(intent, "Share with Friends"));
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    }
                    case R.id.nav_rate_us: {
                        if (isNetworkConnected()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Opens the store page built from this app's package name in whichever
                            // app handles the view intent.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                            startActivity(intent);
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    }
                }
                // Returning false means the drawer does not mark the tapped item as selected.
                return false;
            }
        });

        connectionStatusView = findViewById(R.id.lin_connectionstatus);
        scanNetworkView = findViewById(R.id.lin_scannetwork);
        mobileNetworkView = findViewById(R.id.lin_mobilenetwork);
        fiveGCheckerView = findViewById(R.id.lin_5gchecker);

        final ImageView startButton = findViewById(R.id.startButton);

        // Shows at most two decimals and drops trailing zeros, so 12.3456 becomes "12.35" and 5.0
        // becomes "5".
        final DecimalFormat format = new DecimalFormat("#.##");

        connectionStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system wireless settings screen.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        scanNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen for choosing a network operator.
                Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                startActivity(intent);
            }
        });

        mobileNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mobileNetworkIntent = new Intent();
                // NEW_TASK starts the roaming settings screen in its own task.
                mobileNetworkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mobileNetworkIntent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(mobileNetworkIntent);
            }
        });

        // Uses the same ad-gated flow as the drawer entries. CLEAR_TOP removes any activities
        // above an existing 4G screen in the back stack instead of stacking a second one.
        fourGCheckerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                    Intent intent = new Intent(IST_MainActivity.this, IST_FourGActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showAdDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getInterstitialAd(IST_MainActivity.this) != null && getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {

                                getInterstitialAd(IST_MainActivity.this).loadAd(getInterstitialAd(IST_MainActivity.this)
                                        .buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                Intent intent = new Intent(IST_MainActivity.this, IST_FourGActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // A failed reload goes straight to the dismissal
                                                // handler, so the 4G screen still opens.
                                                onInterstitialDismissed(ad);
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                getInterstitialAd(IST_MainActivity.this).show();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }
                                        })
                                        .build());
                                // The dialog closes right after the reload is requested, before
                                // onAdLoaded shows the ad.
                                adDialog.dismiss();
                            } else {
                                // The ad is gone by now, so the screen opens at once.
                                adDialog.dismiss();
                                Intent intent = new Intent(IST_MainActivity.this, IST_FourGActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }

                    }, 3000);
                }
            }

        });
        // Uses the same gated flow for the 5G screen, with CLEAR_TOP as in the 4G tile.
        fiveGCheckerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {
                    Intent intent = new Intent(IST_MainActivity.this, IST_FIVEGActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showAdDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getInterstitialAd(IST_MainActivity.this) != null && getInterstitialAd(IST_MainActivity.this).isAdLoaded()) {

                                getInterstitialAd(IST_MainActivity.this).loadAd(getInterstitialAd(IST_MainActivity.this)
                                        .buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                Intent intent = new Intent(IST_MainActivity.this, IST_FIVEGActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // A failed reload opens the 5G screen directly
                                                // through the dismissal handler.
                                                onInterstitialDismissed(ad);
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                getInterstitialAd(IST_MainActivity.this).show();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }
                                        })
                                        .build());
                                // The dialog closes before the reloaded ad is shown.
                                adDialog.dismiss();
                            } else {
                                // The ad is gone by now, so the screen opens at once.
                                adDialog.dismiss();
                                Intent intent = new Intent(IST_MainActivity.this, IST_FIVEGActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }

                    }, 3000);
                }

            }

        });

        uniqueValues = new HashSet<>();
        // Creates and starts the thread here; onResume assigns and starts another.
        speedTestThread = new SpeedTestThread();
        speedTestThread.start();

        // The listener receives the activity, button and format. The result runnables reach the
        // button and the format through the task's clickListener.
        startButton.setOnClickListener(new StartTestClickListener(this, startButton, format));
    }


    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy so the ad SDK releases it while the activity
        // still exists; a null field is skipped.
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, sent by askForPermissions, is handled here.
        if (requestCode == 1) {
            // grantResults follow the request order: index 0 is READ_PHONE_STATE and index 1 is
            // CAMERA. Both must be granted for the granted toast, and an empty array, as when the
            // request is cancelled, gives the denied toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates and starts a new SpeedTestThread and replaces the field's reference.
        speedTestThread = new SpeedTestThread();
        speedTestThread.start();
    }

    // Maps a speed value onto the gauge needle angle; values above 100 stay at the end of the scale.
    public int speedToAngle(double speed) {
        // Piecewise linear and continuous at each joint: 1 gives 30, 10 gives 90, 30 gives 150, 50
        // gives 180 and 100 gives 240. For example, 20 gives 90 + 10 × 3 = 120 and 75 gives 180 +
        // 25 × 1.2 = 210. The cast truncates, so 2.55 gives 45.3, returned as 45, and a negative
        // speed falls into the first branch and gives a negative angle.
        double angle;
        if (speed <= 1) {
            angle = speed * 30;
        } else if (speed <= 10) {
            angle = 30 + (speed * 6);
        } else if (speed <= 30) {
            angle = 90 + ((speed - 10) * 3);
        } else if (speed <= 50) {
            angle = 150 + ((speed - 30) * 1.5);
        } else if (speed <= 100) {
            angle = 180 + ((speed - 50) * 1.2);
        } else {
            angle = 240;
        }
        return (int) angle;
    }

}
