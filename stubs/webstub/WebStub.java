// Stand-in for the web servers the app calls (Instagram's post endpoint, the media it points to, Google Forms), which cannot be had here: one in-process HTTPS server on 127.0.0.1:443.
package webstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The hosts file and trust store that surefire's argLine names send www.instagram.com and docs.google.com here.
 * Media URLs are MEDIA + name; a name ending in .mp4 is a video.
 */
public class WebStub {
    public static final String MEDIA = "https://www.instagram.com/media/";

    // Kept in the system properties, in JDK types only: Robolectric loads this class again in its own class loader.
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> S = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("webstub", k -> new ConcurrentHashMap<String, Object>());

    static {
        S.putIfAbsent("media", new ConcurrentHashMap<String, byte[]>());
        S.putIfAbsent("posts", new ConcurrentHashMap<String, List<String>>());
        S.putIfAbsent("requests", new CopyOnWriteArrayList<String>());
        S.putIfAbsent("ranges", new CopyOnWriteArrayList<String>());
        S.putIfAbsent("forms", new CopyOnWriteArrayList<Map<String, String>>());
        S.putIfAbsent("cookie", "");
        S.putIfAbsent("rangeSupport", true);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (S.putIfAbsent("started", true) != null) return;
        char[] password = "changeit".toCharArray();
        // Robolectric puts Conscrypt first; the JDK's TLS classes must be set up without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        SSLContext ssl;
        try (InputStream in = new FileInputStream("target/webstub/server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/p/", WebStub::post);
        server.createContext("/media/", WebStub::media);
        server.createContext("/forms/", WebStub::form);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the server's own thread is a daemon too and never holds the JVM.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Holds a media file; with a code it is also one item of that post, in the order put. */
    public static void put(String code, String name, byte[] bytes) {
        media().put(name, bytes);
        if (code != null) posts().computeIfAbsent(code, k -> new CopyOnWriteArrayList<>()).add(name);
    }

    /** Off: media is served whole (200, no Accept-Ranges) whatever Range is asked. */
    public static void rangeSupport(boolean on) {
        S.put("rangeSupport", on);
    }

    /** Forgets the held media and what was recorded; range support on. */
    public static void reset() {
        media().clear();
        posts().clear();
        requests().clear();
        ranges().clear();
        forms().clear();
        S.put("cookie", "");
        S.put("rangeSupport", true);
    }

    /** The cookie header of the last post request ("" when it had none). */
    public static String lastCookie() {
        return (String) S.get("cookie");
    }

    /** Every request, as "METHOD host/path?query". */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) S.get("requests");
    }

    /** The Range headers of the media requests, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> ranges() {
        return (List<String>) S.get("ranges");
    }

    /** The url-decoded fields of each form posted, in order. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> forms() {
        return (List<Map<String, String>>) S.get("forms");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> media() {
        return (Map<String, byte[]>) S.get("media");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> posts() {
        return (Map<String, List<String>>) S.get("posts");
    }

    private static void post(HttpExchange x) throws IOException {
        record(x);
        String cookie = x.getRequestHeaders().getFirst("cookie");
        S.put("cookie", cookie == null ? "" : cookie);
        if (cookie == null || !cookie.contains("sessionid=")) {
            x.getResponseHeaders().set("Location", "https://www.instagram.com/accounts/login/");
            send(x, 302, new byte[0]);
            return;
        }
        List<String> names = posts().get(x.getRequestURI().getPath().split("/")[2]);
        if (names == null) {
            send(x, 404, new byte[0]);
            return;
        }
        Map<String, Object> media = node(names.get(0));
        media.put("thumbnail_src", MEDIA + names.get(0));
        if (names.size() > 1) {
            List<Object> edges = new ArrayList<>();
            for (String name : names) edges.add(Collections.singletonMap("node", node(name)));
            media.put("edge_sidecar_to_children", Collections.singletonMap("edges", edges));
        }
        String json = new Gson().toJson(Collections.singletonMap("graphql", Collections.singletonMap("shortcode_media", media)));
        x.getResponseHeaders().set("Content-Type", "application/json");
        send(x, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> node(String name) {
        Map<String, Object> node = new LinkedHashMap<>();
        boolean video = name.endsWith(".mp4");
        node.put("is_video", video);
        if (video) node.put("video_url", MEDIA + name);
        node.put("display_url", MEDIA + name);
        node.put("display_resources", Collections.singletonList(Collections.singletonMap("src", MEDIA + name)));
        return node;
    }

    private static void media(HttpExchange x) throws IOException {
        record(x);
        String name = x.getRequestURI().getPath().substring("/media/".length());
        byte[] bytes = media().get(name);
        if (bytes == null) {
            send(x, 404, new byte[0]);
            return;
        }
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null) ranges().add(range);
        x.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        if (!(Boolean) S.get("rangeSupport")) {
            send(x, 200, bytes);
            return;
        }
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null) {
            send(x, 200, bytes);
            return;
        }
        // bytes=a-b or bytes=a-
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(ends[0].trim());
        int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
        if (from > to) {
            x.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(x, 416, new byte[0]);
            return;
        }
        x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        send(x, 206, Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static void form(HttpExchange x) throws IOException {
        record(x);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        forms().add(fields);
        send(x, 200, new byte[0]);
    }

    private static void record(HttpExchange x) {
        requests().add(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI());
    }

    // A HEAD answer carries the length it would have sent, and no body.
    private static void send(HttpExchange x, int code, byte[] body) throws IOException {
        boolean head = "HEAD".equals(x.getRequestMethod());
        if (head) x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        x.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) x.getResponseBody().write(body);
        x.close();
    }
}
