package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.account.UserAccountInteractor
import app.account.UserAccountInteractorImpl
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter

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
        // Account area: the first start, with no account signed in, begins with the welcome and sign-in screens.
        if (savedInstanceState == null && storage.apiKey == null &&
            !storage.insensitiveKeyValueRepository.getBoolean(WelcomeScreenPresenter.onboardingFlow, false)) {
            OnboardingActivity.start(this, ONBOARDING_REQUEST)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_account) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, FragmentNavigationContainerActivity::class.java).setAction(ACCOUNT_SCREEN))
        return true
    }

    @Deprecated("The sign-in flow reports back as an activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ONBOARDING_REQUEST) userAccountInteractor.refreshUserAccount()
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

    companion object {
        const val ONBOARDING_REQUEST = 1
        const val ACCOUNT_SCREEN = "accountStartScreen"
    }
}
