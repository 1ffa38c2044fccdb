/*
 * Holds the values of one message entry: sender id, name and image, group, huddle and event ids,
 * text, two timestamp strings, picture links, location and attachment details. All fields except
 * pictureMessageId are public and also have a getter and setter, so callers may read or write them
 * either way. The two full constructors differ only in whether timestamp_sort is filled. The empty
 * constructor leaves every field null.
 */
package com.k2b.smartshare.model;

public class CustomMsgReview {

	public Integer id;
	public Integer groupId;
	public Integer consumerid;
	public String consumerName;
	public String consumerImage;
	public Integer huddleid;
	public String message;
	public String timestamp;
	public Integer flag;
	public String picture;
	public String pictureThumnail;
	/**
	 * Boxed Double, so lat and lng may be null; unboxing a null one into a double throws
	 * NullPointerException.
	 */
	public Double lat;
	public Double lng;
	public String address;
	/**
	 * The only private field and no constructor takes it, so it stays null until
	 * setPictureMessageId is called.
	 */
	private Integer pictureMessageId;
	public Integer messageType;
	public String pictureFormat;
	public String attachmentSize;
	/**
	 * Kept apart from timestamp. Only the 19-argument constructor or setTimestamp_sort fills it;
	 * the 18-argument constructor leaves it null.
	 */
	public String timestamp_sort;
	public Integer eventId;

	/**
	 * Leaves every field null, so callers fill values through the setters or the public fields.
	 */
	public CustomMsgReview() {
	}


	/**
	 * The arguments follow field order except that pictureMessageId is skipped and messageType,
	 * pictureFormat and attachmentSize come after address. Many neighbouring arguments share the
	 * type Integer or String, so the compiler cannot catch a swapped pair. timestamp_sort is left
	 * null here.
	 */
	public CustomMsgReview(Integer id, Integer groupId, Integer consumerid, String consumerName, String consumerImage, Integer huddleid, String message, String timestamp, Integer flag, String picture, String pictureThumnail, Double lat, Double lng, String address, Integer messageType, String pictureFormat, String attachmentSize, Integer eventId) {
		this.id = id;
		this.groupId = groupId;
		this.consumerid = consumerid;
		this.consumerName = consumerName;
		this.consumerImage = consumerImage;
		this.huddleid = huddleid;
		this.message = message;
		this.timestamp = timestamp;
		this.flag = flag;
		this.picture = picture;
		this.pictureThumnail = pictureThumnail;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.messageType = messageType;
		this.pictureFormat = pictureFormat;
		this.attachmentSize = attachmentSize;
		this.eventId = eventId;
	}

	/**
	 * Same order as the 18-argument constructor, with timestamp_sort placed between attachmentSize
	 * and eventId. Passing eventId in that slot instead would not compile, because it is an
	 * Integer and timestamp_sort is a String.
	 */
	public CustomMsgReview(Integer id, Integer groupId, Integer consumerid, String consumerName, String consumerImage, Integer huddleid, String message, String timestamp, Integer flag, String picture, String pictureThumnail, Double lat, Double lng, String address, Integer messageType, String pictureFormat, String attachmentSize, String timestamp_sort, Integer eventId) {
		this.id = id;
		this.groupId = groupId;
		this.consumerid = consumerid;
		this.consumerName = consumerName;
		this.consumerImage = consumerImage;
		this.huddleid = huddleid;
		this.message = message;
		this.timestamp = timestamp;
		this.flag = flag;
		this.picture = picture;
		this.pictureThumnail = pictureThumnail;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.messageType = messageType;
		this.pictureFormat = pictureFormat;
		this.attachmentSize = attachmentSize;
		this.timestamp_sort = timestamp_sort;
		this.eventId = eventId;

	}
	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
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
	public Integer getHuddleid() {
		return huddleid;
	}
	public void setHuddleid(Integer huddleid) {
		this.huddleid = huddleid;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public Integer getFlag() {
		return flag;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getPictureThumnail() {
		return pictureThumnail;
	}
	public void setPictureThumnail(String pictureThumnail) {
		this.pictureThumnail = pictureThumnail;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer getMessageType() {
		return messageType;
	}
	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public String getPictureFormat() {
		return pictureFormat;
	}

	public void setPictureFormat(String pictureFormat) {
		this.pictureFormat = pictureFormat;
	}

	public String getAttachmentSize() {
		return attachmentSize;
	}

	public void setAttachmentSize(String attachmentSize) {
		this.attachmentSize = attachmentSize;
	}
	/**
	 * Returns null unless setPictureMessageId was called, since no constructor sets this field.
	 */
	public Integer getPictureMessageId() {
		return pictureMessageId;
	}

	public void setPictureMessageId(Integer pictureMessageId) {
		this.pictureMessageId = pictureMessageId;
	}
	public String getTimestamp_sort() {
		return timestamp_sort;
	}
	public void setTimestamp_sort(String timestamp_sort) {
		this.timestamp_sort = timestamp_sort;
	}
	
	public Integer getEventId() {
		return eventId;
	}
	
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
}
