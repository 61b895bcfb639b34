/*
 * Gives count, clear and mark-for-upload access to last_connections, which keeps no models.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class LastConnectionDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "last_connections";

    public LastConnectionDBAdapter() {
        super(TABLE);
    }
}
