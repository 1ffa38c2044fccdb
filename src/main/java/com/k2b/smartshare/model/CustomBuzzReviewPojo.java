package com.k2b.smartshare.model;

/**
 * public class CustomBuzzReviewPojo
 * 
 * POJO class for Models of a review of a buzz
 */
public class CustomBuzzReviewPojo {

}
