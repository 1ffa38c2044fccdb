package com.k2b.smartshare.model;

/**
 * <p>
 * GetMessageInfotype POJO class
 * </p>
 */

public class ViewMessageInfoResponse {

    /**
     * <p>
     * msgId Parameter
     * </p>
     */
    public Integer msgId;
    /**
     * <p>
     * msgTitle Parameter
     * </p>
     */
    public String msgTitle;
    /**
     * <p>
     * senderName Parameter
     * </p>
     */
    public String senderName;
    /**
     * <p>
     * senderId Parameter
     * </p>
     */
    public Integer senderId;

    /**
     * <p>
     * receiverId Parameter
     * </p>
     */
    public Integer receiverId;
    /**
     * <p>
     * shortlist Parameter
     * </p>
     */
    public Integer shortlist;
    /**
     * <p>
     * hasroot Parameter
     * </p>
     */
    public Integer hasroot;
    /**
     * <p>
     * msgThreadFlag Parameter
     * </p>
     */
    public int msgThreadFlag;
    /**
     * <p>
     * attachedPicture Parameter
     * </p>
     */
    public String attachedPicture;
    /**
     * <p>
     * msgText Parameter
     * </p>
     */
    public String msgText;
    /**
     * <p>
     * categoryId Parameter
     * </p>
     */
    public Integer categoryId;
    /**
     * <p>
     * categoryName Parameter
     * </p>
     */
    public String categoryName;
    /**
     * <p>
     * timestamp Parameter
     * </p>
     */
    public String timestamp;

    /**
     * <p>
     * senderMobileNumber Parameter
     * </p>
     */
    public String senderMobileNumber;

    /**
     * <p>
     * senderEmailId Parameter
     * </p>
     */
    public String senderEmailId;

    /** <p> senderProfilePicture Parameter </p>*/
    public String senderProfilePicture;

    /** <p> receiverProfilePicture Parameter </p>*/
    private String receiverProfilePicture;

    /** <p> categoryPicture Parameter </p>*/
    public String categoryPicture;

    /** <p> lastActivityTime Parameter </p>*/
    public String lastActivityTime;

    /**
     * <p>
     * isOwnerMessage Parameter
     * </p>
     */
    public Integer isOwnerMessage;
    /**
     * <p>
     * messageType Parameter
     * </p>
     */
    public Integer messageType;
    /**
     * <p>
     * attachedPictureOriginal Parameter
     * </p>
     */
    public String attachedPictureOriginal;
    /**
     * <p>
     * friendConsumerId Parameter
     * </p>
     */
    public Integer friendConsumerId;
    /**
     * <p>
     * attachmentSize Parameter
     * </p>
     */
    public String attachmentSize;


    /** <p> lat Parameter </p>*/
    public Double lat;

    /** <p> lng Parameter </p>*/
    public Double lng;

    /** <p> address Parameter </p>*/
    public String address;

    /**
     * <p>
     * isLocationMessage Parameter
     * </p>
     */
    public Integer isLocationMessage;

    /**
     * <p>
     * groupId Parameter
     * </p>
     */
    public Integer groupId;

    /**
     * <p>
     * groupName Parameter
     * </p>
     */
    public String groupName;

    /**
     * <p>
     * groupCount Parameter
     * </p>
     */
    public Integer groupCount;

    /**
     * <p>
     * groupOwnerName Parameter
     * </p>
     */
    public String groupOwnerName;

    /**
     * <p>
     * groupPicture Parameter
     * </p>
     */
    public String groupPicture;

    /**
     * <p>
     * receiverName Parameter
     * </p>
     */
    private String receiverName;

    /**
     * <p>
     * receiverMobileNumber Parameter
     * </p>
     */
    private String receiverMobileNumber;

    /**
     * <p>
     * receiverEmailId Parameter
     * </p>
     */
    private String receiverEmailId;

