package standin.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A request to the app's web service (stand-in): the operation's path after "/services/", the path
 * segments after the operation's name (args), and the fields of the body (a JSON object, as the app's
 * tasks send, or form fields) or of the query string.
 */
public class Request {

    private final String method;
    private final String host;
    private final String servicePath;
    private final List<String> args;
    private final String body;
    private final JsonObject json;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    Request(String method, String host, String servicePath, List<String> args, String query,
            byte[] body, String contentType) {
        this.method = method;
        this.host = host;
        this.servicePath = servicePath;
        this.args = Collections.unmodifiableList(args);
        this.body = decode(body, contentType);
        addForm(query);
        JsonObject parsed = null;
        String trimmed = this.body.trim();
        if (trimmed.startsWith("{")) {
            parsed = JsonParser.parseString(trimmed).getAsJsonObject();
        } else {
            addForm(trimmed);
        }
        this.json = parsed == null ? new JsonObject() : parsed;
    }

    /**
     * The body's text. The app's tasks send org.json text through HttpClient's StringEntity, whose
     * bytes are ISO-8859-1, under a Content-type with no charset: a named charset is used, else UTF-8
     * when the bytes are valid UTF-8, else ISO-8859-1.
     */
    private static String decode(byte[] bytes, String contentType) {
        String charset = null;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        if (charset != null && Charset.isSupported(charset)) {
            return new String(bytes, Charset.forName(charset));
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(formDecode(pair.substring(0, eq)), formDecode(pair.substring(eq + 1)));
            }
        }
    }

    private static String formDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public String method() {
        return method;
    }

    /** The Host header: which of the app's host names was asked. */
    public String host() {
        return host;
    }

    /** The path after "/services/", e.g. "consumer/generateVerificationCode/a@b.example/email/APP". */
    public String servicePath() {
        return servicePath;
    }

    /** The path segments after the operation's name. */
    public List<String> args() {
        return args;
    }

    /** The i-th path segment after the operation's name, or null when there are fewer. */
    public String arg(int i) {
        return i < args.size() ? args.get(i) : null;
    }

    public String body() {
        return body;
    }

    /** The JSON object of the body (empty when the body is not one). */
    public JsonObject json() {
        return json;
    }

    /**
     * A field as text: a member of the JSON body (numbers and booleans as their text; null when it is
     * JSON null or missing there), else a form field of the body or the query string, else null.
     */
    public String string(String name) {
        if (json.has(name)) {
            JsonElement value = json.get(name);
            if (value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return fields.get(name);
    }
}
