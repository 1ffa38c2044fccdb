/*
 * Holds one huddle posting for display: the poster, category, message, picture and thumbnail,
 * timestamp, address and position. It also carries its reviews and counts, group details, and like
 * and comment totals. Most fields are public and can be written directly, which bypasses the null
 * handling in `setGroupId` and `setLat`. The long constructor fills the display fields. Address,
 * reviews list, event id and contact list stay at their defaults, and `requestedProject` always
 * starts with its fixed initial value.
 */
package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class CustomHuddle
 * 
 * POJO class for Models for Custom Huddle
 * 
 * Holds the posting (consumer, category, message, picture, thumbnail,
 * timestamp, picture format, address), its reviews and review count, the
 * group details, the counts of likes and comments, and latitude and
 * longitude.
 * 
 *            set of getters and setters
 */
public class CustomHuddle {
	public Integer id;
	public Integer consumerid;
	public Integer categoryid;
	public String message;
	public String picture;
	public String pictureThumbnail;
	public String timestamp;
	public String address;
	/**
	 * Starts at 0, unlike the other Integer fields, but the full constructor overwrites it with
	 * whatever is passed, even null.
	 */
	public Integer reviewCount = 0;
	public String categoryName;
	public String categoryImage;
	public String consumerName;
	public String consumerImage;
	public String pictureFormat;
	public Integer groupId;
	public String groupName;

	public String groupPicture;
	public String groupOwnerName;
	public Integer groupCount;
	public Integer showGroup;

	public List<CustomMsgReview> reviewsList;
	public Integer i;
	/**
	 * Coordinates are kept as strings here, not as numbers.
	 */
	public String lat;
	public String lng;
	public Integer noOfComments;
	public Integer noOfLikes;
	public Integer huddleType;
	/**
	 * Not set by either constructor; it is null until `seteMailOrMobileNos` is called.
	 */
	private List<String> eMailOrMobileNos;

	public CustomHuddle() {
	}

	/**
	 * `groupId` arrives as a primitive int and is boxed, so this constructor never leaves it null.
	 * `address`, `reviewsList`, `eventId` and `eMailOrMobileNos` are not parameters.
	 */
	public CustomHuddle(Integer id, Integer consumerid, Integer categoryid,
			String message, String picture, String pictureThumbnail,
			String timestamp, Integer reviewCount, String categoryName,
			String categoryImage, String consumerName, String consumerImage,
			String pictureFormat, int groupId, String groupName, Integer i,
			String lat, String lng, Integer noOfComments, Integer noOfLikes,
			Integer huddleType, Integer showGroup, Integer groupCount,
			String groupOwnerName, String groupPicture) {
		super();
		this.id = id;
		this.consumerid = consumerid;
		this.categoryid = categoryid;
		this.message = message;
		this.picture = picture;

		this.pictureThumbnail = pictureThumbnail;
		this.timestamp = timestamp;
		this.reviewCount = reviewCount;
		this.categoryName = categoryName;
		this.categoryImage = categoryImage;
		this.consumerName = consumerName;
		this.consumerImage = consumerImage;
		this.pictureFormat = pictureFormat;
		this.groupId = groupId;
		this.groupName = groupName;
		this.i = i;
		this.lat = lat;
		this.lng = lng;
		this.noOfComments = noOfComments;
		this.noOfLikes = noOfLikes;
		this.huddleType = huddleType;
		this.showGroup = showGroup;
		this.groupCount = groupCount;
		this.groupOwnerName = groupOwnerName;
		this.groupPicture = groupPicture;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getConsumerid() {
		return consumerid;
	}

	public void setConsumerid(Integer consumerid) {
		this.consumerid = consumerid;
	}

	public Integer getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Integer categoryid) {
		this.categoryid = categoryid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPictureThumbnail() {
		return pictureThumbnail;
	}

	public void setPictureThumbnail(String pictureThumbnail) {
		this.pictureThumbnail = pictureThumbnail;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(Integer reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getConsumerImage() {
		return consumerImage;
	}

	public void setConsumerImage(String consumerImage) {
		this.consumerImage = consumerImage;
	}

	public String getPictureFormat() {
		return pictureFormat;
	}

	public void setPictureFormat(String pictureFormat) {
		this.pictureFormat = pictureFormat;
	}

	public List<CustomMsgReview> getReviewsList() {
		return reviewsList;
	}

	public void setReviewsList(List<CustomMsgReview> reviewsList) {
		this.reviewsList = reviewsList;
	}

	public Integer getI() {
		return i;
	}

	public void setI(Integer i) {
		this.i = i;
	}

	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * Null is stored as 0, so after this setter `getGroupId` never returns null:
	 * `setGroupId(null)` followed by `getGroupId()` gives 0.
	 */
	public void setGroupId(Integer groupId) {

		if (groupId != null)
			this.groupId = groupId;
		else
			this.groupId = 0;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * A null argument is ignored and the old value kept: after `setLat("12.5")` and then
	 * `setLat(null)`, `getLat` still returns `"12.5"`.
	 */
	public void setLat(String lat) {
		if (lat != null)
			this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * There is no null guard here, so passing null does clear the longitude.
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	public Integer getNoOfComments() {
		return noOfComments;
	}

	public void setNoOfComments(Integer noOfComments) {
		this.noOfComments = noOfComments;
	}

	public Integer getNoOfLikes() {
		return noOfLikes;
	}

	public void setNoOfLikes(Integer noOfLikes) {
		this.noOfLikes = noOfLikes;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getHuddleType() {
		return huddleType;
	}

	public void setHuddleType(Integer huddleType) {
		this.huddleType = huddleType;
	}

	public Integer getShowGroup() {
		return showGroup;
	}

	public void setShowGroup(Integer showGroup) {
		this.showGroup = showGroup;
	}

	public Integer getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(Integer groupCount) {
		this.groupCount = groupCount;
	}

	public String getGroupOwnerName() {
		return groupOwnerName;
	}

	public void setGroupOwnerName(String groupOwnerName) {
		this.groupOwnerName = groupOwnerName;
	}

	public String getGroupPicture() {
		return groupPicture;
	}

	public void setGroupPicture(String groupPicture) {
		this.groupPicture = groupPicture;
	}

	public List<String> geteMailOrMobileNos() {
		return eMailOrMobileNos;
	}

	public void seteMailOrMobileNos(List<String> eMailOrMobileNos) {
		this.eMailOrMobileNos = eMailOrMobileNos;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public String getRequestedProject() {
		return requestedProject;
	}

	public void setRequestedProject(String requestedProject) {
		this.requestedProject = requestedProject;
	}

	/**
	 * Not set by either constructor; it stays null until `setEventId` is called.
	 */
	public Integer eventId;
	/**
	 * Field initializers run before any constructor body, so every instance starts with this fixed
	 * project tag until `setRequestedProject` replaces it.
	 */
	private String requestedProject = "TEAMSBOND";
}
