package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Access to one synced table. Each row carries its sync status: synced, or waiting to be uploaded
 * again because its last update did not reach the cloud.
 */
public abstract class DbAdapterAbstract {

    public static final String COLUMN_STATUS = "status";
    public static final int STATUS_SYNCED = 0;
    public static final int STATUS_UPDATE_FAILED = 1;

    private final String tableName;

    protected DbAdapterAbstract(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Marks every synced row for upload with the next sync.
     */
    public void markTableAsUpdateFailed(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_UPDATE_FAILED);
        database.update(tableName, values, COLUMN_STATUS + " = ?", new String[]{String.valueOf(STATUS_SYNCED)});
    }

    public long count(SQLiteDatabase database) {
        return DatabaseUtils.queryNumEntries(database, tableName);
    }

    public void deleteAll(SQLiteDatabase database) {
        database.delete(tableName, null, null);
    }
}
