/*
 * Stand-in for the old Google Cloud Messaging client library's GCMBroadcastReceiver (see
 * GCMRegistrar): a push broadcast reaches the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMRegistrar.sendToService(context, new Intent(intent).setComponent(null));
    }
}
