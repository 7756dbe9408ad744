package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the service's test files random<N>x<N>.jpg from the server's folder, N growing, until
 * they are all read or the time is up. Values in Mbit/s: the instant one so far, the final one all
 * bits over all seconds.
 */
public class DownloadTest extends MeasurementThread {
    private final String folderUrl;

    public DownloadTest(String folderUrl) {
        this.folderUrl = folderUrl;
    }

    @Override
    protected double measure() throws Exception {
        long start = System.nanoTime();
        long bytes = 0;
        byte[] buffer = new byte[BLOCK];
        for (int size : SIZES) {
            HttpURLConnection connection = (HttpURLConnection) new URL(folderUrl + "random" + size + "x" + size + ".jpg").openConnection();
            try (InputStream in = connection.getInputStream()) {
                int read;
                // Time is checked before each read, so no read starts after the limit; one already
                // running may end past it.
                while (System.nanoTime() - start < TRANSFER_NANOS && (read = in.read(buffer)) != -1) {
                    bytes += read;
                    instantValue = megabitsPerSecond(bytes, start);
                }
            }
            // A file read to its end moves on to the next size; time running out stops the loop.
            if (System.nanoTime() - start >= TRANSFER_NANOS) {
                break;
            }
        }
        return megabitsPerSecond(bytes, start);
    }
}
