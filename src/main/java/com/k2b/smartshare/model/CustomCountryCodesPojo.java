package com.k2b.smartshare.model;

/**
 * public class CustomCountryCodesPojo
 * 
 * POJO class for Models of one entry of the country code list
 */
public class CustomCountryCodesPojo {

}
