package com.k2b.smartshare;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Another user's phone, for the tests that need a second person: it signs up and logs in at the
 * web-service stand-in and then calls its operations as the app does, while the app under test is
 * the first person's phone.
 */
public final class OtherDevice {

    public final int consumerId;

    /** Signs up with the e-mail and logs in. */
    public OtherDevice(String email) throws Exception {
        ChatSupport.call("GET", "consumer/generateVerificationCode/" + email + "/email/APP", null);
        JsonObject login = new JsonObject();
        login.addProperty("emailOrMobile", email);
        login.addProperty("password", TestSupport.passwordSentTo(email));
        login.addProperty("deviceKey", "other-" + email);
        login.addProperty("deviceUniqueId", "other-" + email);
        consumerId = ChatSupport.call("POST", "consumer/validateLogInWithDeviceUniqueId", login).get("consumerId").getAsInt();
    }

    /** Calls an operation of the web service with a JSON body; returns the JSON answer. */
    public JsonObject post(String service, String json) throws Exception {
        return ChatSupport.call("POST", service, JsonParser.parseString(json).getAsJsonObject());
    }
}
