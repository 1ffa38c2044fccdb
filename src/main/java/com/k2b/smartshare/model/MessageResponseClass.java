/*
 * Holds one receiver's id, name, email, mobile and group id, along with a status. groupId is a
 * String here.
 */
package com.k2b.smartshare.model;

public class MessageResponseClass {
    public Integer consumerId;
    public String receiverName;
    public String receiverEmail;
    public String receiverMobile;
    public String groupId;
   public StatusCode status;
}
