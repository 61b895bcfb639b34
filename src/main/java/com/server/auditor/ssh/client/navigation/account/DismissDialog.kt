/*
 * Closes a dialog by cancelling it first and then dismissing it.
 */
package com.server.auditor.ssh.client.navigation.account

import android.content.DialogInterface

internal fun DialogInterface.dismissDialog() {
    cancel()
    dismiss()
}
