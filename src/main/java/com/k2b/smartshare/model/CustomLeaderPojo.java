package com.k2b.smartshare.model;

/**
 * public class CustomLeaderPojo
 * 
 * POJO class for Models of a leader account
 */
public class CustomLeaderPojo {

}
