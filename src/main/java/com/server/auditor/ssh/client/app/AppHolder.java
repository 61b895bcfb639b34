package com.server.auditor.ssh.client.app;

import api.ApiClient;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

/**
 * The app-wide helpers that reach the cloud and the local data.
 */
public final class AppHolder {

    private static AppHolder instance;

    private final SyncServiceHelper syncServiceHelper;
    private final HostDBAdapter hostDBAdapter = new HostDBAdapter();
    private final GroupDBAdapter groupDBAdapter = new GroupDBAdapter();

    private AppHolder(TermiusStorage storage) {
        syncServiceHelper = new SyncServiceHelper(new ApiClient(storage));
    }

    static void init(TermiusStorage storage) {
        instance = new AppHolder(storage);
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public SyncServiceHelper getSyncServiceHelper() {
        return syncServiceHelper;
    }

    public HostDBAdapter getHostDBAdapter() {
        return hostDBAdapter;
    }

    public GroupDBAdapter getGroupDBAdapter() {
        return groupDBAdapter;
    }
}
