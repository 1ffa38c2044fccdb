/*
 * Holds one consumer's profile: id, full and short name, picture and thumbnail, verified email and
 * mobile number, and an integer flag. `CustomGroupPojo` uses it as the element type of its list of
 * group members.
 */
package com.k2b.smartshare.model;

/**
 * public class CustomConsumerDetails
 * 
 * POJO class for Models for consumer details
 * 
 * @param consumerid
 * @param fullname
 * @param shortname
 * @param profilepicture
 * @param profilePictureThumbnail
 * @param verifiedEmail
 * @param verifiedMobileNumber
 * @param flag
 * 
 * 
 *            set of getters and setters
 */
public class CustomConsumerDetails {

	/**
	 * Every field is a boxed or reference type, so null marks a value that was never supplied.
	 */
	private Integer consumerid;
	private String fullname;
	private String shortname;
	private String profilepicture;
	private String profilePictureThumbnail;
	private String verifiedEmail;
	private String verifiedMobileNumber;
	private Integer flag;

	/**
	 * Leaves every field null, so values arrive only through the setters.
	 */
	public CustomConsumerDetails() {

	}

	/**
	 * Stores all eight arguments exactly as given, with no null or format checks.
	 */
	public CustomConsumerDetails(Integer consumerid, String fullname,
			String shortname, String profilepicture,
			String profilePictureThumbnail, String verifiedEmail,
			String verifiedMobileNumber, Integer flag) {
		super();
		this.consumerid = consumerid;
		this.fullname = fullname;
		this.shortname = shortname;
		this.profilepicture = profilepicture;
		this.profilePictureThumbnail = profilePictureThumbnail;
		this.verifiedEmail = verifiedEmail;
		this.verifiedMobileNumber = verifiedMobileNumber;
		this.flag = flag;
	}

	public Integer getConsumerid() {
		return consumerid;
	}

	public void setConsumerid(Integer consumerid) {
		this.consumerid = consumerid;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getProfilepicture() {
		return profilepicture;
	}

	public void setProfilepicture(String profilepicture) {
		this.profilepicture = profilepicture;
	}

	public String getProfilePictureThumbnail() {
		return profilePictureThumbnail;
	}

	public void setProfilePictureThumbnail(String profilePictureThumbnail) {
		this.profilePictureThumbnail = profilePictureThumbnail;
	}

	public String getVerifiedEmail() {
		return verifiedEmail;
	}

	public void setVerifiedEmail(String verifiedEmail) {
		this.verifiedEmail = verifiedEmail;
	}

	public String getVerifiedMobileNumber() {
		return verifiedMobileNumber;
	}

	public void setVerifiedMobileNumber(String verifiedMobileNumber) {
		this.verifiedMobileNumber = verifiedMobileNumber;
	}

	/**
	 * The flag is null unless it was set, and unboxing a null flag to int throws a
	 * `NullPointerException`.
	 */
	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

}
