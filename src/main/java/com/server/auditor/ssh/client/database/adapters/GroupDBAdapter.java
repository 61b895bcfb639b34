package com.server.auditor.ssh.client.database.adapters;

public final class GroupDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "groups";

    public GroupDBAdapter() {
        super(TABLE);
    }
}
