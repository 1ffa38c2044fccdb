package standin.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A consumer (user account) of the app's web service (stand-in), made by sign up with an e-mail or a
 * mobile number. Profile fields start empty, as for a new account, and are the ones login answers.
 */
public class Consumer {
    public final int consumerId;
    /** The e-mail (lower case) or "" for a mobile account. */
    public final String email;
    /** The mobile number (digits, with country code) or "" for an e-mail account. */
    public final String mobile;
    public String password;
    public String fullName = "";
    public String shortName = "";
    public String address = "";
    public String profilePicture = "";
    public Double lat;
    public Double lng;
    public String dob = "";
    public String gender = "";
    public String about = "";
    /** A new account starts with the first three of the service's categories (ProfileEndpoints). */
    public final List<Integer> categoryPreferences = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
    /** The consumers this one has blocked (friend/block...UsingIds; their messages are refused); reopened ones are removed. */
    public final Set<Integer> blocked = Collections.synchronizedSet(new LinkedHashSet<Integer>());
    public int coupons;

    Consumer(int consumerId, String email, String mobile) {
        this.consumerId = consumerId;
        this.email = email;
        this.mobile = mobile;
    }

    /** The e-mail or mobile number the account was made with. */
    public String emailOrMobile() {
        return email.isEmpty() ? mobile : email;
    }
}
