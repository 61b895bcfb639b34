/*
 * Base adapter, used without a model type, bound to the tags table.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class TagDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "tags";

    public TagDBAdapter() {
        super(TABLE);
    }
}
