/*
 * Holds one friend's contact strings, picture, short name, and two Integer values that stay null
 * when unset.
 */
package com.k2b.smartshare.model;

public class InterestedFriendsByCatClass {
    public String friendMobileNumber;
    public String friendEmail;
    public String friendPicture;
    public String friendShortName;
    public Integer friendId;
    public Integer friendInterests;

}
