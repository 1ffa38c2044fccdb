package standin.web;

/**
 * One operation of the app's web service (stand-in), named by its path after "/services/", such as
 * "consumer/logout". It answers with an object that is sent as the JSON body (a Gson JsonElement or
 * any object Gson can write).
 */
public interface Endpoint {
    Object answer(Request request) throws Exception;
}
