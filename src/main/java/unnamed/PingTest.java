package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system's ping count times against the host. The instant value is the latest reply's
 * round trip in ms, the final value the average over the replies, 0 when none came.
 */
public class PingTest extends MeasurementThread {
    /**
     * Also matches "time<1", taking the bound as the round trip.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)");
    private final String host;
    private final int count;

    public PingTest(String host, int count) {
        this.host = host;
        this.count = count;
    }

    @Override
    protected double measure() throws Exception {
        // Stderr is merged so one reader drains all output and the process cannot stall on an
        // unread pipe.
        Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host)
                .redirectErrorStream(true).start();
        double sum = 0;
        int replies = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    instantValue = Double.parseDouble(matcher.group(1));
                    sum += instantValue;
                    replies++;
                }
            }
        }
        process.waitFor();
        // No matching line, as when the host is unreachable, gives 0 rather than NaN.
        return replies == 0 ? 0 : sum / replies;
    }
}
