/*
 * Runs on its own thread and fetches two XML documents over HTTP: the config first, for the
 * client's latitude and longitude, then the server list, which fills two maps keyed by each
 * server's position in the list. Callers poll isFinished() and should read the getters only after
 * it turns true. The getters return the maps themselves, not copies.
 */
package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the speed-test service's client settings (speedtest-config.php) and its server list
 * (speedtest-servers-static.php) from the service's base address, which the system property
 * speedtest.base may point elsewhere. isFinished() turns true only once both are read; after a
 * failure it stays false.
 */
public class SpeedTestThread extends Thread {
    /**
     * Read once at the start of run(), so setting it after the thread has started has no effect.
     * The default ends in "/" and the file names are appended directly, so an override needs the
     * trailing slash too.
     */
    public static final String BASE_PROPERTY = "speedtest.base";
    /**
     * Keys run 0 to n-1 in the document order of the server elements, and both maps use the same
     * keys for the same server.
     */
    private final HashMap<Integer, String> serverUrls = new HashMap<>();
    private final HashMap<Integer, List<String>> serverDetails = new HashMap<>();
    private double latitude;
    private double longitude;
    /**
     * The flag is volatile and is written after every field and map is filled, so a thread that
     * sees true also sees those values.
     */
    private volatile boolean finished;

    @Override
    public void run() {
        String base = System.getProperty(BASE_PROPERTY, "https://www.speedtest.net/");
        try {
            // item(0) takes the first client element only; a missing element or an unparsable lat
            // or lon throws into the catch below, and finished stays false.
            Element client = (Element) read(base + "speedtest-config.php").getElementsByTagName("client").item(0);
            latitude = Double.parseDouble(client.getAttribute("lat"));
            longitude = Double.parseDouble(client.getAttribute("lon"));
            NodeList servers = read(base + "speedtest-servers-static.php").getElementsByTagName("server");
            for (int i = 0; i < servers.getLength(); i++) {
                Element server = (Element) servers.item(i);
                // If a later step throws, the maps keep the servers added so far, while finished
                // stays false.
                serverUrls.put(i, server.getAttribute("url"));
                // lat, lon, name, country, cc, sponsor, host: the order SpeedTestTask reads them in
                serverDetails.put(i, Arrays.asList(server.getAttribute("lat"), server.getAttribute("lon"),
                        server.getAttribute("name"), server.getAttribute("country"), server.getAttribute("cc"),
                        server.getAttribute("sponsor"), server.getAttribute("host")));
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each request waits at most 10 s to connect and 10 s per read; the stream is closed after
     * parsing, and any failure propagates to run().
     */
    private static Document read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public HashMap<Integer, String> getServerUrls() {
        return serverUrls;
    }

    public HashMap<Integer, List<String>> getServerDetails() {
        return serverDetails;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
