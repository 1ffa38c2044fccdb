/*
 * Holds one friend entry and sorts such entries by full name. Setters and public fields hold the
 * same values. compareTo trims both names and compares them ignoring case, so Collections.sort
 * puts names in ascending alphabetical order.
 */
package com.k2b.smartshare.model;

public class FriendProfileListResponse implements Comparable<FriendProfileListResponse> {
    public Integer friendlinktableid;
    public Integer consumerByFriendid;
    public String communicationstatus;
    public String fullname;
    public String shortname;
    public String profilepicture;
    public String verifiedmobilenumber;
    public String emailverified;
    /**
     * A primitive int, so it reads 0 until set; neither constructor sets it.
     */
    public int phoneContactID;

    /**
     * Setting the two ids to null matches their default. The other reference fields are also null,
     * and phoneContactID is 0.
     */
    public FriendProfileListResponse() {
        friendlinktableid = null;
        consumerByFriendid = null;
    }

    /**
     * Fills every field except phoneContactID, which stays 0. Six String arguments sit next to
     * each other, so a swapped pair still compiles.
     */
    public FriendProfileListResponse(Integer friendlinktableid, Integer consumerByFriendid, String communicationstatus, String fullname, String shortname, String profilepicture, String verifiedmobilenumber, String emailverified) {
        this.friendlinktableid = friendlinktableid;
        this.consumerByFriendid = consumerByFriendid;
        this.communicationstatus = communicationstatus;
        this.fullname = fullname;
        this.shortname = shortname;
        this.profilepicture = profilepicture;
        this.verifiedmobilenumber = verifiedmobilenumber;
        this.emailverified = emailverified;
    }

    public Integer getFriendlinktableid() {
        return friendlinktableid;
    }

    public void setFriendlinktableid(Integer friendlinktableid) {
        this.friendlinktableid = friendlinktableid;
    }

    public Integer getConsumerByFriendid() {
        return consumerByFriendid;
    }

    public void setConsumerByFriendid(Integer consumerByFriendid) {
        this.consumerByFriendid = consumerByFriendid;
    }

    public String getCommunicationstatus() {
        return communicationstatus;
    }

    public void setCommunicationstatus(String communicationstatus) {
        this.communicationstatus = communicationstatus;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public String getVerifiedmobilenumber() {
        return verifiedmobilenumber;
    }

    public void setVerifiedmobilenumber(String verifiedmobilenumber) {
        this.verifiedmobilenumber = verifiedmobilenumber;
    }

    public String getEmailverified() {
        return emailverified;
    }

    public void setEmailverified(String emailverified) {
        this.emailverified = emailverified;
    }


    public int getPhoneContactID() {
        return phoneContactID;
    }

    public void setPhoneContactID(int phoneContactID) {
        this.phoneContactID = phoneContactID;
    }

    /**
     * Compares the other entry's name to this one's, then reverses the sign. For example, with
     * this name "alice" and the other "Bob", "Bob" compares above "alice" ignoring case, so x is
     * positive and the method returns -1, putting alice first.
     */
    @Override
    public int compareTo(FriendProfileListResponse compare) {
        String compareString = compare.getFullname();
        String compareTo = getFullname();
        int x = 0;
        // If either name is null, x stays 0 and the pair counts as equal, whatever the other name
        // holds. Leading and trailing spaces are ignored, so " Ann" equals "ann".
        if (compareString != null && compareTo != null) {
            x = compareString.trim().compareToIgnoreCase(compareTo.trim());
        }

        // Reduces x to -1, 0 or 1 and flips its sign, because x came from comparing the other name
        // to this one.
        return x > 0 ? -1 : (x < 0 ? 1 : 0);
    }
}
