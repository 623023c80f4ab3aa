package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's servers (activation, login verification, tracking, data reports,
 * device log): a small HTTP server on 127.0.0.1 that answers each path in the shape the SDK
 * parses, computed from the request, and keeps every body it received.
 */
public class StubServer {
    private static HttpServer server;
    private static final Map<String, List<String>> RECEIVED = new HashMap<>();

    /** Starts the server once, on the port of the config's TALDALIA_SERVER_URL. */
    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String path = exchange.getRequestURI().getPath();
                    String body = read(exchange.getRequestBody());
                    received(path).add(body);
                    byte[] answer = answer(path, body).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(answer.length == 0 ? 404 : 200, answer.length == 0 ? -1 : answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** The bodies received on a path, oldest first; safe to read while the server adds to it. */
    public static synchronized List<String> received(String path) {
        List<String> list = RECEIVED.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            RECEIVED.put(path, list);
        }
        return list;
    }

    static String answer(String path, String body) throws Exception {
        JSONObject answer = new JSONObject();
        if ("/act".equals(path)) {
            Map<String, String> form = form(body);
            boolean ok = !isEmpty(form.get("dev_str"));
            answer.put("code", ok ? 1 : 0);
            answer.put("message", ok ? "activated" : "dev_str missing");
            JSONObject data = new JSONObject();
            data.put("ad_click_time", form.containsKey("ts") ? Long.parseLong(form.get("ts")) : 0);
            answer.put("data", data);
        } else if ("/verify".equals(path)) {
            Map<String, String> form = form(body);
            String token = form.get("token");
            if (isEmpty(token)) {
                answer.put("state", 0);
                answer.put("msg", "token missing");
            } else {
                String uid = form.get("uid");
                JSONObject data = new JSONObject();
                data.put("userID", Math.abs((form.get("channel") + "_" + uid).hashCode()));
                data.put("sdkUserID", uid);
                data.put("username", form.get("channel") + "_" + uid);
                data.put("sdkUserName", form.get("username"));
                data.put("token", sha1(token + uid));
                data.put("extension", "");
                answer.put("state", 1);
                answer.put("data", data);
            }
        } else if ("/data/report".equals(path)) {
            boolean signed = !isEmpty(form(body).get("sign"));
            answer.put("code", signed ? 1 : 0);
            answer.put("msg", signed ? "ok" : "sign missing");
        } else if ("/track".equals(path) || "/data/action".equals(path) || "/log/device".equals(path)) {
            answer.put("code", new JSONObject(body).length() > 0 ? 1 : 0);
            answer.put("msg", "received " + body.length() + " bytes");
        } else {
            return "";
        }
        return answer.toString();
    }

    /** Parses an application/x-www-form-urlencoded body. */
    public static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
