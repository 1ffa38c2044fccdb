package com.k2b.smartshare.model;

/**
 * public class CustomEventReviewPojo
 * 
 * POJO class for Models of a review of an event
 */
public class CustomEventReviewPojo {

}
