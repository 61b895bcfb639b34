/*
 * Acts as the presenter's view: the presenter calls the show and set methods, which write into the
 * binding, while the fragment passes the presenter clicks, sync-state changes and full-sync result
 * broadcasts. The binding, sync date view and receiver exist from view creation until
 * onDestroyView, so a binding-backed view method called outside that window throws. Account
 * updates come from the interactor's LiveData through a UserAccountHandler. Signing out ends by
 * finishing the host activity.
 */
package com.server.auditor.ssh.client.navigation.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.LogoutApiRepository
import app.account.UserAccountInteractor
import app.account.UserAccountInteractorImpl
import app.onboarding.AccountStartScreenView
import billing.BillingHelper
import billing.BillingListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.UserAccount
import data.SyncManager
import databinding.AccountStartScreenBinding
import kotlinx.coroutines.launch
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import repositories.DataRepository

/** The signed-in account: its plan, two-factor and sync state, the sync button and signing out. */
class AccountStartScreen : MvpAppCompatFragment(), AccountStartScreenView, UserAccountInteractor.UserAccountCallback {

    internal val presenter by moxyPresenter { PresenterProvider() }
    private var bindingOrNull: AccountStartScreenBinding? = null
    /**
     * Throws IllegalStateException, with no message, when read before onCreateView or after
     * onDestroyView.
     */
    internal val binding: AccountStartScreenBinding
        get() = bindingOrNull ?: throw IllegalStateException()
    /**
     * Created with the binding and cleared in onDestroyView, so callers must check it for null.
     */
    internal var syncDateView: SyncDateView? = null
    private val storage = TermiusStorage.getInstance()
    /**
     * Lazy, so it is built on first use in onViewCreated, with this fragment as its callback.
     */
    private val userAccountInteractor by lazy {
        UserAccountInteractorImpl(storage.insensitiveKeyValueRepository, storage.keyValueStorage, storage, this)
    }

    /** Hands the result of each full sync that ends while the screen is shown to the presenter. */
    private val syncResultReceiver = object : BroadcastReceiver() {
        // The whole extras bundle, possibly null, goes to the presenter without being read here.
        override fun onReceive(context: Context, intent: Intent) = presenter.onSyncServiceResult(intent.extras)
    }

    /** Shows the last sync time. */
    class SyncDateView(private val label: TextView) {
        fun updateLastSyncDate(date: String?) {
            // orEmpty turns a null date into a blank label instead of the word null.
            label.text = date.orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingOrNull = AccountStartScreenBinding.inflate(inflater, container, false)
        syncDateView = SyncDateView(binding.lastSync)
        // The first letter of the stored username, upper-cased; it is empty when no api key or
        // username is stored, or when the name is empty.
        binding.actionBar.firstLetter.text = storage.apiKey?.username?.take(1)?.uppercase().orEmpty()
        binding.backButton.setOnClickListener { requireActivity().finish() }
        binding.syncButton.setOnClickListener { presenter.onSyncButtonClicked() }
        binding.syncKeysSwitch.setOnClickListener { presenter.onSyncKeysSwitched(binding.syncKeysSwitch.isChecked) }
        binding.logoutButton.setOnClickListener {
            // Each button reports to the presenter, true to sign out or false to cancel, before
            // calling dismissDialog; closing the dialog any other way reports nothing.
            MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.log_out_confirmation)
                .setPositiveButton(R.string.log_out) { dialog, _ -> presenter.onLogoutConfirmed(true); dialog.dismissDialog() }
                .setNegativeButton(R.string.cancel) { dialog, _ -> presenter.onLogoutConfirmed(false); dialog.dismissDialog() }
                .show()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is not kept in a field; a purchase update calls productPurchased, and loaded
        // products are ignored.
        BillingHelper(requireActivity(), object : BillingListener {
            override fun onPurchasesUpdated() = productPurchased()
            override fun onProductsLoaded() = Unit
        })
        // Observers bound to viewLifecycleOwner stop with the view, so onDestroyView does not need
        // to remove them.
        userAccountInteractor.getUserAccount().observe(viewLifecycleOwner, UserAccountHandler(this))
        AppStorage.getInstance().syncState.observe(viewLifecycleOwner) { presenter.onSyncInProgressChanged(it == true) }
        // Paired with the unregister call in onDestroyView, so results arrive only while the view
        // exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(syncResultReceiver, IntentFilter(SyncManager.ACTION_RESULT))
        userAccountInteractor.refreshUserAccount()
    }

    override fun onDestroyView() {
        // Undoes the setup before calling super: the interactor and receiver stop first, then the
        // view references are dropped.
        userAccountInteractor.stop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncResultReceiver)
        syncDateView = null
        bindingOrNull = null
        super.onDestroyView()
    }

    /** The main screen tells of an ended trial. */
    override fun onTrialExpired() = Unit

    /**
     * text is a string resource id; args fill its placeholders, such as the team name.
     */
    private fun showPlan(text: Int, vararg args: Any) {
        binding.plan.text = getString(text, *args)
    }

