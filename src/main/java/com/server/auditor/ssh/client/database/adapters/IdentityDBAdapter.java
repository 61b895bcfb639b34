package com.server.auditor.ssh.client.database.adapters;

public final class IdentityDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "identities";

    public IdentityDBAdapter() {
        super(TABLE);
    }
}
