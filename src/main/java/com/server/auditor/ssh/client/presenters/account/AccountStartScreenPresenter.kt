/*
 * Drives the account screen mostly by delegating. A SyncSettingsPresenter and a
 * SubscriptionStatePresenter both draw through this presenter's viewState, and small handler
 * classes decide what each event shows. On first attach it applies fixed saved-state flags and the
 * stored two-factor flag. Later, account data, sync progress and sync-service bundles each launch
 * a handler in presenterScope. A purchase refetches the account on the IO dispatcher and shows the
 * alternate info message if the network fails.
 */
package com.server.auditor.ssh.client.presenters.account

import android.os.Bundle
import app.onboarding.AccountStartScreenView
import avatars.AvatarsCacheRepository
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.models.UserAccount
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.presenterScope
import remote.AccountApi
import repository.InfoMessagesRepository
import repository.SubscriptionInfoRepository
import sync.settings.SubscriptionStatePresenter
import sync.settings.SyncSettingsPresenter
import java.io.IOException

/** The account screen: the signed-in account's plan, two-factor and sync state, and signing out. */
class AccountStartScreenPresenter(syncServiceHelper: SyncServiceHelper) : MvpPresenter<AccountStartScreenView>() {

    private val storage = TermiusStorage.getInstance()
    private val context = TermiusApplication.getAppContext()

    /**
     * Gets this presenter's viewState, so the sync settings section draws directly on the account
     * screen.
     */
    val syncSettings = SyncSettingsPresenter(storage, storage.insensitiveKeyValueRepository, syncServiceHelper, SshConfigDBAdapter(),
        SshConfigIdentityDBAdapter(), TelnetConfigDBAdapter(), TelnetConfigIdentityDBAdapter(), ProxyDBAdapter(),
        AvatarsCacheRepository(context), InfoMessagesRepository(context), viewState)

    private val subscriptionState = SubscriptionStatePresenter(SubscriptionInfoRepository(context.resources), viewState)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            // Fixed arguments: the alternate info message is skipped here, and the sync options
            // are shown.
            SavedStateValuesHandler(false, true, this@AccountStartScreenPresenter).invoke()
            // The flag defaults to false, so a missing value shows the disabled two-factor state.
            if (storage.insensitiveKeyValueRepository.getBoolean("settingsTwoFactorEnabled", false)) {
                Enabled2faStatusHandler(true, this@AccountStartScreenPresenter).handle()
            } else {
                Disabled2faStatusHandler(true, this@AccountStartScreenPresenter).handle()
            }
        }
    }

    fun onUserAccount(userAccount: UserAccount) {
        // The subscription section updates right away, before the launched handler updates the
        // sync button and the account view.
        subscriptionState.showUserAccountState(userAccount)
        presenterScope.launch {
            // Kotlin decodes the teamInfo bytes as UTF-8. A null value becomes an empty team name.
            ProfileDataReceivedHandler(userAccount, this@AccountStartScreenPresenter, String(storage.teamInfo ?: ByteArray(0))).handle()
        }
    }

    fun setSyncButtonEnabled(enabled: Boolean) = viewState.setSyncButtonEnabled(enabled)

    fun refreshSyncState() {
        syncSettings.showSyncInProgressState()
        syncSettings.showLastSyncTime()
    }

    fun hideSyncProgress() = viewState.setSyncInProgress(false)

    /** A sync-service result: the sync state is shown again. */
    fun processBundleAction() = refreshSyncState()

    fun setPagesCount(count: Int) = viewState.setPagesCount(count)

    fun onSyncButtonClicked() = syncSettings.startSyncIfIdle()

    /** The key and password sync switch was tapped: the setting is stored and shown again. */
    fun onSyncKeysSwitched(checked: Boolean) {
        syncSettings.setUseSyncKeysAndPasswords(checked)
        showSyncKeysSettings()
    }

    /**
     * Refreshes the combined switch first, then the separate key and password states. Both the
     * switch tap and the saved-state handler call this.
     */
    fun showSyncKeysSettings() = syncSettings.run {
        showSyncKeysAndPasswordsState()
        showSyncKeysState()
        showPasswordSyncState()
    }

    fun onSyncInProgressChanged(inProgress: Boolean) {
        presenterScope.launch { SyncInProgressStatusHandler(inProgress, this@AccountStartScreenPresenter).handle() }
    }

    /** What the sync service reports back (its "bundle_action"). */
    fun onSyncServiceResult(bundle: Bundle?) {
        presenterScope.launch { ServiceCallbackHandler(bundle, this@AccountStartScreenPresenter).handle() }
    }

    /**
     * Runs synchronously, unlike the launched handlers above.
     */
    fun onLogoutConfirmed(confirmed: Boolean) = ConfirmLogoutResultHandler(confirmed, this).handle()

    /** After a purchase the plan is read again from the cloud; the header follows the stored account. */
    fun onProductPurchased() {
        // Without a stored API key nothing is fetched and no message is shown.
        val apiKey = storage.apiKey ?: return
        presenterScope.launch {
            try {
                // The returned value is discarded. Only the IOException path shows anything here.
                withContext(Dispatchers.IO) { AccountApi(AppServices.network, storage, AppServices.gson).fetchAccount(apiKey) }
            } catch (e: IOException) {
                syncSettings.showAlternateInfoMessage()
            }
        }
    }
}
