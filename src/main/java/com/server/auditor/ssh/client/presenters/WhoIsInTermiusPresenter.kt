/*
 * Feeds the team tab with data. On first attach it sets up the view, shows the invitation-link
 * section only for a stored team owner, and loads members on the IO dispatcher into a LiveData the
 * view observes. A copy-link tap posts to the cloud and turns the reply into one of three
 * outcomes: copy the link, show the wait in seconds, or show an unknown error. A network failure
 * on either path shows the network error.
 */
package com.server.auditor.ssh.client.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.team.TeamMembers
import app.ui.WhoIsInTermiusView
import app.ui.WhoIsInTermiusViewState
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.AppStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import java.io.IOException

/**
 * Loads the team's members for the team tab, and fetches the team's invitation link when asked
 * (only the team owner sees that section). The cloud may throttle the link; it then says how long
 * to wait.
 */
class WhoIsInTermiusPresenter : MvpPresenter<WhoIsInTermiusView>() {
    private val members = MutableLiveData<List<TeamMembers.Member>>()

    fun onlineItems(): LiveData<List<TeamMembers.Member>> = members

    override fun onFirstViewAttach() {
        viewState.initView()
        viewState.updateInvitationLinkSectionVisibility(AppStorage.getInstance().isTeamOwner)
        presenterScope.launch {
            try {
                members.value = withContext(Dispatchers.IO) { TeamMembers.load() }
            } catch (e: IOException) {
                viewState.showNetworkError()
            }
        }
    }

    fun onCopyInvitationLinkClicked() {
        presenterScope.launch {
            val response = try {
                withContext(Dispatchers.IO) { AppServices.network.send("POST", "team/invitation-link/") }
            } catch (e: IOException) {
                viewState.showNetworkError()
                viewState.resetInvitationLinkButton()
                return@launch
            }
            // A missing or non-JSON body becomes null instead of throwing, and then only the
            // unknown-error branch can match. For example, a 429 with the body {"seconds": 30}
            // shows a 30-second throttle.
            val body = runCatching { AppServices.gson.fromJson(response.body, JsonObject::class.java) }.getOrNull()
            when {
                response.isSuccessful && body?.has("link") == true -> viewState.copyInvitationLink(body.get("link").asString)
                response.code == 429 && body?.has("seconds") == true -> viewState.showThrottlingError(body.get("seconds").asInt)
                else -> viewState.showUnknownError()
            }
            // Any non-success reply re-enables the button, including the throttling case, while a
            // success leaves the button as it is.
            if (!response.isSuccessful) viewState.resetInvitationLinkButton()
        }
    }
}

/**
 * Moxy asks this provider for the presenter's view state.
 */
class `WhoIsInTermiusPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = WhoIsInTermiusViewState()
}
