/*
 * Persists app settings and user profile values as strings in one private SharedPreferences file
 * named by KLUEBOOK, through pairs of static setters and getters. Every setter opens that file,
 * writes its value under one fixed key and calls commit(), which writes to disk before returning.
 * The getters do not use a fixed key: each reads whatever key the caller passes and returns null
 * when that key is absent. To read a value back, pass the setter's key, for example
 * getConsumerId(context, "consumerid"). Every getSharedPrefX helper opens that same file, so all
 * keys share one namespace and clearAllSharedPreferences erases them together.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no instance state; every method is static and takes a Context only so it can open the
 * preferences file.
 */
public class PreferenceManager {

    /**
     * Name of the preferences file that every method opens; clearAllSharedPreferences also passes
     * it to remove() as a key name.
     */
    private static final String KLUEBOOK = "kluebook";

    /**
     * Stores the value under the key "fragmentname"; a null value removes that key, so a later
     * getFragmentDisplayed(context, "fragmentname") returns null.
     */
    public static void setFragmentDisplayed(Context mContext, final String displayedFragment) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("fragmentname", displayedFragment);
        // commit() runs on the calling thread and blocks until the file is written, so the value
        // can be read as soon as this method returns; every setter below ends the same way.
        editor.commit();
    }

    /**
     * Returns the string stored under the key passed in loggedInUser, not under a fixed key; pass
     * "fragmentname" to get what setFragmentDisplayed saved, or null if nothing was saved.
     */
    public static String getFragmentDisplayed(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        // If the key holds a value of another type, getString throws ClassCastException instead of
        // returning the default null.
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Saves under "str_one"; getStrOne(context, "str_one") reads it back.
     */
    public static void setStrOne(Context mContext, final String str_one) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("str_one", str_one);
        editor.commit();
    }

    /**
     * Reads the caller's key, so passing "str_code_one" here returns the value setStrCodeOne
     * saved, because both keys live in the same file.
     */
    public static String getStrOne(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Writes the "str_code_one" key; its parameter has the same name str_one as setStrOne's, but
     * the value lands under a different key.
     */
    public static void setStrCodeOne(Context mContext, final String str_one) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("str_code_one", str_one);
        editor.commit();
    }

    public static String getStrCodeOne(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Stores the value under "emailormobile".
     */
    public static void setEorM(Context mContext, final String str_one) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("emailormobile", str_one);
        editor.commit();
    }

    /**
     * Read back with the key "emailormobile"; an absent key yields null, which a caller has to
     * handle before comparing or parsing the result.
     */
    public static String getEorM(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }


    /**
     * Despite its parameter name, the argument is the value saved under "consumerid".
     */
    public static void setConsumerId(Context mContext, final String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("consumerid", loggedInUser);
        editor.commit();
    }

    /**
     * Example: after setConsumerId(ctx, "42"), getConsumerId(ctx, "consumerid") returns "42",
     * while getConsumerId(ctx, "consumername") returns the stored name, because the key, not the
     * method, selects the entry.
     */
    public static String getConsumerId(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Opens the file in MODE_PRIVATE, so only this app's user ID can read it;
     * Context.getSharedPreferences returns the same cached instance for the same name within a
     * process, so calling it in each method is cheap after the first load.
     */
    public static SharedPreferences getSharedPref(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Writes four keys through one editor and one commit, so name, date of birth, gender and
     * about-me text are saved together or not at all; the put order differs from the parameter
     * order, which has no effect because each value has its own key.
     */
    public static void setConsumerProfileData(Context mContext ,String consumername  ,String consumerdob , String consumergender ,String consumeraboutme){
        SharedPreferences sharedPrefinfo = getSharedPrefName(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumername", consumername);
        ed.putString("consumergender", consumergender);
        ed.putString("consumerdob", consumerdob);
        ed.putString("consumeraboutme",consumeraboutme);
        ed.commit();
    }

    /**
     * Overwrites the same "consumername" key that setConsumerProfileData writes; whichever commit
     * runs last wins.
     */
    public static void setConsumerName(Context mContext ,String consumername){
        SharedPreferences sharedPrefinfo = getSharedPrefName(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumername", consumername);
        ed.commit();
    }

    /**
     * Pass "consumername" to read the name; getSharedPrefName opens the same file as
     * getSharedPref.
     */
    public static String getConsumerName(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefName(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    /**
     * Stores the value under "consumerstatus"; the parameter name matches setConsumerName's, but
     * the key differs.
     */
    public static void setConsumerStatus(Context mContext ,String consumername){
        SharedPreferences sharedPrefinfo = getSharedPrefName(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumerstatus", consumername);
        ed.commit();
    }

    /**
     * Read with the key "consumerstatus".
     */
    public static String getConsumerStatus(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefName(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    /**
     * Same file name and mode as getSharedPref; each getSharedPrefX helper in this class returns
     * this same file.
     */
    public static SharedPreferences getSharedPrefName(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Writes "consumergender", the same key that setConsumerProfileData fills.
     */
    public static void setConsumerGender(Context mContext ,String consumergender){
        SharedPreferences sharedPrefinfo = getSharedPrefConsumerGender(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumergender", consumergender);
        ed.commit();
    }

    /**
     * Read with the key "consumergender".
     */
    public static String getConsumerGender(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefConsumerGender(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefConsumerGender(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the date-of-birth string exactly as given under "consumerdob"; no format is checked
     * here.
     */
    public static void setConsumerDob(Context mContext , String consumerdob){
        SharedPreferences sharedPrefinfo = getSharedPrefConsumerDob(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumerdob", consumerdob);
        ed.commit();
    }

    /**
     * Returns the raw string saved under the passed key, without parsing it; pass "consumerdob"
     * for the date of birth.
     */
    public static String getConsumerDob(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefConsumerDob(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefConsumerDob(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Writes "consumeraboutme" and overwrites any text saved there by setConsumerProfileData.
     */
    public static void setConsumerAboutme(Context mContext , String consumeraboutme){
        SharedPreferences sharedPrefinfo = getSharedPrefConsumerAboutme(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumeraboutme", consumeraboutme);
        ed.commit();
    }

    public static String getConsumerAboutme(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefConsumerAboutme(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefConsumerAboutme(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Saves under "consumershortname"; the matching getter is spelled getConsumerShortName.
     */
    public static void setConsumeShortrName(Context mContext ,String consumershortname){
        SharedPreferences sharedPrefinfo = getSharedPrefShortName(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("consumershortname", consumershortname);
        ed.commit();
    }

    /**
     * Read with the key "consumershortname".
     */
    public static String getConsumerShortName(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefShortName(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefShortName(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the address under "consumeraddress".
     */
    public static void setConsumerAddress(Context mContext , String consumeraddress){
        SharedPreferences sharedPref = getSharedPrefAddress(mContext);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString("consumeraddress", consumeraddress);
        ed.commit();
    }

    /**
     * The parameter here is named key; pass "consumeraddress" to read the address.
     */
    public static String getConsumerAddress(Context mContext , String key) {
        SharedPreferences sp = getSharedPrefAddress(mContext);
        return sp.getString(key,null);
    }

    public static SharedPreferences getSharedPrefAddress(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under "consumeremail".
     */
    public static void setConsumerEmail(Context mContext ,String consumeremail){
        SharedPreferences sp = getSharedPrefEmail(mContext);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("consumeremail", consumeremail);
        ed.commit();
    }

    /**
     * The parameter is the key to look up, not an email address; pass "consumeremail" to get the
     * saved address.
     */
    public static String getConsumerEmail(Context mContext , String consumeremail) {
        SharedPreferences sp = getSharedPrefEmail(mContext);
        return sp.getString(consumeremail,null);
    }

    public static SharedPreferences getSharedPrefEmail(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the number under "consumermobile" as a string.
     */
    public static void setConsumerMobileNumber(Context mContext ,String mobileno){
        SharedPreferences sp = getSharedPrefMobile(mContext);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("consumermobile", mobileno);
        ed.commit();
    }

    /**
     * mobileno is the lookup key; "consumermobile" returns the number saved by
     * setConsumerMobileNumber.
     */
    public static String getConsumerMobileNumber(Context mContext , String mobileno) {
        SharedPreferences sp = getSharedPrefMobile(mContext);
        return sp.getString(mobileno,null);
    }

    public static SharedPreferences getSharedPrefMobile(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the image value verbatim as a string under "consumerimage".
     */
    public static void setConsumerImage(Context mContext ,String image){
        SharedPreferences sp = getSharedPrefImage(mContext);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("consumerimage",image );
        ed.commit();
    }

    /**
     * Pass "consumerimage" to read it back.
     */
    public static String getConsumerImage(Context mContext , String image) {
        SharedPreferences sp = getSharedPrefImage(mContext);
        return sp.getString(image,null);
    }

    public static SharedPreferences getSharedPrefImage(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under "consumeroffertime".
     */
    public static void setConsumerOfferTime(Context mContext ,String offertime){
        SharedPreferences sharedPrefs = getSharedPrefOfferTime(mContext);
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putString("consumeroffertime", offertime);
        ed.commit();
    }

    /**
     * Overloads getSharedPrefOfferTime: called with a Context and a key it returns the stored
     * string, and called with only a Context it returns the preferences object; pass
     * "consumeroffertime" to get the offer time.
     */
    public static String getSharedPrefOfferTime(Context mContext , String offertime) {
        SharedPreferences sp = getSharedPrefOfferTime(mContext);
        return sp.getString(offertime,null);
    }

    public static SharedPreferences getSharedPrefOfferTime(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Latitude is kept as a string under "latitude", so any numeric use needs the returned string
     * parsed, and that string is null when unset.
     */
    public static void setConsumerLatitude(Context mContext, final String latitude) {
        SharedPreferences sharedpreferences = getSharedPrefLatitiude(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("latitude", latitude);
        editor.commit();
    }

    /**
     * Read with the key "latitude".
     */
    public static String getConsumerLatitude(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefLatitiude(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    public static SharedPreferences getSharedPrefLatitiude(Context mContext) {
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores under "longitude" in its own commit, so latitude and longitude written by separate
     * calls are not updated together atomically.
     */
    public static void setConsumerLongitude(Context mContext, final String longitude) {
        SharedPreferences sharedpreferences = getSharedPrefLongitude(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("longitude", longitude);
        editor.commit();
    }

    /**
     * Read with the key "longitude".
     */
    public static String getConsumerLongitude(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefLongitude(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    public static SharedPreferences getSharedPrefLongitude(Context mContext) {
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the category preferences as one string under "catpreferences".
     */
    public static void setConsumerCatPreferences(Context mContext, final String catpreferences) {
        SharedPreferences sharedpreferences = getSharedPrefCatPreferences(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("catpreferences", catpreferences);
        editor.commit();
    }

    /**
     * Read with the key "catpreferences".
     */
    public static String getConsumerCatPreferences(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefCatPreferences(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    public static SharedPreferences getSharedPrefCatPreferences(Context mContext) {
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under "firstTimeLogin" as a string, not a boolean, so readers compare text.
     */
    public static void setFirstTimeLogin(Context mContext, final String firstTimeLogin) {
        SharedPreferences sharedpreferences = getSharedPrefFirstTimeOrNot(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("firstTimeLogin", firstTimeLogin);
        editor.commit();
    }

    /**
     * Pass "firstTimeLogin" to read the flag; null means it was never set or was erased by
     * clearAllSharedPreferences.
     */
    public static String getFirstTimeOrNot(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefFirstTimeOrNot(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    public static SharedPreferences getSharedPrefFirstTimeOrNot(Context mContext) {
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * The value, whose parameter is named firstTimeLogin, is stored under "prev_notification".
     */
    public static void setConsumerNotificationTime(Context mContext, final String firstTimeLogin) {
        SharedPreferences sharedpreferences = getSharedPrefNotificationFirstTimeOrNot(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("prev_notification", firstTimeLogin);
        editor.commit();
    }

    /**
     * Pass "prev_notification" to read what setConsumerNotificationTime saved.
     */
    public static String getNotifyFirstTimeOrNot(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefNotificationFirstTimeOrNot(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    public static SharedPreferences getSharedPrefNotificationFirstTimeOrNot(Context mContext) {
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the registration id under "gcmid".
     */
    public static void setConsumerGCMID(Context mContext , String gcmid){
        SharedPreferences sharedPrefdevice = getSharedPrefGCMID(mContext);
        SharedPreferences.Editor ed = sharedPrefdevice.edit();
        ed.putString("gcmid", gcmid);
        ed.commit();
    }

    /**
     * Read with the key "gcmid".
     */
    public static String getGCMID(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefGCMID(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }
    public static SharedPreferences getSharedPrefGCMID(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value exactly as given under "password".
     */
    public static void setConsumerPassword(Context mContext , String password){
        SharedPreferences sharedPrefinfo = getSharedPrefPassword(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("password", password);
        ed.commit();
    }

    /**
     * Pass "password" to read it back; clearAllSharedPreferences removes it together with every
     * other key.
     */
    public static String getConsumerPassword(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefPassword(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefPassword(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the GCM registration status.
     */
    public static void setGCMStatus(Context mContext , String gcmstatus){
        // The key is "gcm_status"; read it back with getGCMStatus(context, "gcm_status").
        SharedPreferences sharedPrefinfo = getSharedPrefGCMStatus(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("gcm_status", gcmstatus);
        ed.commit();
    }

    public static String getGCMStatus(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefGCMStatus(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    public static SharedPreferences getSharedPrefGCMStatus(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under "homePage"; the parameter name gcmstatus is reused, but the key is
     * unrelated to "gcm_status".
     */
    public static void setHomePage(Context mContext , String gcmstatus){
        SharedPreferences sharedPrefinfo = getSharedPrefHomePage(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("homePage", gcmstatus);
        ed.commit();
    }

    /**
     * Read with the key "homePage".
     */
    public static String getHomePage(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPrefHomePage(mContext);
        return sharedpreferences.getString(loggedInUser,null);
    }

    /**
     * The wallpaper methods below also use this helper; it opens the same file as every other
     * helper.
     */
    public static SharedPreferences getSharedPrefHomePage(Context mContext){
        return mContext.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
    }

    /**
     * Stores the position string under "wallPaper" with a capital P; keys are case-sensitive, so
     * the read key must match exactly.
     */
    public static void setBackgroundWallpaper(Context mContext , String position){
        SharedPreferences sharedPrefinfo = getSharedPrefHomePage(mContext);
        SharedPreferences.Editor ed = sharedPrefinfo.edit();
        ed.putString("wallPaper", position);
        ed.commit();
    }

    /**
     * The parameter named position is the lookup key here; pass "wallPaper".
     */
    public static String getBackgroundWallpaper(Context mContext, String position) {
        SharedPreferences sharedpreferences = getSharedPrefHomePage(mContext);
        return sharedpreferences.getString(position,null);
    }


    /**
     * clears all shared preferences
     */
    public static void clearAllSharedPreferences(Context context) {
        // Opens the same KLUEBOOK file that every setter writes to, so the clear below covers
        // every key stored by this class.
        SharedPreferences pref = context.getSharedPreferences(KLUEBOOK, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = pref.edit();
        mEdit1.remove(KLUEBOOK);
        mEdit1.clear();
        // Once this commits, every getter returns null for every key until a setter writes again.
        mEdit1.commit();
        context.getSharedPreferences(
                KLUEBOOK, Context.MODE_PRIVATE).edit().clear();
    }

    /**
     * Stores the value under "leaderPassword" in the shared file.
     */
    public static void setLeaderPassword(Context mContext, final String leaderPassword) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("leaderPassword", leaderPassword);
        editor.commit();
    }

    /**
     * Pass "leaderPassword" to read it back.
     */
    public static String getLeaderPassword(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Stores the id under "leaderId".
     */
    public static void setLeaderId(Context mContext, final String leaderId) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("leaderId", leaderId);
        editor.commit();
    }

    /**
     * Read with the key "leaderId".
     */
    public static String getLeaderId(Context mContext, String loggedInUser) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        return sharedpreferences.getString(loggedInUser, null);
    }

    /**
     * Stores the message under "emergencyStatusMessage".
     */
    public static void setEmergencyStatusMessage(Context mContext, String status){
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("emergencyStatusMessage", status);
        editor.commit();
    }

    /**
     * Pass "emergencyStatusMessage" as the key.
     */
    public static String getEmergencyStatusMessage(Context context, String key){
        SharedPreferences sharedPreferences = getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }
    /**
     * Stores the color as a string under "publicEventColor"; the private color sits under the
     * separate key "privateEventColor".
     */
    public static void setPublicEventColor(Context mContext, String status){
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("publicEventColor", status);
        editor.commit();
    }
    /**
     * Pass "publicEventColor" to get the public color.
     */
    public static String getPublicEventColor(Context context, String key){
        SharedPreferences sharedPreferences = getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }
    /**
     * Stores the color under "privateEventColor".
     */
    public static void setPrivateEventColor(Context mContext, String status){
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("privateEventColor", status);
        editor.commit();
    }
    /**
     * Pass "privateEventColor" to get the private color.
     */
    public static String getPrivateEventColor(Context context, String key){
        SharedPreferences sharedPreferences = getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }
    /**
     * Stores the value under the singular key "hidePublicEvent", although the method names say
     * Events; getHidePublicEvents needs that exact key.
     */
    public static void setHidePublicEvents(Context mContext, String status){
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("hidePublicEvent", status);
        editor.commit();
    }
    /**
     * Pass "hidePublicEvent" as the key.
     */
    public static String getHidePublicEvents(Context context, String key){
        SharedPreferences sharedPreferences = getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }
    /**
     * Stores the value under "countryCode", separate from the "country" key written by setCountry.
     */
    public static void setCountryCode(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("countryCode", s);
        editor.commit();
    }

    /**
     * Pass "countryCode" to read it.
     */
    public static String getCountryCode(Context context, String key){
        SharedPreferences sharedPreferences = getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "mobilelost".
     */
    public static void setMobileLost(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("mobilelost", s);
        editor.commit();
    }

    /**
     * Read with the key "mobilelost".
     */
    public static String getMobileLost(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }


    /**
     * Stores the value under "country".
     */
    public static void setCountry(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("country", s);
        editor.commit();
    }

    /**
     * Read with the key "country".
     */
    public static String getCountry(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "coupon"; the count of coupons lives under the separate key
     * "couponcount".
     */
    public static void setCouponsAvailable(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("coupon", s);
        editor.commit();
    }

    /**
     * Read with the key "coupon".
     */
    public static String getCouponsAvailable(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "consumertype".
     */
    public static void setConsumerType(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("consumertype", s);
        editor.commit();
    }

    /**
     * Read with the key "consumertype".
     */
    public static String getConsumerType(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "noevent".
     */
    public static void setNoEvent(Context mContext, String s) {
        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("noevent", s);
        editor.commit();
    }

    /**
     * Read with the key "noevent".
     */
    public static String getNoEvent(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * The count is stored as a string under "couponcount", so numeric use needs the result parsed,
     * and that result is null when unset.
     */
    public static void setCouponCount(Context mContext, String noOfcoupons) {

        SharedPreferences sharedpreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("couponcount", noOfcoupons);
        editor.commit();

    }

    /**
     * The parameter couponcount is the lookup key; pass "couponcount".
     */
    public static String getCouponCount(Context mContext, String couponcount){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(couponcount, null);
    }

    /**
     * Stores the value under "logout".
     */
    public static void setLogout(Context mContext, String clickableValue){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logout", clickableValue);
        editor.commit();
    }

    /**
     * Read with the key "logout".
     */
    public static String getLogout(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the event-list refresh value under "eventList"; the team, chat and chat-detail
     * variants below use "teamList", "chatsList" and "chatsDetailsList".
     */
    public static void setRefreshEventList(Context mContext, String eventlist){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("eventList", eventlist);
        editor.commit();
    }

    /**
     * Pass "eventList" to read it.
     */
    public static String getRefreshEventList(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "teamList".
     */
    public static void setRefreshTeamsList(Context mContext, String eventlist){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("teamList", eventlist);
        editor.commit();
    }

    /**
     * Read with the key "teamList".
     */
    public static String getRefreshTeamsList(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "chatsList".
     */
    public static void setRefreshChatsList(Context mContext, String eventlist){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("chatsList", eventlist);
        editor.commit();
    }

    /**
     * Read with the key "chatsList".
     */
    public static String getRefreshChatsList(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Here the parameter named key is the value, stored under "deviceKey".
     */
    public static void setDeviceKey(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceKey", key);
        editor.commit();
    }

    /**
     * Pass "deviceKey" to read it back.
     */
    public static String getDeviceKey(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * The argument is stored as the value under "hintDialog".
     */
    public static void setHintDialog(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hintDialog", key);
        editor.commit();
    }

    /**
     * Read with the key "hintDialog".
     */
    public static String getHintDialog(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * The argument is stored as the value under "huddleId".
     */
    public static void setHuddleId(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("huddleId", key);
        editor.commit();
    }

    /**
     * Read with the key "huddleId".
     */
    public static String getHuddleId(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * The argument is stored as the value under "groupChatPage".
     */
    public static void setGroupChatPage(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("groupChatPage", key);
        editor.commit();
    }

    /**
     * Read with the key "groupChatPage".
     */
    public static String getGroupChatPage(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * The argument is stored as the value under "groupId".
     */
    public static void setGroupId(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("groupId", key);
        editor.commit();
    }

    /**
     * Read with the key "groupId".
     */
    public static String getGroupId(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under "chatsDetailsList".
     */
    public static void setRefreshChatsDetailsList(Context mContext, String eventlist){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("chatsDetailsList", eventlist);
        editor.commit();
    }

    /**
     * Read with the key "chatsDetailsList".
     */
    public static String getRefreshChatsDetailsList(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores the value under the key "image", which is separate from the "consumerimage" key
     * written by setConsumerImage.
     */
    public static void setRefreshImage(Context mContext, String eventlist){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("image", eventlist);
        editor.commit();
    }

    /**
     * Pass "image", not "consumerimage", to get this value, because the two setters write separate
     * keys.
     */
    public static String getRefreshImage(Context mContext, String key){
        SharedPreferences sharedPreferences = getSharedPref(mContext);
        return sharedPreferences.getString(key, null);
    }
}
