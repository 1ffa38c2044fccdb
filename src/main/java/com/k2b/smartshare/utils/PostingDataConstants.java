/*
 * Holds shared string constants: field names for posted and received data, status and result
 * values, XMPP address suffixes, and a few fixed lists. PhoneNumberValidation returns FAILURE from
 * getMobileNumber. Several keys exist in two spellings that differ only in letter case, and the
 * values are matched exactly, so the right variant must be chosen for each use.
 */
package com.k2b.smartshare.utils;

public class PostingDataConstants {
    public static final String CHATWITHGROUPBUZZ = "ChatWithGroupBuzz";
    public static final String EMAILORMOBILE = "emailormobile";
    public static final String EMAILORMOBILECSV = "emailormobileCSV";
    public static final String ID = "id";
    public static final String RESPONSE = "response";
    public static final String VERIFICATIONCODE = "verificationcode";
    public static final String CONSUMERID = "consumerId";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String FULLNAME = "fullname";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String SHORTNAME = "shortname";
    public static final String ABOUT = "about";
    public static final String ADDRESS = "address";
    public static final String FRONTIMAGE = "frontimage";
    public static final String REARIMAGE = "rearimage";
    public static final String PROFILEPICTURE = "profilePicture";
    /**
     * The constants ending in 1 hold lower-case values ("merchantid", "branchid", "consumerid",
     * "friendid"); MERCHANTID, BRANCHID and CONSUMERID hold camel-case ones, so the two are not
     * interchangeable.
     */
    public static final String MERCHANTID1 = "merchantid";
    public static final String BRANCHID1 = "branchid";
    /**
     * CARDNAME1 and CARDNAME2 keep their digit in the value itself, unlike MERCHANTID1 and
     * BRANCHID1.
     */
    public static final String CARDNAME1 = "cardname1";
    public static final String CARDNUMBER = "cardnumber";
    public static final String CARDNAME2 = "cardname2";
    public static final String MESSAGETYPE = "messageType";
    public static final String MESSAGETEXT = "messageText";
    public static final String MESSAGETITLE = "messageTitle";
    public static final String PICTUREFORMAT = "pictureFormat";
    public static final String ATTACHEDPICTURE = "attachedPicture";
    public static final String PICTURE = "picture";
    public static final String KEYWORD = "keyword";
    public static final String TIMESTAMP = "timestamp";
    public static final String CONSUMERID1 = "consumerid";
    public static final String FRIENDID1 = "friendid";
    /**
     * Differs from FRIENDEORM ("friendEorM") only in the case of the "O", so each gives a
     * different key.
     */
    public static final String FRIENDEORM1 = "friendEOrM";
    public static final String FRIENDLINKTABLEID = "friendlinktableid";
    public static final String FLAG = "flag";
    public static final String FRIENDID = "friendId";
    public static final String CONSUMERSTATUS = "consumerStatus";
    public static final String CURRENTLOCATIONLAT = "currentLocationLat";
    public static final String CURRENTLOCATIONLONG = "currentLocationLong";
    public static final String CURRENTLOCATIONCOUNTRY = "currentLocationCountry";
    public static final String CURRENTLOCATIONCITY = "currentLocationCity";
    public static final String CURRENTLOCATIONADDRESS = "currentLocationAddress";
    public static final String OFFERID = "offerId";
    /**
     * SUCCESS and FAILURE are lower case, while the status values ACCEPTED, BLOCKED, REJECTED and
     * PENDING are upper case; compare them with the matching case.
     */
    public static final String SUCCESS = "success";
    public static final String MERCHANTID = "merchantId";
    public static final String COUPONID = "couponid";
    public static final String COUPONOWNERID = "couponOwnerid";
    public static final String COUPONUSERID = "couponUserid";
    public static final String COUPONSTATEID = "couponStateId";
    public static final String FAILURE = "failure";
    public static final String BRANCHID = "branchId";
    public static final String CATEGORYID = "categoryId";
    public static final String BUZZID = "buzzId";
    public static final String HUDDLETYPE = "huddleType";
    public static final String HUDDLEID = "huddleId";
    public static final String MESSAGE = "message";
    public static final String FRIENDCONSUMERID = "friendConsumerId";
    public static final String FRIENDEORM = "friendEorM";
    public static final String MERCHANTMEMBERID = "merchantMemberId";
    public static final String LOYALTYPROGRAMID = "loyaltyProgramId";
    public static final String INVITATIONID = "invitationid";
    public static final String INVITATIONMESSAGE = "invitationmessage";
    public static final String PREVIOUSMESSAGEID = "previousMessageId";
    public static final String PICTUREMESSAGEID = "pictureMessageId";
    public static final String MESSAGEID = "messageId";
    public static final String RECEIVERID = "receiverId";
    public static final String SENDERID = "senderId";
    public static final String RECEIVERIDS = "receiverIds";
    public static final String EMAILORMOBILENOS = "eMailOrMobileNos";
    public static final String GROUPIDS = "groupIds";
    public static final String TXN_TIMESTAMP = "txnTimestamp";
    public static final String ACCEPTED = "ACCEPTED";
    public static final String BLOCKED = "BLOCKED";
    public static final String REJECTED = "REJECTED";
    public static final String PENDING = "PENDING";
    /**
     * XMPPSERVER and XMPPLOCAL hold the same suffix, so switching between them changes nothing
     * while both stay equal.
     */
    public static final String XMPPSERVER = "@messaging.example";
    public static final String XMPPLOCAL = "@messaging.example";
    public static final String RATING = "rating";
    public static final String REVIEWCOMMENTS = "reviewComments";
    public static final String COMMENTS = "comments";
    public static final String REVIEWERIMAGE = "reviewerImage";
    public static final String REVIEWERNAME = "reviewerName";
    public static final String TEAMSBOND = "TEAMSBOND";
    /**
     * Kept as a String, not an int, so it must be compared as text.
     */
    public static final String LEADERTYPE = "2";
    public static final String REQUESTEDPAGE = "requestedPage";
    public static final String SHOWGROUP = "showGroup";
    /**
     * packageNames, appNames and appDesc are parallel arrays of three entries; index i in each
     * describes the same app, so any change must keep them aligned.
     */
    public static final String[] packageNames = {"com.k2b.traks", "com.k2b.mytriks", "com.k2b.ziptm"};
    public static final String[] appNames = {"TRAKS", "mytriks", "ziptm"};
    public static final String[] appDesc = {"Location Tracking Solution", "Smart Talent Management", "The Smart Wallet"};

