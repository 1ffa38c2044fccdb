package standin.web;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The pictures the app's web service (stand-in) keeps, each with its owner, and serves back by URL:
 * the picture as it came (a JPEG) at url(), and a smaller copy made from it at thumbnailUrl().
 * Every method is synchronized on the store of pictures.
 */
public class ProfilePictures {

    /** Where the pictures are served: the operation "profilePictures" of the web service, any host. */
    static final String BASE_URL = "http://www.webservices.example/kluebook_webservices/services/profilePictures/";
    private static final int THUMBNAIL_SIZE = 96;

    /** A stored picture: its name, its owner's consumer id, the picture and its thumbnail (JPEG). */
    public static final class Picture {
        public final String name;
        public final int ownerId;
        final byte[] jpeg;
        final byte[] thumbnail;

        Picture(String name, int ownerId, byte[] jpeg, byte[] thumbnail) {
            this.name = name;
            this.ownerId = ownerId;
            this.jpeg = jpeg;
            this.thumbnail = thumbnail;
        }

        public String url() {
            return BASE_URL + name + ".jpg";
        }

        public String thumbnailUrl() {
            return BASE_URL + name + "_thumb.jpg";
        }
    }

    private final Map<String, Picture> pictures = new LinkedHashMap<String, Picture>();
    private int lastNumber;

    /**
     * Stores a picture sent as base64 (line breaks allowed, as Android's Base64.DEFAULT writes) for
     * its owner. Throws IllegalArgumentException when the text is not a picture.
     */
    public synchronized Picture add(int ownerId, String base64) throws IOException {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("not base64");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            throw new IllegalArgumentException("not a picture");
        }
        Picture picture = new Picture(ownerId + "_" + (++lastNumber), ownerId, bytes, thumbnail(image));
        pictures.put(picture.name, picture);
        return picture;
    }

    /** The picture a URL of url() or thumbnailUrl() names, or null. */
    public synchronized Picture byUrl(String url) {
        if (url == null || !url.startsWith(BASE_URL)) {
            return null;
        }
        String file = url.substring(BASE_URL.length()).replaceFirst("(_thumb)?\\.jpg$", "");
        return pictures.get(file);
    }

    public synchronized void remove(Picture picture) {
        pictures.remove(picture.name);
    }

    /** The pictures of an owner, newest first. */
    public synchronized List<Picture> ownedBy(int ownerId) {
        List<Picture> found = new ArrayList<Picture>();
        for (Picture picture : pictures.values()) {
            if (picture.ownerId == ownerId) {
                found.add(picture);
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** The file "<name>.jpg" or "<name>_thumb.jpg", or null when there is no such picture. */
    public synchronized Served file(String fileName) {
        Picture picture = byUrl(BASE_URL + fileName);
        if (picture == null || !fileName.endsWith(".jpg")) {
            return null;
        }
        return new Served(fileName.endsWith("_thumb.jpg") ? picture.thumbnail : picture.jpeg, "image/jpeg");
    }

    private static byte[] thumbnail(BufferedImage image) throws IOException {
        double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }
}
