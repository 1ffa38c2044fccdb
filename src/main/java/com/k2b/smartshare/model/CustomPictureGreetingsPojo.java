/*
 * Holds a picture entry: its id, a comment text, and picture and thumbnail strings.
 */
package com.k2b.smartshare.model;

public class CustomPictureGreetingsPojo {
    public Integer id;

    public String comments;

    public String picture;

    public String pictureThumbnail;

}
