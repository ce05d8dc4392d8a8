// Stand-in for the shop API server: answers https://<shop host>/oauth/<endpoint> for every
// placeholder host, plus the outside services the app fetches (images, the suggestion service,
// the courier page, the update download), on this machine.
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Start: {@code shop.ShopServer.start()}, once per JVM that runs with
 * {@code -Djdk.net.hosts.file=stubs/hosts}. It
 * <ul>
 * <li>listens on 127.0.0.1:80 for every host the hosts file maps to 127.0.0.1;</li>
 * <li>listens on 127.0.0.2:80 for the suggestion host (its request path begins with "//", which
 * com.sun.net.httpserver rejects, so a small socket loop answers it);</li>
 * <li>installs a URL stream handler factory so https URLs to a host in the hosts file are opened
 * as plain http to it (other hosts and protocols keep the JDK's handlers).</li>
 * </ul>
 * Each Robolectric sandbox loads this class anew, so "started" is a JVM-wide System property,
 * and a port already in use counts as started. All state lives in the loader that started it.
 * <p>
 * Test-only controls work over HTTP so that a test in any classloader reaches the one running
 * server: the static {@link #pay}, {@link #ship} and {@link #smsCode} below, or directly
 * {@code http://127.0.0.1/stub/pay?union_id=..}, {@code /stub/ship?order_id=..[&courier=code]} and
 * {@code /stub/sms?mobile=..}; /stub/pay only where System property {@code shop.stub.pay} is true.
 * The SMS code last "sent" to a mobile is also in System property {@code shop.sms.<mobile>}.
 */
public class ShopServer {

    private static Shop shop;
    private static byte[] png;
    private static byte[] apk;

    public static synchronized void start() {
        if (System.getProperty("shop.started") != null) {
            return;
        }
        System.setProperty("shop.started", "true");
        try {
            File hostsFile = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
            installHttps(hostsFile);
            shop = new Shop(JSON.parseObject(new String(Files.readAllBytes(
                    new File(hostsFile.getParentFile(), "shop/catalog.json").toPath()), "UTF-8")));
            final HttpServer server;
            final ServerSocket suggest = new ServerSocket();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                suggest.bind(new InetSocketAddress("127.0.0.2", 80));
            } catch (BindException e) {
                System.out.println("shop: port 80 is in use, so the shop stand-in already running there answers");
                return;
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            // Threads started from a daemon thread are daemons, so the server never keeps the JVM up.
            Thread starter = new Thread("shop-start") {
                @Override
                public void run() {
                    server.start();
                    Thread loop = new Thread("shop-suggest") {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    Socket socket = suggest.accept();
                                    try {
                                        suggest(socket);
                                    } finally {
                                        socket.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    loop.start();
                }
            };
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.out.println("shop: stand-in listening on 127.0.0.1:80 and 127.0.0.2:80");
        } catch (Exception e) {
            throw new IllegalStateException("shop stand-in did not start", e);
        }
    }

    /** https to a host named in the hosts file goes to it as plain http. */
    private static void installHttps(File hostsFile) throws IOException {
        final Set<String> hosts = new HashSet<String>();
        for (String line : Files.readAllLines(hostsFile.toPath())) {
            if (!line.trim().startsWith("#")) {
                List<String> words = Arrays.asList(line.trim().toLowerCase(Locale.ROOT).split("\\s+"));
                hosts.addAll(words.subList(Math.min(1, words.size()), words.size()));
            }
        }
        // Made before the factory exists, so URLs built on it keep the JDK's https handler.
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!protocol.equals("https")) {
                    return null;
                }
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return openConnection(u, null);
                    }

                    @Override
                    protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                        URL target = hosts.contains(u.getHost().toLowerCase(Locale.ROOT))
                                ? new URL("http", u.getHost(), u.getPort(), u.getFile())
                                : new URL(jdkHttps, u.toExternalForm());
                        return proxy == null ? target.openConnection() : target.openConnection(proxy);
                    }

                    @Override
                    protected int getDefaultPort() {
                        return 443;
                    }
                };
            }
        });
    }

    // ----- requests and replies -----

    /** The parameters of one request, from the query and an urlencoded form body. */
    static class Req {
        private final Map<String, String> params = new HashMap<String, String>();

        void parse(String text) throws IOException {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String text) throws IOException {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException e) {
                return text;
            }
        }

        /** The value, or "" when not sent. */
        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static JSONObject reply(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorcode", code);
        reply.put("errormsg", message);
        return reply;
    }

    static JSONObject ok(Object data) {
        JSONObject reply = reply(200, "");
        reply.put("data", data);
        return reply;
    }

    static JSONObject done(String message) {
        return reply(200, message);
    }

    static JSONObject fail(String message) {
        return reply(500, message);
    }

    static JSONObject needLogin() {
        return reply(1008, "请先登录");
    }

    /** A JSON object from key, value pairs, in that order. */
    static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JSONObject call(String name, Req r) throws IOException {
        try {
            JSONObject reply = AccountApi.call(shop, name, r);
            if (reply == null) {
                reply = CatalogApi.call(shop, name, r);
            }
            if (reply == null) {
                reply = CartOrderApi.call(shop, name, r);
            }
            if (reply == null) {
                reply = MemberApi.call(shop, name, r);
            }
            return reply != null ? reply : reply(404, "没有这个接口：" + name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail("服务器出错：" + e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Req r = new Req();
        r.parse(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            r.parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        }
        if (path.startsWith("/oauth/")) {
            send(exchange, "application/json; charset=utf-8", call(path.substring(7), r).toJSONString().getBytes("UTF-8"));
        } else if (path.equals("/stub/pay")) {
            // Only the tests' JVM may mark an order paid: surefire's argLine sets shop.stub.pay.
            JSONObject reply = Boolean.getBoolean("shop.stub.pay") ? CartOrderApi.pay(shop, r) : reply(404, "没有这个接口：stub/pay");
            send(exchange, "application/json; charset=utf-8", reply.toJSONString().getBytes("UTF-8"));
        } else if (path.equals("/stub/ship")) {
            send(exchange, "application/json; charset=utf-8", CartOrderApi.ship(shop, r).toJSONString().getBytes("UTF-8"));
        } else if (path.equals("/stub/sms")) {
            JSONObject reply = ok(obj("code", System.getProperty("shop.sms." + r.get("mobile"))));
            send(exchange, "application/json; charset=utf-8", reply.toJSONString().getBytes("UTF-8"));
        } else if (path.equals("/index_all.html")) {
            send(exchange, "text/html; charset=utf-8", shop.waybillPage(r.get("type"), r.get("postid")).getBytes("UTF-8"));
        } else if (path.startsWith("/download/")) {
            send(exchange, "application/vnd.android.package-archive", apk());
        } else {
            send(exchange, "image/png", png());
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ----- outside services -----

    /** Suggestions for {@code wd}: every double-quoted string is one, and the body is GBK. */
    private static void suggest(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        String target = in.readLine().split(" ")[1];
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not needed
        }
        Req r = new Req();
        r.parse(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
        byte[] body = ("window.baidu.sug({s:" + JSON.toJSONString(shop.suggest(r.get("wd"))) + "});").getBytes("GBK");
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/javascript; charset=gbk\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    /** The placeholder for every image: one solid colour. */
    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, 0xFFD8D8D8);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** The update the version endpoint offers: an archive naming the version. */
    static synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(shop.catalog.getJSONObject("version").getString("version").getBytes("UTF-8"));
            zip.close();
            apk = bytes.toByteArray();
        }
        return apk;
    }

    // ----- test-only controls -----

    /** Marks an unpaid union order and its product orders paid (status 2). */
    public static void pay(String unionId) throws IOException {
        control("pay", "union_id=" + URLEncoder.encode(unionId, "UTF-8"));
    }

    /** Ships a paid product order (status 3) and returns the waybill number it was given. */
    public static String ship(String orderId) throws IOException {
        return control("ship", "order_id=" + URLEncoder.encode(orderId, "UTF-8")).getString("invoice_no");
    }

    /** The SMS code last "sent" to this mobile, or null; asked over HTTP, so any running server answers. */
    public static String smsCode(String mobile) throws IOException {
        return control("sms", "mobile=" + URLEncoder.encode(mobile, "UTF-8")).getString("code");
    }

    private static JSONObject control(String name, String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/stub/" + name + "?" + query).openConnection();
        JSONObject reply = JSON.parseObject(new String(readAll(connection.getInputStream()), "UTF-8"));
        if (reply.getIntValue("errorcode") != 200) {
            throw new IllegalStateException(reply.getString("errormsg"));
        }
        return reply.getJSONObject("data");
    }
}
