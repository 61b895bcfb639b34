/*
 * Creates a new account start screen presenter on each call, built on the sync service helper from
 * the app-wide holder.
 */
package com.server.auditor.ssh.client.navigation.account

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.presenters.account.AccountStartScreenPresenter

internal object PresenterProvider : () -> AccountStartScreenPresenter {

    override fun invoke() = AccountStartScreenPresenter(
        AppHolder.getInstance().syncServiceHelper
    )
}
