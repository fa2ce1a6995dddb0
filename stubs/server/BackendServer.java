// Part of the stand-in for the app's own backend (the real server can't be had): a small HTTP
// server on 127.0.0.1 that answers the app's requests from an in-memory State seeded from seed.json.
package server;

import com.lorsanix.zs119.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The endpoint files, one per part of the app; a path registered twice fails at start. */
    static final List<Api> APIS = List.of(
            new ArticlesApi(), new MoreApi(), new UsersApi(), new AssessApi(), new PatrolApi(), new HomeApi(),
            new ShopApi()
    );

    public static final String ROOT_URL_PROPERTY = "zs119.root_url";

    private static volatile BackendServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Router router = new Router();

    private BackendServer(HttpServer http) {
        this.http = http;
        this.state = State.load("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        for (Api api : APIS) {
            api.register(router, state);
        }
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            current = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * For in-process tests: starts a server once per class loader (JUnit may load a test class outside
     * Robolectric's sandbox first) and points the app at it through the system property, which the
     * app's UrlUtil reads when it is first loaded in that class loader.
     */
    public static synchronized String ensureStarted() {
        String root = System.getProperty(ROOT_URL_PROPERTY);
        if (root != null && !root.isEmpty() && current != null) {
            return root;
        }
        BackendServer server = start(0);
        System.setProperty(ROOT_URL_PROPERTY, server.rootUrl());
        return server.rootUrl();
    }

    /** The server started last (null if none was started in this class loader). */
    public static BackendServer current() {
        return current;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/index.php/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8119;
        BackendServer server = start(port);
        System.out.println(server.rootUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Handler handler = null;
            String route = null;
            if (path.startsWith("/index.php/") && "POST".equals(ex.getRequestMethod())) {
                route = path.substring("/index.php/".length());
                handler = router.get(route);
            }
            if (handler == null) {
                send(ex, 404, Json.obj("result", "0", "code", "404", "msg", "no such path"));
                return;
            }
            Request req = Request.read(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            if (!stampOk(req.queryParam("time"), req.queryParam("encry_time"))) {
                send(ex, 200, Json.obj("result", "0", "code", "401", "msg", "签名错误"));
                return;
            }
            String body;
            synchronized (state) {
                Object answer = handler.handle(req);
                body = answer instanceof String ? (String) answer : Json.GSON.toJson(answer);
            }
            sendText(ex, 200, body);
        } catch (Exception e) {
            e.printStackTrace();
            sendText(ex, 500, "{\"result\":\"0\",\"code\":\"500\",\"msg\":\"server error\"}");
        } finally {
            ex.close();
        }
    }

    /** encry_time must be MD5(time + interface_KEY) in hex. */
    static boolean stampOk(String time, String encryTime) throws Exception {
        if (time == null || encryTime == null) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((time + Constant.interface_KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(encryTime);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (state) {
            data = state.files.get(name);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        sendText(ex, status, Json.GSON.toJson(answer));
    }

    private static void sendText(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
