/*
 * Holds a profile as plain public fields, all null until assigned. dob is a Long here, while
 * coordinates are kept as Strings. Category preferences appear twice: as a list of integer ids and
 * as a separate wrapper object, and nothing here keeps the two in step.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class EditProfileResponse {
    public String consumerid;
    public String fullname;
    public String shortname;
    public String profilepicture;
    public String verifiedMobileNumber;
    public String verifiedEmail;
    public String newMobileNumber;
    public String newEmail;
    public Long dob;
    public String about;
    public String gender;
    public String registeredLocationLat;
    public String registeredLocationLong;
    public String registeredLocationCity;
    public String registeredLocationCountry;
    public String registeredLocationAddress;
    public String currentLocationLat;
    public String currentLocationLong;
    public String currentLocationAddress;
    public List<Integer> consumerCategoryPreferences;
    public CustomCategoriesWrapper consumerCategoryPreferencesWrapper;
    public StatusCode statusCode;

}
