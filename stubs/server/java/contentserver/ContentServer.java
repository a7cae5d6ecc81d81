/*
 * Serves canned JSON and generated images over HTTP and HTTPS. start binds both ports and calls
 * sslContext, which runs keytool to build fresh key and trust stores before the HTTPS configurator
 * is set. Each request goes to handle. Image paths get png; every other path passes its last
 * segment and its parsed query to answer, which picks a data file. Story and article answers are
 * then reshaped with the small Json parser and writer.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's content servers (the plans, home-workout, stories, supplements, splash,
 * grid, journal, diet and article endpoints, and every image). It answers on ports 80 and 443 for
 * the placeholder hosts of the hosts file, from the JSON files under the data folder, chosen by
 * the query parameters the app sends. A repeated parameter counts by its last value, and a
 * language without its own file gets English. Any path ending in an image extension answers a
 * small plain PNG.
 *
 * At start it makes, with the JDK's keytool, a key pair whose certificate names every host of the
 * hosts file, and a trust store holding that certificate (the test JVM trusts it through
 * -Djavax.net.ssl.trustStore).
 *
 * By hand, from the project folder, as root: java stubs/server/java/contentserver/ContentServer.java
 * In tests it runs in a JVM of its own (ServerRunListener): in the test JVM, Robolectric puts
 * Conscrypt first among the security providers, and the JDK's TLS server then fails its handshakes.
 * Properties: contentserver.data (data folder, default stubs/server/data), jdk.net.hosts.file
 * (default stubs/server/hosts), javax.net.ssl.trustStore (where the trust store goes, default
 * target/content-server/truststore.p12; the key store and the PEM certificate go beside it),
 * contentserver.wait (seconds to wait for busy ports, default 300).
 */
public final class ContentServer {

    static final String PASSWORD = "changeit";

    final Path data;
    HttpServer http;
    HttpsServer https;
    ExecutorService executor;

