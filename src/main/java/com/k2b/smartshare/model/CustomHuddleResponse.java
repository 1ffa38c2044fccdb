package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class CustomHuddleResponse
 * 
 * POJO class for Models for Custom Huddle response
 * 
 * 
 * 
 * 
 * @param statusCode
 * @param customHuddleList
 */
public class CustomHuddleResponse {
	/**
	 * The huddle list stays null until it is set, even when a status is present.
	 */
	public StatusCode statusCode;
	public List<CustomHuddle> customHuddleList;

}
