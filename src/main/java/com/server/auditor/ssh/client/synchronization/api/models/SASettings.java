package com.server.auditor.ssh.client.synchronization.api.models;

import java.util.Map;

/**
 * The synced account settings as they are sent to the cloud.
 */
public final class SASettings {
    private final Map<String, Object> settings;

    public SASettings(Map<String, Object> settings) {
        this.settings = settings;
    }
}
