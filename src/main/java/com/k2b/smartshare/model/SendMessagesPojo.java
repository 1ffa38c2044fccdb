package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class SendMessagesPojo
 * 
 * POJO class for Models of a message sent to friends, e-mail or mobile numbers and teams. The
 * field names are the JSON keys of the send request; unset fields stay null and are left out.
 * 
 * set of setters
 */
public class SendMessagesPojo {

	private Integer senderId;
	private Integer categoryId;
	private Integer shortlist;
	private Double lat;
	private Double lng;
	private Integer isLocationMessage;
	private String address;
	private String messageText;
	private Integer pictureMessageId;
	private List<Integer> receiverIds;
	private List<String> eMailOrMobileNos;
	private String pictureFormat;
	private String picture;
	private String requestedProject;
	private List<Integer> groupIds;

	public SendMessagesPojo() {

	}

	public void setSenderId(Integer senderId) {
		this.senderId = senderId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setShortlist(Integer shortlist) {
		this.shortlist = shortlist;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setIsLocationMessage(Integer isLocationMessage) {
		this.isLocationMessage = isLocationMessage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public Integer getPictureMessageId() {
		return pictureMessageId;
	}

	public void setPictureMessageId(Integer pictureMessageId) {
		this.pictureMessageId = pictureMessageId;
	}

	public void setReceiverIds(List<Integer> receiverIds) {
		this.receiverIds = receiverIds;
	}

	public void seteMailOrMobileNos(List<String> eMailOrMobileNos) {
		this.eMailOrMobileNos = eMailOrMobileNos;
	}

	public void setPictureFormat(String pictureFormat) {
		this.pictureFormat = pictureFormat;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRequestedProject(String requestedProject) {
		this.requestedProject = requestedProject;
	}

	public void setGroupIds(List<Integer> groupIds) {
		this.groupIds = groupIds;
	}
}
