/*
 * Shows the user's avatar in the action bar and hides the first-letter placeholder.
 */
package com.server.auditor.ssh.client.navigation.account

import android.net.Uri
import android.view.View

internal fun AccountStartScreen.setUserAvatar(uri: Uri?) {
    if (uri == null) {
        // With no avatar URI, only the presenter's page count is set, from the size of the
        // screen's pages list.
        presenter.setPagesCount(AccountStartScreen.pages.size)
    } else {
        binding.actionBar.avatar.setImageURI(uri)
        binding.actionBar.firstLetter.visibility = View.GONE
    }
}
