// Part of the stand-in for the app's own backend (the real server can't be had): maps
// "<controller>/<action>" paths to handlers.
package server;

import java.util.HashMap;
import java.util.Map;

public final class Router {

    private final Map<String, Handler> routes = new HashMap<>();

    /** Registers a handler for a POST to /index.php/&lt;path&gt;, e.g. "users/login" (case-sensitive). */
    public void post(String path, Handler h) {
        if (routes.putIfAbsent(path, h) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    Handler get(String path) {
        return routes.get(path);
    }
}
