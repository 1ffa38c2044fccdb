package com.k2b.smartshare.model;

import java.util.List;

/**
 * Pairs a list of buzz entries with the status returned alongside them.
 */
public class CustomBuzzWrapper {

	public List<CustomBuzzPojo> buzzList;
	public StatusCode status;
}
