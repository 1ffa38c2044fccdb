/*
 * Carries a buzz post's owner, message, picture, timestamp and position, together with its reviews
 * and a status.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class CustomBuzzReviewWrapper {


	
	public Integer consumerId;
	public List<CustomBuzzReviewPojo> buzzReviewsList;
	public String message; 
	public String picture;
	public String pictureThumbnail;
	public String timestamp;
	public Double lat;
	public Double lng;
	public StatusCode status;
}
