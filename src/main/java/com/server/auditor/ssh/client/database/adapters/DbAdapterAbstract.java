package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.server.auditor.ssh.client.app.TermiusStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to one synced table. Each row carries its sync status: synced, waiting to be uploaded
 * (a local change, or an update that did not reach the cloud), or deleted here and waiting for the
 * cloud to forget it. {@code remote_id} is the row's id in the cloud, null until first uploaded.
 * Tables that keep models read and write them through {@link #fromCursor} and {@link #toValues}.
 */
public abstract class DbAdapterAbstract<T> {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REMOTE_ID = "remote_id";
    public static final int STATUS_SYNCED = 0;
    public static final int STATUS_UPDATE_FAILED = 1;
    public static final int STATUS_DELETED = 2;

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

    protected T fromCursor(Cursor cursor) {
        throw new UnsupportedOperationException(tableName + " keeps no models");
    }

    protected ContentValues toValues(T item) {
        throw new UnsupportedOperationException(tableName + " keeps no models");
    }

    protected SQLiteDatabase database() {
        return TermiusStorage.getInstance().getDatabase();
    }

    /** The rows that match a where clause (null for all), deleted ones included. */
    public List<T> getItemList(String where) {
        return query(where);
    }

    public List<T> getItemListWhichNotDeleted() {
        return query(COLUMN_STATUS + " != ?", String.valueOf(STATUS_DELETED));
    }

    /** The rows, not deleted, whose {@code column} holds {@code value}. */
    protected List<T> queryNotDeleted(String column, long value) {
        return query(column + " = ? AND " + COLUMN_STATUS + " != ?", String.valueOf(value), String.valueOf(STATUS_DELETED));
    }

    public T getItemByLocalId(long id) {
        List<T> items = query(COLUMN_ID + " = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    protected List<T> query(String where, String... args) {
        List<T> items = new ArrayList<>();
        try (Cursor cursor = database().query(tableName, null, where, args.length == 0 ? null : args, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        }
        return items;
    }

    /** Stores a new row with the given status and returns its local id. */
    public long insert(T item, int status) {
        ContentValues values = toValues(item);
        values.put(COLUMN_STATUS, status);
        return database().insert(tableName, null, values);
    }

    public void update(long id, T item, int status) {
        ContentValues values = toValues(item);
        values.put(COLUMN_STATUS, status);
        database().update(tableName, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        database().update(tableName, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public void remove(long id) {
        database().delete(tableName, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    protected static Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected static boolean getBoolean(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    protected static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
    }
}
