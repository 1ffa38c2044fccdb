/*
 * Holds a status code and a status message, both as strings.
 */
package com.k2b.smartshare.model;

public class StatusCode {
	public String statuscode;
	public String statusmessage;
}
