package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * One answer in the envelope the app reads (com.telvilor.main.model.ApiResponse2 and
 * app.network2.ResponseWrapper):
 * {"response_function", "response_code", "response_message", "response_new_token",
 *  "response_data": {"error_id", "error_text", "results", "next_page"}} (the app reads no other
 * paging field; next_page is set only on a page that has another after it).
 * Success is HTTP 200 with error_id "0000" and non-null results; failures carry the HTTP status,
 * error_id and error_text, with null results. response_message and response_new_token stay
 * empty: the app stores a non-empty value of either as its access token.
 */
public final class BackendReply {

    public static final String SUCCESS_ID = "0000";

    final int status;
    private final String errorId;
    private final String errorText;
    private final JsonElement results;
    private Integer nextPage;

    private BackendReply(int status, String errorId, String errorText, JsonElement results) {
        this.status = status;
        this.errorId = errorId;
        this.errorText = errorText;
        this.results = results;
    }

    public static BackendReply ok(JsonElement results) {
        return new BackendReply(200, SUCCESS_ID, "", results == null ? JsonNull.INSTANCE : results);
    }

    /**
     * One page of a list; nextPage is the number of the page after it, or null for the last.
     */
    public static BackendReply page(JsonElement results, Integer nextPage) {
        BackendReply reply = ok(results);
        reply.nextPage = nextPage;
        return reply;
    }

    /**
     * The app shows failures as "error_text [error_id]". Use 400 for refusals the app reacts to by
     * error_id: 401 logs the user out, and 403/404/500 replace the text with fixed messages.
     */
    public static BackendReply error(int status, String errorId, String errorText) {
        return new BackendReply(status, errorId, errorText, JsonNull.INSTANCE);
    }

    JsonObject toJson(String path) {
        JsonObject data = new JsonObject();
        data.addProperty("error_id", errorId);
        data.addProperty("error_text", errorText);
        data.add("results", results);
        // A non-null next_page makes the app's callbacks offer another page.
        data.addProperty("next_page", nextPage);

        JsonObject envelope = new JsonObject();
        envelope.addProperty("response_function", path);
        envelope.addProperty("response_code", status);
        envelope.addProperty("response_message", "");
        envelope.addProperty("response_new_token", "");
        envelope.add("response_data", data);
        return envelope;
    }

    /**
     * Thrown by a route to end its request with an error answer.
     */
    public static final class Failure extends RuntimeException {
        final BackendReply reply;

        public Failure(int status, String errorId, String errorText) {
            super(errorText + " [" + errorId + "]");
            this.reply = error(status, errorId, errorText);
        }
    }
}