    /**
     * The constant names use a lower-case "l" in "lOCATION", but the values are camel case like
     * the other location keys.
     */
    public static final String REGISTEREDlOCATIONCOUNTRY = "registeredLocationCountry";
    public static final String REGISTEREDlOCATIONCITY = "registeredLocationCity";
    public static final String REGISTEREDLOC_LATITUDE = "registeredLocationLat";
    public static final String REGISTEREDLOC_LONGITUDE = "registeredLocationLong";
    public static final String REGISTEREDlOCATIONADDRESS = "registeredLocationAddress";
    public static final String MERCHANTADDEDCARDID = "merchantAddedCardId";
    public static final String REQUESTEDPROJECT = "requestedProject";

    /**
     * Each entry is HTML numeric character-reference text such as "&#128513;", not the character
     * itself, so it shows literally unless decoded as HTML.
     */
    public static final String[] emoticons = new String[]{"&#128513;","&#128514;","&#128515;","&#128516;","&#128517;","&#128518;","&#128519;","&#128520;",
            "&#128521;","&#128522;","&#128523;","&#128524;","&#128525;","&#128526;","&#128527;","&#128528;","&#128530;","&#128531;","&#128532;","&#128534;",
            "&#128536;","&#128538;","&#128540;","&#128541;","&#128542;","&#128544;","&#128545;","&#128546;","&#128547;","&#128548;","&#128549;","&#128552;",
            "&#128553;","&#128554;","&#128555;","&#128557;","&#128560;","&#128561;","&#128562;","&#128563;","&#128565;","&#128566;","&#128567;","&#128581;",
            "&#128582;","&#128583;","&#128584;","&#128585;","&#128586;","&#128587;","&#128588;","&#128589;","&#128590;","&#128591;","&#127813;",
            "&#127820;","&#127821;","&#127822;","&#127823;","&#127825;","&#127826;","&#127827;","&#127926;","&#127927;","&#127928;","&#127930;",
            "&#127931;","&#127932;"};
}
