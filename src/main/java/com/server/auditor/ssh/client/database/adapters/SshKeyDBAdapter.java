/*
 * Converts between rows of the ssh_keys table and SshKeyDBModel objects for the generic base
 * adapter: fromCursor reads the three text columns and the row id, and toValues writes the three
 * columns back without the id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/**
 * Table "ssh_keys": label, private_key and passphrase (null when none is saved).
 */
public final class SshKeyDBAdapter extends DbAdapterAbstract<SshKeyDBModel> {
    public static final String TABLE = "ssh_keys";
    /**
     * SQL column definitions; no id column is listed in this string.
     */
    public static final String COLUMNS = "label TEXT, private_key TEXT, passphrase TEXT";

    public SshKeyDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SshKeyDBModel fromCursor(Cursor cursor) {
        SshKeyDBModel model = new SshKeyDBModel(getString(cursor, "label"), getString(cursor, "private_key"),
                getString(cursor, "passphrase"));
        // The id comes from the cursor's row, not from the three columns read above.
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(SshKeyDBModel item) {
        ContentValues values = new ContentValues();
        values.put("label", item.getLabel());
        values.put("private_key", item.getPrivateKey());
        values.put("passphrase", item.getPassphrase());
        return values;
    }
}
