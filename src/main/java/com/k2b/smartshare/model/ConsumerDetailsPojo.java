package com.k2b.smartshare.model;

/**
 * public class ConsumerDetailsPojo
 * 
 * POJO class for Models of the consumer details returned after a profile picture update
 * 
 * @param consumerPicture
 *            URL of the picture's thumbnail
 * @param consumerPictureOriginal
 *            URL of the full-size picture
 */
public class ConsumerDetailsPojo {

	private String consumerPicture;
	private String consumerPictureOriginal;

	public String getConsumerPicture() {
		return consumerPicture;
	}

	public String getConsumerPictureOriginal() {
		return consumerPictureOriginal;
	}

}
