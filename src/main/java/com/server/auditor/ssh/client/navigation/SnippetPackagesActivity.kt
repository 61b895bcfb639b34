package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import grid.PackageEditFragment

/** Hosts the package editor (action [ACTION_EDIT_PACKAGE], the package's id in the extras). */
class SnippetPackagesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_navigation_container)
        if (savedInstanceState != null) return
        if (intent.action != ACTION_EDIT_PACKAGE) return finish()
        val screen = PackageEditFragment().apply { arguments = intent.extras }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commit()
    }

    companion object {
        const val ACTION_EDIT_PACKAGE = "actionEditPackage"
    }
}
