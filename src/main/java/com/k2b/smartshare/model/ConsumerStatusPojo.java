package com.k2b.smartshare.model;

/**
 * public class ConsumerStatusPojo
 * 
 * POJO class for Models for consumer status message
 * 
 * 
 * 
 * @param consumerId
 * @param statusMessage
 * 
 * 
 *            set of getters and setters
 */
public class ConsumerStatusPojo {

	/**
	 * Both fields stay null until their setters run. Unboxing consumerId while it is null throws.
	 */
	private Integer consumerId;

	private String statusMessage;

	public Integer getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(Integer consumerId) {
		this.consumerId = consumerId;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	

}
