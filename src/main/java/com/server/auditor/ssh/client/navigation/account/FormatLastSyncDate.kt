/*
 * Builds the "last sync" label from a date string and passes it to the screen's sync date view, if
 * that view exists.
 */
package com.server.auditor.ssh.client.navigation.account

import android.text.TextUtils
import com.server.auditor.ssh.client.R
import app.ui.util.DateParser

internal fun AccountStartScreen.formatAndUpdateLastSyncDate(date: String?) {
    val lastSyncDate = if (!TextUtils.isEmpty(date)) {
        String.format(getString(R.string.last_sync), DateParser.formatDate(date))
    } else {
        // A null or empty date is passed to the view as it is, without formatting.
        date
    }
    syncDateView?.updateLastSyncDate(lastSyncDate)
}
