// Stand-in for com.microsoft.windowsazure.messaging: an in-process notification hub keeping registrations per device token.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registrations live in a static map for the life of the process, shared by every hub instance.
 * Each register call adds a registration with a new id under its token; unregisterAll drops all
 * of that token's.
 */
public class NotificationHub {
    private static final Map<String, List<Registration>> registrations = new HashMap<>();

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
    }

    /**
     * A null token is refused with IllegalArgumentException; any other token, empty included, is
     * registered.
     */
    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null) {
            throw new IllegalArgumentException("pnsHandle");
        }
        Registration registration = new Registration(UUID.randomUUID().toString(), tags);
        synchronized (registrations) {
            List<Registration> list = registrations.get(pnsHandle);
            if (list == null) {
                list = new ArrayList<>();
                registrations.put(pnsHandle, list);
            }
            list.add(registration);
        }
        return registration;
    }

    public void unregisterAll(String pnsHandle) throws Exception {
        if (pnsHandle == null) {
            throw new IllegalArgumentException("pnsHandle");
        }
        synchronized (registrations) {
            registrations.remove(pnsHandle);
        }
    }

    /**
     * The token's registrations, oldest first, as a copy; empty when it has none.
     */
    public static List<Registration> getRegistrations(String pnsHandle) {
        synchronized (registrations) {
            List<Registration> list = registrations.get(pnsHandle);
            return list == null ? new ArrayList<Registration>() : new ArrayList<>(list);
        }
    }
}
