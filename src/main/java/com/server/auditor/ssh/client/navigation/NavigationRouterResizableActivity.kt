package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.snippets.SnippetVariablesSetupScreen

/** Opens the screen its intent's action names: "snippetVariablesSetupScreen". */
class NavigationRouterResizableActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_navigation_container)
        if (savedInstanceState != null) return
        if (intent.action != "snippetVariablesSetupScreen") return finish()
        val screen = SnippetVariablesSetupScreen().apply { arguments = intent.extras }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commit()
    }
}
