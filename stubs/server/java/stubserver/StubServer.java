// Stands in for the app-builder service: a plain JDK HTTP server answering the app's requests
// from a working copy of stubs/server/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stub of the app-builder service. Every request's parameters (query and url-encoded body) are
 * kept per endpoint for tests; registered hybrid-login users live in memory until reset().
 */
public class StubServer {

    private static final Map<String, List<Map<String, String>>> RECEIVED = new HashMap<String, List<Map<String, String>>>();
    private static final Map<String, String[]> USERS = new HashMap<String, String[]>();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static HttpServer server;
    private static File data;
    private static String files;

    /** Arguments: port (8765), data dir (stubs/server/data). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Stub server on http://localhost:" + port + "/, data in " + data);
        Thread.currentThread().join();
    }

    /** Copies the data dir to a temp dir and serves from that copy; once per JVM (later calls do nothing). */
    public static synchronized void start(int port, File source) throws IOException {
        if (server != null) return;
        data = Files.createTempDirectory("stubserver").toFile();
        copy(source, data);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(data)));
        files = "http://localhost:" + port + "/files/";
        reset();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        // Started from a daemon thread, so its dispatcher is a daemon too and never keeps a JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Parameters of each request to the endpoint (e.g. "Form/Post"), in order. */
    public static synchronized List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> list = RECEIVED.get(norm(endpoint));
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    /** The working data copy (feedback.txt collects the feedback). */
    public static File dataDir() {
        return data;
    }

    /** Forgets received requests and registered users. */
    public static synchronized void reset() {
        RECEIVED.clear();
        USERS.clear();
        for (String[] u : lines("users.txt")) {
            USERS.put(u[0], new String[]{u[1], u[2]});
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (!from.isDirectory()) throw new FileNotFoundException(from.getAbsolutePath());
        to.mkdirs();
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) copy(f, t); else Files.copy(f.toPath(), t.toPath());
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private static List<String[]> lines(String name) {
        try {
            List<String[]> out = new ArrayList<String[]>();
            for (String l : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l.split("\\|", -1));
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String norm(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            ex.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
            if (ex.getRequestMethod().equals("OPTIONS")) {
                ex.getResponseHeaders().add("Access-Control-Allow-Methods", "GET, POST");
                ex.getResponseHeaders().add("Access-Control-Allow-Headers", "Content-Type");
                ex.sendResponseHeaders(204, -1);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> p = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
            respond(ex, norm(ex.getRequestURI().getPath()), p);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static synchronized void respond(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        List<Map<String, String>> list = RECEIVED.get(path);
        if (list == null) RECEIVED.put(path, list = new ArrayList<Map<String, String>>());
        list.add(Collections.unmodifiableMap(p));
        String email = p.get("email");
        String[] user = email == null ? null : USERS.get(email);
        switch (path) {
            case "JSON/GetJSON": {
                String id = String.valueOf(p.get("accountScreenID"));
                File f = new File(data, "json/" + id + ".json");
                if (!id.matches("\\w+") || !f.isFile()) break;
                String doc = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
                for (String[] a : lines("accounts.txt")) {
                    if (a[0].equals(id)) {
                        // Added last, so it wins over any value in the file.
                        doc = doc.substring(0, doc.length() - 1) + ",\"trialExpired\":"
                                + LocalDate.now().isAfter(LocalDate.parse(a[3])) + "}";
                    }
                }
                send(ex, 200, JSON, doc);
                return;
            }
            case "Account/PreviewLogIn": {
                StringBuilder sb = new StringBuilder();
                for (String[] b : lines("builders.txt")) {
                    if (!b[0].equals(p.get("UserName")) || !b[1].equals(p.get("Password"))) continue;
                    for (String[] a : lines("accounts.txt")) {
                        if (!("," + b[2] + ",").contains("," + a[0] + ",")) continue;
                        sb.append(sb.length() > 0 ? "," : "").append("{\"accountName\":").append(q(a[0]))
                                .append(",\"title\":").append(q(a[1])).append(",\"packageName\":").append(q(a[2]))
                                .append(",\"logo\":{\"imageURL\":").append(q(files + a[5] + ".png"))
                                .append(",\"name\":").append(q(a[5])).append("}}");
                    }
                    send(ex, 200, JSON, "{\"success\":true,\"message\":\"\",\"data\":[" + sb + "]}");
                    return;
                }
                send(ex, 200, JSON, "{\"success\":false,\"message\":\"Wrong e-mail or password\",\"data\":[]}");
                return;
            }
            case "Miralio/ValidateAppCode": {
                String name = "0";
                for (String[] a : lines("accounts.txt")) {
                    if (!a[4].isEmpty() && a[4].equals(p.get("accCode"))) name = a[0];
                }
                send(ex, 200, TEXT, name);
                return;
            }
            case "Account/ForgotPassword": {
                boolean found = false;
                for (String[] b : lines("builders.txt")) found |= b[0].equals(p.get("email"));
                send(ex, 200, JSON, String.valueOf(found));
                return;
            }
            case "aveRateApp/SendFeedBack":
                Files.write(new File(data, "feedback.txt").toPath(), (p.get("accountName") + "|" + p.get("rating") + "|"
                                + p.get("message") + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                send(ex, 200, JSON, "true");
                return;
            case "Session/Start":
            case "Form/Post":
                send(ex, 200, TEXT, "OK");
                return;
            case "HybridLogin/Login":
                send(ex, 200, JSON, user != null && user[0].equals(p.get("password"))
                        ? "{\"success\":true,\"roleID\":" + user[1] + "}"
                        : "{\"success\":false,\"message\":\"Wrong e-mail or password\"}");
                return;
            case "HybridLogin/Register":
                if (user != null) {
                    send(ex, 200, JSON, "{\"success\":false,\"message\":\"This e-mail is already registered\"}");
                } else {
                    USERS.put(email, new String[]{String.valueOf(p.get("password")), "1"});
                    send(ex, 200, JSON, "{\"success\":true}");
                }
                return;
            case "HybridLogin/ForgotPassword":
                send(ex, 200, JSON, user != null
                        ? "{\"success\":true,\"message\":\"A new password was sent to your e-mail\"}"
                        : "{\"success\":false,\"message\":\"No user with this e-mail\"}");
                return;
            case "HybridLogin/ProfileItems":
                send(ex, 200, JSON, new String(Files.readAllBytes(new File(data, "profile_items.json").toPath()), StandardCharsets.UTF_8));
                return;
            case "JSON/GetAveTweetUserTimeline": {
                int max = Integer.MAX_VALUE;
                try {
                    max = Integer.parseInt(p.get("tweetCount"));
                } catch (NumberFormatException e) {
                    // no count: all tweets
                }
                StringBuilder sb = new StringBuilder();
                int n = 0;
                for (String[] t : lines("tweets.txt")) {
                    if (!t[0].equals(p.get("userName")) || n++ >= max) continue;
                    sb.append(n > 1 ? "," : "").append("{\"text\":").append(q(t[3])).append(",\"avatarUrl\":")
                            .append(q(t[1])).append(",\"createdAt\":").append(q(t[2])).append("}");
                }
                send(ex, 200, JSON, "[" + sb + "]");
                return;
            }
            case "MiraLio/GetIpAddress":
                send(ex, 200, TEXT, ex.getRemoteAddress().getAddress().getHostAddress());
                return;
            default:
                String name = path.startsWith("files/") ? path.substring(6) : "";
                File f = new File(data, "files/" + name);
                if (!name.matches("[\\w.-]+") || !f.isFile()) break;
                String ext = name.substring(name.lastIndexOf('.') + 1);
                String type = ext.equals("png") ? "image/png" : ext.equals("xml") ? "application/rss+xml"
                        : ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("mp3") ? "audio/mpeg"
                        : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(f.toPath()));
                return;
        }
        send(ex, 404, TEXT, "Not found");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
