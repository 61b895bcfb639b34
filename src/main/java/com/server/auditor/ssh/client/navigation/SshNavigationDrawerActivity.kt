package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R

class SshNavigationDrawerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssh_navigation_drawer)
        setSupportActionBar(findViewById(R.id.toolbar))
    }
}
