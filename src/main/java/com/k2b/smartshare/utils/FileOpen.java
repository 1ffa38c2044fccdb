/*
 * Opens and caches remote files through static helpers: FileCache maps each URL to a local file,
 * and openFileUsingUrl opens that file at once if it exists or else downloads it on a new thread
 * and then passes it to openFileIntent. openFileIntent picks a MIME type from the file path and
 * starts a viewer only when some activity resolves the intent. saveFileUsingUrl runs the same
 * download without opening anything. isYoutubeUrlEmbedded scans message text for a video link and
 * fills a YouTubeDetails with URLs built from the video code.
 */
package com.k2b.smartshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.k2b.smartshare.imagemanager.FileCache;
import com.k2b.smartshare.imagemanager.Utils;
import com.k2b.smartshare.model.YouTubeDetails;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileOpen {

    /**
     * Returns null when the file cannot be opened or read, since the IOException is swallowed, or
     * when decodeStream cannot decode the data; the stream is closed in finally even if decoding
     * throws.
     */
    public static Bitmap decodeFileWithoutScaling(File f) {
        Bitmap b = null;
        try {
            // Decode the full image without down-sampling
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A sample size of 1 keeps full resolution, so with the default ARGB_8888 config a
            // 4000x3000 image takes 4000*3000*4 = 48,000,000 bytes.
            o.inSampleSize = 1;
            FileInputStream fis = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(fis, null, o);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Checks existence only, not length, so any file at the cache path counts as cached.
     */
    public static boolean isFileExistsInCache(final Context context, String url){
        FileCache fileCache = new FileCache(context);
        final File f = fileCache.getFile(url);
        return f.exists();
    }

    public static void openFileUsingUrl(final Context context, final String url){
        FileCache fileCache = new FileCache(context);
        final File f = fileCache.getFile(url);
        // A cached file opens without any network check.
        if (f.exists())
        {
            try {
                openFileIntent(context,f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            try
            {
                // When offline, only the toast below runs and nothing is downloaded.
                if(NetworkConnection.isConnected(context))
                {
                    // Download the file into the cache, then open it
                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread, so the network read and the file write
                            // stay off the caller's thread.
                            URL imageUrl;
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            OutputStream os = null;
                            try {
                                imageUrl = new URL(url);
                                conn = (HttpURLConnection)imageUrl.openConnection();
                                // Each timeout is 30000 ms, so a stalled connect or a stalled read
                                // fails after 30 seconds and lands in the catch below.
                                conn.setConnectTimeout(30000);
                                conn.setReadTimeout(30000);
                                // HttpURLConnection follows redirects only within the same
                                // protocol, so a redirect from http to https is not followed.
                                conn.setInstanceFollowRedirects(true);
                                is = conn.getInputStream();
                                os = new FileOutputStream(f);
                                Utils.CopyStream(is, os);
                                // Closing and nulling os before opening means a failure inside
                                // openFileIntent skips the delete in the catch and leaves the
                                // complete file cached.
                                os.close();
                                os = null;
                                // Starts the viewer from the worker thread; the intent carries
                                // FLAG_ACTIVITY_NEW_TASK.
                                openFileIntent(context,f);
                            } catch (Exception ex){
                                if (os != null) {
                                    // Drop the incomplete copy so a later call downloads it again
                                    closeQuietly(os);
                                    f.delete();
                                }
                                ex.printStackTrace();
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(context,"Error opening file",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } finally {
                                // Runs on success and failure alike, releasing the input stream
                                // and the connection.
                                closeQuietly(is);
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }
                    });
                    // Returns at once; the file is opened later and the caller gets no result or
                    // callback.
                    thread2.start();
                }
                else
                {
                    Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception ex){

            }
        }
    }

    /**
     * Never returns null: with no link both URLs are empty and the flag is false. For "see
     * youtube.com/watch?v=abc now" the code is "abc".
     */
    public static YouTubeDetails isYoutubeUrlEmbedded(String message){

        YouTubeDetails youtubeDetails = new YouTubeDetails();

        Boolean isYoutubeVideo = false;
        String attachedPictureUrl = "";
        String attachedVideoUrl = "";

        // The split pattern escapes the question mark because split takes a regular expression.
        if(message.contains("youtube.com/watch?v=")){
            String msg[] = message.split("youtube.com/watch\\?v=");
            // When the marker ends the message, split drops the trailing empty piece, so length is
            // 1 and no URLs are set.
            if(msg.length>1) {

                // The video code runs up to the first space, so text after it is dropped.
                String tmp[] = msg[1].split(" ");
                String youtubeCode = tmp[0];
                attachedPictureUrl = "http://img.youtube.com/vi/"+youtubeCode+"/0.jpg";
                attachedVideoUrl = "http://www.youtube.com/watch?v=" + youtubeCode;
                isYoutubeVideo = true;
            }
        }
        // Checked even after a watch link matched, so when both forms appear the youtu.be code
        // overwrites the earlier one.
        if(message.contains("youtu.be/")){
            String msg[] = message.split("youtu.be/");
            if(msg.length>1) {

                String tmp[] = msg[1].split(" ");
                String youtubeCode = tmp[0];
                attachedPictureUrl = "http://img.youtube.com/vi/"+youtubeCode+"/0.jpg";
                attachedVideoUrl = "http://youtu.be/" + youtubeCode;

                isYoutubeVideo = true;
            }
        }

        youtubeDetails.attachedPictureUrl = attachedPictureUrl;
        youtubeDetails.attachedVideoUrl = attachedVideoUrl;
        youtubeDetails.isYoutubeEmbedded = isYoutubeVideo;

        return youtubeDetails;
    }

    /**
     * Matches extensions as substrings anywhere in the path and the first branch in order wins:
     * "a.docx" contains ".doc" and gets msword, ".pptx" gets the powerpoint type, ".mpeg" reaches
     * the audio branch before the video one, and ".png" is typed image/jpeg. Uri.fromFile gives a
     * file scheme URI.
     */
    public static void openFileIntent(Context context,File url) throws IOException{
        boolean isIntentSafe = false;
        File file = url;
        Uri path = Uri.fromFile(file);
        // Setting the view intent with the MIME type matching the file extension
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        if(url.toString().contains(".doc") || url.toString().contains(".docx")) {
            // Word document
            pdfIntent.setDataAndType(path, "application/msword");
        }
        else if(url.toString().contains(".pdf")) {
            // PDF file
            pdfIntent.setDataAndType(path, "application/pdf");
        }
        else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
            // Powerpoint file
            pdfIntent.setDataAndType(path, "application/vnd.ms-powerpoint");
        }
        else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
            // Excel file
            pdfIntent.setDataAndType(path, "application/vnd.ms-excel");
        }
        else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
            // Archive file
            pdfIntent.setDataAndType(path, "application/zip");
        }
        else if(url.toString().contains(".rtf")) {
            // RTF file
            pdfIntent.setDataAndType(path, "application/rtf");
        }
        else if(url.toString().contains(".wav") || url.toString().contains(".mp3") || url.toString().contains(".3ga") || url.toString().contains(".wma") || url.toString().contains(".mpeg") || url.toString().contains(".midi") || url.toString().contains(".ogg")) {
            // Audio file
            pdfIntent.setDataAndType(path, "audio/*");
        }
        else if(url.toString().contains(".gif")) {
            // GIF file
            pdfIntent.setDataAndType(path, "image/gif");
        }
        else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // JPG file
            pdfIntent.setDataAndType(path, "image/jpeg");
        }
        else if(url.toString().contains(".txt")) {
            // Text file
            pdfIntent.setDataAndType(path, "text/plain");
        }
        else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe")
                || url.toString().contains(".mp4") || url.toString().contains(".avi") || url.toString().contains(".wmv") || url.toString().contains(".flv")) {
            // Video files
            pdfIntent.setDataAndType(path, "video/*");
        }
        else {
            // Any name that matches no listed extension is offered to every viewer through the
            // wildcard type.
            pdfIntent.setDataAndType(path, "*/*");
        }

        // The flag lets startActivity work when context is not an Activity.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        // An empty list means no activity can view the file, and then nothing is started and no
        // message is shown.
        List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent, 0);
        if(list != null) {
            if (list.size() > 0) {
                isIntentSafe = true;
            }
            if(isIntentSafe) {
                context.startActivity(pdfIntent);
            }
        }
    }

    /**
     * Parses the string into a Uri with no MIME type, so viewers are found by scheme and data
     * alone; unlike openFileIntent it shows a toast when nothing resolves.
     */
    public static void openUrlIntent(Context context, String url) throws IOException {
        boolean isIntentSafe = false;
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        Uri path = Uri.parse(url);
        urlIntent.setData(path);
        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(urlIntent, 0);
        if(list != null) {
            if (list.size() > 0) {
                isIntentSafe = true;
            }
            if(isIntentSafe) {
                context.startActivity(urlIntent);
            }
            else{
                Toast.makeText(context,"No application on your phone to handle this file type",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prefetches into the cache: nothing happens when the file is already cached or the device is
     * offline, and no toast or callback reports the outcome.
     */
    public static void saveFileUsingUrl(final Context context, final String url){
        FileCache fileCache = new FileCache(context);
        final File f = fileCache.getFile(url);
        if (!f.exists())
        {
            try
            {
                if(NetworkConnection.isConnected(context))
                {
                    // Download the file into the cache in the background
                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            URL imageUrl;
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            OutputStream os = null;
                            try {
                                imageUrl = new URL(url);
                                conn = (HttpURLConnection)imageUrl.openConnection();
                                // Same 30-second connect and read limits as in openFileUsingUrl.
                                conn.setConnectTimeout(30000);
                                conn.setReadTimeout(30000);
                                conn.setInstanceFollowRedirects(true);
                                is = conn.getInputStream();
                                os = new FileOutputStream(f);
                                Utils.CopyStream(is, os);
                                // Nulling os after a successful close keeps the catch from
                                // deleting a finished file.
                                os.close();
                                os = null;
                            } catch (Exception ex){
                                if (os != null) {
                                    // Drop the incomplete copy so a later call downloads it again
                                    closeQuietly(os);
                                    f.delete();
                                }
                                ex.printStackTrace();
                            } finally {
                                closeQuietly(is);
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }
                    });
                    thread2.start();
                }

            }
            catch(Exception ex){

            }
        }
    }

    /**
     * Accepts null and ignores an IOException on close, so cleanup in catch and finally blocks
     * cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