    /**
     * <p>
     * Constructor with group details
     * </p>
     */
    public ViewMessageInfoResponse(Integer msgId, String categoryName,
                                   String senderName, String senderEmailId, String senderMobileNumber,
                                   Integer categoryId, String msgText, String msgTitle, String timestamp,
                                   Integer senderId, Integer shortlist, int msgThreadFlag,
                                   String attachedPicture, String senderProfilePicture, String categoryPicture,
                                   Integer isOwnerMessage, String attachmentSize, Integer groupId,
                                   String groupName, Integer groupCount,
                                   String groupOwnerName, String groupPicture,Integer messageType ) {
        // Group form of the constructor. It leaves receiverId, hasroot, lastActivityTime,
        // attachedPictureOriginal, friendConsumerId, lat, lng, address, isLocationMessage and the
        // four receiver fields null. Arguments are taken by position and most are String or
        // Integer, so a swapped pair such as msgText and msgTitle still compiles. Match the
        // parameter list, not the field order. msgThreadFlag is an int, so passing a null Integer
        // there throws NullPointerException at the call.
        super();
        this.msgId = msgId;
        this.msgTitle = msgTitle;
        this.senderName = senderName;
        this.senderId = senderId;
        this.shortlist = shortlist;
        this.msgThreadFlag = msgThreadFlag;
        this.attachedPicture = attachedPicture;
        this.msgText = msgText;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.timestamp = timestamp;
        this.senderMobileNumber = senderMobileNumber;
        this.senderEmailId = senderEmailId;
        this.senderProfilePicture = senderProfilePicture;
        this.categoryPicture = categoryPicture;
        this.isOwnerMessage = isOwnerMessage;
        this.attachmentSize = attachmentSize;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupCount = groupCount;
        this.groupOwnerName = groupOwnerName;
        this.groupPicture = groupPicture;
        this.messageType = messageType;
    }

    /**
     * <p>
     * Constructor with receiver and location details
     * </p>
     */
    public ViewMessageInfoResponse(Integer msgId, String categoryName, String senderName,
                                   String senderEmailId, String senderMobileNumber, Integer categoryId,
                                   String msgText, String msgTitle, String timestamp, Integer senderId,
                                   Integer receiverId, int shortlist, int msgThreadFlag,
                                   String attachedPicture, String senderProfilePicture, String categoryPicture,
                                   Integer isOwnerMessage, Integer messageType, String attachedPictureOriginal,
                                   Integer friendConsumerId, String attachmentSize, Double lat, Double lng,
                                   String address, Integer isLocationMessage) {
        // Receiver-and-location form of the constructor. It leaves the group fields, hasroot,
        // lastActivityTime and the receiver name, mobile number, email and picture null. shortlist
        // is an int here, though the field is an Integer, so the stored value is never null and a
        // null Integer argument throws NullPointerException at the call. messageType comes right
        // after isOwnerMessage here but last in the group form.
        super();
        this.msgId = msgId;
        this.msgTitle = msgTitle;
        this.senderName = senderName;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.shortlist = shortlist;
        this.msgThreadFlag = msgThreadFlag;
        this.attachedPicture = attachedPicture;
        this.msgText = msgText;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.timestamp = timestamp;
        this.senderMobileNumber = senderMobileNumber;
        this.senderEmailId = senderEmailId;
        this.senderProfilePicture = senderProfilePicture;
        this.categoryPicture = categoryPicture;
        this.isOwnerMessage = isOwnerMessage;
        this.messageType = messageType;
        this.attachedPictureOriginal = attachedPictureOriginal;
        this.friendConsumerId = friendConsumerId;
        this.attachmentSize = attachmentSize;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.isLocationMessage = isLocationMessage;
    }

    /**
     * <p>
     * Default Constructor
     * </p>
     */
    public ViewMessageInfoResponse() {
        // Leaves every reference field null and msgThreadFlag at 0. A missing value therefore
        // reads as null everywhere except that flag.
        super();
    }

