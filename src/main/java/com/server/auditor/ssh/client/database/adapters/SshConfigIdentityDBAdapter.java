package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;

import java.util.List;

/**
 * Table "ssh_config_identity": ssh_config_id (local id in ssh_config) and identity_id (local id in identities).
 */
public final class SshConfigIdentityDBAdapter extends DbAdapterAbstract<SshConfigIdentityDBModel> {
    public static final String TABLE = "ssh_config_identity";
    public static final String COLUMNS = "ssh_config_id INTEGER, identity_id INTEGER";

    public SshConfigIdentityDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SshConfigIdentityDBModel fromCursor(Cursor cursor) {
        return new SshConfigIdentityDBModel(getLong(cursor, "ssh_config_id"), getLong(cursor, "identity_id"));
    }

    @Override
    protected ContentValues toValues(SshConfigIdentityDBModel item) {
        ContentValues values = new ContentValues();
        values.put("ssh_config_id", item.getSshConfigId());
        values.put("identity_id", item.getIdentityId());
        return values;
    }

    /** The local id of the identity that an SSH config connects with; null when it has none. */
    public Long getIdentityId(long sshConfigId) {
        List<SshConfigIdentityDBModel> links = queryNotDeleted("ssh_config_id", sshConfigId);
        return links.isEmpty() ? null : links.get(0).getIdentityId();
    }

    /** Links an SSH config to an identity in place of its earlier link, if any; the link waits for upload. */
    public void setIdentityId(long sshConfigId, long identityId) {
        ContentValues values = toValues(new SshConfigIdentityDBModel(sshConfigId, identityId));
        values.put(COLUMN_STATUS, STATUS_UPDATE_FAILED);
        String where = "ssh_config_id = ? AND " + COLUMN_STATUS + " != ?";
        if (database().update(TABLE, values, where, new String[]{String.valueOf(sshConfigId), String.valueOf(STATUS_DELETED)}) == 0) {
            database().insert(TABLE, null, values);
        }
    }
}
