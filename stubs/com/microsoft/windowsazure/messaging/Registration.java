// Stand-in for com.microsoft.windowsazure.messaging: one device registration with the notification hub.
package com.microsoft.windowsazure.messaging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Registration {
    private final String registrationId;
    private final List<String> tags;

    Registration(String registrationId, String[] tags) {
        this.registrationId = registrationId;
        this.tags = tags == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(Arrays.asList(tags.clone()));
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public List<String> getTags() {
        return tags;
    }
}