    public ContentServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(Paths.get(System.getProperty("contentserver.data", "stubs/server/data")));
        server.start();
        System.out.println(READY + trustStore());
        if (Boolean.getBoolean("contentserver.exitOnEof")) {
            // Started by ServerRunListener: ends with the test JVM, which holds the other end of stdin.
            while (System.in.read() >= 0) ;
            server.stop();
            System.exit(0);
        }
    }

    static final String READY = "Content server on ports 80 and 443; trust store ";

    static Path trustStore() {
        return Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/content-server/truststore.p12")).toAbsolutePath();
    }

    static Path hostsFile() {
        return Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts"));
    }

    /** Binds both ports (waiting while another run holds them), makes the certificate, starts. */
    public void start() throws Exception {
        long deadline = System.currentTimeMillis() + 1000L * Long.getLong("contentserver.wait", 300);
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress(80), 50);
                https = HttpsServer.create(new InetSocketAddress(443), 50);
                break;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                http = null;
                if (System.currentTimeMillis() > deadline)
                    throw new IOException("ports 80 and 443 stay busy (another content server running?)", e);
                Thread.sleep(1000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** keytool: a key pair for every host of the hosts file, its certificate, a trust store. */
    SSLContext sslContext() throws Exception {
        Path trust = trustStore();
        Path dir = trust.getParent();
        Files.createDirectories(dir);
        Path keys = dir.resolve("server.p12");
        Path pem = dir.resolve("server.pem");
        Files.deleteIfExists(keys);
        Files.deleteIfExists(pem);
        Files.deleteIfExists(trust);
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String line : Files.readAllLines(hostsFile())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) if (!f[i].equals("localhost")) san.append(",dns:").append(f[i]);
        }
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=content-server", "-ext", san.toString(), "-keystore", keys.toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keys.toString(),
                "-storepass", PASSWORD, "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", pem.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            String json = answer(path.substring(path.lastIndexOf('/') + 1), q);
            if (json == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON text for an endpoint (the script name) and its query, or null for 404. */
    String answer(String script, Map<String, String> q) throws IOException {
        String app = q.get("appname");
        switch (script) {
            case "wellnessAPI.php":
                return file("plans", app, q);
            case "get-plans-combined-api.php":
                return file("homeworkouts", q.get("type") + "-" + q.get("page"), q);
            case "data-api.php":
                return file("supplements", app, q);
            case "splash.php":
                return file("splash", app + "-" + q.get("apppage"), q);
            case "grid.php":
                return "isLang".equals(q.get("type")) ? file("grid", app, q) : null;
            case "journal.php":
                return file("journal", app, q);
            case "get-diet-plans-api.php":
                return file("dietlist", app + "-" + q.get("type"), q);
            case "keto.php":
            case "paleo.php":
            case "lowcarb.php":
            case "diabetic.php":
            case "dietPlansNew.php":
                return file("dietplans", app, q);
            case "get-stories-api.php":
                return stories(file("stories", app, q), q);
            case "articles.php":
                return articles(file("articles", app, q), q);
            default:
                return null;
        }
    }

    /** data/KIND/KEY.LANG.json, else data/KIND/KEY.en.json; null when neither exists. */
    String file(String kind, String key, Map<String, String> q) throws IOException {
        String lang = q.getOrDefault("lang", "en");
        if (key == null || !key.matches("[A-Za-z0-9._-]+") || !lang.matches("[A-Za-z-]+")) return null;
        Path f = data.resolve(kind).resolve(key + "." + lang + ".json");
        if (!Files.exists(f)) f = data.resolve(kind).resolve(key + ".en.json");
        return Files.exists(f) ? new String(Files.readAllBytes(f), StandardCharsets.UTF_8) : null;
    }

    /** type=home: the story list without pages; type=story: the story named by page, with pages. */
    @SuppressWarnings("unchecked")
    static String stories(String text, Map<String, String> q) {
        if (text == null) return null;
        Map<String, Object> root = (Map<String, Object>) Json.parse(text);
        List<Object> stories = (List<Object>) ((Map<String, Object>) root.get("home")).get("stories");
        if ("story".equals(q.get("type"))) {
            stories.removeIf(s -> !((Map<String, Object>) s).get("name").equals(q.get("page")));
            if (stories.isEmpty()) return null;
        } else if ("home".equals(q.get("type"))) {
            for (Object s : stories) ((Map<String, Object>) s).remove("pages");
        } else {
            return null;
        }
        return Json.write(root);
    }

    /** Page PAGE (from 1) of NUM articles. */
    @SuppressWarnings("unchecked")
    static String articles(String text, Map<String, String> q) {
        if (text == null) return null;
        List<Object> all = (List<Object>) Json.parse(text);
        int num = Integer.parseInt(q.getOrDefault("num", "20"));
        int from = Math.max(0, (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * num);
        return Json.write(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + num, all.size()))));
    }

    /** PHP's reading of a query: a bare name has the value "", and the last of a repeated name wins. */
    static Map<String, String> query(String raw) {
        // Parameter names are kept exactly as sent, unlike PHP, which turns dots and spaces in
        // incoming names into underscores. If a name or value holds a malformed percent escape,
        // URLDecoder throws and the raw text is stored with nothing decoded, while PHP decodes the
        // valid escapes and leaves only the bad one as it is.
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                q.put(name, value);
            }
        }
        return q;
    }

    /** A 16x16 PNG of one colour, taken from the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Just enough JSON: objects are LinkedHashMaps, arrays Lists, numbers kept as their text. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json p = new Json(s);
            Object v = p.value();
            p.ws();
            if (p.i != s.length()) throw p.error();
            return v;
        }

        static final class Num {
            final String text;

            Num(String text) {
                this.text = text;
            }
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        Object value() {
            ws();
            if (i >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw error();
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw error();
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw error();
                }
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error();
            return new Num(s.substring(start, i));
        }

        String string() {
            if (s.charAt(i++) != '"') throw error();
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) v).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> e = it.next();
                    quote(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    if (it.hasNext()) b.append(',');
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                List<Object> l = (List<Object>) v;
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else if (v instanceof String) {
                quote((String) v, b);
            } else if (v instanceof Num) {
                b.append(((Num) v).text);
            } else {
                b.append(v);
            }
        }

        static void quote(String str, StringBuilder b) {
            b.append('"');
            for (char c : str.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
