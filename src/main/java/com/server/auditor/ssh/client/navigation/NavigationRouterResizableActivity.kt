package com.server.auditor.ssh.client.navigation

import com.server.auditor.ssh.client.fragments.snippets.SnippetVariablesSetupScreen

/** Opens the screen its intent's action names: "snippetVariablesSetupScreen". */
class NavigationRouterResizableActivity : FragmentNavigationContainerActivity() {
    override fun screenFor(action: String?) = if (action == "snippetVariablesSetupScreen") SnippetVariablesSetupScreen() else null
}
