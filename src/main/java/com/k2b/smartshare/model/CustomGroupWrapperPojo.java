package com.k2b.smartshare.model;

import java.util.List;

public class CustomGroupWrapperPojo {

	/**
	 * Pairs a list of groups with a status.
	 */
	public List<CustomGroupPojo> groups;
	public StatusCode status;
}
