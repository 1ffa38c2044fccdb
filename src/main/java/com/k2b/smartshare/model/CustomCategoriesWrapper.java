package com.k2b.smartshare.model;

import java.util.List;

/**
 * public class CustomCategoriesWrapper
 * 
 * POJO class for Models Custom categories
 * 
 * 
 * 
 * @param categories
 * @param statusCode
 */
public class CustomCategoriesWrapper {
	/**
	 * The category list and its status code both stay null until they are set.
	 */
	public List<CategoriesClass> categories;
	public StatusCode statusCode;
}
