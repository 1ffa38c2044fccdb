package standin.web;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The files the app uploads to its web service (stand-in): pictures and attachments, sent base64
 * encoded, kept in memory and served back by URL (the "pictures/<n>.<format>" operation answers the
 * file's bytes, as Served), as the real service's picture URLs are.
 */
public class Pictures {

    /** Where the app fetches a stored file; any of its hosts reaches this stand-in. */
    static final String BASE_URL = "http://www.backend.example/webservices/services/pictures/";

    private final List<byte[]> files = new ArrayList<byte[]>();

    /** Serves the stored files. */
    public void addTo(WebServer web) {
        web.add("pictures", new Endpoint() {
            @Override
            public Object answer(Request request) {
                String name = request.arg(0);
                byte[] file = file(name);
                if (file == null) {
                    return Status.failure("no such picture: " + name);
                }
                String type = java.net.URLConnection.guessContentTypeFromName(name);
                return new Served(file, type == null ? "application/octet-stream" : type);
            }
        });
    }

    /**
     * Stores a base64 file the app sent (the MIME decoder, as Android's Base64.DEFAULT breaks lines)
     * and returns its URL, which ends in the format given ("jpg" when none).
     */
    public synchronized String add(String base64, String format) {
        files.add(Base64.getMimeDecoder().decode(base64));
        String extension = format == null || !format.matches("[A-Za-z0-9]{1,8}") ? "jpg" : format.toLowerCase();
        return BASE_URL + files.size() + "." + extension;
    }

    /** The size of a stored file as the chat rows show it, e.g. "12 KB". */
    public synchronized String size(String url) {
        byte[] file = file(url.substring(url.lastIndexOf('/') + 1));
        return file == null ? "" : (file.length + 1023) / 1024 + " KB";
    }

    private synchronized byte[] file(String name) {
        Integer number = name == null ? null : Store.parseId(name.replaceAll("\\..*", ""));
        return number == null || number < 1 || number > files.size() ? null : files.get(number - 1);
    }
}
