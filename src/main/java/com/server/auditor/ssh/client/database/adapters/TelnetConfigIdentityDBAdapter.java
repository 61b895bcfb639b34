/*
 * Base adapter, used without a model type, bound to the telnet_config_identity table.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class TelnetConfigIdentityDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "telnet_config_identity";

    public TelnetConfigIdentityDBAdapter() {
        super(TABLE);
    }
}
