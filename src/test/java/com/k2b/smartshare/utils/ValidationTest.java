/*
 * Feeds sample e-mail addresses and mobile numbers to the static checks in ValidationMorE and
 * PhoneNumberValidation and compares the result strings or booleans they return.
 */
package com.k2b.smartshare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules sign up and login apply to what is typed as an e-mail or a mobile number. */
public class ValidationTest {

    @Test
    public void emailOrMobileIsClassified() {
        // isValidM returns one of four strings, naming both the kind of input and whether it
        // passed.
        assertEquals("VALID_EMAIL", ValidationMorE.isValidM("ann.lee@mail.example.com"));
        assertEquals("INVALID_EMAIL", ValidationMorE.isValidM("ann.lee@mail"));
        assertEquals("VALID_MOBILE", ValidationMorE.isValidM("9876543210"));
        assertEquals("INVALID_MOBILE", ValidationMorE.isValidM("98765"));
        // isValidEorM answers true or false: a ten-digit mobile number passes, and plain words
        // pass as neither form.
        assertTrue(ValidationMorE.isValidEorM("9876543210"));
        assertFalse(ValidationMorE.isValidEorM("not an address"));
    }

    @Test
    public void mobileNumberIsCheckedForItsCountry() {
        // The first argument is null. With country code 91, a valid ten-digit number comes back
        // unchanged, while a short one gives INVALID_MOBILENUMBER.
        assertEquals("9876543210", PhoneNumberValidation.getValidatedMobileNumber(null, "91", "9876543210"));
        assertEquals("INVALID_MOBILENUMBER", PhoneNumberValidation.getValidatedMobileNumber(null, "91", "12345"));
        // googlePhoneValidation takes the country code and the number joined as one string, here
        // 91 followed by the number.
        assertEquals("VALID_MOBILE", PhoneNumberValidation.googlePhoneValidation("919876543210"));
        assertEquals("INVALID_MOBILE", PhoneNumberValidation.googlePhoneValidation("9112345"));
    }
}
