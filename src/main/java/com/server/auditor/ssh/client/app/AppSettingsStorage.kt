package com.server.auditor.ssh.client.app

/**
 * The app's settings as the account screens read them.
 */
class AppSettingsStorage private constructor() {

    /** The secure-window setting: screens with secrets are kept out of screenshots and the recent-apps list. */
    val isPrivateContentShowForbidden: Boolean
        get() = AppStorage.getInstance().isSecureWindowEnabled

    companion object {
        private val instance = AppSettingsStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}
