// Stand-in for the app's backend: the HTTPS plumbing (server, request parsing, multipart, images, routing).
// The calls themselves and the state they keep are in Api.java. Started by stubs/backend.sh.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One request as the handlers see it: query, form and multipart text parts and JSON body fields in one map. */
    public static class Req {
        public String method, host, path;
        public Map<String, String> q = new LinkedHashMap<>();
        public JsonObject json;
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new HashMap<>();
    }

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Map<String, Route> routes = new HashMap<>();
    /** Images by path: the placeholders the seed names and the uploads. Any .example host serves them. */
    static final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    static void on(String methods, String path, Route r) {
        for (String m : methods.split(",")) {
            routes.put(m + " " + path, r);
        }
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        int port = Integer.parseInt(env("STUB_PORT", "443"));
        String ks = env("STUB_KEYSTORE", "target/stub-net/server.p12");
        char[] pw = env("STUB_KEYSTORE_PASSWORD", "changeit").toCharArray();

        Api.load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject());

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            keyStore.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + port + " with " + routes.size() + " routes");
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }

    static void exchange(HttpExchange ex) {
        try {
            Req r = parse(ex);
            Route route = routes.get(r.method + " " + r.path);
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (route != null) {
                Object res;
                synchronized (Api.class) {
                    Api.review();
                    res = route.handle(r);
                }
                out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            } else if (r.method.equals("GET") && images.containsKey(r.path)) {
                out = images.get(r.path);
                type = out.length > 3 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G' ? "image/png" : "image/jpeg";
            } else {
                boolean known = routes.containsKey("GET " + r.path) || routes.containsKey("POST " + r.path);
                code = known ? 405 : 404;
                out = gson.toJson(Api.err(known ? "Method not allowed" : "Not found")).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(r.method + " " + r.host + "/" + r.path + " " + r.q + " -> " + code);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] out = gson.toJson(Api.err("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        java.net.URI uri = ex.getRequestURI();
        // "//api/x" parses as an authority "api" and a path "/x"; join them back.
        String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() : "") + uri.getRawPath();
        r.path = raw.replaceAll("/+", "/").replaceAll("^/|/$", "");
        r.path = decode(r.path, false);
        params(ex.getRequestURI().getRawQuery(), false, r.q);
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length > 0) {
            if (ct.startsWith("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                params(new String(body, StandardCharsets.UTF_8), true, r.q);
            } else if (ct.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                        if (en.getValue().isJsonPrimitive()) {
                            r.q.put(en.getKey(), en.getValue().getAsString());
                        }
                    }
                }
            }
        }
        return r;
    }

    static void params(String raw, boolean plusIsSpace, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i), plusIsSpace);
            String v = i < 0 ? "" : decode(pair.substring(i + 1), plusIsSpace);
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    /** Percent-decoding; '+' is a space only in form bodies (the app builds query strings by hand). */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data: text parts go into r.q, parts with a filename into r.files. */
    static void multipart(byte[] body, String contentType, Req r) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the next boundary
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?is).*filename=\".*")) {
                    r.files.put(name, data);
                    r.fileNames.put(name, head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    r.q.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A tiny solid PNG, its colour taken from the name, for every image the seed names. */
    static byte[] placeholder(String name) {
        try {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
