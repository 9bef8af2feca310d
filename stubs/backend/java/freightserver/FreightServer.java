// Stands in for the app's PHP backend (HttpUtil.BaseURL): the HTTP side, on 127.0.0.1 only; state and logic are in Store.
package freightserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * In tests: {@code FreightServer s = FreightServer.start(0); System.setProperty("logistics.baseurl", s.getBaseUrl());
 * ... s.store ...; s.stop();}. From a shell: {@code java freightserver.FreightServer [port]} (default 8090).
 */
public class FreightServer {
    public final Store store = new Store();
    private final HttpServer http;

    private FreightServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                serve(x);
            }
        });
        http.start();
    }

    /** port 0 = any free port. */
    public static FreightServer start(int port) {
        try {
            return new FreightServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for HttpUtil.BaseURL (system property logistics.baseurl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        FreightServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            parse(x.getRequestURI().getRawQuery(), p);
            parse(new String(read(x.getRequestBody()), "UTF-8"), p);
            if (path.equals("/index.php/Home/Jifen/index") || path.equals("/index.php/Home/Jifen/sub")) {
                send(x, 200, "text/html; charset=utf-8", store.page(path, p).getBytes("UTF-8"));
            } else if (path.startsWith("/index.php/") || path.startsWith("/admin/")) {
                send(x, 200, "application/json; charset=utf-8", store.callJson(path, p).getBytes("UTF-8"));
            } else {
                byte[] img = store.image(path.substring(1));
                if (img == null) send(x, 404, "text/plain", "not found".getBytes("UTF-8"));
                else send(x, 200, img.length > 0 && img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        OutputStream o = x.getResponseBody();
        o.write(body);
        o.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** application/x-www-form-urlencoded (body or query); a later value wins. */
    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
