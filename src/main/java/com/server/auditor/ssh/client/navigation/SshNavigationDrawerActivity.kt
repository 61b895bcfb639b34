/*
 * Starts the account interactor and builds a tab bar whose tabs each put a new fragment in
 * content_frame. On a first start with no api key and the onboarding flag unset, it opens
 * onboarding. Snippet ids chosen in any SnippetsFragment come back through one shared handler that
 * opens the editor over the tab, and switching tabs clears that editor from the back stack. Bus
 * events are handled only between onResume and onPause.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragments.team.WhoIsInTermius
import app.snippets.FullSyncHandler
import app.snippets.SnippetsFragment
import bus.EventHandler
import com.google.android.material.tabs.TabLayout
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.snippets.CreateSnippet
import com.server.auditor.ssh.client.models.SnippetItem
import common.BusProvider
import tabs.TabScreen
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

    /**
     * Built with this activity as its callback, which is how onTrialExpired gets called; it is
     * stopped in onDestroy.
     */
    val userAccountInteractor: UserAccountInteractor = UserAccountInteractorImpl(
        storage.insensitiveKeyValueRepository, storage.keyValueStorage, storage, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssh_navigation_drawer)
        setSupportActionBar(findViewById(R.id.toolbar)!!)
        userAccountInteractor.refreshUserAccount()
        setUpTabs(savedInstanceState == null)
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
        // The base container maps this action to AccountStartScreen, so the account screen opens
        // in its own activity.
        startActivity(Intent(this, FragmentNavigationContainerActivity::class.java).setAction(ACCOUNT_SCREEN))
        return true
    }

    @Deprecated("The sign-in flow reports back as an activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes whatever the result code is, so a cancelled onboarding still re-reads the
        // account.
        if (requestCode == ONBOARDING_REQUEST) userAccountInteractor.refreshUserAccount()
    }

    // The main screen's tabs (snippets, team) in content_frame, their bus events and back handling.
    private val tabScreens = listOf<() -> Fragment>({ SnippetsFragment() }, { WhoIsInTermius() })

    /**
     * One handler serves every snippet list; an id with no stored snippet opens nothing.
     */
    private val snippetEditor = object : FullSyncHandler() {
        override fun onIdSelected(id: Long) {
            val model = AppHolder.getInstance().snippetDBAdapter.getItemByLocalId(id) ?: return
            // The editor replaces the tab and goes on the back stack, so back returns to the list;
            // a snippet without a package passes -1.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, CreateSnippet.newInstance(SnippetItem(model), model.packageId ?: -1L, false))
                .addToBackStack(null).commit()
        }
    }

    private fun setUpTabs(firstStart: Boolean) {
        // Added before any tab is shown, so new and restored snippet lists both get the handler
        // when they attach.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> (fragment as? SnippetsFragment)?.setListener(snippetEditor) }
        val tabLayout = findViewById<TabLayout>(R.id.tabs)!!
        // Builds a throwaway fragment for each tab only to read its title; a tab fragment that is
        // not a TabScreen makes the cast throw.
        tabScreens.forEach { tabLayout.addTab(tabLayout.newTab().setText((it() as TabScreen).titleRes)) }
        // After recreation, content_frame already holds the restored tab, so a new one is added
        // only on first start.
        if (firstStart) showTab(0)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val shown = supportFragmentManager.findFragmentById(R.id.content_frame)
                // When a snippet list is shown and its handleBack returns false, the press ends
                // here; otherwise the default back handling runs.
                if (shown is SnippetsFragment && !shown.handleBack()) return
                // Disabling first keeps the replayed press from reaching this callback again and
                // looping.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    private fun showTab(position: Int) {
        // Drops every back-stack entry, such as an open editor, then puts a new instance of the
        // tab in place, so a tab keeps no state across switches.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, tabScreens[position]()).commit()
    }

    override fun onResume() {
        super.onResume()
        BusProvider.getBus().register(this)
    }

    override fun onPause() {
        BusProvider.getBus().unregister(this)
        super.onPause()
    }

    @EventHandler
    fun onToastEvent(event: ToastEvent) {
        Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
    }

    /** Ctrl+N: a new item in the shown tab. */
    override fun onKeyShortcut(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_N) return super.onKeyShortcut(keyCode, event)
        // Only posts the event; the tab subscribed to the payload does the work.
        BusProvider.getBus().post(NewItemEvent.Payload())
        return true
    }

    class ToastEvent(val message: String)

    override fun onDestroy() {
        userAccountInteractor.stop()
        super.onDestroy()
    }

    /**
     * Tells once that the trial has ended.
     */
    override fun onTrialExpired() {
        // Saves the shown flag first, then shows a dialog whose OK button only dismisses it.
        storage.insensitiveKeyValueRepository.edit().putBoolean("IS_TRIAL_PROMO_SHOWED", true).apply()
        MaterialAlertDialogBuilder(this).setMessage(R.string.trial_expired).setPositiveButton(R.string.ok, null).show()
    }

    companion object {
        const val ONBOARDING_REQUEST = 1
        const val ACCOUNT_SCREEN = "accountStartScreen"
    }
}
