/*
 * Handles the choice a user faces when personal data is unsynced during team setup: keep it for
 * the team account, delete it, or log out. Each action runs in presenterScope and reports back to
 * the view, which receives the stored auth response when setup finishes. Logout goes through a
 * DataRepository built from the app's API client and key-value storage.
 */
package com.server.auditor.ssh.client.presenters.auth

import api.LogoutApiRepository
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import repositories.DataRepository
import utils.DeleteUtil
import app.onboarding.TeamSetupCommandView

@InjectViewState
class UnsyncedPersonalDataPresenter(private val authResponse: AuthResponseModel) : MvpPresenter<TeamSetupCommandView>() {

    private val dataRepository = DataRepository(LogoutApiRepository(AppServices.getApiClient(), AppServices.getKeyValueStorage()))

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onAddDataToTeamAccountButtonClicked() {
        presenterScope.launch {
            viewState.finishTeamSetup(authResponse)
        }
    }

    fun onDeleteDataDismissed() {}

    fun onDeleteDataConfirmationButtonClicked() {
        presenterScope.launch {
            // Personal data is deleted first, and only then is setup finished with the same auth
            // response.
            DeleteUtil.deletePersonalData(TermiusApplication.getAppContext())
            viewState.finishTeamSetup(authResponse)
        }
    }

    fun onDeletePersonalDataButtonClicked() {
        presenterScope.launch {
            viewState.showDeleteConfirmationDialog()
        }
    }

    fun onLogoutButtonClicked() {
        presenterScope.launch {
            val apiKey: ApiKey? = authResponse.apiKey

            // With no API key there is nothing to log out, so the flow closes at once, with no
            // progress dialog or repository call.
            if (apiKey == null) {
                viewState.finishFlow()
                return@launch
            }
            viewState.showProgressDialog()
            val operationResult = dataRepository.logout(apiKey)

            // Only these two outcomes close the flow
            if (operationResult == DataRepository.Result.Success ||
                operationResult == DataRepository.Result.Failed
            ) {
                // For any other result, the progress dialog stays shown and the flow stays open.
                viewState.finishFlow()
            }
        }
    }
}
