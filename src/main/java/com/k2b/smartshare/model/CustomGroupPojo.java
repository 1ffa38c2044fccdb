/*
 * Describes one group: its id, name, member count, picture and original picture, and owner and
 * flag markers. Members can be given in three forms: as ids, as full `CustomConsumerDetails`
 * records, or as email or mobile strings. The six-argument constructor fills only the summary
 * fields. The member lists, `consumerid`, `requestedConsumerId` and `pictureOriginal` stay null
 * until their setters are called.
 */
package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class CustomGroupPojo
 * 
 * POJO class for Models for Custom Group
 * 
 * @param consumerid
 * @param groupid
 * @param groupname
 * @param groupcount
 * @param friendids
 * @param groupFriendsDetails
 *            consumer details of the group members
 * @param requestedConsumerId
 * @param picture
 * @param isGroupOwner
 * @param groupFlag
 * @param pictureOriginal
 * @param eMailOrMobileNos
 * 
 * 
 *            set of getters and setters
 */
public class CustomGroupPojo {

	private Integer consumerid;
	private Integer groupid;
	private String groupname;
	/**
	 * Stored apart from the member lists; nothing in this class keeps the count equal to the size
	 * of `friendids` or `groupFriendsDetails`.
	 */
	private Integer groupcount;
	private List<Integer> friendids;
	private List<CustomConsumerDetails> groupFriendsDetails;
	private Integer requestedConsumerId;
	private String picture;
	private Integer isGroupOwner;
	private Integer groupFlag;
	private String pictureOriginal;

	/**
	 * Each entry is a raw string holding either an email address or a mobile number. The accessors
	 * keep the field's lowercase leading e in their names.
	 */
	private List<String> eMailOrMobileNos;

	public CustomGroupPojo() {

	}

	/**
	 * Sets only these six fields; the rest stay null.
	 */
	public CustomGroupPojo(Integer groupid, String groupname,
			Integer groupcount, String picture, Integer isGroupOwner,
			Integer groupFlag) {
		super();
		this.groupid = groupid;
		this.groupname = groupname;
		this.groupcount = groupcount;
		this.picture = picture;
		this.isGroupOwner = isGroupOwner;
		this.groupFlag = groupFlag;
	}

	public Integer getConsumerid() {
		return consumerid;
	}

	public void setConsumerid(Integer consumerid) {
		this.consumerid = consumerid;
	}

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public Integer getGroupcount() {
		return groupcount;
	}

	public void setGroupcount(Integer integer) {
		this.groupcount = integer;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<Integer> getFriendids() {
		return friendids;
	}

	public void setFriendids(List<Integer> friendids) {
		this.friendids = friendids;
	}

	/**
	 * Also returns the stored list itself rather than a copy.
	 */
	public List<CustomConsumerDetails> getGroupFriendsDetails() {
		return groupFriendsDetails;
	}

	public void setGroupFriendsDetails(
			List<CustomConsumerDetails> groupFriendsDetails) {
		this.groupFriendsDetails = groupFriendsDetails;
	}

	public List<String> geteMailOrMobileNos() {
		return eMailOrMobileNos;
	}

	public void seteMailOrMobileNos(List<String> eMailOrMobileNos) {
		this.eMailOrMobileNos = eMailOrMobileNos;
	}

	public Integer getRequestedConsumerId() {
		return requestedConsumerId;
	}

	public void setRequestedConsumerId(Integer requestedConsumerId) {
		this.requestedConsumerId = requestedConsumerId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Integer getIsGroupOwner() {
		return isGroupOwner;
	}

	public void setIsGroupOwner(Integer isGroupOwner) {
		this.isGroupOwner = isGroupOwner;
	}

	public Integer getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(Integer groupFlag) {
		this.groupFlag = groupFlag;
	}
	
	  public String getPictureOriginal() {
			return pictureOriginal;
		}

		public void setPictureOriginal(String pictureOriginal) {
			this.pictureOriginal = pictureOriginal;
		}

}
