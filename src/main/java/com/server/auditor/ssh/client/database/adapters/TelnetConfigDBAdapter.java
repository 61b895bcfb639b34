/*
 * Base adapter, used without a model type, bound to the telnet_config table.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class TelnetConfigDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "telnet_config";

    public TelnetConfigDBAdapter() {
        super(TABLE);
    }
}
