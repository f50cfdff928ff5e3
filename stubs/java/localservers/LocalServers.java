// Stands in for the web hosts the app calls by fixed https URLs: one HTTPS server on
// 127.0.0.1:443 that answers for data.example (CountryDataServer), geo.ipify.org (GeoServer),
// onesignal.com (PushServer) and api.example (ConfigServer), chosen by the Host header. The JVM
// reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts its certificate
// (-Dstubs.keystore, made by build/resources.sh) through -Djavax.net.ssl.trustStore.
// Data files are read from -Dstubs.data (default stubs/data) on every request; logs are written
// to -Dstubs.logs (default target/stubs/logs).
package localservers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class LocalServers {
    // A JVM-wide mark, so a second class loader (another Robolectric sandbox) does not bind again.
    private static final String RUNNING = "localservers.running";

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs/keystore.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, password);
            // The first provider's TLS: Conscrypt's inside a Robolectric test, else the JDK's.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS classes must be set up before Conscrypt becomes the first provider
            // (they fail after, and clients only time out), so one engine is made now.
            SSLEngine engine = ssl.createSSLEngine();
            engine.setUseClientMode(false);
            engine.beginHandshake();

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", LocalServers::dispatch);
            Files.createDirectories(logs());
            for (String name : new String[] {"access", "notifications", "players"}) {
                Files.deleteIfExists(logs().resolve(name + ".log"));
            }
            server.start();
            System.setProperty(RUNNING, "127.0.0.1:443");
        } catch (Exception e) {
            throw new IllegalStateException("local servers did not start", e);
        }
    }

    /** The lines of a log (access, notifications or players), oldest first. */
    public static List<String> log(String name) throws IOException {
        Path file = logs().resolve(name + ".log");
        return Files.exists(file) ? Files.readAllLines(file) : new ArrayList<>();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Reply reply;
        try {
            switch (host) {
                case "data.example":
                    reply = CountryDataServer.handle(exchange);
                    break;
                case "geo.ipify.org":
                    reply = GeoServer.handle(exchange);
                    break;
                case "onesignal.com":
                    reply = PushServer.handle(exchange);
                    break;
                case "api.example":
                    reply = ConfigServer.handle(exchange);
                    break;
                default:
                    reply = Reply.text(404, "unknown host " + host);
            }
        } catch (Exception e) {
            reply = Reply.text(500, "server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        append("access", host + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + reply.status);
    }

    static JsonElement readData(String name) throws IOException {
        Path file = Paths.get(System.getProperty("stubs.data", "stubs/data"), name);
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** The query parameters of a request, decoded; a repeated name keeps its last value. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static synchronized void append(String log, String line) throws IOException {
        Files.write(logs().resolve(log + ".log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Path logs() {
        return Paths.get(System.getProperty("stubs.logs", "target/stubs/logs"));
    }

    /** A status, a content type and a body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json", new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