    /**
     * To get Message Id
     * @return msgId
     */
    public Integer getMsgId() {
        // Most fields are public, so direct writes skip these accessors. The setters do no checks,
        // so either route stores the same value. receiverName, receiverMobileNumber,
        // receiverEmailId and receiverProfilePicture are private and reachable only through their
        // accessors.
        return msgId;
    }
    /**
     * To Set Sets Message Id
     *
     * @param msgId
     *            the msgId set to msgId
     */
    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }
    /**
     * To get Message Title
     * @return msgTitle
     */
    public String getMsgTitle() {
        return msgTitle;
    }
    /**
     * To Set Sets Message Title
     *
     * @param msgTitle
     *            the msgTitle set to msgTitle
     */
    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
    /**
     * To get Sender Name
     * @return senderName
     */
    public String getSenderName() {
        return senderName;
    }
    /**
     * To Sets Sender Name
     *
     * @param senderName
     *            the senderName set to senderName
     */
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    /**
     * To get Sender Id
     * @return senderId
     */
    public Integer getSenderId() {
        return senderId;
    }
    /**
     * To Sets Sender Id
     *
     * @param senderId
     *            the senderId set to senderId
     */
    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }
    /**
     * To get Receiver Id
     * @return receiverId
     */
    public Integer getReceiverId() {
        return receiverId;
    }
    /**
     * To Sets Receiver Id
     *
     * @param receiverId
     *            the receiverId set to receiverId
     */
    public void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }
    /**
     * To get shortlist
     * @return shortlist
     */
    public Integer getShortlist() {
        // May return null after the group form or the no-argument constructor. Unboxing it into an
        // int then throws NullPointerException.
        return shortlist;
    }
    /**
     * To Sets shortlist
     *
     * @param shortlist
     *            the shortlist set to shortlist
     */
    public void setShortlist(Integer shortlist) {
        this.shortlist = shortlist;
    }
    /**
     * To get hasroot
     * @return hasroot
     */
    public Integer getHasroot() {
        // hasroot is filled only here or by direct field access. Neither constructor sets it.
        return hasroot;
    }
    /**
     * To Sets hasroot
     *
     * @param hasroot
     *            the hasroot set to hasroot
     */
    public void setHasroot(Integer hasroot) {
        this.hasroot = hasroot;
    }
    /**
     * To get MsgThreadFlag
     * @return msgThreadFlag
     */
    public int getMsgThreadFlag() {
        // Returns the primitive, so an unset flag reads as 0 rather than null.
        return msgThreadFlag;
    }
    /**
     * To Sets Message Thread Flag
     *
     * @param msgThreadFlag
     *            the msgThreadFlag set to msgThreadFlag
     */
    public void setMsgThreadFlag(int msgThreadFlag) {
        this.msgThreadFlag = msgThreadFlag;
    }
    /**
     * To get AttachedPicture
     * @return attachedPicture
     */
    public String getAttachedPicture() {
        return attachedPicture;
    }
    /**
     * To Sets Attached Picture
     *
     * @param attachedPicture
     *            the attachedPicture set to attachedPicture
     */
    public void setAttachedPicture(String attachedPicture) {
        this.attachedPicture = attachedPicture;
    }
    /**
     * To get Message Text
     * @return msgText
     */
    public String getMsgText() {
        return msgText;
    }
    /**
     * To Sets Message Text
     *
     * @param msgText
     *            the msgText set to msgText
     */
    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
    /**
     * To get Category Id
     * @return categoryId
     */
    public Integer getCategoryId() {
        return categoryId;
    }
    /**
     * To Sets Category Id
     *
     * @param categoryId
     *            the categoryId set to categoryId
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
    /**
     * To get Category Name
     * @return categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }
    /**
     * To Sets Category Name
     *
     * @param categoryName
     *            the categoryName set to categoryName
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    /**
     * To get Time Stamp
     * @return timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }
    /**
     * To Sets Time Stamp
     *
     * @param timestamp
     *            the timestamp set to timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * To get Sender Mobile Number
     * @return senderMobileNumber
     */
    public String getSenderMobileNumber() {
        return senderMobileNumber;
    }
    /**
     * To Sets Sender Mobile Number
     *
     * @param senderMobileNumber
     *            the senderMobileNumber set to senderMobileNumber
     */
    public void setSenderMobileNumber(String senderMobileNumber) {
        this.senderMobileNumber = senderMobileNumber;
    }
    /**
     * To get Sender Email Id
     * @return senderEmailId
     */
    public String getSenderEmailId() {
        return senderEmailId;
    }
    /**
     * To Sets Sender Email Id
     *
     * @param senderEmailId
     *            the senderEmailId set to senderEmailId
     */
    public void setSenderEmailId(String senderEmailId) {
        this.senderEmailId = senderEmailId;
    }

    /**
     * To get Sender Profile Picture
     * @return senderProfilePicture
     */
    public String getSenderProfilePicture() {
        return senderProfilePicture;
    }

    /**
     * To Set Sender Profile Picture
     * @param senderProfilePicture
     */
    public void setSenderProfilePicture(String senderProfilePicture) {
        this.senderProfilePicture = senderProfilePicture;
    }

    /**
     * To get Category Picture
     * @return categoryPicture
     */
    public String getCategoryPicture() {
        return categoryPicture;
    }
    /**
     * To Sets Category Picture
     *
     * @param categoryPicture
     *            the categoryPicture set to categoryPicture
     */
    public void setCategoryPicture(String categoryPicture) {
        this.categoryPicture = categoryPicture;
    }

    /**
     * To get Latitude
     * @return lat
     */
    public Double getLat() {
        // A Double, so null means no location was given, while 0.0 is a real coordinate. Only the
        // receiver-and-location constructor sets lat and lng.
        return lat;
    }
    /**
     * To Sets Latitude
     *
     * @param lat
     *            the lat set to lat
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * To get Longitude
     * @return lng
     */
    public Double getLng() {
        return lng;
    }
    /**
     * To Sets Longitude
     *
     * @param lng
     *            the lng set to lng
     */
    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * To get Address
     * @return address
     */
    public String getAddress() {
        return address;
    }
    /**
     * To Sets Address
     *
     * @param address
     *            the address set to address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * To get Location Message flag
     * @return isLocationMessage
     */
    public Integer getIsLocationMessage() {
        // Set only by the receiver-and-location constructor or this setter, and otherwise null.
        return isLocationMessage;
    }
    /**
     * To Sets Location Message flag
     *
     * @param isLocationMessage
     *            the isLocationMessage set to isLocationMessage
     */
    public void setIsLocationMessage(Integer isLocationMessage) {
        this.isLocationMessage = isLocationMessage;
    }
    /**
     * To get Last Activity Time
     * @return lastActivityTime
     */
    public String getLastActivityTime() {
        // No constructor sets lastActivityTime, so it is null until this setter or a direct write
        // fills it.
        return lastActivityTime;
    }
    /**
     * To Sets Last Activity Time
     *
     * @param lastActivityTime
     *            the lastActivityTime set to lastActivityTime
     */
    public void setLastActivityTime(String lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }
    /**
     * To get Owner Message
     * @return isOwnerMessage
     */
    public Integer getIsOwnerMessage() {
        return isOwnerMessage;
    }
    /**
     * To Sets Owner Message
     *
     * @param isOwnerMessage
     *            the isOwnerMessage set to isOwnerMessage
     */
    public void setIsOwnerMessage(Integer isOwnerMessage) {
        this.isOwnerMessage = isOwnerMessage;
    }

    /**
     * To get Message Type
     * @return messageType
     */
    public Integer getMessageType() {
        return messageType;
    }
    /**
     * To Set Message Type
     *
     * @param messageType
     *            the messageType set to messageType
     */
    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }
    /**
     * To get Attached Picture original
     * @return attachedPictureOriginal
     */
    public String getAttachedPictureOriginal() {
        return attachedPictureOriginal;
    }
    /**
     * To Sets Attached Picture original
     *
     * @param attachedPictureOriginal
     *            the attachedPictureOriginal set to attachedPictureOriginal
     */
    public void setAttachedPictureOriginal(String attachedPictureOriginal) {
        this.attachedPictureOriginal = attachedPictureOriginal;
    }

    /**
     * To get Friend Consumer Id
     * @return friendConsumerId
     */
    public Integer getFriendConsumerId() {
        // Set only by the receiver-and-location constructor or this setter.
        return friendConsumerId;
    }
    /**
     * To Set Friend Consumer Id
     *
     * @param friendConsumerId
     *            the friendConsumerId set to friendConsumerId
     */
    public void setFriendConsumerId(Integer friendConsumerId) {
        this.friendConsumerId = friendConsumerId;
    }
    /**
     * To Gets Attachment Size
     *
     * @return
     *      attachmentSize
     */
    public String getAttachmentSize() {
        return attachmentSize;
    }
    /**
     * To Sets Attachment Size
     *
     * @param attachmentSize
     *            the attachmentSize set to attachmentSize
     */
    public void setAttachmentSize(String attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    /**
     * To Gets Group Id
     *
     * @return
     *      groupId
     */
    public Integer getGroupId() {
        // groupId, groupName, groupCount, groupOwnerName and groupPicture are set only by the
        // group form of the constructor or their setters.
        return groupId;
    }
    /**
     * To Sets Group Id
     *
     * @param groupId
     *            the groupId set to groupId
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
    /**
     * To Gets Group Name
     *
     * @return
     *      groupName
     */
    public String getGroupName() {
        return groupName;
    }
    /**
     * To Sets Group Name
     *
     * @param groupName
     *            the groupName set to groupName
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    /**
     * To Gets Group Count
     *
     * @return
     *      groupCount
     */
    public Integer getGroupCount() {
        return groupCount;
    }
    /**
     * To Sets Group Count
     *
     * @param groupCount
     *            the groupCount set to groupCount
     */
    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }
    /**
     * To Gets Group Owner Name
     *
     * @return
     *      groupOwnerName
     */
    public String getGroupOwnerName() {
        return groupOwnerName;
    }
    /**
     * To Sets Group Owner Name
     *
     * @param groupOwnerName
     *            the groupOwnerName set to groupOwnerName
     */
    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }
    /**
     * To Gets Group Picture
     *
     * @return
     *      groupPicture
     */
    public String getGroupPicture() {
        return groupPicture;
    }
    /**
     * To Sets Group Picture
     *
     * @param groupPicture
     *            the groupPicture set to groupPicture
     */
    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    /**
     * To Gets Receiver Name
     *
     * @return
     *      receiverName
     */
    public String getReceiverName() {
        // Private, and no constructor fills it, so this returns null unless setReceiverName was
        // called.
        return receiverName;
    }
    /**
     * To Sets Receiver Name
     *
     * @param receiverName
     *            the receiverName set to receiverName
     */
    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
    /**
     * To Gets Receiver Mobile Number
     *
     * @return
     *      receiverMobileNumber
     */
    public String getReceiverMobileNumber() {
        return receiverMobileNumber;
    }
    /**
     * To Sets Receiver Mobile Number
     *
     * @param receiverMobileNumber
     *            the receiverMobileNumber set to receiverMobileNumber
     */
    public void setReceiverMobileNumber(String receiverMobileNumber) {
        this.receiverMobileNumber = receiverMobileNumber;
    }
    /**
     * To Gets Receiver Email Id
     *
     * @return
     *      receiverEmailId
     */
    public String getReceiverEmailId() {
        return receiverEmailId;
    }
    /**
     * To Sets Receiver Email Id
     *
     * @param receiverEmailId
     *            the receiverEmailId set to receiverEmailId
     */
    public void setReceiverEmailId(String receiverEmailId) {
        this.receiverEmailId = receiverEmailId;
    }

    /**
     * To Get Receiver Profile Picture
     *
     * @return
     *      receiverProfilePicture
     */
    public String getReceiverProfilePicture() {
        // Private, and no constructor fills it, so this returns null unless the setter was called.
        return receiverProfilePicture;
    }
    /**
     * To Set Receiver Profile Picture
     *
     * @param receiverProfilePicture
     *            the receiverProfilePicture set to receiverProfilePicture
     */
    public void setReceiverProfilePicture(String receiverProfilePicture) {
        this.receiverProfilePicture = receiverProfilePicture;
    }

}
/***** General Description ***************/
/**
 * <p>
 * ViewMessageInfoResponse is a POJO class which is used for Converting
 * JSON to POJO Objects .
 * </p>
 * <p>
 * This POJO ClassType will have the complete getter and setter methods for
 *  The Objects.
 */
