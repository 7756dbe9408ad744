/*
 * Robolectric tests that run the start button's speed test against the HTTPS server on
 * localhost:8080 that ServerRunListener starts once per test run. Some tests replace
 * main.speedTestThread with ReadServerList, a finished server list, so the server choice can be
 * steered. Others point SpeedTestThread.BASE_PROPERTY at a port with no listener, to check how the
 * test gives up and then starts again on the next tap. A result counts as measured only if it has
 * the format the screen shows and is above zero.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpeedTestThread;

/** The start button's speed test, against the stand-in speed-test server that the test run starts. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestRunTest extends AppTestSupport {
    /**
     * Matches what DecimalFormat("#.##") prints: "7", "7.5" or "12.34", and never a grouping
     * separator.
     */
    private static final String RESULT = "\\d+(\\.\\d{1,2})?";

    /** A server list already read: the client in Berlin, the servers as given. */
    private static class ReadServerList extends SpeedTestThread {
        final HashMap<Integer, String> urls = new HashMap<>();
        final HashMap<Integer, List<String>> details = new HashMap<>();

        /**
         * Both maps are keyed by urls.size() read before urls.put, so the Nth call stores its
         * details and its url under the same key N-1; putting the url first would move the details
         * one key up.
         */
        ReadServerList server(String url, String lat, String lon, String sponsor) {
            // The sponsor is the sixth entry, which is the value that main.uniqueValues is checked
            // against.
            details.put(urls.size(), Arrays.asList(lat, lon, "name", "country", "cc", sponsor, "localhost:8080"));
            urls.put(urls.size(), url);
            return this;
        }

        @Override
        public boolean isFinished() {
            return true;
        }

        @Override
        public HashMap<Integer, String> getServerUrls() {
            return urls;
        }

        @Override
        public HashMap<Integer, List<String>> getServerDetails() {
            return details;
        }

        @Override
        public double getLatitude() {
            return 52.52;
        }

        @Override
        public double getLongitude() {
            return 13.405;
        }
    }

    /**
     * The button stays disabled while a test runs and is enabled again at the end, so the enabled
     * state marks completion; the limit of 90 leaves room beyond the one-minute give-up.
     */
    private static ImageView runSpeedTest(IST_MainActivity main) throws InterruptedException {
        ImageView startButton = main.findViewById(R.id.startButton);
        startButton.performClick();
        assertFalse(startButton.isEnabled());
        runUntil(startButton::isEnabled, 90);
        assertTrue(startButton.isEnabled());
        return startButton;
    }

    private static boolean measured(IST_MainActivity main, int field) {
        String value = text(main, field);
        // The format check comes first, so a non-number never reaches parseDouble; the untouched
        // "0" fails the check that the value is above zero.
        return value.matches(RESULT) && Double.parseDouble(value) > 0;
    }

    @Test
    public void startButtonMeasuresPingDownloadAndUpload() throws Exception {
        IST_MainActivity main = start(IST_MainActivity.class);
        // The real server list is read in the background, so it has to be finished before the
        // button is tapped.
        runUntil(() -> main.speedTestThread.isFinished(), 10);
        runSpeedTest(main);
        assertTrue(measured(main, R.id.pingTextView));
        assertTrue(measured(main, R.id.downloadTextView));
        assertTrue(measured(main, R.id.uploadTextView));
    }

    @Test
    public void theNearestServerNotInUniqueValuesIsChosen() throws Exception {
        IST_MainActivity main = start(IST_MainActivity.class);
        // only the right choice answers: the nearest is left out by its sponsor, the far one is down
        main.speedTestThread = new ReadServerList()
                .server("http://localhost:1/newyork/upload.php", "40.71", "-74.00", "New York")
                .server("http://localhost:1/berlin/upload.php", "52.52", "13.40", "Berlin")
                .server("http://localhost:8080/hamburg/upload.php", "53.55", "9.99", "Hamburg");
        // Leaves out the nearest server by its sponsor, so the next nearest, Hamburg, about 2.5
        // degrees from the client, wins over New York, more than 80 degrees away.
        main.uniqueValues.add("Berlin");
        runSpeedTest(main);
        assertTrue(measured(main, R.id.downloadTextView));
        assertTrue(measured(main, R.id.uploadTextView));
    }

    @Test
    public void withNoServerListedTheTestStopsWithoutAFault() {
        IST_MainActivity main = start(IST_MainActivity.class);
        main.speedTestThread = new ReadServerList();
        // Runs the task on this thread with an empty server list; it has to return normally and
        // leave the download value at "0".
        new SpeedTestTask(new StartTestClickListener(main, main.findViewById(R.id.startButton), new DecimalFormat("#.##"))).run();
        idle();
        assertEquals("0", text(main, R.id.downloadTextView));
    }

    @Test
    public void withNoServerTheTestGivesUpAfterAMinuteAndTheNextTapStartsAfresh() throws Exception {
        String base = System.getProperty(SpeedTestThread.BASE_PROPERTY);
        // Nothing listens on port 1, so reading the settings and the server list fails and the
        // test waits out its time.
        System.setProperty(SpeedTestThread.BASE_PROPERTY, "https://localhost:1/");
        IST_MainActivity main;
        try {
            main = start(IST_MainActivity.class);
            runSpeedTest(main);
        } finally {
            // Restored before the assertions and before the second tap, so the retry reads from
            // the real server.
            System.setProperty(SpeedTestThread.BASE_PROPERTY, base);
        }
        assertEquals("No Connection...", ShadowToast.getTextOfLatestToast());
        // The failed thread has been dropped, which is what lets the next tap make a new one.
        assertNull(main.speedTestThread);
        assertEquals("0", text(main, R.id.downloadTextView));

        runSpeedTest(main);
        assertNotNull(main.speedTestThread);
        assertTrue(measured(main, R.id.downloadTextView));
    }
}
