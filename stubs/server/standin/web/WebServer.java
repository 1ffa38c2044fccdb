package standin.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the app's web service: the many http(s)://host/prefix/services/... URLs of its code
 * (hosts mapped to this machine by stubs/hosts). Whatever the host or the prefix (/kluebook_webservices,
 * /webservices, /app_webservices), a request goes to the Endpoint named by the path after "/services/";
 * the longest name that matches wins and the segments after it are the request's args. Every answer
 * but a file (a Media, such as a picture) has a JSON body, since the app's tasks send a request again
 * and again while the body is empty: an unknown path or a failed endpoint gets a JSON failure status.
 */
public class WebServer {

    private static final String SERVICES = "/services/";

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    /** Serves an operation, e.g. add("consumer/logout", endpoint). */
    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public void startHttp(int port) throws IOException {
        start(HttpServer.create(new InetSocketAddress(port), 50), "http");
    }

    /** HTTPS with the first key (and its certificate) of a PKCS12 key store. */
    public void startHttps(int port, File keystore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        start(server, "https");
    }

    private void start(HttpServer server, String scheme) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
        log(scheme + " on port " + server.getAddress().getPort());
    }

    /** Ends every server started (for tests). */
    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int at = path.indexOf(SERVICES);
            String servicePath = at < 0 ? null : path.substring(at + SERVICES.length());
            List<String> segments = servicePath == null ? new ArrayList<String>()
                    : new ArrayList<String>(Arrays.asList(servicePath.split("/")));
            int named = segments.size();
            while (named > 0 && !endpoints.containsKey(String.join("/", segments.subList(0, named)))) {
                named--;
            }
            Endpoint endpoint = named == 0 ? null : endpoints.get(String.join("/", segments.subList(0, named)));
            if (endpoint == null) {
                code = 404;
                reply = Status.failureForAnyCaller("no such service: " + path);
            } else {
                Request request = new Request(exchange.getRequestMethod(), host, servicePath,
                        segments.subList(named, segments.size()), uri.getRawQuery(), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                reply = endpoint.answer(request);
            }
        } catch (Exception e) {
            code = 500;
            reply = Status.failureForAnyCaller("service error: " + e);
            log(exchange.getRequestMethod() + " " + path + " failed: " + e);
        }
        boolean file = reply instanceof Media;
        byte[] json = file ? ((Media) reply).bytes : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                file ? ((Media) reply).contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
        String text = file ? json.length + " bytes of " + ((Media) reply).contentType
                : new String(json, StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + " " + host + path + " -> " + code + " "
                + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
    }

    public static void log(String line) {
        System.out.println("web: " + line);
    }
}
