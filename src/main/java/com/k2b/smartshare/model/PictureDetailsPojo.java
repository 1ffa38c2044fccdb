/*
 * Holds a picture string and its thumbnail string, both null until assigned.
 */
package com.k2b.smartshare.model;

public class PictureDetailsPojo {

	public String picture;
	public String pictureThumnail;
}
