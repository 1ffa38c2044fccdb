package standin.web;

/**
 * An answer of the app's web service (stand-in) that is not JSON: the bytes of a file it serves
 * (pictures, attachments, map images) and their content type. An Endpoint returns it as it is.
 */
public class Served {
    public final byte[] bytes;
    public final String contentType;

    public Served(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
