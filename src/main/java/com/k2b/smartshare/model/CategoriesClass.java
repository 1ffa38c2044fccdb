/*
 * Holds one category entry: an id, a name, a default image, a related-offer value and an offer
 * number that is filled only through its setter.
 */
package com.k2b.smartshare.model;

/**
 * public class CategoriesClass
 * 
 * POJO class for Models for categories
 * 
 * @param category
 * @param defaultCategoryImage
 * @param relatedOffer
 * 
 * 
 *            set of getters and setters
 */
public class CategoriesClass {
	public String category;
	public Integer categoryid;
	public String defaultCategoryImage;
	/**
	 * This is a primitive int, so it is 0 unless the four-argument constructor or a setter gives
	 * it a value.
	 */
	public int relatedOffer;

	public CategoriesClass(Integer categoryid, String category,
			String defaultCategoryImage, int relatedOffer) {
		this.category = category;
		this.categoryid = categoryid;
		this.defaultCategoryImage = defaultCategoryImage;
		this.relatedOffer = relatedOffer;
	}

	public CategoriesClass() {

	}

	/**
	 * Leaves `relatedOffer` at 0 and `offernumber` null.
	 */
	public CategoriesClass(Integer categoryid, String category,
			String defaultCategoryImage) {
		super();
		this.category = category;
		this.categoryid = categoryid;
		this.defaultCategoryImage = defaultCategoryImage;
	}

	public Integer getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Integer categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDefaultCategoryImage() {
		return defaultCategoryImage;
	}

	public void setDefaultCategoryImage(String defaultCategoryImage) {
		this.defaultCategoryImage = defaultCategoryImage;
	}

	
	public int getRelatedOffer() {
		return relatedOffer;
	}

	/**
	 * Writes the same field as `setRelatedOffer`, so the two setters are interchangeable.
	 */
	public void setOffer(int offer) {
		this.relatedOffer = offer;
	}

	public Integer getOffernumber() {
		return offernumber;
	}

	public void setOffernumber(Integer offernumber) {
		this.offernumber = offernumber;
	}
	

	
    /**
     * No constructor sets this, so it stays null until `setOffernumber` is called.
     */
    public Integer offernumber;

	public void setRelatedOffer(int relatedOffer) {
		this.relatedOffer = relatedOffer;
	}

}
