// Stand-in for com.microsoft.windowsazure.notifications: the base of the app's push message handler.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

/**
 * Subclasses need a public no-argument constructor: NotificationsManager makes a new one for each
 * delivered message.
 */
public class NotificationsHandler {

    public void onReceive(Context context, Bundle bundle) {
    }
}
