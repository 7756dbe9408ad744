/*
 * Robolectric tests of the main screen, driven through helpers from AppTestSupport that start it,
 * tap views, run the main looper and read the next started intent. The ad tests depend on the ad
 * classes answering every load with "No fill" unless AdSettings.setTestMode(true) is called, and
 * on show() posting display and then dismissal to the listener of the latest load. One table of
 * tiles and drawer items serves both the no-ad and the loaded-ad tests, so each guarded screen is
 * checked along both paths.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import lal.adhish.gifprogressbar.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    /**
     * Pairs of a tile or drawer-item id with the activity it must open; for each pair, choose()
     * picks the id and the started intent's class name is compared.
     */
    private static final Object[][] GUARDED_SCREENS = {
            {R.id.nav_network_info, IST_NetworkinfoActivity.class},
            {R.id.nav_sim_info, IST_SiminfoActivty.class},
            {R.id.nav_phone_info, IST_PhoneinfoActivity.class},
            {R.id.lin_4gchecker, IST_FourGActivity.class},
            {R.id.lin_5gchecker, IST_FIVEGActivity.class},
    };

    /** A tile is a view on the screen; a drawer item is chosen from the navigation menu. */
    private static void choose(IST_MainActivity main, int id) {
        // Drawer items give no view to find, so a null lookup sends the id to the navigation menu
        // instead.
        if (main.findViewById(id) != null) {
            tap(main, id);
        } else {
            // Flags 0 runs the item's action as a tap would, and idle() then runs the work it
            // posted.
            main.navigationView.getMenu().performIdentifierAction(id, 0);
            idle();
        }
    }

    @Test
    public void startInitializesAdsShowsTheScreenAndAsksForBothPermissions() {
        IST_MainActivity main = start(IST_MainActivity.class);

        assertTrue(AudienceNetworkAds.isInitialized(main));
        // Checks one bit of the window flags, so other flags set on the window don't affect the
        // result.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(main.toolbar, main.findViewById(R.id.toolbar1));
        assertNotNull(main.getSupportActionBar());
        for (int id : new int[]{R.id.lin_connectionstatus, R.id.lin_scannetwork, R.id.lin_mobilenetwork,
                R.id.lin_4gchecker, R.id.lin_5gchecker, R.id.barImageView, R.id.pingTextView,
                R.id.downloadTextView, R.id.uploadTextView, R.id.startButton}) {
            assertTrue(main.findViewById(id).isShown());
        }

        // The request must carry code 1 and ask for both permissions at once; the two results
        // below are answered to that same request.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                request.requestedPermissions);
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
        // A single denial, here the second permission, is enough to produce the denied toast.
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawer slides in as it is drawn
    public void toolbarNavigationButtonOpensTheDrawer() {
        IST_MainActivity main = start(IST_MainActivity.class);
        Toolbar toolbar = main.toolbar;
        // The navigation button is an ImageButton child of the toolbar, so every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Lets the drawer's opening animation run for a second before the frame below is drawn.
        idleFor(1000);
        // a frame drawn, as the display would, moves the drawer to where it has slid
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void withoutAnAdTheScreensOpenAtOnce() {
        IST_MainActivity main = start(IST_MainActivity.class);
        // With test mode off, the load has already been answered with "No fill", so no ad stands
        // between a tap and its screen.
        assertFalse(main.interstitialAd.isAdLoaded());
        for (Object[] screen : GUARDED_SCREENS) {
            choose(main, (Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void withAnAdLoadedTheWaitingDialogAndTheAdComeFirst() {
        // Turned on before any start, so each activity's load runs onLoaded and isAdLoaded() turns
        // true.
        AdSettings.setTestMode(true);
        for (Object[] screen : GUARDED_SCREENS) {
            // A new activity for each screen, since showing the ad clears its loaded flag and the
            // next screen needs a loaded ad again.
            IST_MainActivity main = start(IST_MainActivity.class);
            assertTrue(main.interstitialAd.isAdLoaded());
            choose(main, (Integer) screen[0]);
            assertTrue(main.adDialog.isShowing());
            GifView gif = main.adDialog.findViewById(R.id.gifView);
            assertEquals(R.mipmap.ad, shadowOf(gif.getDrawable()).getCreatedFromResId());
            // Together with the 200 ms below, this pins the wait to between 2.9 s and 3.1 s:
            // nothing has started at 2.9 s, and the screen has opened by 3.1 s.
            idleFor(2900);
            assertNull(nextStarted());

            // the ad shows after 3 s, once loaded again with the new listener, and its dismissal
            // opens the screen
            idleFor(200);
            assertFalse(main.adDialog.isShowing());
            assertEquals(((Class<?>) screen[1]).getName(), nextStarted().getComponent().getClassName());
            // show() clears the loaded flag before it posts the display and dismissal, so the flag
            // stays false afterwards.
            assertFalse(main.interstitialAd.isAdLoaded());
        }

        // an ad gone during the wait: the dialog closes and the screen opens
        IST_MainActivity main = start(IST_MainActivity.class);
        choose(main, R.id.nav_sim_info);
        // destroy() clears the loaded flag and drops the listener, so after the wait there is no
        // ad to show.
        main.interstitialAd.destroy();
        idleFor(3100);
        assertFalse(main.adDialog.isShowing());
        assertEquals(IST_SiminfoActivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareAndRateUseTheStoreLinkWhenConnectedAndToastWhenNot() {
        IST_MainActivity main = start(IST_MainActivity.class);
        String link = "play.google.com/store/apps/details?id=" + main.getPackageName();

        choose(main, R.id.nav_share_us);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Speed Test application Check it out: http://" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        choose(main, R.id.nav_rate_us);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://" + link, rate.getDataString());

        // From here on the device reports no connection, so neither item may start an intent.
        network(null, 0);
        for (int item : new int[]{R.id.nav_share_us, R.id.nav_rate_us}) {
            // Cleared each time so that the toast read below comes from the current item and not
            // from the previous one.
            ShadowToast.reset();
            choose(main, item);
            assertNull(nextStarted());
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }

        // these machines have no am command: the IOException is only printed
        choose(main, R.id.nav_loc_4g_network);
        assertNull(nextStarted());
    }

    @Test
    public void settingsTilesOpenTheirSystemScreens() {
        IST_MainActivity main = start(IST_MainActivity.class);
        // Each tile must start an intent whose action is the listed Settings action; only the
        // action is compared.
        Object[][] tiles = {
                {R.id.lin_connectionstatus, Settings.ACTION_WIRELESS_SETTINGS},
                {R.id.lin_scannetwork, Settings.ACTION_NETWORK_OPERATOR_SETTINGS},
                {R.id.lin_mobilenetwork, Settings.ACTION_DATA_ROAMING_SETTINGS},
        };
        for (Object[] tile : tiles) {
            tap(main, (Integer) tile[0]);
            assertEquals(tile[1], nextStarted().getAction());
        }
    }

    @Test
    public void backFinishesTheMainScreen() {
        IST_MainActivity main = start(IST_MainActivity.class);
        // The main screen finishes straight away on back.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void speedToAngleFollowsTheGaugeBands() {
        IST_MainActivity main = start(IST_MainActivity.class);
        // One speed from each band of the gauge, from 0.5 at 15 degrees to 150 at 240; each
        // expected angle is larger than the one before.
        assertEquals(15, main.speedToAngle(0.5));
        assertEquals(60, main.speedToAngle(5));
        assertEquals(120, main.speedToAngle(20));
        assertEquals(165, main.speedToAngle(40));
        assertEquals(210, main.speedToAngle(75));
        assertEquals(240, main.speedToAngle(150));
    }
}
