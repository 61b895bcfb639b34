package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.List;

/**
 * Table "hosts": label, address (the host name or IP address to connect to), type (a HostType name,
 * e.g. "ssh"), group_id (local id in groups or null) and ssh_config_id (local id in ssh_config or
 * null; the port, user name and password come from that config).
 */
public final class HostDBAdapter extends DbAdapterAbstract<HostDBModel> {
    public static final String TABLE = "hosts";
    public static final String COLUMNS = "label TEXT, address TEXT, type TEXT, group_id INTEGER, ssh_config_id INTEGER";

    public HostDBAdapter() {
        super(TABLE);
    }

    @Override
    protected HostDBModel fromCursor(Cursor cursor) {
        HostDBModel model = new HostDBModel(getString(cursor, "label"), getString(cursor, "address"),
                getString(cursor, "type"), getLong(cursor, "group_id"), getLong(cursor, "ssh_config_id"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(HostDBModel item) {
        ContentValues values = new ContentValues();
        values.put("label", item.getLabel());
        values.put("address", item.getAddress());
        values.put("type", item.getType());
        values.put("group_id", item.getGroupId());
        values.put("ssh_config_id", item.getSshConfigId());
        return values;
    }

    public List<HostDBModel> getItemsListByGroupId(long groupId) {
        return queryNotDeleted("group_id", groupId);
    }
}
