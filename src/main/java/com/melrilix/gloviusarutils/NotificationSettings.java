/*
 * Holds the notification hub name, its listen connection string and a sender id as static fields.
 * The register and unregister tasks read the hub name and connection string.
 */
package com.melrilix.gloviusarutils;

public class NotificationSettings {

    public static String SenderId = "<SENDER_ID>";
    public static String HubListenConnectionString = "Endpoint=sb://notifications.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
    public static String HubName = "<NOTIFICATION_HUB_NAME>";

}
