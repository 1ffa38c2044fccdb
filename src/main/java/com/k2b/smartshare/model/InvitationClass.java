/*
 * Holds one invitation's details as strings, including the id, the friend id and the timestamp,
 * all null until assigned.
 */
package com.k2b.smartshare.model;

public class InvitationClass {
    public String friendshortname;
    public String friendfullname;
    public String invitationmessage;
    public String friendemail;
    public String friendmobilenumber;
    public String timestamp;
    public String invitationstatus;
    public String invitationid;
    public String friendid;
    public String friendpicture;

}
