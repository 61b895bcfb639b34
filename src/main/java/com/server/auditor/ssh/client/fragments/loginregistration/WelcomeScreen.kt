/*
 * Shows the first-start slides in a ViewPager2 and lets WelcomeScreenPresenter drive them. The
 * fragment forwards back presses, button clicks, selected slides and a drag past the last slide.
 * The presenter answers by moving pages, relabelling the proceed button, finishing the activity or
 * navigating. Slide texts are picked from the welcome_slides string array by the indices the
 * presenter passes in. Sign-in navigation carries the feature type and sync flag in a bundle,
 * while the sign-up route passes neither.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.WelcomeView
import app.ui.util.setupPager
import app.ui.util.smoothScrollPage
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter
import com.server.auditor.ssh.client.widget.TextListAdapter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The first start's slides, then sign-in or the plan overview that leads to sign-up. */
class WelcomeScreen : MvpAppCompatFragment(R.layout.welcome_screen), WelcomeView {

    private val presenter by moxyPresenter { WelcomeScreenPresenter() }
    /**
     * Looked up again on every access, so it may only be used while the view exists.
     */
    private val pager get() = requireView().findViewById<ViewPager2>(R.id.slides_pager)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the fragment's lifecycle, this callback takes back presses while the fragment
        // is started and leaves the decision to the presenter.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
    }

    override fun initView() {
        requireView().findViewById<Button>(R.id.proceed_button)!!.setOnClickListener { presenter.onProceedButtonClicked() }
        requireView().findViewById<Button>(R.id.sign_in_button)!!.setOnClickListener { presenter.onSignInButtonClicked() }
    }

    override fun initWelcomeSlider(buttonLabels: List<Int>) {
        val texts = resources.getStringArray(R.array.welcome_slides)
        // Each entry of buttonLabels is an index into the string array, for example [0, 2] shows
        // the first and third strings; an index past the array's end throws.
        pager.adapter = TextListAdapter(buttonLabels.map { texts[it] }, R.layout.welcome_slide)
        pager.setupPager(R.dimen.welcome_slide_margin, R.dimen.welcome_slide_offset)
        pager.registerOnPageChangeCallback(SlideCallback())
    }

    /** Reports each selected slide, and a drag on the last slide that moves no page: a right-to-left swipe there. */
    private inner class SlideCallback : ViewPager2.OnPageChangeCallback() {
        /**
         * True from a drag that starts on the last slide until any scroll moves the page by at
         * least one pixel.
         */
        private var draggedOnLastSlide = false

        override fun onPageSelected(position: Int) = presenter.onSlideSelected(position)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Any real movement means the drag moved toward another page, so it is not the drag
            // past the end that the presenter is told about.
            if (positionOffsetPixels != 0) draggedOnLastSlide = false
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Sampled when the drag begins, so currentItem is still the slide the finger went down
            // on.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) draggedOnLastSlide = pager.currentItem == pager.adapter!!.itemCount - 1
            // Example with three slides: a drag that starts on slide index 2 and produces no
            // offset ends in IDLE with the flag still set, so the swipe is reported. A drag back
            // toward index 1 produces an offset first, which clears the flag.
            if (state == ViewPager2.SCROLL_STATE_IDLE && draggedOnLastSlide) presenter.onSwipeRightToLeftDetected()
        }
    }

    /**
     * Moves caused by a button animate over SLIDE_DURATION; all other moves jump without
     * animation.
     */
    override fun slideToPage(pageNumber: Int, isScrolledByButton: Boolean) =
        if (isScrolledByButton) pager.smoothScrollPage(pageNumber, SLIDE_DURATION) else pager.setCurrentItem(pageNumber, false)

    override fun updateProceedButtonLabel(needSkipLabel: Boolean) {
        requireView().findViewById<Button>(R.id.proceed_button)!!.setText(if (needSkipLabel) R.string.get_started else R.string.next)
    }

    override fun finishNotInitiated() = requireActivity().finish()

    override fun navigateToSignInChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) =
        findNavController().navigate(R.id.signInChooserScreen, bundleOf(FEATURE_TYPE to featureType, NEED_SYNC to needSyncKeysAndPasswords))

    /**
     * Both parameters are ignored, and the destination gets no arguments.
     */
    override fun navigateToSignUpChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) =
        findNavController().navigate(R.id.termiusProPlanOverviewToSignUp)

    companion object {
        // Bundle keys under which navigateToSignInChooserScreen passes its two values.
        const val FEATURE_TYPE = "featureType"
        const val NEED_SYNC = "needSyncKeysAndPasswords"
        const val NEED_TRIAL = "needCreateTrialAccount"
        /** The mode of the first start's flow (WelcomeScreenPresenter's feature type). */
        const val ONBOARDING_MODE = 109
        /** How long Next and back take to move the slides, in milliseconds. */
        const val SLIDE_DURATION = 300L
    }
}
