package com.server.auditor.ssh.client.database.adapters;

public final class SshKeyDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "ssh_keys";

    public SshKeyDBAdapter() {
        super(TABLE);
    }
}
