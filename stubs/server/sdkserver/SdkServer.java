/*
 * Stand-in for the game's SDK server and log server (a game's server is not rebuilt here). It serves the
 * paths of both hosts on one port of 127.0.0.1 and computes each answer from the request, signing with
 * its own key. Run alone: java stubs/server/sdkserver/SdkServer.java PORT
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class SdkServer {
    private static final String KEY = "sdk-server-key";
    /** sid -> the account's uid */
    public final Map<String, String> uids = new ConcurrentHashMap<>();
    /** txid -> the order recorded by payAdd */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** deviceid -> the activation reported */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]));
        System.out.println("SDK server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String answer;
        if (path.startsWith("/c/login/")) {
            // query: {gameid}&sid=S&gameId=A
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String sid = query.getOrDefault("sid", "");
            if (sid.isEmpty()) {
                status = 400;
                answer = "no sid";
            } else {
                String uid = uids.computeIfAbsent(sid, s -> String.valueOf(10000 + uids.size()));
                String gameid = query.getOrDefault("", "");
                String channel = path.substring("/c/login/".length(), path.length() - ".php".length());
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/c/user.php?uid=" + uid
                        + "&gameid=" + gameid + "&channel=" + channel + "&sign=" + md5(uid + gameid + channel + KEY)
                        + "&accesstoken=" + sid;
                answer = "\"" + url.replace("/", "\\/") + "\"";
            }
        } else if (path.equals("/c/sign/payAdd.php")) {
            String txid = form.getOrDefault("txid", "");
            if (txid.isEmpty()) {
                answer = "{\"code\":\"1\",\"msg\":\"no txid\"}";
            } else if (orders.putIfAbsent(txid, form) != null) {
                answer = "{\"code\":\"2\",\"msg\":\"order already recorded\"}";
            } else {
                answer = "{\"code\":\"0\",\"msg\":\"order recorded\"}";
            }
        } else if (path.startsWith("/c/sign/")) {
            String pairs = new TreeMap<>(form).entrySet().stream()
                    .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            answer = md5(pairs + KEY);
        } else if (path.equals("/receive/reportactivation.php")) {
            String deviceid = form.getOrDefault("deviceid", "");
            if (deviceid.isEmpty()) {
                answer = "{\"code\":\"1\",\"msg\":\"no deviceid\"}";
            } else {
                devices.put(deviceid, form);
                answer = "{\"code\":\"0\",\"msg\":\"device recorded\"}";
            }
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** key=value pairs joined by '&'; a part with no '=' is kept under the key "". */
    private static Map<String, String> parse(String pairs) {
        Map<String, String> map = new HashMap<>();
        if (pairs == null || pairs.isEmpty()) {
            return map;
        }
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = kv.length == 1 ? "" : URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            map.put(key, URLDecoder.decode(kv[kv.length - 1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
