package standin.web;

/**
 * An answer of the app's web service (stand-in) that is a file, not JSON: a picture it serves back
 * by URL. WebServer sends its bytes as they are, under its content type.
 */
public class Media {
    public final String contentType;
    public final byte[] bytes;

    public Media(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
