/*
 * Shows a trial-extension request that ProTrialExtensionRequestPresenter drives. A single layout
 * serves every state, and show() switches its message, progress indicator and retry and close
 * buttons. initView puts the screen into the in-progress state, and the presenter then calls back
 * with success, refusal or failure. Success and rejection replace this fragment in
 * R.id.fragment_container with the next screen. A failure stays on this screen with retry and
 * close visible.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.hosts.view.ProTrialExtensionRequestView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialExtensionRequestPresenter
import java.util.Calendar
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Requests a trial extension and shows its progress, then the success or rejected screen; on an error it offers to
 * try again.
 */
class ProTrialExtensionRequestScreen : MvpAppCompatFragment(), ProTrialExtensionRequestView {

    private val presenter by moxyPresenter { ProTrialExtensionRequestPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_trial_extension_request, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.retry_button)!!.setOnClickListener {
            // Resets the view to the in-progress state before retrying, which hides retry until
            // this attempt fails again.
            initView()
            presenter.onRetryLastRequest()
        }
        view.findViewById<View>(R.id.close_button)!!.setOnClickListener {
            presenter.onRetryDismissed()
            requireActivity().finish()
        }
    }

    /**
     * Every call sets all four views, so no earlier state carries over. Retry and close are shown
     * together, and only when failed is true.
     */
    private fun show(message: Int, inProgress: Boolean, failed: Boolean = false) {
        val view = requireView()
        view.findViewById<TextView>(R.id.message_text)!!.setText(message)
        view.findViewById<View>(R.id.progress)!!.isVisible = inProgress
        view.findViewById<View>(R.id.retry_button)!!.isVisible = failed
        view.findViewById<View>(R.id.close_button)!!.isVisible = failed
    }

    override fun initView() = show(R.string.trial_extension_in_progress, true)

    /** There is no animation to wait for: the progress ends at once. */
    override fun completeProgressView() {
        show(R.string.trial_extension_done, false)
        presenter.onSuccessAnimationComplete()
    }

    /**
     * The end date is passed as epoch milliseconds under VALID_UNTIL.
     */
    override fun navigateToSuccessScreen(finishCal: Calendar) =
        navigate(ProTrialExtensionSuccessScreen().apply { arguments = bundleOf(ProTrialExtensionSuccessScreen.VALID_UNTIL to finishCal.timeInMillis) })

    /**
     * The refusal is shown in place with neither retry nor close visible.
     */
    override fun showExtensionNotAllowedMessage() = show(R.string.trial_extension_not_allowed, false)

    override fun navigateToExtensionRejectedScreen() = navigate(ProTrialExtensionRejectedScreen())

    /** The error screen is this one, offering to try again or to close. */
    override fun navigateToErrorScreen() = show(R.string.trial_extension_failed, false, failed = true)

    private fun navigate(screen: Fragment) {
        // Replaces whatever sits in R.id.fragment_container, so the host activity needs that
        // container. The transaction is not added to the back stack, so back does not return to
        // this screen.
        parentFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commit()
    }

    companion object {
        /** The intent action of FragmentNavigationContainerActivity that opens this screen. */
        const val ACTION = "proTrialExtensionRequest"
    }
}
