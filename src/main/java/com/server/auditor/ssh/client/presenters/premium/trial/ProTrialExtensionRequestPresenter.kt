/*
 * Drives the trial-extension request screen by sending one request through the interactor, which
 * reports the outcome through the listener callbacks this class implements. On success it stores
 * the returned date, completes the progress view and starts a profile and bulk sync. A later
 * onSuccessAnimationComplete call passes that date to the success screen. A refusal also syncs,
 * then shows a message and opens the rejected screen. Every kind of failure opens the same error
 * screen.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.app.AppHolder
import interactors.ProTrialExtensionRequestInteractor
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import services.ProTrialExtensionService
import app.ui.util.DateParser
import app.hosts.view.ProTrialExtensionRequestView

class ProTrialExtensionRequestPresenter : MvpPresenter<ProTrialExtensionRequestView>(),
    ProTrialExtensionRequestInteractor.ProTrialExtensionRequestListener {

    // Replaced with the server's valid-until date once the extension succeeds
    private var extendedUntilCalendar = Calendar.getInstance()
    private val requestInteractor: ProTrialExtensionRequestInteractor =
        ProTrialExtensionRequestInteractor(ProTrialExtensionService(), this)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            // The view is set up in the same coroutine before the request, so initView always
            // comes first.
            viewState.initView()
            sendExtensionRequest()
        }
    }

    fun onRetryLastRequest() {
        presenterScope.launch {
            sendExtensionRequest()
        }
    }

    fun onRetryDismissed() {
    }

    fun onSuccessAnimationComplete() {
        presenterScope.launch {
            // This must follow the success callback, or the calendar still holds the time of
            // construction.
            delay(250)
            viewState.navigateToSuccessScreen(extendedUntilCalendar)
        }
    }

    override fun onRequestProTrialExtensionSuccess(validUntil: String) {
        presenterScope.launch {
            // If the date does not parse, the calendar keeps its earlier value.
            DateParser.parse(validUntil)?.let {
                extendedUntilCalendar.time = it
            }
            viewState.completeProgressView()
            val syncManager = AppHolder.getInstance()
                .syncManager
            syncManager.startProfileAndBulkSync()

        }
    }

    override fun onRequestProTrialExtensionNotAllowed() {
        presenterScope.launch {
            val syncManager = AppHolder.getInstance()
                .syncManager
            // Sync starts before the rejected screen opens.
            syncManager.startProfileAndBulkSync()
            viewState.showExtensionNotAllowedMessage()
            viewState.navigateToExtensionRejectedScreen()
        }
    }

    override fun onRequestProTrialExtensionFailed(errorMessage: String) {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    override fun onRequestProTrialExtensionNetworkError() {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    override fun onRequestProTrialExtensionUnknownError() {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    private suspend fun sendExtensionRequest() {
        // This is a suspend call, so the caller's coroutine stays suspended for as long as the
        // interactor takes.
        requestInteractor.requestExtension()
    }

    companion object
}
