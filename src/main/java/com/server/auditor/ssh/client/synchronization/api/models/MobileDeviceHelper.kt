package com.server.auditor.ssh.client.synchronization.api.models

import android.os.Build

/** This device as the account's device list names it. */
class MobileDeviceHelper {
    val deviceName: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"
}
