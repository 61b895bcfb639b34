/*
 * Declares the account screen's calls and a view state, built on CommandViewState, that queues
 * each call as a command under a tag. Kept calls that share a tag replace each other, so a view
 * that attaches later gets only the latest of each group: one header variant, one two-factor
 * status, one sync key state. logOut, showSyncStarted and showVerifyEmail go through once,
 * reaching the views attached now, or else the next view to attach, a single time. The overrides
 * from setSyncInProgress down implement members of the sync settings and subscription interfaces.
 */
package app.onboarding

import android.net.Uri
import com.server.auditor.ssh.client.models.UserAccount
import moxy.MvpView
import sync.settings.SubscriptionStatePresenter
import sync.settings.SyncSettingsPresenter

/** The account screen: the plan header, two-factor and sync state, and the sync settings' messages. */
interface AccountStartScreenView : MvpView, SyncSettingsPresenter.SyncView, SubscriptionStatePresenter.SubscriptionView {
    fun showDisabledAccount()
    fun showPremiumAccount(isProMode: Boolean, teamName: String)
    fun showTrialAccount(teamName: String)
    fun showTeamTrialMember(teamName: String)
    fun showFreeAccount()
    fun showTrialWithPremium(teamName: String)
    fun showTeamMember(owner: String)
    fun showTeamOwner(teamName: String)
    fun showStudent(teamName: String)
    fun showTeacher(teamName: String)
    fun setSyncButtonEnabled(enabled: Boolean)
    fun setPagesCount(count: Int)
    fun logOut()
    fun showTwoFactorEnabled()
    fun hideTwoFactorEnabled()
    fun showTwoFactorDisabled()
    fun hideTwoFactorStatus()
    fun showSyncOptions()
    fun showSyncInProgress()
}

/**
 * Each override queues its call under a tag; kept calls sharing a tag keep only the newest, so the
 * tags chosen here decide which calls overwrite each other on replay.
 */
