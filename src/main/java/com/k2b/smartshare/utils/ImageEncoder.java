package com.k2b.smartshare.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageEncoder
{
    private static  String imageEncoded = "";

    /**
     * Encodes as JPEG at quality 50, which drops any alpha channel. Base64.DEFAULT inserts line
     * breaks. imageEncoded is static; a failed call resets it and returns the empty string.
     */
    public static String encodeTobase64(Bitmap image)
    {
        Bitmap immagex=image;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            immagex.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        }
        catch(Exception exp)
        {
           Log.e("Image Encoder ",""+exp);
           imageEncoded = "";
        }

        return imageEncoded;
    }

}
