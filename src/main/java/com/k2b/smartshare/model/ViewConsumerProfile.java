/*
 * Holds one profile's values, all null until assigned. pictureDetails and
 * consumerCategoryPreferences start as null, not empty lists. dob is a Long, while lat and lng are
 * Doubles.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class ViewConsumerProfile {
	public String consumerid;
	public String fullname;
	public String shortname;
	public String profilepicture;
	public String verifiedmobilenumber;
	public String emailverified;
	public String about;
	public Long dob;
	public String city;
	public String country;
	public List<PictureDetailsPojo> pictureDetails;
	public String gender;
	public StatusCode statusCode;
	public String communicationStatus;
	public Integer friendlinktableid;
	public Double lat;
	public Double lng;
	public CustomHuddleResponse huddleDetails;
	public List<Integer> consumerCategoryPreferences;

}
