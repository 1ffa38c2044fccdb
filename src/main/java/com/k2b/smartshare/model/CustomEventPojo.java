/*
 * Holds one event as public fields with matching getters and setters, and orders events by the
 * start date in eventDate. compareTo parses the eventDate of both events through startOf on every
 * call, so the order depends only on that string and changes as soon as setEventDate is called.
 * startOf tries a date-and-time pattern first and a date-only pattern second, and an event whose
 * date is null or fits neither pattern sorts after all others. Three request-only fields can be
 * set but have no getters.
 */
package com.k2b.smartshare.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * public class CustomEventPojo
 * 
 * POJO class for Models of an event (private invitation or public calendar entry). The field
 * names are the JSON keys of the event services and the column names of the events table.
 * 
 * Events sort by their start date, earliest first; an event without a readable start date
 * sorts last.
 */
public class CustomEventPojo implements Comparable<CustomEventPojo> {
	/**
	 * Wrapper types let every number stay null until it is set, so code that unboxes a getter's
	 * result must check for null first.
	 */
	public Integer eventId;
	public Integer organizerId;
	public String organizerName;
	public Integer categoryId;
	public String message;
	public String picture;
	public String pictureThumbnail;
	/**
	 * Kept as objects, so an event without coordinates can be told apart from one at 0, 0.
	 */
	public Double lat;
	public Double lng;
	public String address;
	/**
	 * compareTo reads no other field; see startOf for the forms of this string it accepts.
	 */
	public String eventDate;
	public Double actualPrice;
	public Double currentPrice;
	public String currency;
	public Integer eventCapacity;
	public String priceBand;
	public Integer noOfLikes;
	public Integer reviewCount;
	public Integer eventType;
	public String timestamp;
	public String consumerEmail;
	public String consumerMobile;
	public String consumerPicture;
	public Integer isConsumerInvited;
	public Integer buzzid;
	/**
	 * Plays no part in ordering: two events with the same start compare equal whatever their ends.
	 */
	public String eventEndDate;
	public Integer groupId;
	public String groupName;
	public Integer groupCount;
	public String eventTypeString;
	public Integer flag;
	public String website;

	// request-only fields
	public List<Integer> groupIdsList;
	public List<String> eOrMList;
	public String requestedProject;

	/**
	 * Leaves every field null, the request-only lists included.
	 */
	public CustomEventPojo() {

	}

