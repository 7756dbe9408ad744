/*
 * Checks that ping, download and upload each end as finished with a final value of 0 when the
 * target can't be reached. The .invalid host can't resolve, and nothing listens on localhost:1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MeasurementFailureTest {
    @Test
    public void aFailedPingOrTransferFinishesWithZero() throws InterruptedException {
        MeasurementThread[] failing = {
                new PingTest("no-such-host.invalid", 1),
                new DownloadTest("https://localhost:1/speedtest/"),
                new UploadTest("https://localhost:1/speedtest/upload.php"),
        };
        for (MeasurementThread measurement : failing) {
            measurement.start();
            // Waits at most 10 s for each one, so a measurement that hangs fails the isFinished
            // check instead of blocking the run.
            measurement.join(10000);
            assertTrue(measurement.isFinished());
            assertEquals(0, measurement.getFinalValue(), 0);
        }
    }
}
