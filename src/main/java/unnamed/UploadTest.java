package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Posts generated data to the server's upload address, N x N bytes a request with N growing, until
 * all are sent or the time is up. Values in Mbit/s: the instant one so far, the final one all bits
 * over all seconds.
 */
public class UploadTest extends MeasurementThread {
    private final String uploadUrl;

    public UploadTest(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    protected double measure() throws Exception {
        byte[] data = new byte[BLOCK];
        new Random().nextBytes(data);
        long start = System.nanoTime();
        long bytes = 0;
        for (int size : SIZES) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setDoOutput(true);
            // Chunked streaming sends each block as it is written instead of buffering the whole
            // body before sending.
            connection.setChunkedStreamingMode(BLOCK);
            try (OutputStream out = connection.getOutputStream()) {
                // Long math per request, up to 4000 * 4000 = 16,000,000 bytes; 350 * 350 = 122,500
                // is one full block, then 56,964 bytes.
                for (long left = (long) size * size; left > 0 && System.nanoTime() - start < TRANSFER_NANOS; left -= BLOCK) {
                    int length = (int) Math.min(left, BLOCK);
                    out.write(data, 0, length);
                    bytes += length;
                    instantValue = megabitsPerSecond(bytes, start);
                }
            }
            // The server answers with the size it read.
            try (InputStream in = connection.getInputStream()) {
                // Reading the reply to its end finishes this request before the next one opens.
                while (in.read(data) != -1) {
                }
            }
            if (System.nanoTime() - start >= TRANSFER_NANOS) {
                break;
            }
        }
        return megabitsPerSecond(bytes, start);
    }
}
