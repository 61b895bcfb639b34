package com.server.auditor.ssh.client.presenters.sharing

import views.SharePackagesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name.
open class `SharePackagesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new SharePackagesViewState; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView?>? = SharePackagesViewState()
}
