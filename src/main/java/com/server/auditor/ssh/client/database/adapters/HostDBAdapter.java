package com.server.auditor.ssh.client.database.adapters;

public final class HostDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "hosts";

    public HostDBAdapter() {
        super(TABLE);
    }
}