class AccountStartScreenViewState : CommandViewState<AccountStartScreenView>(), AccountStartScreenView {
    /**
     * Every header variant is kept under the one header tag: after showTrialAccount("A") then
     * showFreeAccount(), a view attaching later runs only showFreeAccount.
     */
    override fun showDisabledAccount() = state("header") { it.showDisabledAccount() }
    override fun showPremiumAccount(isProMode: Boolean, teamName: String) = state("header") { it.showPremiumAccount(isProMode, teamName) }
    override fun showTrialAccount(teamName: String) = state("header") { it.showTrialAccount(teamName) }
    override fun showTeamTrialMember(teamName: String) = state("header") { it.showTeamTrialMember(teamName) }
    override fun showFreeAccount() = state("header") { it.showFreeAccount() }
    override fun showTrialWithPremium(teamName: String) = state("header") { it.showTrialWithPremium(teamName) }
    override fun showTeamMember(owner: String) = state("header") { it.showTeamMember(owner) }
    override fun showTeamOwner(teamName: String) = state("header") { it.showTeamOwner(teamName) }
    override fun showStudent(teamName: String) = state("header") { it.showStudent(teamName) }
    override fun showTeacher(teamName: String) = state("header") { it.showTeacher(teamName) }
    /**
     * setPagesCount(3) followed by setPagesCount(5) leaves one queued command, so a reattached
     * view is given 5; the sync button works the same way.
     */
    override fun setSyncButtonEnabled(enabled: Boolean) = state("syncButton") { it.setSyncButtonEnabled(enabled) }
    override fun setPagesCount(count: Int) = state("pages") { it.setPagesCount(count) }
    /**
     * Kept out of the replayed state: once it has run on a view, a later attach does not log out
     * again.
     */
    override fun logOut() = once("logOut") { it.logOut() }
    /**
     * The four two-factor calls share one tag, so after hideTwoFactorStatus only that call is
     * replayed, not an earlier showTwoFactorEnabled.
     */
    override fun showTwoFactorEnabled() = state("twoFactor") { it.showTwoFactorEnabled() }
    override fun hideTwoFactorEnabled() = state("twoFactor") { it.hideTwoFactorEnabled() }
    override fun showTwoFactorDisabled() = state("twoFactor") { it.showTwoFactorDisabled() }
    override fun hideTwoFactorStatus() = state("twoFactor") { it.hideTwoFactorStatus() }
    override fun showSyncOptions() = state("syncOptions") { it.showSyncOptions() }
    override fun showSyncInProgress() = state("syncInProgress") { it.showSyncInProgress() }
    /**
     * Shares the syncInProgress tag with showSyncInProgress, so setSyncInProgress(false) replaces
     * a queued showSyncInProgress on replay.
     */
    override fun setSyncInProgress(isInProgress: Boolean) = state("syncInProgress") { it.setSyncInProgress(isInProgress) }
    override fun showProfileInfo(userAccount: UserAccount, expireInfoLabel: String, teamName: String) =
        state("profileInfo") { it.showProfileInfo(userAccount, expireInfoLabel, teamName) }
    override fun showAvatar(uri: Uri?) = state("avatar") { it.showAvatar(uri) }
    override fun showAccountInfoText(freeTeamSeats: Int, emailText: String) = state("accountInfo") { it.showAccountInfoText(freeTeamSeats, emailText) }
    override fun showDeviceNameText(deviceName: String) = state("deviceName") { it.showDeviceNameText(deviceName) }
    override fun showStatusText(statusText: String) = state("status") { it.showStatusText(statusText) }
    override fun showLastSyncTimeText(lastSyncTime: String) = state("lastSync") { it.showLastSyncTimeText(lastSyncTime) }
    /**
     * Kept as state, so the latest info message is shown again to a view that attaches later, not
     * only once.
     */
    override fun showInfoMessage(message: String) = state("info") { it.showInfoMessage(message) }
    override fun showApiKey(apiKey: String) = state("apiKey") { it.showApiKey(apiKey) }
    override fun setSyncKeysEnabled(isEnabled: Boolean) = state("syncKeys") { it.setSyncKeysEnabled(isEnabled) }
    /**
     * Lock screen and lock PIN share a tag, as do the fingerprint and PIN calls below; only the
     * newest of each pair is replayed.
     */
    override fun showLockScreen() = state("lock") { it.showLockScreen() }
    override fun showLockPin() = state("lock") { it.showLockPin() }
    override fun showFingerprintDisabled() = state("biometric") { it.showFingerprintDisabled() }
    override fun showPinEnabled() = state("biometric") { it.showPinEnabled() }
    /**
     * These two share twoFactorSetting, a tag apart from twoFactor, so showTwoFactorDisabled(true)
     * does not replace the no-argument showTwoFactorDisabled queued earlier.
     */
    override fun showTwoFactorSetup(isChecked: Boolean) = state("twoFactorSetting") { it.showTwoFactorSetup(isChecked) }
    override fun showTwoFactorDisabled(isChecked: Boolean) = state("twoFactorSetting") { it.showTwoFactorDisabled(isChecked) }
    /**
     * Both one-time events reach a view once and are not replayed after it has run them.
     */
    override fun showSyncStarted() = once("syncStarted") { it.showSyncStarted() }
    override fun showVerifyEmail() = once("verifyEmail") { it.showVerifyEmail() }
    /**
     * Shares the syncKeys tag with setSyncKeysEnabled, so whichever of the three ran last is the
     * one replayed.
     */
    override fun showSyncKeysEnabled() = state("syncKeys") { it.showSyncKeysEnabled() }
    override fun showSyncKeysDisabled() = state("syncKeys") { it.showSyncKeysDisabled() }
    /**
     * The password sync pair replace each other the same way under passwordSync.
     */
    override fun showPasswordSyncEnabled() = state("passwordSync") { it.showPasswordSyncEnabled() }
    override fun showPasswordSyncDisabled() = state("passwordSync") { it.showPasswordSyncDisabled() }
}
