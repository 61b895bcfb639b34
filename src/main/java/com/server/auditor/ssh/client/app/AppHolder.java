package com.server.auditor.ssh.client.app;

import api.ApiClient;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

/**
 * The app-wide helpers that reach the cloud and the local data.
 */
public final class AppHolder {

    private static AppHolder instance;

    private final SyncServiceHelper syncServiceHelper;
    private final HostDBAdapter hostDBAdapter = new HostDBAdapter();
    private final GroupDBAdapter groupDBAdapter = new GroupDBAdapter();
    private final KnownHostsDBAdapter knownHostsDBAdapter = new KnownHostsDBAdapter();
    private final PFRulesDBAdapter pfRulesDBAdapter = new PFRulesDBAdapter();
    private final SshConfigDBAdapter sshConfigDBAdapter = new SshConfigDBAdapter();
    private final IdentityDBAdapter identityDBAdapter = new IdentityDBAdapter();
    private final SshKeyDBAdapter sshKeyDBAdapter = new SshKeyDBAdapter();
    private final TagDBAdapter tagDBAdapter = new TagDBAdapter();
    private final TagHostDBAdapter tagHostDBAdapter = new TagHostDBAdapter();
    private final TelnetConfigDBAdapter telnetConfigDBAdapter = new TelnetConfigDBAdapter();
    private final LastConnectionDBAdapter lastConnectionDBAdapter = new LastConnectionDBAdapter();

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

    public KnownHostsDBAdapter getKnownHostsDBAdapter() {
        return knownHostsDBAdapter;
    }

    public PFRulesDBAdapter getPfRulesDBAdapter() {
        return pfRulesDBAdapter;
    }

    public SshConfigDBAdapter getSshConfigDBAdapter() {
        return sshConfigDBAdapter;
    }

    public IdentityDBAdapter getIdentityDBAdapter() {
        return identityDBAdapter;
    }

    public SshKeyDBAdapter getSshKeyDBAdapter() {
        return sshKeyDBAdapter;
    }

    public TagDBAdapter getTagDBAdapter() {
        return tagDBAdapter;
    }

    public TagHostDBAdapter getTagHostDBAdapter() {
        return tagHostDBAdapter;
    }

    public TelnetConfigDBAdapter getTelnetConfigDBAdapter() {
        return telnetConfigDBAdapter;
    }

    public LastConnectionDBAdapter getLastConnectionDBAdapter() {
        return lastConnectionDBAdapter;
    }
}
