/*
 * Stand-in for the speed-test service, a server that can't be had here. Over HTTPS on
 * localhost:8080 it serves the client settings and the server list from the files beside this one,
 * random bytes for any random<N>x<N>.jpg (N x N of them), and an upload.php that reads the posted
 * body and answers with its size. Its key pair, target/speedtest-server.jks, is made by the build.
 */
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SpeedTestServer implements HttpHandler {
    public static final int PORT = 8080;
    private static final File DOCUMENTS = new File("stubs/speedtest");
    private static final Pattern RANDOM_FILE = Pattern.compile(".*/random(\\d+)x\\1\\.jpg");
    private final byte[] block = new byte[65536];

    public static HttpsServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/speedtest-server.jks")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now, before Robolectric puts Conscrypt ahead of the JDK's
        // providers: they fail to start under it.
        ssl.createSSLEngine();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new SpeedTestServer());
        server.start();
        return server;
    }

    private SpeedTestServer() {
        new Random().nextBytes(block);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher random = RANDOM_FILE.matcher(path);
        try (OutputStream out = exchange.getResponseBody()) {
            if (random.matches()) {
                long size = Long.parseLong(random.group(1)) * Long.parseLong(random.group(1));
                exchange.sendResponseHeaders(200, size);
                for (long left = size; left > 0; left -= block.length) {
                    out.write(block, 0, (int) Math.min(left, block.length));
                }
                return;
            }
            byte[] body;
            File document = new File(DOCUMENTS, new File(path).getName());
            if (path.endsWith("/upload.php")) {
                long size = 0;
                byte[] buffer = new byte[8192];
                for (int read; (read = exchange.getRequestBody().read(buffer)) != -1; ) {
                    size += read;
                }
                body = ("size=" + size).getBytes();
            } else if (path.endsWith(".php") && document.isFile()) {
                body = Files.readAllBytes(document.toPath());
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }
}
