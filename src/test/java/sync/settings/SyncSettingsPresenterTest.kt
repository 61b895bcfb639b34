/*
 * Exercises SyncSettingsPresenter with real storage, preferences and database adapters and a local
 * CloudServer. A java.lang.reflect.Proxy stands for the view and records each call as its method
 * name plus comma-joined arguments in parentheses, or the bare name when there are none. One test
 * turns key sync off and checks the stored preference, the uploaded settings and the five config
 * tables. The other two compare the recorded view calls against stored state and against defaults.
 */
package sync.settings

import android.content.ContentValues
import avatars.AvatarsCacheRepository
import cloud.CloudServer
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.InfoMessagesRepository
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SyncSettingsPresenterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = CloudServer().start()
    private val calls = mutableListOf<String>()
    private val tables = listOf(SshConfigDBAdapter.TABLE, SshConfigIdentityDBAdapter.TABLE, TelnetConfigDBAdapter.TABLE,
        TelnetConfigIdentityDBAdapter.TABLE, ProxyDBAdapter.TABLE)
    private val presenter = SyncSettingsPresenter(TermiusStorage.getInstance(), preferences,
        AppHolder.getInstance().syncServiceHelper, SshConfigDBAdapter(), SshConfigIdentityDBAdapter(),
        TelnetConfigDBAdapter(), TelnetConfigIdentityDBAdapter(), ProxyDBAdapter(), AvatarsCacheRepository(app),
        InfoMessagesRepository(app),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SyncSettingsPresenter.SyncView::class.java)) { _, method, args ->
            calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        } as SyncSettingsPresenter.SyncView)

    @After
    fun stopServer() = server.stop()

    /**
     * Reads the status of the first row in each of the five tables; each test table holds only the
     * row it inserted.
     */
    private fun statuses() = tables.map { table ->
        TermiusStorage.getInstance().database.rawQuery("SELECT status FROM $table", null)
            .use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun turningKeySyncOffStoresItUploadsTheSettingsAndMarksTheConfigTables() {
        // Registering key-1 lets the presenter's requests pass the server's authorisation, and the
        // base URL points the app at this server.
        server.addAccount("ann@example.com", "key-1")
        signIn("ann@example.com", "key-1")
        preferences.edit().putString("api_base_url", server.url).commit()
        val database = TermiusStorage.getInstance().database
        // One row per config table with status 0, so a change to 1 shows that the presenter marked
        // it.
        tables.forEach { database.insert(it, null, ContentValues().apply { put("status", 0) }) }

        presenter.setUseSyncKeysAndPasswords(false)
        assertFalse(preferences.getBoolean("use_sync_keys_and_passwords", true))
        // The server keeps the last settings body per user, and JsonObject prints it as compact
        // JSON.
        assertEquals("""{"settings":{"use_sync_keys_and_passwords":false}}""",
            await { server.settings["ann@example.com"] }.toString())
        assertEquals(List(5) { 1 }, statuses())

        // The same value again changes nothing.
        tables.forEach { database.update(it, ContentValues().apply { put("status", 0) }, null, null) }
        presenter.setUseSyncKeysAndPasswords(false)
        // The rows were reset to 0, and repeating the stored value leaves them untouched.
        assertEquals(List(5) { 0 }, statuses())

        presenter.requestVerifyEmail()
        assertEquals("ann@example.com", await { server.verificationEmails.firstOrNull() })
    }

    @Test
    fun eachShowCallTellsTheViewWhatIsStored() {
        signIn("ann@example.com")
        // user_id 7 is what links the account to the cached file avatars/7.png written below.
        preferences.edit().putBoolean("settingsTwoFactorEnabled", true).putBoolean("pin_lock_enabled", true)
            .putInt("user_id", 7).putString("last_sync_datetime", "2024-05-01T10:00:00").commit()
        File(app.cacheDir, "avatars").mkdirs()
        File(app.cacheDir, "avatars/7.png").writeBytes(byteArrayOf(1))
        presenter.showTwoFactorState(true)
        presenter.showLockState()
        presenter.showSyncKeysState()
        presenter.showLastSyncTime()
        presenter.showApiKeyInfo()
        // Signed in, the view receives 4 and the e-mail; with nothing stored, the last test
        // expects 3 and an empty name.
        presenter.showAccountInfo(3)
        presenter.showTwoFactorStatusText()
        presenter.showInfoMessageById(R.string.sync_info_alternate)
        presenter.loadAvatar()
        assertEquals(listOf("showTwoFactorSetup(true)", "showLockPin", "showSyncKeysEnabled",
            "showLastSyncTimeText(2024-05-01T10:00:00)", "showApiKey(Signed in as ann@example.com)",
            "showAccountInfoText(4,ann@example.com)", "showStatusText(Two-factor authentication is on)",
            "showInfoMessage(Sign in on your other devices to get your data there.)",
            "showAvatar(file://${app.cacheDir}/avatars/7.png)"), calls)
    }

    @Test
    fun withNothingStoredTheViewGetsTheDefaults() {
        // Nobody is signed in and no preferences are set, so every call should fall back to its
        // default view state.
        presenter.showTwoFactorState(false)
        presenter.showLockState()
        presenter.showBiometricState()
        presenter.showPasswordSyncState()
        presenter.showLastSyncTime()
        presenter.showVerifyEmailIfIdle()
        presenter.startSyncIfIdle()
        presenter.showAccountInfo(3)
        presenter.showTwoFactorStatusText()
        presenter.loadAvatar()
        // An empty last-sync time, a null avatar and the PIN warning are the expected defaults.
        assertEquals(listOf("showTwoFactorDisabled(false)", "showLockScreen", "showFingerprintDisabled",
            "showPasswordSyncEnabled", "showLastSyncTimeText()", "showVerifyEmail", "showSyncStarted",
            "showAccountInfoText(3,)", "showStatusText(Vault is not protected with a PIN)", "showAvatar(null)"), calls)
    }
}
