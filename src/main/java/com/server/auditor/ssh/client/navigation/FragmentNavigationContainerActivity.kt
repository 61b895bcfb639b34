/*
 * Maps the starting intent's action to a new fragment through screenFor, which subclasses override
 * with their own actions. The fragment goes into fragment_container with the intent's extras as
 * its arguments. An unmatched action finishes the activity with nothing shown.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.premium.trial.ProTrialExtensionRequestScreen
import com.server.auditor.ssh.client.fragments.sftp.AwsBucketsListScreen
import com.server.auditor.ssh.client.fragments.sharing.ManyGroupsSharedMembersScreen
import com.server.auditor.ssh.client.fragments.sharing.SharePackagesScreen
import com.server.auditor.ssh.client.fragments.sharing.ShareSnippetsScreen

/**
 * Opens the screen that its intent's action names, with the intent's extras as the screen's arguments.
 */
open class FragmentNavigationContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_navigation_container)
        // After recreation, the fragment manager restores the screen already in the container, so
        // building another one here would replace it with a fresh copy.
        if (savedInstanceState != null) return
        // finish() returns Unit, so the elvis leaves onCreate right after finishing.
        val screen = screenFor(intent.action) ?: return finish()
        // If the intent has no extras, the screen gets null arguments.
        screen.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commit()
    }

    /** The screen that [action] names; null, and the activity finishes, for any other action. */
    protected open fun screenFor(action: String?): Fragment? = when (action) {
        AwsBucketsListScreen.ACTION -> AwsBucketsListScreen()
        SshNavigationDrawerActivity.ACCOUNT_SCREEN -> com.server.auditor.ssh.client.navigation.account.AccountStartScreen()
        "snippetSharingFeature" -> ShareSnippetsScreen()
        "packageSharingFeature" -> SharePackagesScreen()
        "manyGroupsSharedMembers" -> ManyGroupsSharedMembersScreen()
        ProTrialExtensionRequestScreen.ACTION -> ProTrialExtensionRequestScreen()
        else -> null
    }
}
