/*
 * Holds a consumer id and a list of category ids. The fields have no access modifier, so only the
 * accessors reach them from outside the package.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class SendCategoryPojo {

	String consumerid;
	List<Integer> preferredCategoryIds;

	public String getConsumerid() {
		return consumerid;
	}

	public void setConsumerid(String consumerid) {
		this.consumerid = consumerid;
	}

	/**
	 * Returns the stored list itself, so changes to it also change this object.
	 */
	public List<Integer> getPreferredCategoryIds() {
		return preferredCategoryIds;
	}

	/**
	 * Stores the given reference without copying it. A later change to the caller's list shows up
	 * here, and passing null leaves the field null.
	 */
	public void setPreferredCategoryIds(List<Integer> preferredCategoryIds) {
		this.preferredCategoryIds = preferredCategoryIds;
	}
	
	
}
