/*
 * Maps ssh_config rows, which carry the port, credentials, mosh flag and startup snippet that
 * hosts and groups refer to, to SshRemoteConfigDBModel and back.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

/**
 * Table "ssh_config": port (null for the default 22), username, password, use_mosh (0/1) and
 * startup_snippet_id (local id in snippets or null).
 */
public final class SshConfigDBAdapter extends DbAdapterAbstract<SshRemoteConfigDBModel> {
    public static final String TABLE = "ssh_config";
    public static final String COLUMNS = "port INTEGER, username TEXT, password TEXT, "
            + "use_mosh INTEGER NOT NULL DEFAULT 0, startup_snippet_id INTEGER";

    public SshConfigDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SshRemoteConfigDBModel fromCursor(Cursor cursor) {
        // Read as a Long so that a null port stays null, the default-port case; a stored 22
        // becomes Integer 22 through intValue.
        Long port = getLong(cursor, "port");
        SshRemoteConfigDBModel model = new SshRemoteConfigDBModel(port == null ? null : port.intValue(),
                getString(cursor, "username"), getString(cursor, "password"), getBoolean(cursor, "use_mosh"),
                getLong(cursor, "startup_snippet_id"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(SshRemoteConfigDBModel item) {
        ContentValues values = new ContentValues();
        // A null port is written as SQL NULL, which keeps the default; the username and password
        // are written as the model holds them.
        values.put("port", item.getPort());
        values.put("username", item.getUsername());
        values.put("password", item.getPassword());
        values.put("use_mosh", item.isUseMosh());
        // Stored as a local id in snippets, or null when the config has none.
        values.put("startup_snippet_id", item.getStartupSnippetId());
        return values;
    }
}
