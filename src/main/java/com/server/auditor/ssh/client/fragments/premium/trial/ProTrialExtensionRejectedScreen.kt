/*
 * Shows that the trial extension was refused and routes its three buttons to
 * ProTrialExtensionRejectedScreenPresenter. The presenter replies by opening the support page or
 * the plans page in a browser, or by closing. On each resume the fragment checks AppStorage for an
 * active subscription and tells the presenter, so a plan bought in the browser can end the screen
 * when the user returns.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialExtensionRejectedScreenPresenter
import app.hosts.view.ProTrialExtensionRejectedView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Tells that the trial cannot be extended, and offers to contact support, to choose a plan or to close. A plan
 * bought meanwhile closes it.
 */
class ProTrialExtensionRejectedScreen : MvpAppCompatFragment(), ProTrialExtensionRejectedView {

    private val presenter by moxyPresenter { ProTrialExtensionRejectedScreenPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_trial_extension_rejected, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.contact_us_button)!!.setOnClickListener { presenter.onContactUsButtonClicked() }
        view.findViewById<View>(R.id.choose_plan_button)!!.setOnClickListener { presenter.onChoosePlanButtonClicked() }
        view.findViewById<View>(R.id.close_button)!!.setOnClickListener {
            // The presenter is told first, and then the activity is finished directly instead of
            // through closeFlow.
            presenter.onCloseRequested()
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first display.
        if (AppStorage.getInstance().hasActiveSubscription()) presenter.onSubscriptionActive()
    }

    override fun initView() {}

    override fun openSupportSitePage() = open(R.string.trial_extension_support_url)

    override fun closeFlow() = requireActivity().finish()

    override fun navigateToChoosePlanScreen() = open(R.string.trial_extension_plans_url)

    /**
     * Takes the id of a string resource that holds the URL and starts an ACTION_VIEW intent for
     * it; startActivity throws ActivityNotFoundException when no app can handle it.
     */
    private fun open(url: Int) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))))
}
