/*
 * Splits raw phone numbers into a country calling code and a national number, and checks numbers
 * with libphonenumber. getMobileNumber takes the code from the digit count of the input. Failing
 * that, it falls back to the SIM country through GetCountryZipCode, then to the consumer number
 * stored in preferences. It then validates "+code" plus the last ten digits. The other two methods
 * only validate a number that already carries its code. getMobileNumber keeps its working values
 * in static fields, so concurrent calls share them.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.k2b.smartshare.R;

public class PhoneNumberValidation {
    /**
     * Static and shared by every call of getMobileNumber; each call overwrites all three before
     * reading them.
     */
    private static String contactCode, contactNumber, consumermobile = null;
    boolean isValidPhoneNumber;

    // codeORnumber: 1 returns the country code, 2 the national number, 3 "failure" for an invalid number
    public static String getMobileNumber(Context context, String number, int codeORnumber) {
        // Read on every call, though it is only consulted when neither the input nor the SIM gives
        // a usable code.
        consumermobile = PreferenceManager.getConsumerMobileNumber(context, "consumermobile");
        contactNumber = number;
        // Keeps digits only, so "+91 98765-43210" becomes "919876543210"; a null number throws
        // here, outside the try block.
        contactNumber = contactNumber.replaceAll("\\D+", "");
        // Digits beyond ten are treated as the country code: 11 digits give a 1-digit code, 12
        // give 2, 13 give 3; under 11 means no code ("0"), over 13 uses the SIM country.
        if (contactNumber.length() < 11) {
            contactCode = "0";
        } else if (contactNumber.length() == 11) {
            contactCode = contactNumber.substring(0, Math.min(contactNumber.length(), 1));
        } else if (contactNumber.length() == 12) {
            contactCode = contactNumber.substring(0, Math.min(contactNumber.length(), 2));
        } else if (contactNumber.length() == 13) {
            contactCode = contactNumber.substring(0, Math.min(contactNumber.length(), 3));
        } else {
            contactCode = GetCountryZipCode(context);
        }

        // Empty or "0" means no code was found, so try the SIM country, then apply the same length
        // rule to the stored consumer number.
        if (contactCode.equalsIgnoreCase("") || contactCode.equalsIgnoreCase("0")) {
            contactCode = GetCountryZipCode(context);
            if (contactCode.equalsIgnoreCase("") || contactCode.equalsIgnoreCase("0")) {
                if (consumermobile.length() < 11) {
                    contactCode = "0";
                } else if (consumermobile.length() == 11) {
                    contactCode = consumermobile.substring(0, Math.min(consumermobile.length(), 1));
                } else if (consumermobile.length() == 12) {
                    contactCode = consumermobile.substring(0, Math.min(consumermobile.length(), 2));
                } else if (consumermobile.length() == 13) {
                    contactCode = consumermobile.substring(0, Math.min(consumermobile.length(), 3));
                } else {
                    contactCode = "0";
                }
            }
        }

        // Drops leading zeros but the lookahead keeps a lone "0", so "091" becomes "91" and "0"
        // stays "0".
        contactCode = contactCode.replaceFirst("^0+(?!$)", "");
        // Keeps the last ten digits, so "919876543210" becomes "9876543210".
        contactNumber = contactNumber.length() > 10 ? contactNumber.substring(contactNumber.length() - 10) : contactNumber;
        String validationNumber = contactCode + contactNumber;
        try {
            boolean isValid = false;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber numProto = null;
            try {
                // The leading "+" makes the code inside the string decide the country.
                numProto = phoneUtil.parse("+" + validationNumber, "IN");
                isValid = phoneUtil.isValidNumber(numProto);
            } catch (NumberParseException ne) {
                isValid = false;
            }
            // When valid, mode 3 returns nothing here and falls through to the final line, which
            // gives "".
            if (isValid) {
                if (codeORnumber == 1) {
                    return contactCode;
                } else if (codeORnumber == 2) {
                    return contactNumber;
                }
            } else {
                if (codeORnumber == 1) {
                    // For an invalid number, prefer the calling code of the region the library
                    // infers; a result of 0 means no known region, so fall back to contactCode.
                    if (!Integer.toString(phoneUtil.getCountryCodeForRegion(phoneUtil.getRegionCodeForNumber(numProto))).isEmpty() &&
                            !Integer.toString(phoneUtil.getCountryCodeForRegion(phoneUtil.getRegionCodeForNumber(numProto))).equalsIgnoreCase("0")) {
                        return Integer.toString(phoneUtil.getCountryCodeForRegion(phoneUtil.getRegionCodeForNumber(numProto)));
                    } else {
                        return contactCode;
                    }
                } else if (codeORnumber == 2) {
                    return phoneUtil.getNationalSignificantNumber(numProto);
                } else if (codeORnumber == 3) {
                    return PostingDataConstants.FAILURE;
                }
            }
        } catch (Exception e) {
            if (codeORnumber == 1) {
                return contactCode;
            } else if (codeORnumber == 2) {
                return contactNumber;
            } else if (codeORnumber == 3) {
                return PostingDataConstants.FAILURE;
            }
        }
        // Reached for a valid number in mode 3 or for any mode other than 1, 2 or 3; both return
        // "".
        return codeORnumber == 1 ? contactCode : codeORnumber == 2 ? contactNumber : "";
    }

    /**
     * Each CountryCodes entry is read as "code,ISO"; the first entry whose ISO equals the SIM ISO
     * gives the code, e.g. "91,IN" with SIM "in" gives "91"; no match returns "".
     */
    public static String GetCountryZipCode(Context mContext) {
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID1 = manager.getSimCountryIso().toUpperCase();
        String[] rl = mContext.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(CountryID1.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * countryCode must come without "+"; an empty default region means the number is only parsed
     * if it carries that code.
     */
    public static String getValidatedMobileNumber(Context context, String countryCode, String number) {
        String validationNumber = "+" + countryCode + number;
        String mobileNumber = "INVALID_MOBILENUMBER";
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber numProto = phoneUtil.parse(validationNumber, "");
            if (phoneUtil.isValidNumber(numProto)) {
                // The national number is a long, so any leading zeros in it are lost.
                return Long.toString(numProto.getNationalNumber());
            }
        } catch (Exception e) {
            return mobileNumber;
        }
        return mobileNumber;
    }

    /**
     * Expects digits that include the country code, without "+"; returns "VALID_MOBILE",
     * "INVALID_MOBILE", or "" when parsing fails; the check is for validity, not for the mobile
     * line type.
     */
    public static String googlePhoneValidation(String mobileNumber) {
        String stringType = "";
        String validationNumber = "+" + mobileNumber;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numProto = phoneUtil.parse(validationNumber, "");
            if (phoneUtil.isValidNumber(numProto)) {
                return stringType = "VALID_MOBILE";
            } else {
                stringType = "INVALID_MOBILE";
            }
        } catch (final NumberParseException ignored) {
        }

        return stringType;
    }
}
