package com.server.auditor.ssh.client.database.adapters;

public final class SshConfigDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "ssh_config";

    public SshConfigDBAdapter() {
        super(TABLE);
    }
}
