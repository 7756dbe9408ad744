package speedtest;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in speed-test server before the first test, outside Robolectric's sandbox, and
 * keeps it running for the whole test run.
 */
public class ServerRunListener extends RunListener {
    private static boolean started;

    @Override
    public synchronized void testRunStarted(Description description) throws Exception {
        // The static flag keeps a second call from binding port 8080 again.
        if (!started) {
            SpeedTestServer.start();
            started = true;
        }
    }
}
