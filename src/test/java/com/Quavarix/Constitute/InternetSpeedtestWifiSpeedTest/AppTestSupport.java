/*
 * Static helpers for Robolectric tests: they start activities through the full lifecycle, set the
 * shadowed connectivity and telephony services, grant permissions and advance the main looper.
 * Tests set system state before starting a screen, because setup() runs onCreate at once. runUntil
 * combines real sleeps, for background threads, with looper time, so that UI updates those threads
 * post also run.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.facebook.ads.AdSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

/** What the app's tests share: starting screens, the network, permissions and the main looper. */
public abstract class AppTestSupport {
    /**
     * Runs after every test of each subclass, so a test that turns ad test mode on does not leave
     * it on for the next.
     */
    @After
    public void noAds() {
        AdSettings.setTestMode(false);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() drives create, start, resume and visible, so the returned screen has already run
        // onCreate and is showing.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void grantPhonePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
    }

    /** A connected active network of that type and subtype; null for none. */
    static void network(Integer type, int subtype) {
        // A null type clears the active network; otherwise the info is CONNECTED and available,
        // with the given type and subtype.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    static ShadowTelephonyManager telephony() {
        return shadowOf(app().getSystemService(TelephonyManager.class));
    }

    /** The next activity started, leaving out the permission dialogs. */
    static Intent nextStarted() {
        Intent next;
        // Loops because each permission request records its own started intent; these are skipped,
        // so the first other started activity is returned, or null once the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's threads and its main looper run until the condition holds, at most that long. */
    static void runUntil(BooleanSupplier condition, long seconds) throws InterruptedException {
        // The condition is checked before each step, so the method returns at once if it already
        // holds; otherwise it takes 100 ms steps, e.g. 3 seconds gives at most 30. On timeout it
        // returns silently, so the caller must assert the condition.
        for (long ms = 0; ms < seconds * 1000 && !condition.getAsBoolean(); ms += 100) {
            Thread.sleep(100);
            idleFor(100);
        }
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick runs the listener synchronously; idle() then runs whatever it posted to the
        // main looper.
        view.performClick();
        idle();
    }
}
