package standin.web;

import com.google.gson.JsonObject;

/**
 * The status objects of the app's web service (stand-in). The app reads them as its model.StatusCode:
 * {"statuscode": ..., "statusmessage": ...}, at the top of a reply or under "status" or "statusCode".
 */
public final class Status {

    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    private Status() {
    }

    public static JsonObject of(String code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("statuscode", code);
        status.addProperty("statusmessage", message);
        return status;
    }

    public static JsonObject success(String message) {
        return of(SUCCESS, message);
    }

    public static JsonObject failure(String message) {
        return of(FAILURE, message);
    }

    /**
     * A failure every reply type of the app can read: the status at the top and also under "status"
     * and "statusCode", so no caller finds its status missing. For unknown paths and errors.
     */
    public static JsonObject failureForAnyCaller(String message) {
        JsonObject reply = failure(message);
        reply.add("status", failure(message));
        reply.add("statusCode", failure(message));
        return reply;
    }
}
