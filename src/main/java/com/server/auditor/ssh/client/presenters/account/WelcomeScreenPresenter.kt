/*
 * Runs a four-slide onboarding carousel through a Moxy view state. It remembers the slide the view
 * reports, moves forward or back when buttons are pressed, and passes control to the sign-up or
 * sign-in chooser with the fixed onboarding mode and the sync flag. The view must report each
 * slide change through onSlideSelected, because slideToPage calls never update currentSlide here.
 */
package com.server.auditor.ssh.client.presenters.account

import analytics.Analytics
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import app.onboarding.WelcomeView

@InjectViewState
class WelcomeScreenPresenter(
    private val needSyncKeysAndPasswords: Boolean = true
) : MvpPresenter<WelcomeView>() {
    private val featureType: Int = WelcomeScreen.ONBOARDING_MODE
    private val slideIndices: List<Int> = listOf(0, 1, 2, 3)

    /**
     * indexOf(0) on listOf(0, 1, 2, 3) gives 0, so the carousel starts on the first slide.
     */
    private var currentSlide: Int = slideIndices.indexOf(0)

    companion object {
        @JvmField
        var onboardingFlow = "onboarding"
    }

    private val analytics: Analytics = Analytics.getInstance()

    override fun attachView(view: WelcomeView) {
        super.attachView(view)
        // This is sent on every attach, so a recreated view returns to the remembered slide
        // without animation.
        viewState.slideToPage(currentSlide, false)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.initView()
        viewState.initWelcomeSlider(slideIndices)
        analytics.trackWelcomeScreenOpened()
    }

    fun onBackPressed() {
        presenterScope.launch {
            // On slide 2, back moves to slide 1. On slide 0 the screen finishes instead.
            if (currentSlide > 0) {
                viewState.slideToPage(currentSlide - 1, true)
            } else {
                viewState.finishNotInitiated()
            }
        }
    }

    fun onProceedButtonClicked() {
        presenterScope.launch {
            // Only the last index (3) opens sign-up. Slides 0 to 2 advance by one. Any other
            // value, such as a negative index, resets to slide 0.
            when {
                (currentSlide == slideIndices.lastIndex) -> {
                    viewState.navigateToSignUpChooserScreen(featureType, needSyncKeysAndPasswords)
                }
                (currentSlide >= 0 && currentSlide < slideIndices.lastIndex) -> {
                    viewState.slideToPage(currentSlide + 1, true)
                }
                else -> viewState.slideToPage(0, true)
            }
        }
    }

    fun onSignInButtonClicked() {
        presenterScope.launch {
            viewState.navigateToSignInChooserScreen(featureType, needSyncKeysAndPasswords)
        }
    }

    fun onSlideSelected(slideIndex: Int) {
        presenterScope.launch {
            analytics.trackWelcomeSlideSelected(slideIndex)

            currentSlide = slideIndex
            viewState.updateProceedButtonLabel(currentSlide == slideIndices.lastIndex)
        }
    }

    fun onSwipeRightToLeftDetected() {
        presenterScope.launch {
            // A swipe on the final slide opens sign-up. On earlier slides nothing happens here.
            if (currentSlide == slideIndices.lastIndex) {
                viewState.navigateToSignUpChooserScreen(featureType, needSyncKeysAndPasswords)
            }
        }
    }
}
