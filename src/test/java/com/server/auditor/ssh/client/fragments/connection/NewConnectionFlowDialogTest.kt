/*
 * Drives the connection dialog under Robolectric against an in-process SSH server, clicking
 * through each step it shows and checking the bundle it posts back as a fragment result. Each test
 * opens the dialog through open, which builds the main activity, registers a REQUEST_KEY listener
 * that stores the posted bundle in result, and passes the address, protocol, port and user of host
 * unless an argument replaces them. Steps are looked up through shown, which searches only the
 * first visible child of the dialog's root view, so a view that belongs to a hidden step counts as
 * absent. Waiting is done by await, which idles the main looper until its lambda gives a value or
 * fails after five seconds; tearDown closes the sessions and stops whichever server is current.
 */
package com.server.auditor.ssh.client.fragments.connection

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import org.robolectric.shadows.ShadowLooper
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
import adapters.IdentityModels
import androidx.recyclerview.widget.RecyclerView
import com.jcraft.jsch.JSch
import com.jcraft.jsch.KeyPair
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.ADDRESS
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.HOST_ID
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.IDENTITIES
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.ONE_TIME_CODES
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PASSWORD
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PRIVATE_KEY
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SAVED
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.TITLE
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import org.apache.sshd.server.auth.keyboard.InteractiveChallenge
import org.apache.sshd.server.auth.keyboard.KeyboardInteractiveAuthenticator
import org.apache.sshd.server.auth.pubkey.AcceptAllPublickeyAuthenticator
import org.apache.sshd.server.session.ServerSession
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.OUTPUT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PORT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PROTOCOL
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.REQUEST_KEY
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SCRIPT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.USERNAME
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import android.hardware.biometrics.BiometricPrompt
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class NewConnectionFlowDialogTest {

    /**
     * A var so that a test needing other authentication can stop the default server and put one
     * with changed authenticators in its place; tearDown stops whichever instance is current.
     */
    private var host = SshHost()
    /**
     * Written by the fragment result listener registered in open; await { result } waits until the
     * dialog has posted its bundle.
     */
    private var result: Bundle? = null

    @After
    fun tearDown() {
        // Closes every session the dialog opened before the server goes away, so no connection
        // from one test is left for the next.
        SessionManager.getInstance().disconnectAll()
        host.stop()
    }

    /**
     * Builds a fresh main activity on each call, so two dialogs opened in one test sit in separate
     * activities but both write into result.
     */
    private fun open(vararg args: Pair<String, Any?>): NewConnectionFlowDialog {
        val activity: AppCompatActivity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // The listener is bound to the activity's lifecycle and keeps only the latest bundle.
        activity.supportFragmentManager.setFragmentResultListener(REQUEST_KEY, activity) { _, bundle -> result = bundle }
        // The right side still reads the field host, because the local of the same name is only in
        // scope after its declaration; the vararg entries come after the defaults, so an argument
        // with the same key, such as PORT to closedPort or PROTOCOL to null, overwrites the
        // default.
        val host = bundleOf(ADDRESS to "127.0.0.1", PROTOCOL to "ssh", PORT to host.port, USERNAME to host.username, *args)
        // Returns at once after show; the dialog's views appear later, which is why every lookup
        // goes through await.
        return NewConnectionFlowDialog.newInstance(host).also { it.show(activity.supportFragmentManager, "flow") }
    }

    /** The view with [id] in the step on screen, if that step has one. */
    private fun <T : View> NewConnectionFlowDialog.shown(id: Int): T? =
        (view as? ViewGroup)?.children?.firstOrNull { it.isVisible }?.findViewById(id)

    /**
     * Waits until the current step has the view, then clicks it; a step that never shows it fails
     * the test after the await timeout.
     */
    private fun NewConnectionFlowDialog.click(id: Int) = await { shown<View>(id) }.performClick()

    /**
     * Waits until the host_details text of the visible step ends with ending, so a test can wait
     * for a given error, and returns the whole text.
     */
    private fun NewConnectionFlowDialog.details(ending: String) =
        await { shown<TextView>(R.id.host_details)?.text?.toString()?.takeIf { it.endsWith(ending) } }

    private fun NewConnectionFlowDialog.clickRow(listId: Int, position: Int) {
        val list = await { shown<RecyclerView>(listId) }
        // The list is measured at an exact width of 600 and unbounded height and then laid out, so
        // its adapter binds rows and findViewHolderForAdapterPosition can return a holder for
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 600, list.measuredHeight)
        // Throws if no holder exists at position after layout.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun connectsThroughTheStepsTheHostAsksForAndRunsTheScript() {
        // No password is passed, so after the host key is confirmed the server's own prompt is
        // answered in the interactive step.
        val flow = open(SCRIPT to "echo hello")
        assertTrue(await { flow.shown<TextView>(R.id.address_fingerprint) }.text.contains("127.0.0.1:${host.port}"))
        flow.click(R.id.confirm_button)
        await { flow.shown<TextInputEditText>(R.id.interactive_input_field) }.setText(host.password)
        // The title is the prompt text the server sent, shown as it came.
        assertEquals("Password:", flow.shown<TextView>(R.id.interactive_input_field_title)!!.text.toString())
        flow.click(R.id.send_password_button)
        // echo ends its line, so the output posted under OUTPUT is exactly hello followed by a
        // newline.
        assertEquals("hello\n", await { result }.getString(OUTPUT))
    }

    @Test
    fun wrongPasswordAndRefusedConnectionShowTheirErrors() {
        // The saved password is wrong, so the first attempt is refused before the interactive step
        // appears.
        val flow = open(PASSWORD to "wrong")
        flow.click(R.id.confirm_button)
        // The saved password was refused, so the server asks again; a second refusal ends the attempt.
        await { flow.shown<TextInputEditText>(R.id.interactive_input_field) }.setText("wrong again")
        flow.click(R.id.send_password_button)
        flow.details("Authentication failed")
        // After the failure the connect button is enabled again, so the attempt can be repeated.
        assertTrue(flow.shown<Button>(R.id.connect_button)!!.isEnabled)

        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // that port with nothing listening, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val refused = open(PORT to closedPort)
        refused.details("The host refused the connection")
        // Editing the host goes to its port; the right one connects.
        refused.click(R.id.edit_host_button)
        // The port step of the edit flow takes the server's real port in place of the closed one.
        await { refused.shown<TextInputEditText>(R.id.port_input_field) }.setText(host.port.toString())
        refused.click(R.id.continue_button)
        // The host key was confirmed in the first attempt, so it is not asked for again.
        await { refused.shown<TextInputEditText>(R.id.interactive_input_field) }.setText(host.password)
        refused.click(R.id.send_password_button)
        // No SCRIPT was passed, so the result carries no OUTPUT.
        assertNull(await { result }.getString(OUTPUT))
    }

    @Test
    fun aFailedScriptShowsTheSnippetErrorAndRetryRunsItAgain() {
        // createTempFile followed by delete gives a path that does not exist yet: the first run
        // creates it and exits 3, the retry finds it and prints done.
        val marker = File.createTempFile("ran", "").apply { delete() }
        val flow = open(PASSWORD to host.password, SCRIPT to "if [ -e $marker ]; then echo done; else touch $marker; exit 3; fi")
        flow.click(R.id.confirm_button)
        assertEquals("The snippet ended with exit status 3", await { flow.shown<TextView>(R.id.error_text) }.text.toString())
        // The error step's title names the host address.
        assertTrue(flow.shown<TextView>(R.id.title_text)!!.text.contains("127.0.0.1"))
        flow.click(R.id.retry_button)
        assertEquals("done\n", await { result }.getString(OUTPUT))
    }

    @Test
    fun asksForTheProtocolPortAndIdentityTheHostLacks() {
        val identity = IdentityModels.Identity(host.username, host.password)
        // HOST_ID 7 comes back unchanged in the result; PROTOCOL and USERNAME null and PORT 0
        // leave the dialog to ask for the protocol, the port and an identity.
        val flow = open(HOST_ID to 7L, PROTOCOL to null, PORT to 0, USERNAME to null, IDENTITIES to arrayListOf(identity))
        assertTrue(await { flow.shown<TextView>(R.id.title_text) }.text.contains("127.0.0.1"))
        flow.click(R.id.ssh_option)
        val port = await { flow.shown<TextInputEditText>(R.id.port_input_field) }
        // 70000 is above 65535, the highest TCP port, so the field shows the error and the
        // continue button is disabled.
        port.setText("70000")
        assertEquals("A port is at most 65535", flow.shown<View>(R.id.port_input_layout)!!.let { (it as com.google.android.material.textfield.TextInputLayout).error })
        assertFalse(flow.shown<Button>(R.id.continue_button)!!.isEnabled)
        // Done on the keyboard does not press the disabled buttons.
        flow.shown<TextInputEditText>(R.id.title_input_field)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Idles the main looper so anything the editor action posted has run before checking that
        // the port step is still on screen.
        ShadowLooper.idleMainLooper()
        assertTrue(flow.shown<View>(R.id.port_input_field) != null)
        port.setText(host.port.toString())
        flow.shown<TextInputEditText>(R.id.title_input_field)!!.setText("lab")
        // Saving with the title lab moves on to the identity step, whose message repeats the
        // title.
        flow.click(R.id.save_and_continue_button)
        assertTrue(await { flow.shown<TextView>(R.id.message) }.text.contains("lab"))
        // The only identity carries the server's user and password.
        flow.clickRow(R.id.identities_list, 0)
        flow.click(R.id.confirm_button)
        // The SAVED bundle holds what was entered: the corrected port and the title.
        val saved = await { result }.getBundle(SAVED)!!
        assertEquals(host.port, saved.getInt(PORT))
        assertEquals("lab", saved.getString(TITLE))
        assertEquals(7L, result!!.getLong(HOST_ID))

        // Telnet is offered, but only SSH sessions can be opened here.
        val telnet = open(PROTOCOL to null)
        // Picking telnet also leads to a port step with the same range check.
        telnet.click(R.id.telnet_option)
        val telnetPort = await { telnet.shown<TextInputEditText>(R.id.port_input_field) }
        telnetPort.setText("70000")
        // Done on the invalid port leaves the step in place, as the check below shows.
        telnetPort.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper()
        assertTrue(telnet.shown<View>(R.id.port_input_field) != null)
        // With a valid port the flow goes on and ends in the message that only SSH is available.
        telnetPort.setText("23")
        telnet.click(R.id.continue_button)
        telnet.details("only SSH is available")
    }

    @Test
    fun aKeyPassphraseIsAskedForAndAWrongOneFails() {
        // The default server is replaced by one that accepts any public key and offers neither
        // password nor keyboard-interactive sign-in, so only a key can get in.
        host.stop()
        host = SshHost { passwordAuthenticator = null; keyboardInteractiveAuthenticator = null; publickeyAuthenticator = AcceptAllPublickeyAuthenticator.INSTANCE }
        // A fresh 2048-bit RSA key written out as text, encrypted with the passphrase open sesame.
        val key = ByteArrayOutputStream().also { KeyPair.genKeyPair(JSch(), KeyPair.RSA, 2048).writePrivateKey(it, "open sesame".toByteArray()) }.toString()
        val flow = open(PRIVATE_KEY to key)
        flow.click(R.id.confirm_button)
        await { flow.shown<TextInputEditText>(R.id.passphrase_input_field) }.setText("open sesame")
        flow.click(R.id.continue_button)
        // The right passphrase opens the key and the dialog posts a result.
        await { result }

        // A second dialog with the same key goes straight to the passphrase step; the host key
        // confirmed above is not asked for again.
        val wrong = open(PRIVATE_KEY to key)
        await { wrong.shown<TextInputEditText>(R.id.passphrase_input_field) }.setText("guess")
        wrong.click(R.id.continue_button)
        // A wrong passphrase ends in an authentication failure shown in the host details.
        wrong.details("Authentication failed")
    }

    @Test
    fun aVerificationPromptOffersTheSavedOneTimeCodes() {
        host.stop()
        // Keyboard-interactive only, with one prompt Verification code: shown with echo on,
        // accepting exactly the single answer 123456.
        host = SshHost {
            passwordAuthenticator = null
            keyboardInteractiveAuthenticator = object : KeyboardInteractiveAuthenticator {
                override fun generateChallenge(session: ServerSession, username: String, lang: String?, subMethods: String?) =
                    InteractiveChallenge().apply { addPrompt("Verification code: ", true) }

                override fun authenticate(session: ServerSession, username: String, responses: List<String>) = responses == listOf("123456")
            }
        }
        // Two saved codes are offered; only the second, at row 1 of the list, matches what the
        // server accepts.
        val flow = open(ONE_TIME_CODES to arrayListOf("111111", "123456"))
        flow.click(R.id.confirm_button)
        flow.clickRow(R.id.codes_list, 1)
        await { result }
    }

    @Test
    fun theBiometricStepGoesOnOrStopsWithThePromptsResult() {
        // With biometric_enabled set, the dialog opens a biometric prompt before it uses the saved
        // password.
        preferences.edit().putBoolean("biometric_enabled", true).commit()
        val flow = open(PASSWORD to host.password)
        await { ShadowBiometricPrompt.getCurrentPrompt() }
        // Canceling the prompt stops the flow with the unlock error and leaves no crypto object in
        // AppStorage.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Canceled")
        flow.details("The saved password was not unlocked")
        assertNull(AppStorage.getInstance().cryptoObject)

        // reset drops the canceled prompt, so the wait below sees only the prompt opened by the
        // next connect.
        ShadowBiometricPrompt.reset()
        flow.click(R.id.connect_button)
        await { ShadowBiometricPrompt.getCurrentPrompt() }
        // A successful prompt lets the flow go on to the host key step.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        flow.click(R.id.confirm_button)
        await { result }
    }
}
