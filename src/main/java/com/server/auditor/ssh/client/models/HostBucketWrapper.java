package com.server.auditor.ssh.client.models;

import java.io.Serializable;

/**
 * A storage bucket that a host can be set up on, handed between screens by name.
 */
public class HostBucketWrapper implements Serializable {
    private final String name;

    public HostBucketWrapper(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
