package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;

import java.util.function.ToLongFunction;

/**
 * Records the app's changes to one table for the cloud: each change is stored locally at once and
 * marked for the next sync to upload. A deleted row stays, marked deleted, until the sync has told
 * the cloud.
 */
public class ApiAdapterAbstract<T> {
    private final DbAdapterAbstract<T> dbAdapter;
    private final ToLongFunction<T> localId;

    public ApiAdapterAbstract(DbAdapterAbstract<T> dbAdapter, ToLongFunction<T> localId) {
        this.dbAdapter = dbAdapter;
        this.localId = localId;
    }

    /** Stores a new item and returns its local id. */
    public long postItem(T item) {
        return dbAdapter.insert(item, DbAdapterAbstract.STATUS_UPDATE_FAILED);
    }

    public void putItem(T item) {
        dbAdapter.update(localId.applyAsLong(item), item, DbAdapterAbstract.STATUS_UPDATE_FAILED);
    }

    public void deleteItem(T item) {
        dbAdapter.setStatus(localId.applyAsLong(item), DbAdapterAbstract.STATUS_DELETED);
    }
}
