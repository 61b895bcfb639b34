/*
 * Routes a service callback bundle by its bundle_action: five sync-related actions go to
 * processBundleAction, and action_logout logs the view out.
 */
package com.server.auditor.ssh.client.presenters.account

import android.os.Bundle

internal class ServiceCallbackHandler(
    private val bundle: Bundle?,
    private val presenter: AccountStartScreenPresenter
) {
    fun handle() {
        if (bundle != null) {
            // A null bundle, a missing key (read as "") or any unlisted action does nothing.
            when (bundle.getString("bundle_action", "")) {
                "action_full_sync",
                "action_first_sync",
                "action_reload_all_data",
                "action_full_profile_bulk_sync",
                "action_activate_current_mobile_device" -> presenter.processBundleAction()
                "action_logout" -> presenter.viewState.logOut()
            }
        }
    }
}
