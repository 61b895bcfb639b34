package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.account.UserAccountInteractor
import app.account.UserAccountInteractorImpl
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage

class SshNavigationDrawerActivity : AppCompatActivity(), UserAccountInteractor.UserAccountCallback {

    private val storage = TermiusStorage.getInstance()

    val userAccountInteractor: UserAccountInteractor = UserAccountInteractorImpl(
        storage.insensitiveKeyValueRepository, storage.keyValueStorage, storage, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssh_navigation_drawer)
        setSupportActionBar(findViewById(R.id.toolbar))
        userAccountInteractor.refreshUserAccount()
    }

    override fun onDestroy() {
        userAccountInteractor.stop()
        super.onDestroy()
    }

    /**
     * Tells once that the trial has ended.
     */
    override fun onTrialExpired() {
        storage.insensitiveKeyValueRepository.edit().putBoolean("IS_TRIAL_PROMO_SHOWED", true).apply()
        MaterialAlertDialogBuilder(this).setMessage(R.string.trial_expired).setPositiveButton(R.string.ok, null).show()
    }
}