    override fun showDisabledAccount() = showPlan(R.string.account_disabled)
    /**
     * The team name is ignored; isProMode only chooses between the active and the expired string.
     */
    override fun showPremiumAccount(isProMode: Boolean, teamName: String) = showPlan(if (isProMode) R.string.account_premium else R.string.account_premium_expired)
    override fun showTrialAccount(teamName: String) = showPlan(R.string.account_team_trial, teamName)
    override fun showTeamTrialMember(teamName: String) = showPlan(R.string.account_team_trial_member, teamName)
    override fun showFreeAccount() = showPlan(R.string.account_free)
    override fun showTrialWithPremium(teamName: String) = showPlan(R.string.account_team_trial_with_premium, teamName)
    override fun showTeamMember(owner: String) = showPlan(R.string.account_team_member, owner)
    override fun showTeamOwner(teamName: String) = showPlan(R.string.account_team_owner, teamName)
    override fun showStudent(teamName: String) = showPlan(R.string.account_student, teamName)
    override fun showTeacher(teamName: String) = showPlan(R.string.account_teacher, teamName)

    /**
     * Only the expiry label is shown; the account and team name go unused.
     */
    override fun showProfileInfo(userAccount: UserAccount, expireInfoLabel: String, teamName: String) {
        binding.expireInfo.text = expireInfoLabel
    }

    override fun setSyncButtonEnabled(enabled: Boolean) {
        binding.syncButton.isEnabled = enabled
    }

    override fun setPagesCount(count: Int) {
        // Shows the first count sections of pages and hides the rest, e.g. count 1 shows the
        // profile and hides sync; a section id that is absent from the view makes the call throw.
        pages.forEachIndexed { index, section -> requireView().findViewById<View>(section)!!.isVisible = index < count }
    }

    override fun showTwoFactorEnabled() = binding.twoFactor.setText(R.string.two_factor_enabled)
    override fun hideTwoFactorEnabled() = binding.twoFactor.setText("")
    override fun showTwoFactorDisabled() = binding.twoFactor.setText(R.string.two_factor_disabled)
    override fun hideTwoFactorStatus() = binding.twoFactor.setText("")
    /**
     * The isChecked overloads ignore their flag and forward to the forms without it.
     */
    override fun showTwoFactorSetup(isChecked: Boolean) = showTwoFactorEnabled()
    override fun showTwoFactorDisabled(isChecked: Boolean) = showTwoFactorDisabled()

    override fun showSyncOptions() {
        binding.syncSection.isVisible = true
    }

    override fun showSyncInProgress() = setSyncInProgress(true)

    override fun setSyncInProgress(isInProgress: Boolean) =
        binding.syncState.setText(if (isInProgress) R.string.sync_in_progress else R.string.sync_idle)

    /**
     * The view itself starts the full sync; progress returns through syncState and the outcome
     * through syncResultReceiver.
     */
    override fun showSyncStarted() = AppHolder.getInstance().syncServiceHelper.startFullSync()
    override fun showLastSyncTimeText(lastSyncTime: String) = formatAndUpdateLastSyncDate(lastSyncTime)
    override fun showAvatar(uri: Uri?) = setUserAvatar(uri)
    /**
     * Two labels are shared: status shows the status text or the api key, and info shows whichever
     * of the message, email, device name or verify prompt was set last.
     */
    override fun showStatusText(statusText: String) = binding.status.setText(statusText)
    override fun showInfoMessage(message: String) = binding.info.setText(message)
    override fun showAccountInfoText(freeTeamSeats: Int, emailText: String) = binding.info.setText(emailText)
    override fun showApiKey(apiKey: String) = binding.status.setText(apiKey)
    override fun showDeviceNameText(deviceName: String) = binding.info.setText(deviceName)
    override fun showVerifyEmail() = binding.info.setText(R.string.verify_email)

    /**
     * Setting isChecked fires no click listener, so this never reports back to the presenter.
     */
    override fun setSyncKeysEnabled(isEnabled: Boolean) {
        binding.syncKeysSwitch.isChecked = isEnabled
    }
    /**
     * Key sync and password sync drive the same switch.
     */
    override fun showSyncKeysEnabled() = setSyncKeysEnabled(true)
    override fun showSyncKeysDisabled() = setSyncKeysEnabled(false)
    override fun showPasswordSyncEnabled() = setSyncKeysEnabled(true)
    override fun showPasswordSyncDisabled() = setSyncKeysEnabled(false)

    // The lock and biometric settings have their own screen; this one does not show them.
    override fun showLockScreen() = Unit
    override fun showLockPin() = Unit
    override fun showFingerprintDisabled() = Unit
    override fun showPinEnabled() = Unit

    /** Signs out in the cloud, forgets the account here and leaves the account screen. */
    override fun logOut() {
        // Runs in the fragment's lifecycleScope, which is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // With no stored api key, the cloud call is skipped, but the local cleanup still runs.
            storage.apiKey?.let { DataRepository(LogoutApiRepository(AppServices.getApiClient(), AppServices.getKeyValueStorage())).logout(it) }
            storage.insensitiveKeyValueRepository.edit().remove("key_account_user_type").remove("user_id").apply()
            // activity may be null if the fragment has detached by the time this runs.
            activity?.finish()
        }
    }

    /**
     * Order matters: setPagesCount shows a leading run of this list.
     */
    companion object {
        /** The screen's sections, in order. */
        val pages = listOf(R.id.profile_section, R.id.sync_section)
    }
}
