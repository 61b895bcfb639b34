/*
 * Gives table-wide count, clear and mark-for-upload access to proxy, without models.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class ProxyDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "proxy";

    public ProxyDBAdapter() {
        super(TABLE);
    }
}
