package com.k2b.smartshare.model;

import java.util.List;

/**
 * Holds a general event list and a public event list, plus one status code for both.
 */
public class CustomEventWrapper {

	public List<CustomEventPojo> customEventList;
	public List<CustomEventPojo> customPublicEventsList;
	public StatusCode statusCode;
	
	
}
