package preferences

import com.server.auditor.ssh.client.app.UserAccountRepository

/** The account choices made while signing up. */
class UserPreferencesStore(private val preferences: UserAccountRepository) {

    /** Whether keys and passwords are synced with the account (the setting the sync settings read). */
    fun saveSyncKeysAndPasswords(syncKeysAndPasswords: Boolean) {
        preferences.edit().putBoolean("use_sync_keys_and_passwords", syncKeysAndPasswords).apply()
    }
}
