// Stand-in for com.microsoft.windowsazure.notifications: remembers the app's handler and hands it pushed messages.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

/**
 * handleNotifications remembers which handler class receives messages. A push arriving on the
 * device is delivered with deliverNotification, which calls a new instance of that class.
 */
public class NotificationsManager {
    private static Class<? extends NotificationsHandler> handlerClass;

    public static synchronized void handleNotifications(Context context, String senderId,
            Class<? extends NotificationsHandler> notificationsHandlerClass) {
        handlerClass = notificationsHandlerClass;
    }

    /**
     * Gives the message to the remembered handler's onReceive on the calling thread. Returns false,
     * doing nothing, when no handler has been set.
     */
    public static boolean deliverNotification(Context context, Bundle bundle) {
        Class<? extends NotificationsHandler> target;
        synchronized (NotificationsManager.class) {
            target = handlerClass;
        }
        if (target == null) {
            return false;
        }
        NotificationsHandler handler;
        try {
            handler = target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + target.getName(), e);
        }
        handler.onReceive(context, bundle);
        return true;
    }
}
