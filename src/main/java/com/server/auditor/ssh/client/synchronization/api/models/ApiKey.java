package com.server.auditor.ssh.client.synchronization.api.models;

import java.io.Serializable;

/**
 * The account's user name and the key that authorises its requests to the cloud.
 */
public final class ApiKey implements Serializable {
    private final String username;
    private final String key;

    public ApiKey(String username, String key) {
        this.username = username;
        this.key = key;
    }

    public String getUsername() {
        return username;
    }

    public String getKey() {
        return key;
    }
}
