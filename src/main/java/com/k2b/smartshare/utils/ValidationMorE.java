/*
 * Classifies strings as mobile numbers or email addresses and reads a password from the SMS inbox.
 * Both validators first ask whether the input is 1 to 150 digits: digit strings then need 10 to 20
 * digits, anything else must match the email pattern. readPasswordFromSMS scans inbox messages for
 * a sender-and-wording match and returns the text after " is ".
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationMorE {

	

	/**
	 * This Method is used to verify the String is mobile no or email or not
	 * 
	 * @param s1
	 *            the input string
	 * @return :boolean
	 */

	public static Boolean isValidEorM(String s1) {

		boolean stringValidation = false;

		Pattern stringType = Pattern.compile("\\d{1,150}");

		Matcher stringPatern = stringType.matcher(s1);

		stringValidation = stringPatern.matches();

		if (!stringValidation) {

			// Accepts a local part of letters, digits, _, - or + with dot-separated segments, a
			// domain, and a final label of at least two letters.
			Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

			Matcher m = p.matcher(s1);

			boolean b = m.matches();

			if (b == true) {

				return true;

			}

			else {

				return false;
			}

		} else {

			Pattern p = Pattern.compile("\\d{10,20}");

			Matcher m = p.matcher(s1);

			boolean b = m.matches();

			if (b == true) {

				return true;

			} else {

				return false;
			}
		}

	}

	/**
	 * This Method is used to verify the String is mobile no or email or not
	 * 
	 * @param s1
	 *            the input string
	 * @return :string type:String
	 */
	public static String isValidM(String s1) {

		// Same branching as isValidEorM, but reports which of four labels applies instead of a
		// boolean.
		boolean stringValidation = false;

		Pattern stringType = Pattern.compile("\\d{1,150}");

		Matcher stringPatern = stringType.matcher(s1);

		stringValidation = stringPatern.matches();

		String resultString = "";

		if (!stringValidation) {

			Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

			Matcher m = p.matcher(s1);

			boolean b = m.matches();

			if (b == true) {

				resultString = "VALID_EMAIL";

				return resultString;

			}

			else {

				resultString = "INVALID_EMAIL";

				return resultString;
			}

		} else {

			Pattern p = Pattern.compile("\\d{10,20}");

			Matcher m = p.matcher(s1);

			boolean b = m.matches();

			if (b == true) {

				resultString = "VALID_MOBILE";

				return resultString;

			} else {

				resultString = "INVALID_MOBILE";

				return resultString;
			}
		}

	}

	public static String readPasswordFromSMS(Context context) {
		Cursor cur = null;
		try {
			// Queries every inbox row; a null cursor throws on moveToNext and ends in the catch,
			// returning "".
			Uri uriSMSURI = Uri.parse("content://sms/inbox");
			cur = context.getContentResolver().query(uriSMSURI, null,
					null, null, null);

			String otpNo = "";
			String body = "";
			String key = "";
			String smsBody = "";
			String address = "";

			while (cur.moveToNext()) {
				smsBody = cur.getString(cur.getColumnIndexOrThrow("body"))
						.toString();
				address = cur.getString(cur.getColumnIndexOrThrow("address"))
						.toString();

				// Only senders whose address contains "smarts" in any case and bodies longer than
				// four characters are inspected.
				if (address.toLowerCase().contains("smarts")
						&& smsBody != null && smsBody.length() > 4) {

					// "Your password is 1234" splits into "Your password" and "1234"; the key
					// becomes "yourpassword" and "1234" is returned.
					String[] parts = smsBody.split(" is ");
					if (parts.length >= 2) {
						key = parts[0];
						body = parts[1];
						key = key.toLowerCase().trim()
								.replaceAll("\\s", "");
					}

					if (key.equalsIgnoreCase("yourpassword")) {
						otpNo = body;
						return otpNo;
					}

				}

			}
			// An empty string means no matching message was found.
			return otpNo;
		} catch (Exception e) {
			return "";
		} finally {
			// The cursor is closed on every exit path, including the early return and the catch.
			if (cur != null) {
				cur.close();
			}
		}

	}
	

}
