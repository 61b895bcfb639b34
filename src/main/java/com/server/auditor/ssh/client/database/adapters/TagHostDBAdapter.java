/*
 * Base adapter, used without a model type, bound to the tag_hosts table.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class TagHostDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "tag_hosts";

    public TagHostDBAdapter() {
        super(TABLE);
    }
}
