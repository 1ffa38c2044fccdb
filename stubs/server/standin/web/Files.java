package standin.web;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The files the app's web service (stand-in) keeps and serves back by URL: pictures and attachments
 * sent in messages, and the plain pictures it makes itself (picture greetings, file icons, map images).
 * They are served at http://www.backend.example/webservices/services/files/{name}.
 */
public class Files {

    public static final String URL = "http://www.backend.example/webservices/services/files/";
    private static final String[][] GREETINGS = {
        {"Happy Birthday", "ff8c00"}, {"Congratulations", "228b22"}, {"Thank You", "4169e1"}, {"Good Morning", "ffd700"},
    };

    /** The picture greetings ({id, comments, picture, pictureThumbnail}), id n at index n - 1. */
    public final JsonArray greetings = new JsonArray();

    private final Map<String, Served> files = new ConcurrentHashMap<String, Served>();
    private final AtomicInteger count = new AtomicInteger();

    public Files() {
        for (int i = 0; i < GREETINGS.length; i++) {
            Color color = new Color(Integer.parseInt(GREETINGS[i][1], 16));
            JsonObject greeting = new JsonObject();
            greeting.addProperty("id", i + 1);
            greeting.addProperty("comments", GREETINGS[i][0]);
            greeting.addProperty("picture", put(plainImage(320, 240, color), "png"));
            greeting.addProperty("pictureThumbnail", put(plainImage(80, 60, color), "png"));
            greetings.add(greeting);
        }
    }

    /** Keeps the bytes as a file with that extension and returns the URL it is served at. */
    public String put(byte[] bytes, String extension) {
        String ext = extension == null || !extension.matches("[A-Za-z0-9]{1,8}") ? "bin" : extension.toLowerCase();
        String name = count.incrementAndGet() + "." + ext;
        files.put(name, new Served(bytes, contentType(ext)));
        return URL + name;
    }

    /** The file of that name, or null. */
    public Served get(String name) {
        return name == null ? null : files.get(name);
    }

    /** A PNG of one colour. */
    public static byte[] plainImage(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static String contentType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
                return "image/" + ext;
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }
}
