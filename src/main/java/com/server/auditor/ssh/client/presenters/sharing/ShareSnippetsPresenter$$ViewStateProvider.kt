package com.server.auditor.ssh.client.presenters.sharing

import views.ShareSnippetsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name.
open class `ShareSnippetsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new ShareSnippetsViewState; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView?>? = ShareSnippetsViewState()
}
