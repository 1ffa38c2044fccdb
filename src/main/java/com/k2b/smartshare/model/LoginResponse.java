/*
 * Holds login result values as public fields. lastLoginTime is a primitive double, so it reads 0.0
 * when unset, while consumerLat and consumerLng are boxed and read null. dob is a String here,
 * unlike the Long dob in the profile classes.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class LoginResponse {
    public StatusCode status;
    public Integer consumerId;
    public Integer leaderId;
    public String pwd;
    public String leaderPassword;
    public String consumerFullName;
    public String consumerShortName;
    public String consumerMobileNumber;
    public String consumerEmail;
    public String consumerAddress;
    public String consumerProfilePicture;
    public double lastLoginTime;
    public String lastLoginDevice;
    public String consumerAccessId;
    public Integer consumerType;
    public String consumerCity;
    public String consumerCountry;
    public Double consumerLat;
    public Double consumerLng;
    public String dob;
    public String gender;
    public String about;
    public List<Integer> consumerCategoryPreferences;
    public Integer noOfCoupons;
}
