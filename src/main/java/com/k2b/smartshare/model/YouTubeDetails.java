/*
 * Holds the thumbnail URL, video URL and link flag found in message text.
 */
package com.k2b.smartshare.model;

public class YouTubeDetails {

    public String attachedPictureUrl;
    public String attachedVideoUrl;
    public Boolean isYoutubeEmbedded;
}
