/*
 * Maps rows of the groups table to GroupDBModel and back, for the shared sync-aware queries in
 * DbAdapterAbstract.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/**
 * Table "groups": label, ssh_config_id (local id in ssh_config or null) and is_shared (0/1).
 */
public final class GroupDBAdapter extends DbAdapterAbstract<GroupDBModel> {
    public static final String TABLE = "groups";
    public static final String COLUMNS = "label TEXT, ssh_config_id INTEGER, is_shared INTEGER NOT NULL DEFAULT 0";

    public GroupDBAdapter() {
        super(TABLE);
    }

    @Override
    protected GroupDBModel fromCursor(Cursor cursor) {
        // getLong keeps a missing ssh_config_id as null rather than 0; the local row id is set
        // afterwards because the constructor takes no id.
        GroupDBModel model = new GroupDBModel(getString(cursor, "label"), getLong(cursor, "ssh_config_id"),
                getBoolean(cursor, "is_shared"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(GroupDBModel item) {
        ContentValues values = new ContentValues();
        values.put("label", item.getLabel());
        values.put("ssh_config_id", item.getSshConfigId());
        // ContentValues stores a boolean as 1 or 0, which matches getBoolean reading any non-zero
        // value as true.
        values.put("is_shared", item.isShared());
        return values;
    }
}
