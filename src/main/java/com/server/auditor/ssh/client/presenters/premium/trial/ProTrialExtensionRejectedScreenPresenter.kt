/*
 * Backs the screen shown when a trial extension is refused: it initialises the view on first
 * attach, then turns each button press or subscription event into one view command launched in
 * presenterScope.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.hosts.view.ProTrialExtensionRejectedView

class ProTrialExtensionRejectedScreenPresenter : MvpPresenter<ProTrialExtensionRejectedView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onBackPressed() {
        presenterScope.launch { }
    }

    fun onContactUsButtonClicked() {
        presenterScope.launch {
            viewState.openSupportSitePage()
        }
    }

    fun onChoosePlanButtonClicked() {
        presenterScope.launch {
            viewState.navigateToChoosePlanScreen()
        }
    }


    fun onCloseRequested() {}

    /**
     * An active subscription closes the whole flow, not just this screen.
     */
    fun onSubscriptionActive() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }
}
