/*
 * Holds one message's id, sender details, text, and two picture strings: one named attachedPicture
 * and one attachedPictureOriginal.
 */
package com.k2b.smartshare.model;

public class MessagesThreadResponse {
    public Integer messageId;
    public String senderMobileNumber;
    public String senderEmail;
    public String senderName;
    public String attachedPicture;
    public String attachedPictureOriginal;
    public String messageText;
    public String senderPicture;
    public String timestamp;

}
