package backend;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The route registry. Each part of the app registers its own paths from its own file
 * (StartRoutes, SignInRoutes, …), listed once in BackendServer.PARTS. Paths are written as in the
 * app's Retrofit interfaces, without a leading slash, and match without regard to case: the app
 * spells some of them in more than one way (e.g. "DranoTo/…" and "Dranoto/…").
 */
public final class Routes {

    /**
     * Computes the answer to one request from the request and the server's state.
     */
    public interface Route {
        BackendReply answer(BackendRequest request);
    }

    private final Map<String, Route> routes = new HashMap<>();

    public void add(String path, Route route) {
        if (routes.putIfAbsent(key(path), route) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    Route find(String path) {
        return routes.get(key(path));
    }

    private static String key(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        return trimmed.toLowerCase(Locale.ROOT);
    }
}
