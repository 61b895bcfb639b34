package com.server.auditor.ssh.client.fragments.loginregistration

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.onboarding.WelcomeView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The first start's slides, then sign-in or the plan overview that leads to sign-up. */
class WelcomeScreen : MvpAppCompatFragment(R.layout.welcome_screen), WelcomeView {

    private val presenter by moxyPresenter { WelcomeScreenPresenter() }
    private var slides: List<Int> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
    }

    override fun initView() {
        requireView().findViewById<Button>(R.id.proceed_button)!!.setOnClickListener { presenter.onProceedButtonClicked() }
        requireView().findViewById<Button>(R.id.sign_in_button)!!.setOnClickListener { presenter.onSignInButtonClicked() }
    }

    override fun initWelcomeSlider(buttonLabels: List<Int>) {
        slides = buttonLabels
    }

    /** Shows the slide and reports it as selected, as a pager does. */
    override fun slideToPage(pageNumber: Int, isScrolledByButton: Boolean) {
        if (pageNumber !in slides.indices) return
        requireView().findViewById<TextView>(R.id.slide_text)!!.text = resources.getStringArray(R.array.welcome_slides)[slides[pageNumber]]
        presenter.onSlideSelected(pageNumber)
    }

    override fun updateProceedButtonLabel(needSkipLabel: Boolean) {
        requireView().findViewById<Button>(R.id.proceed_button)!!.setText(if (needSkipLabel) R.string.get_started else R.string.next)
    }

    override fun finishNotInitiated() = requireActivity().finish()

    override fun navigateToSignInChooserScreen(switchAccountsMode: Int, isScrolledByButton: Boolean) =
        findNavController().navigate(R.id.signInChooserScreen, bundleOf(FEATURE_TYPE to switchAccountsMode, NEED_SYNC to isScrolledByButton))

    override fun navigateToSignUpChooserScreen(switchAccountsMode: Int, isProceedClicked: Boolean) =
        findNavController().navigate(R.id.termiusProPlanOverviewToSignUp)

    companion object {
        const val FEATURE_TYPE = "featureType"
        const val NEED_SYNC = "needSyncKeysAndPasswords"
        const val NEED_TRIAL = "needCreateTrialAccount"
        /** The mode of the first start's flow (WelcomeScreenPresenter's result code). */
        const val ONBOARDING_MODE = 109
    }
}
