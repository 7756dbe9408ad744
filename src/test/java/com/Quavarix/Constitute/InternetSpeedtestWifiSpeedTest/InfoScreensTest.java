/*
 * Tests the three info screens and IST_NetworkinfoActivity.getNetworkType under Robolectric. Each
 * test first sets the shadowed system services (telephony, connectivity, memory, cameras,
 * subscriptions) and the permissions, then starts a screen and compares its displayed texts. The
 * expected strings show how the screens format values, such as "true"/"false" flags, a trimmed
 * IMEI, an upper-cased country and "-" for an empty carrier name. The permission, ad and
 * network-type tests loop over tables of cases.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppTestSupport {

    @Test
    public void networkInfoShowsThePhoneAndNetworkDetails() {
        // Granted before the start, because with READ_PHONE_STATE denied the network screen leaves
        // its fields empty, as the permission test shows at its end.
        grantPhonePermissions();
        telephony().setDeviceSoftwareVersion("42");
        telephony().setNetworkCountryIso("de");
        telephony().setSimState(TelephonyManager.SIM_STATE_READY);
        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // Wi-Fi as the active network gives "WIFI" for the network class and "true" for the Wi-Fi
        // flag.
        network(ConnectivityManager.TYPE_WIFI, 0);
        // no mobile network entry at all
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        IST_NetworkinfoActivity screen = start(IST_NetworkinfoActivity.class);
        assertEquals("42", text(screen, R.id.txt_softwareversion));
        assertEquals("de", text(screen, R.id.txt_networkcountry));
        // SIM_STATE_READY is expected to show as "true" for SIM availability.
        assertEquals("true", text(screen, R.id.txt_simav));
        assertEquals("WIFI", text(screen, R.id.txt_networkclass));
        assertEquals("GSM", text(screen, R.id.txt_phonetype));
        // "false" follows from the mobile network entry removed above.
        assertEquals("false", text(screen, R.id.txt_mobiletype));
        assertEquals("true", text(screen, R.id.txt_wifi));
        // Compared with Robolectric's own Build values, so these fields need no setup.
        assertEquals(Build.HARDWARE, text(screen, R.id.txt_hardware));
        assertEquals(Build.PRODUCT, text(screen, R.id.txt_product));

        // The back button is expected only to finish the screen, which isFinishing reports without
        // the screen being destroyed.
        tap(screen, R.id.BackNetworkInfo);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void infoScreensAskOncePerVisitUntilThePermissionTheyReadIsGranted() {
        // each screen with none granted, then with only the one it does not read
        Object[][] cases = {
                {IST_NetworkinfoActivity.class, null}, {IST_PhoneinfoActivity.class, null}, {IST_SiminfoActivty.class, null},
                {IST_NetworkinfoActivity.class, Manifest.permission.CAMERA},
                {IST_PhoneinfoActivity.class, Manifest.permission.READ_PHONE_STATE},
                {IST_SiminfoActivty.class, Manifest.permission.CAMERA},
        };
        // Both permissions are reset to denied on every pass, because grants from the previous
        // case would otherwise carry over within this single test. The last case leaves CAMERA
        // granted and READ_PHONE_STATE denied, which the check after the loop relies on.
        for (Object[] c : cases) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
            if (c[1] != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String) c[1]);
            // setup() runs the lifecycle through resume, and the screen makes its request during
            // it; Robolectric records the request instead of showing a dialog.
            ActivityController<? extends Activity> visit = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup();
            ShadowActivity.PermissionsRequest asked = shadowOf(visit.get()).getLastRequestedPermission();
            // Every screen is expected to ask with request code 1 and for both permissions
            // together, even when one of them is already granted.
            assertEquals(1, asked.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
            // a denial closes the dialog and resumes the screen, which does not ask again
            visit.pause().resume();
            // A new request would replace the recorded object, so finding the same object proves
            // the screen did not ask again after pause and resume.
            assertSame(asked, shadowOf(visit.get()).getLastRequestedPermission());
        }
        // with CAMERA alone the network screen reads nothing
        assertEquals("", text(start(IST_NetworkinfoActivity.class), R.id.txt_networkclass));
    }

    @Test
    public void adRowsShowAndLoadOnlyWhenConnected() {
        // Ad test mode is turned on so that the ads can load here, and the title and
        // call-to-action texts below are the ones expected in that mode; noAds turns it off after
        // the test.
        AdSettings.setTestMode(true);
        for (Class<? extends Activity> info : new Class[]{IST_NetworkinfoActivity.class, IST_PhoneinfoActivity.class}) {
            Activity screen = start(info);
            // Runs the posted ad callbacks before the ad row and texts are read.
            idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.baannnerbottom).getVisibility());
            assertEquals("Test advertiser", text(screen, R.id.native_ad_title));
            assertEquals("Open", text(screen, R.id.native_ad_call_to_action));
        }
        // The SIM screen is expected to show a banner view rather than a native ad, so the check
        // is that its adView is the first child of the banner container.
        IST_SiminfoActivty sim = start(IST_SiminfoActivty.class);
        assertEquals(View.VISIBLE, sim.findViewById(R.id.baannnerbottom).getVisibility());
        assertEquals(sim.adView, ((ViewGroup) sim.findViewById(R.id.banner_container)).getChildAt(0));

        // With no active network, each screen is expected to hide the ad row and never create its
        // ad object, which therefore stays null.
        network(null, 0);
        IST_NetworkinfoActivity network = start(IST_NetworkinfoActivity.class);
        IST_PhoneinfoActivity phone = start(IST_PhoneinfoActivity.class);
        sim = start(IST_SiminfoActivty.class);
        for (Activity screen : new Activity[]{network, phone, sim}) {
            assertEquals(View.GONE, screen.findViewById(R.id.baannnerbottom).getVisibility());
        }
        assertNull(network.nativeBannerAd);
        assertNull(phone.nativeBannerAd);
        assertNull(sim.adView);
    }

    @Test
    public void getNetworkTypeNamesTheConnectionsGeneration() {
        // Each row gives the connection type, the mobile subtype and the expected text. Wi-Fi
        // gives "WIFI", each mobile subtype gives its generation, an unknown subtype or a type
        // other than Wi-Fi and mobile gives "?", and no network gives "-".
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "WIFI"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "3G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4G"},
                {ConnectivityManager.TYPE_MOBILE, 20, "5G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, "?"},
                {ConnectivityManager.TYPE_ETHERNET, 0, "?"},
                {null, 0, "-"},
        };
        for (Object[] c : cases) {
            network((Integer) c[0], (Integer) c[1]);
            assertEquals(c[2], IST_NetworkinfoActivity.getNetworkType(app()));
        }
        // The test expects a Wi-Fi network in the DISCONNECTED state to give the same "-" as no
        // network at all.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        assertEquals("-", IST_NetworkinfoActivity.getNetworkType(app()));
    }

    @Test
    public void phoneInfoShowsTheDeviceScreenAndCameras() {
        grantPhonePermissions();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4294967296 / 1048576 / 1000 = 4.096, shown as "4.10 GB"; the available half, 2147483648,
        // gives 2.048, shown as "2.05 GB".
        memory.totalMem = 4294967296L;
        memory.availMem = 2147483648L;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        IST_PhoneinfoActivity screen = start(IST_PhoneinfoActivity.class);
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(screen, R.id.phone_name));
        // 320 x 470 px at 160 dpi, with the 24 px status bar counted twice
        assertEquals("320 x 518", text(screen, R.id.phone_resolution));
        assertEquals("3.8 Inches", text(screen, R.id.phone_size));
        // With no camera registered, both camera fields are expected to show "-1 MP".
        assertEquals("-1 MP", text(screen, R.id.phone_back_camera_info));
        assertEquals("-1 MP", text(screen, R.id.phone_front_camera_info));
        // bytes / 1048576 / 1000, and the bar in whole units
        assertEquals("4.10 GB", text(screen, R.id.phone_total_ram));
        assertEquals("2.05 GB", text(screen, R.id.phone_available_ram));
        // The bar uses the GB values in whole units: 2 available out of a maximum of 4.
        assertEquals(2, screen.RAM_Bottom.getProgress());
        assertEquals(4, screen.RAM_Bottom.getMax());
        tap(screen, R.id.BackPhoneInfo);
        assertTrue(screen.isFinishing());

        // Only a back camera is registered, so the front field is still expected to show "-1 MP".
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // its largest picture, 800 x 600, is 0.47 of 1024000 pixels, rounded up
        screen = start(IST_PhoneinfoActivity.class);
        assertEquals("1 MP", text(screen, R.id.phone_back_camera_info));
        assertEquals("-1 MP", text(screen, R.id.phone_front_camera_info));
    }

    @Test
    public void simInfoShowsTheFirstSimOfAOneSlotPhone() {
        grantPhonePermissions();
        // A single active subscription is set, so the screen's first SIM slot is expected to show
        // it.
        ShadowSubscriptionManager subscriptions = shadowOf(app().getSystemService(android.telephony.SubscriptionManager.class));
        subscriptions.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setCarrierName("").setCountryIso("de").setIccId("8949020000123456789")
                .setMcc("262").setMnc("01").setDataRoaming(1).buildSubscriptionInfo());
        // The IMEI is set for slot 0 with spaces around it; the screen is expected to show it
        // trimmed.
        telephony().setDeviceId(0, " 490154203237518 ");
        telephony().setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        IST_SiminfoActivty screen = start(IST_SiminfoActivty.class);
        assertEquals("490154203237518", text(screen, R.id.sim1detail_txt_imei));
        assertEquals("8949020000123456789", text(screen, R.id.sim1detail_txt_serialno));
        // An empty carrier name is expected to show as "-".
        assertEquals("-", text(screen, R.id.sim1detail_txt_operatorname));
        // The operator code is the MCC followed by the MNC: "262" + "01" gives "26201".
        assertEquals("26201", text(screen, R.id.sim1detail_txt_networkoperatorcode));
        // The LTE network type is expected to show as "4G", the same name getNetworkType uses.
        assertEquals("4G", text(screen, R.id.sim1detail_txt_networktype));
        // The country ISO "de" is expected upper-cased, and data roaming 1 is expected to show as
        // "ON".
        assertEquals("DE", text(screen, R.id.sim1detail_txt_country));
        assertEquals("ON", text(screen, R.id.sim1detail_txt_dataroaming));

        // As on the other screens, the back button is expected only to finish the screen.
        tap(screen, R.id.BackSimInfo);
        assertTrue(screen.isFinishing());
    }
}
