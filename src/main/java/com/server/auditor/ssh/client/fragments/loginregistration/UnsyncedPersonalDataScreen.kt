/*
 * Lets a team account that has just signed in decide what happens to personal data already on the
 * device. The fragment wires three buttons to UnsyncedPersonalDataPresenter, and the presenter
 * answers through the TeamSetupCommandView callbacks. Deleting first shows a confirmation dialog
 * whose two buttons report back to the presenter. Both ending callbacks set a result code from the
 * companion and then finish the hosting activity, so the caller reads either RESULT_SIGNED_IN or
 * RESULT_LOGGED_OUT.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.navigation.args.UnsyncedPersonalDataScreenArgs
import app.onboarding.TeamSetupCommandView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.auth.UnsyncedPersonalDataPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import dialogs.ProgressDialogBuilder
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * A team account was signed in on a device that has personal data: keep it (it joins the team account), delete
 * it, or sign out again.
 */
class UnsyncedPersonalDataScreen : MvpAppCompatFragment(R.layout.unsynced_personal_data_screen), TeamSetupCommandView {

    private val presenter by moxyPresenter {
        // The auth response comes from the navigation arguments, so the screen must be opened with
        // UnsyncedPersonalDataScreenArgs in its bundle; requireArguments throws when there are
        // none.
        UnsyncedPersonalDataPresenter(UnsyncedPersonalDataScreenArgs.fromBundle(requireArguments()).authResponseModel)
    }

    override fun initView() {
        // The !! makes a layout that lacks any of these ids fail at once instead of leaving a
        // button without a handler.
        requireView().findViewById<View>(R.id.keep_button)!!.setOnClickListener { presenter.onAddDataToTeamAccountButtonClicked() }
        requireView().findViewById<View>(R.id.delete_button)!!.setOnClickListener { presenter.onDeletePersonalDataButtonClicked() }
        requireView().findViewById<View>(R.id.logout_button)!!.setOnClickListener { presenter.onLogoutButtonClicked() }
    }

    override fun showDeleteConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.unsynced_personal_data_delete_confirmation)
            .setPositiveButton(R.string.unsynced_personal_data_delete) { _, _ -> presenter.onDeleteDataConfirmationButtonClicked() }
            .setNegativeButton(R.string.cancel) { _, _ -> presenter.onDeleteDataDismissed() }
            .show()
    }

    override fun showProgressDialog() {
        // No reference to the dialog is kept, so nothing in this class dismisses it.
        ProgressDialogBuilder(requireContext()).setMessage(R.string.processing_continuation_title).create().show()
    }

    /** Signed in: the flow ends as a successful unlock does. */
    override fun finishTeamSetup(model: AuthResponseModel) = finish(RESULT_SIGNED_IN)

    /** Signed out again: the flow ends as a logout does. */
    override fun finishFlow() = finish(RESULT_LOGGED_OUT)

    /**
     * The result is set before finish() so that the calling activity receives the code.
     */
    private fun finish(result: Int) = requireActivity().run {
        setResult(result)
        finish()
    }

    companion object {
        const val RESULT_SIGNED_IN = 191
        const val RESULT_LOGGED_OUT = 192
    }
}
