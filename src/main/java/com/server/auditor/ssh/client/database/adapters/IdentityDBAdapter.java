/*
 * Reads rows of the identities table into IdentityDBModel objects, passing the username, the
 * password and a nullable ssh_key_id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;

/**
 * Table "identities": label, username, password and ssh_key_id (local id in ssh_keys or null).
 */
public final class IdentityDBAdapter extends DbAdapterAbstract<IdentityDBModel> {
    public static final String TABLE = "identities";
    public static final String COLUMNS = "label TEXT, username TEXT, password TEXT, ssh_key_id INTEGER";

    public IdentityDBAdapter() {
        super(TABLE);
    }

    @Override
    protected IdentityDBModel fromCursor(Cursor cursor) {
        // getLong gives null for an identity with no key, so callers can tell that apart from an
        // id of 0; the row id is set after construction.
        IdentityDBModel model = new IdentityDBModel(getString(cursor, "username"), getString(cursor, "password"),
                getLong(cursor, "ssh_key_id"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }
}
