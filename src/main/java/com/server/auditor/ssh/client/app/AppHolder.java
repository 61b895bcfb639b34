/*
 * Holds one instance of each local data adapter, repository and sync helper for the whole app,
 * reached through getInstance after init has built it. Every field is created once when the holder
 * is built. The ApiAdapterAbstract fields wrap the very DBAdapter instances held here together
 * with the model's getIdInDatabase, so an api adapter and its table's getter share one object.
 * Calling init again builds a new holder with new instances and leaves any instance already handed
 * out with its callers.
 */
package com.server.auditor.ssh.client.app;

import analytics.Analytics;
import api.ApiClient;
import app.repositories.PackageDBRepository;
import app.repositories.SnippetDBRepository;
import data.SyncManager;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

/**
 * The app-wide helpers that reach the cloud and the local data. The *DBAdapter getters read the
 * local tables; the *ApiAdapter getters record changes for the next sync to upload.
 */
public final class AppHolder {

    /**
     * Null until init runs, so getInstance returns null when called before init.
     */
    private static AppHolder instance;

    /**
     * The only field that depends on the storage passed to init; it is built in the constructor,
     * after all the field initializers below have run.
     */
    private final SyncServiceHelper syncServiceHelper;
    /**
     * Reads Analytics.getInstance() once, while init builds the holder.
     */
    private final SyncManager syncManager = new SyncManager(Analytics.getInstance());
    private final HostDBAdapter hostDBAdapter = new HostDBAdapter();
    private final GroupDBAdapter groupDBAdapter = new GroupDBAdapter();
    private final KnownHostsDBAdapter knownHostsDBAdapter = new KnownHostsDBAdapter();
    private final PFRulesDBAdapter pfRulesDBAdapter = new PFRulesDBAdapter();
    private final SshConfigDBAdapter sshConfigDBAdapter = new SshConfigDBAdapter();
    private final IdentityDBAdapter identityDBAdapter = new IdentityDBAdapter();
    private final SshKeyDBAdapter sshKeyDBAdapter = new SshKeyDBAdapter();
    private final SshConfigIdentityDBAdapter sshConfigIdentityDBAdapter = new SshConfigIdentityDBAdapter();
    private final TagDBAdapter tagDBAdapter = new TagDBAdapter();
    private final TagHostDBAdapter tagHostDBAdapter = new TagHostDBAdapter();
    private final TelnetConfigDBAdapter telnetConfigDBAdapter = new TelnetConfigDBAdapter();
    private final LastConnectionDBAdapter lastConnectionDBAdapter = new LastConnectionDBAdapter();
    private final SnippetDBAdapter snippetDBAdapter = new SnippetDBAdapter();
    private final SnippetPackageDBAdapter snippetPackageDBAdapter = new SnippetPackageDBAdapter();
    private final SnippetHostDBAdapter snippetHostDBAdapter = new SnippetHostDBAdapter();
    /**
     * Each api adapter below reads a DBAdapter field by name, so it has to stay declared after
     * that field; Java rejects the forward reference otherwise.
     */
    private final ApiAdapterAbstract<SnippetDBModel> snippetApiAdapter =
            new ApiAdapterAbstract<>(snippetDBAdapter, SnippetDBModel::getIdInDatabase);
    private final ApiAdapterAbstract<SnippetPackageDBModel> snippetPackageApiAdapter =
            new ApiAdapterAbstract<>(snippetPackageDBAdapter, SnippetPackageDBModel::getIdInDatabase);
    private final ApiAdapterAbstract<SnippetHostDBModel> snippetHostApiAdapter =
            new ApiAdapterAbstract<>(snippetHostDBAdapter, SnippetHostDBModel::getIdInDatabase);
    /**
     * Wraps sshConfigDBAdapter, the same adapter that both getSshConfigDBAdapter and
     * getSshRemoteConfigDBAdapter return.
     */
    private final ApiAdapterAbstract<SshRemoteConfigDBModel> sshRemoteConfigApiAdapter =
            new ApiAdapterAbstract<>(sshConfigDBAdapter, SshRemoteConfigDBModel::getIdInDatabase);
    private final ApiAdapterAbstract<GroupDBModel> groupApiAdapter =
            new ApiAdapterAbstract<>(groupDBAdapter, GroupDBModel::getIdInDatabase);
    private final SnippetDBRepository snippetDBRepository = new SnippetDBRepository();
    private final PackageDBRepository packageDBRepository = new PackageDBRepository();

    /**
     * Private, so init is the only way to build a holder.
     */
    private AppHolder(TermiusStorage storage) {
        syncServiceHelper = new SyncServiceHelper(new ApiClient(storage));
    }

    /**
     * Package-private: only code in this package can build the holder, and each call replaces the
     * previous instance.
     */
    static void init(TermiusStorage storage) {
        instance = new AppHolder(storage);
    }

    /**
     * Returns whichever holder the latest init built.
     */
    public static AppHolder getInstance() {
        return instance;
    }

    /**
     * Its ApiClient wraps the storage given to init, so it stays tied to that storage for the
     * holder's lifetime.
     */
    public SyncServiceHelper getSyncServiceHelper() {
        return syncServiceHelper;
    }

    public SyncManager getSyncManager() {
        return syncManager;
    }

    /**
     * Each getter returns the field built with the holder, so all callers of one holder share the
     * same adapter object.
     */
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

    public SshConfigIdentityDBAdapter getSshConfigIdentityDBAdapter() {
        return sshConfigIdentityDBAdapter;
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

    public SnippetDBAdapter getSnippetDBAdapter() {
        return snippetDBAdapter;
    }

    public SnippetPackageDBAdapter getSnippetPackageDBAdapter() {
        return snippetPackageDBAdapter;
    }

    public SnippetHostDBAdapter getSnippetHostDBAdapter() {
        return snippetHostDBAdapter;
    }

    /**
     * Returns sshConfigDBAdapter, the same object as getSshConfigDBAdapter; there is no separate
     * remote-config adapter.
     */
    public SshConfigDBAdapter getSshRemoteConfigDBAdapter() {
        return sshConfigDBAdapter;
    }

    /**
     * Returns the adapter built over getSnippetDBAdapter's object; the two share that instance.
     */
    public ApiAdapterAbstract<SnippetDBModel> getSnippetApiAdapter() {
        return snippetApiAdapter;
    }

    /**
     * Wraps getSnippetPackageDBAdapter's object, given SnippetPackageDBModel::getIdInDatabase.
     */
    public ApiAdapterAbstract<SnippetPackageDBModel> getSnippetPackageApiAdapter() {
        return snippetPackageApiAdapter;
    }

    /**
     * Wraps getSnippetHostDBAdapter's object, given SnippetHostDBModel::getIdInDatabase.
     */
    public ApiAdapterAbstract<SnippetHostDBModel> getSnippetHostApiAdapter() {
        return snippetHostApiAdapter;
    }

    public ApiAdapterAbstract<SshRemoteConfigDBModel> getSshRemoteConfigApiAdapter() {
        return sshRemoteConfigApiAdapter;
    }

    /**
     * Built over the GroupDBAdapter that getGroupDBAdapter returns.
     */
    public ApiAdapterAbstract<GroupDBModel> getGroupApiAdapter() {
        return groupApiAdapter;
    }

    /**
     * The repositories are created with the holder like the adapters, and none of them is built
     * over an adapter here.
     */
    public SnippetDBRepository getSnippetDBRepository() {
        return snippetDBRepository;
    }

    /**
     * Same lifetime as the holder: a new init yields a new repository.
     */
    public PackageDBRepository getPackageDBRepository() {
        return packageDBRepository;
    }
}
