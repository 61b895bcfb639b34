package com.server.auditor.ssh.client.database.adapters;

public final class SshConfigIdentityDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "ssh_config_identity";

    public SshConfigIdentityDBAdapter() {
        super(TABLE);
    }
}
