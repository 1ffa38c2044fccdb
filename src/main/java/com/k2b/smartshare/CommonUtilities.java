package com.k2b.smartshare;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and helpers shared by the GCM code.
 */
public final class CommonUtilities {

    /**
     * Base URL of the web service.
     */
    static final String SERVER_URL = "http://www.appserver.example/kluebook_webservices";
    
    /**
     * Address (and service name) of the XMPP chat server; the system property
     * smartshare.xmpp.host points the app at another one.
     */
    public static final String XMPP_HOST = System.getProperty("smartshare.xmpp.host", "203.0.113.10");

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "kluebook";
     
    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.k2b.smartshare.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
    
    static final String ID ="msgId";
    static final String MSG_ID1 ="msgId1";
   
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(ID, ID);
        intent.putExtra(MSG_ID1, MSG_ID1);
        context.sendBroadcast(intent);
    }
}