	/**
	 * Takes the fields in their declaration order, one argument each, and leaves groupIdsList,
	 * eOrMList and requestedProject null.
	 */
	public CustomEventPojo(Integer eventId, Integer organizerId, String organizerName, Integer categoryId, String message, String picture, String pictureThumbnail, Double lat, Double lng, String address, String eventDate, Double actualPrice, Double currentPrice, String currency, Integer eventCapacity, String priceBand, Integer noOfLikes, Integer reviewCount, Integer eventType, String timestamp, String consumerEmail, String consumerMobile, String consumerPicture, Integer isConsumerInvited, Integer buzzid, String eventEndDate, Integer groupId, String groupName, Integer groupCount, String eventTypeString, Integer flag, String website) {
		super();
		this.eventId = eventId;
		this.organizerId = organizerId;
		this.organizerName = organizerName;
		this.categoryId = categoryId;
		this.message = message;
		this.picture = picture;
		this.pictureThumbnail = pictureThumbnail;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.eventDate = eventDate;
		this.actualPrice = actualPrice;
		this.currentPrice = currentPrice;
		this.currency = currency;
		this.eventCapacity = eventCapacity;
		this.priceBand = priceBand;
		this.noOfLikes = noOfLikes;
		this.reviewCount = reviewCount;
		this.eventType = eventType;
		this.timestamp = timestamp;
		this.consumerEmail = consumerEmail;
		this.consumerMobile = consumerMobile;
		this.consumerPicture = consumerPicture;
		this.isConsumerInvited = isConsumerInvited;
		this.buzzid = buzzid;
		this.eventEndDate = eventEndDate;
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupCount = groupCount;
		this.eventTypeString = eventTypeString;
		this.flag = flag;
		this.website = website;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getOrganizerId() {
		return organizerId;
	}

	public void setOrganizerId(Integer organizerId) {
		this.organizerId = organizerId;
	}

	public String getOrganizerName() {
		return organizerName;
	}

	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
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

	public String getEventDate() {
		return eventDate;
	}

	/**
	 * A new eventDate changes where this event falls in a later sort, but a list that was sorted
	 * before the change keeps its old order.
	 */
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public Double getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(Double actualPrice) {
		this.actualPrice = actualPrice;
	}

	public Double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Integer getEventCapacity() {
		return eventCapacity;
	}

	public void setEventCapacity(Integer eventCapacity) {
		this.eventCapacity = eventCapacity;
	}

	public String getPriceBand() {
		return priceBand;
	}

	public void setPriceBand(String priceBand) {
		this.priceBand = priceBand;
	}

	public Integer getNoOfLikes() {
		return noOfLikes;
	}

	public void setNoOfLikes(Integer noOfLikes) {
		this.noOfLikes = noOfLikes;
	}

	public Integer getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(Integer reviewCount) {
		this.reviewCount = reviewCount;
	}

	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getConsumerEmail() {
		return consumerEmail;
	}

	public void setConsumerEmail(String consumerEmail) {
		this.consumerEmail = consumerEmail;
	}

	public String getConsumerMobile() {
		return consumerMobile;
	}

	public void setConsumerMobile(String consumerMobile) {
		this.consumerMobile = consumerMobile;
	}

	public String getConsumerPicture() {
		return consumerPicture;
	}

	public void setConsumerPicture(String consumerPicture) {
		this.consumerPicture = consumerPicture;
	}

	public Integer getIsConsumerInvited() {
		return isConsumerInvited;
	}

	public void setIsConsumerInvited(Integer isConsumerInvited) {
		this.isConsumerInvited = isConsumerInvited;
	}

	public Integer getBuzzid() {
		return buzzid;
	}

	public void setBuzzid(Integer buzzid) {
		this.buzzid = buzzid;
	}

	public String getEventEndDate() {
		return eventEndDate;
	}

	public void setEventEndDate(String eventEndDate) {
		this.eventEndDate = eventEndDate;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(Integer groupCount) {
		this.groupCount = groupCount;
	}

	public String getEventTypeString() {
		return eventTypeString;
	}

	public void setEventTypeString(String eventTypeString) {
		this.eventTypeString = eventTypeString;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * The request-only fields have setters but no getters, so readers use the public fields.
	 */
	public void setGroupIdsList(List<Integer> groupIdsList) {
		this.groupIdsList = groupIdsList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through here.
	 */
	public void seteOrMList(List<String> eOrMList) {
		this.eOrMList = eOrMList;
	}

	public void setRequestedProject(String requestedProject) {
		this.requestedProject = requestedProject;
	}

	/**
	 * Reads both the padded "yyyy-MM-dd HH:mm:ss.S" dates of the services and the unpadded
	 * "yyyy-M-d H:m:0" dates the app writes; a date without a time is taken at midnight.
	 */
	private static Date startOf(String date) {
		// Null gives null, which compareTo places last.
		if (date == null) {
			return null;
		}
		try {
			// DateFormat.parse(String) stops once the pattern is matched and ignores the rest, so
			// a padded value with seconds and a fraction is read up to its minutes. Numeric fields
			// take as many digits as are given, so padded and unpadded months, days and hours both
			// fit.
			return new SimpleDateFormat("yyyy-M-d H:m", Locale.US).parse(date);
		} catch (ParseException e) {
			try {
				// Reached when no hour and minute follow the date; the time then defaults to
				// midnight in the default time zone, which the first pattern also uses.
				return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
			} catch (ParseException e1) {
				// Text that fits neither pattern counts as no date.
				return null;
			}
		}
	}

	@Override
	public int compareTo(CustomEventPojo another) {
		// Both strings are parsed again on each call, and nothing is stored on the event.
		Date start = startOf(eventDate);
		Date anotherStart = startOf(another.eventDate);
		if (start == null || anotherStart == null) {
			// Missing dates go last: this one missing and the other present gives 1, the reverse
			// gives -1, and both missing gives 0, so such events stay together at the end.
			return start == null ? (anotherStart == null ? 0 : 1) : -1;
		}
		// With both dates present the earlier one comes first; since seconds are dropped, 9:05:10
		// and 9:05:50 on the same day compare equal.
		return start.compareTo(anotherStart);
	}
}
