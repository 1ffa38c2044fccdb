package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class ConsumerDetailsWrapper
 * 
 * POJO class for Models of consumer details
 * 
 * @param status
 *            status code
 * @param consumerDetails
 *            response of consumer details
 * 
 * set of getters and setters
 */
public class ConsumerDetailsWrapper {

	/**
	 * Pairs the consumer details list with its status. The list stays null until it is set, so
	 * check for null before reading it.
	 */
	public List<ConsumerDetailsPojo> consumerDetails = null;

	public StatusCode status;

	public List<ConsumerDetailsPojo> getConsumerDetails() {
		return consumerDetails;
	}

	public void setConsumerDetails(List<ConsumerDetailsPojo> consumerDetails) {
		this.consumerDetails = consumerDetails;
	}

	public StatusCode getStatus() {
		return status;
	}

	public void setStatus(StatusCode status) {
		this.status = status;
	}

}
