/*
 * Maps the snippet_hosts link table, which pairs a snippet with a host by their local ids, to
 * SnippetHostDBModel and back.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;

/**
 * Table "snippet_hosts": snippet_id (in snippets) and host_id (in hosts), both local ids.
 */
public final class SnippetHostDBAdapter extends DbAdapterAbstract<SnippetHostDBModel> {
    public static final String TABLE = "snippet_hosts";
    public static final String COLUMNS = "snippet_id INTEGER, host_id INTEGER";

    public SnippetHostDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SnippetHostDBModel fromCursor(Cursor cursor) {
        // Either id is null when its column is null, because getLong does not turn a missing value
        // into 0.
        SnippetHostDBModel model = new SnippetHostDBModel(getLong(cursor, "snippet_id"), getLong(cursor, "host_id"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(SnippetHostDBModel item) {
        ContentValues values = new ContentValues();
        // Writes the local ids as the model holds them; a null id is stored as SQL NULL.
        values.put("snippet_id", item.getSnippetId());
        values.put("host_id", item.getHostId());
        return values;
    }
}
