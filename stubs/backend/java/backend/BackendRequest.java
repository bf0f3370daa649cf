package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One decrypted request as a route sees it: the path (without the leading slash), the JSON body
 * the app built before its interceptor encrypted it (an empty object for a body-less POST), the
 * access_token header, and the server's state.
 */
public final class BackendRequest {

    public final String path;
    public final JsonElement body;
    public final String accessToken;
    public final BackendState state;

    BackendRequest(String path, JsonElement body, String accessToken, BackendState state) {
        this.path = path;
        this.body = body;
        this.accessToken = accessToken;
        this.state = state;
    }

    /**
     * The body as an object; a body of another JSON kind is refused.
     */
    public JsonObject json() {
        if (!body.isJsonObject()) {
            throw new BackendReply.Failure(400, "0002", "Request body must be a JSON object");
        }
        return body.getAsJsonObject();
    }

    /**
     * A string member of the body, trimmed; null when absent, JSON null or blank.
     */
    public String string(String name) {
        JsonElement value = json().get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String text = value.getAsString().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * Like string(name), but refuses the request when the member is missing.
     */
    public String required(String name) {
        String value = string(name);
        if (value == null) {
            throw new BackendReply.Failure(400, "0002", name + " harus diisi");
        }
        return value;
    }

    /**
     * The user the access_token header belongs to; answers 401 (the app then logs out) when the
     * token is missing or unknown.
     */
    public BackendState.User user() {
        BackendState.User user = state.userForToken(accessToken);
        if (user == null) {
            throw new BackendReply.Failure(401, "0401", "Sesi tidak valid, silakan login kembali");
        }
        return user;
    }
}
