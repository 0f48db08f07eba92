package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app names (store.example, media.example, sdk.promo-server.example,
 * content.example), not part of the app: serves stubs/content/<host>/<path> by the request's Host
 * header and path (query ignored, 404 otherwise), http on port 80 and https on 443 with the key
 * in the javax.net.ssl.trustStore file (target/server.jks, made by keytool in the build). Those
 * names reach it through -Djdk.net.hosts.file=stubs/hosts. start() may be called any number of
 * times; a port already taken counts as the server already running.
 */
public class ContentServer {
    private static final File ROOT = new File("stubs/content");
    private static boolean sStarted;

    public static void main(String[] args) throws Exception {
        start();
    }

    public static synchronized void start() throws Exception {
        if (sStarted) {
            return;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", HANDLER);
            http.start();
        } catch (BindException e) {
            // already running
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", HANDLER);
            https.start();
        } catch (BindException e) {
            // already running
        }
        sStarted = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/server.jks"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static final HttpHandler HANDLER = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            File file = new File(ROOT, (host == null ? "" : host.split(":")[0]) + path);
            if (host == null || path.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            OutputStream out = exchange.getResponseBody();
            try {
                Files.copy(file.toPath(), out);
            } finally {
                out.close();
            }
        }
    };
}
