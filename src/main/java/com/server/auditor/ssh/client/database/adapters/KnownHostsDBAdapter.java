/*
 * Gives count, clear and mark-for-upload access to known_hosts, which keeps no models.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class KnownHostsDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "known_hosts";

    public KnownHostsDBAdapter() {
        super(TABLE);
    }
}
