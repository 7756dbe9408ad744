/*
 * Checks both checker screens end to end. A test sets the active network, taps the main screen's
 * tile, builds whatever activity class the tile's intent names, then asserts the two texts and
 * that the back button finishes the screen. Each test covers one matching and one non-matching
 * connection.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckerScreensTest extends AppTestSupport {
    /** Opens the screen that the main screen's tile starts, with the intent it starts it with. */
    private static IST_FourGActivity openFromTile(int tile) throws ClassNotFoundException {
        // A fresh main screen is started on each call. The class comes from the intent rather than
        // being fixed, so the test also checks which screen each tile opens; the cast fits both
        // because the 5G screen extends the 4G one.
        tap(start(IST_MainActivity.class), tile);
        Intent intent = nextStarted();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(IST_FourGActivity.class), intent).setup().get();
    }

    @Test
    public void fourGCheckerSaysYesOnLteAndNoOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        IST_FourGActivity screen = openFromTile(R.id.lin_4gchecker);
        // Exact class equality is used because the 5G screen would also pass an instanceof check.
        assertEquals(IST_FourGActivity.class, screen.getClass());
        assertEquals("Connection: 4G", text(screen, R.id.txt_checker_networktype));
        assertEquals("Yes, this is a 4G connection", text(screen, R.id.txt_checker_result));
        tap(screen, R.id.BackChecker);
        assertTrue(screen.isFinishing());

        // The network is changed before the screen is reopened, because the screen reads the type
        // only in onCreate.
        network(ConnectivityManager.TYPE_WIFI, 0);
        screen = openFromTile(R.id.lin_4gchecker);
        assertEquals("Connection: WIFI", text(screen, R.id.txt_checker_networktype));
        assertEquals("No, this is not a 4G connection", text(screen, R.id.txt_checker_result));
    }

    @Test
    public void fiveGCheckerSaysYesOnNrAndNoOnLte() throws Exception {
        // The test expects getNetworkType to report subtype 20 as "5G".
        network(ConnectivityManager.TYPE_MOBILE, 20);
        IST_FourGActivity screen = openFromTile(R.id.lin_5gchecker);
        assertEquals(IST_FIVEGActivity.class, screen.getClass());
        assertEquals("Yes, this is a 5G connection", text(screen, R.id.txt_checker_result));
        tap(screen, R.id.BackChecker);
        assertTrue(screen.isFinishing());

        // LTE still shows as "Connection: 4G" on the 5G screen; only the result line changes to
        // no.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        screen = openFromTile(R.id.lin_5gchecker);
        assertEquals("Connection: 4G", text(screen, R.id.txt_checker_networktype));
        assertEquals("No, this is not a 5G connection", text(screen, R.id.txt_checker_result));
    }
}
