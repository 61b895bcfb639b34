package com.server.auditor.ssh.client.navigation

import grid.PackageEditFragment

/** Hosts the package editor (action [ACTION_EDIT_PACKAGE], the package's id in the extras). */
class SnippetPackagesActivity : FragmentNavigationContainerActivity() {
    override fun screenFor(action: String?) = if (action == ACTION_EDIT_PACKAGE) PackageEditFragment() else null

    companion object {
        const val ACTION_EDIT_PACKAGE = "actionEditPackage"
    }
}
