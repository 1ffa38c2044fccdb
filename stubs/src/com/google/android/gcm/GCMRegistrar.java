/*
 * Stand-in for the old Google Cloud Messaging client library (com.google.android.gcm), which no
 * package registry serves. It does the device's part locally: register() makes a registration id
 * from the sender id and this device and hands the app's GCMIntentService a registration intent,
 * so isRegistered() and getRegistrationId() answer at once. No Google server is involved.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device can register with this stand-in. */
    public static void checkDevice(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = String.join(",", senderIds) + "|" + androidId + "|" + context.getPackageName();
        String registrationId = "APA91" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        prefs(context).edit().putString(PROPERTY_REG_ID, registrationId).apply();
        sendToService(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public static void unregister(Context context) {
        String registrationId = getRegistrationId(context);
        prefs(context).edit().remove(PROPERTY_REG_ID).apply();
        sendToService(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_UNREGISTERED, registrationId));
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    /** Hands the intent to the app's GCMIntentService, as the GCM broadcast receiver does. */
    static void sendToService(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
