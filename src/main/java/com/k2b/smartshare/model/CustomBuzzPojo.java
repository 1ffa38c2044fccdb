package com.k2b.smartshare.model;

/**
 * public class CustomBuzzPojo
 * 
 * POJO class for Models of a buzz
 */
public class CustomBuzzPojo {

}
