package com.server.auditor.ssh.client.fragments.connection

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.google.android.material.textfield.TextInputEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.SshHost
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.ADDRESS
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.OUTPUT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PORT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PROTOCOL
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.REQUEST_KEY
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SCRIPT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.USERNAME
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewConnectionFlowDialogTest {

    private val host = SshHost()
    private var result: Bundle? = null

    @After
    fun tearDown() {
        SessionManager.getInstance().disconnectAll()
        host.stop()
    }

    private fun open(vararg args: Pair<String, Any?>): NewConnectionFlowDialog {
        val activity: AppCompatActivity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        activity.supportFragmentManager.setFragmentResultListener(REQUEST_KEY, activity) { _, bundle -> result = bundle }
        val host = bundleOf(ADDRESS to "127.0.0.1", PROTOCOL to "ssh", PORT to host.port, USERNAME to host.username, *args)
        return NewConnectionFlowDialog.newInstance(host).also { it.show(activity.supportFragmentManager, "flow") }
    }

    /** The view with [id] in the step on screen, if that step has one. */
    private fun <T : View> NewConnectionFlowDialog.shown(id: Int): T? =
        (view as? ViewGroup)?.children?.firstOrNull { it.isVisible }?.findViewById(id)

    private fun NewConnectionFlowDialog.click(id: Int) = await { shown<Button>(id) }.performClick()

    @Test
    fun connectsThroughTheStepsTheHostAsksForAndRunsTheScript() {
        val flow = open(SCRIPT to "echo hello")
        assertTrue(await { flow.shown<TextView>(R.id.address_fingerprint) }.text.contains("127.0.0.1:${host.port}"))
        flow.click(R.id.confirm_button)
        await { flow.shown<TextInputEditText>(R.id.interactive_input_field) }.setText(host.password)
        assertEquals("Password:", flow.shown<TextView>(R.id.interactive_input_field_title)!!.text.toString())
        flow.click(R.id.send_password_button)
        assertEquals("hello\n", await { result }.getString(OUTPUT))
    }
}
