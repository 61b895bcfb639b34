/*
 * Presenter for a screen that shows encryption info. The view is told to show the info on first
 * attach, and the back and OK buttons both just navigate back inside presenterScope.
 */
package com.server.auditor.ssh.client.presenters.account

import app.onboarding.AboutTermiusEncryptionView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class AboutTermiusEncryptionPresenter : MvpPresenter<AboutTermiusEncryptionView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showEncryptionInfo()
    }

    fun onBackButtonPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onOkButtonClicked() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

}
