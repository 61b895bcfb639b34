/*
 * Two threads meet here. The presenter's scope shows steps and takes the user's taps, while the
 * connect call runs on an IO thread and calls back into this class as JSch's UserInfo and
 * UIKeyboardInteractive. A callback that needs the user blocks that thread in ask() on a
 * CompletableFuture, and the click handlers complete it through reply(). next() checks the missing
 * values in a fixed order; when none is left it sets connectPending and shows the host details,
 * and the view's later onHostDetailsShown call starts the attempt. Choices the user asks to keep
 * collect in saved and go back through finish together with the host id.
 */
package com.server.auditor.ssh.client.presenters.connection

import adapters.IdentityModels
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.biometric.BiometricPrompt
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.jcraft.jsch.UIKeyboardInteractive
import com.jcraft.jsch.UserInfo
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.ConnectionStep
import connection.HostType
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CompletableFuture
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.OneTimeCode
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Drives one connection to the host in [host] (the dialog's arguments). It first asks for what the host lacks (the
 * protocol, the port, a user name), has the saved password unlocked with biometrics when the app asks for that, then
 * connects through the [SessionManager]. While connecting, each thing the server asks for (an unknown host key, a
 * password, a key passphrase, an interactive prompt or a one-time code) is shown as a step and the user's answer is
 * passed back. Once connected it runs the host's script, if any, and finishes with the result; a failure ends in an
 * error step from which the user can try again.
 */
class NewConnectionFlowPresenter(private val host: Bundle) : MvpPresenter<NewConnectionFlowView>(), UserInfo,
    UIKeyboardInteractive {

    private val context = TermiusApplication.getAppContext()
    /**
     * getLong gives 0 when the argument is absent, so saveVisible offers the save options only for
     * a positive id.
     */
    private val hostId = host.getLong(NewConnectionFlowDialog.HOST_ID)
    private val address = host.getString(NewConnectionFlowDialog.ADDRESS).orEmpty()
    /**
     * Falls back to the address; next() then passes an empty title to the protocol step, because
     * it only shows a title that differs from the address.
     */
    private var title = host.getString(NewConnectionFlowDialog.TITLE) ?: address
    /**
     * Null makes next() ask for the protocol before anything else.
     */
    private var protocol = host.getString(NewConnectionFlowDialog.PROTOCOL)
    /**
     * getInt gives 0 when absent, and 0 makes next() ask for the port.
     */
    private var port = host.getInt(NewConnectionFlowDialog.PORT)
    private var username = host.getString(NewConnectionFlowDialog.USERNAME).orEmpty()
    /**
     * A non-null password is unlocked through the biometric step first when biometrics are enabled
     * in storage.
     */
    private var password = host.getString(NewConnectionFlowDialog.PASSWORD)
    private var privateKey = host.getString(NewConnectionFlowDialog.PRIVATE_KEY)
    private val script = host.getString(NewConnectionFlowDialog.SCRIPT)

    /**
     * Falls back to an empty list when the argument is missing or is not a List.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val identities = host.getSerializable(NewConnectionFlowDialog.IDENTITIES) as? List<IdentityModels.Identity> ?: emptyList()
    /**
     * Null when no codes were passed, and then every keyboard-interactive prompt uses the password
     * step. The list is mutable so that submitInteractiveInput can drop a code once it is used.
     */
    private val oneTimeCodes = host.getStringArrayList(NewConnectionFlowDialog.ONE_TIME_CODES)?.map(::OneTimeCode)?.toMutableList()

    /** What the user chose to save to the host, handed back with the result. */
    private val saved = Bundle()
    private val saveVisible = hostId > 0
    /**
     * Remembers the switch between steps so that the protocol and identity steps open with the
     * user's last choice.
     */
    private var saveToHost = false
    /**
     * Set after biometric success so the next pass of next() skips the biometric branch instead of
     * asking again.
     */
    private var passwordUnlocked = false
    /**
     * While true, the password step is being used to type a user name, so submitInteractiveInput
     * and onSkipClicked return to next() instead of completing answer.
     */
    private var askingUsername = false
    /**
     * Passed to the host details step; showError sets it for every error except a refused
     * authentication.
     */
    private var editHostFocused = false
    /**
     * Set by next() and consumed by onHostDetailsShown. showDetails runs many times (replies,
     * server messages), so only the first details step after next() starts a connection.
     */
    private var connectPending = false
    /**
     * After finish, onDestroy leaves the session connected.
     */
    private var finished = false
    /**
     * Every line of this attempt and earlier ones; showDetails always shows the whole log.
     */
    private val log = StringBuilder()

    /**
     * Written on the IO thread in onHostDetailsShown and read by promptYesNo, runScript and
     * onRetryClicked.
     */
    private var session: Session? = null

    /** The answer the connecting thread waits for while a step is on screen. */
    @Volatile
    private var answer: CompletableFuture<String?>? = null
    /**
     * Kept so onNewCodeClicked can show the password step again with the same prompt.
     */
    private var interactivePrompt = ""

    /** The prompts already answered in this attempt: the server asking one again means the answer was refused. */
    private val asked = HashSet<String>()
    /**
     * Once a prompt repeats, this stays true for the rest of the attempt, so every later prompt is
     * declined; onHostDetailsShown resets it.
     */
    private var refused = false
    private var passphrase: String? = null
    /** The key's saved passphrase, tried once before the user is asked for one. */
    private var savedPassphrase = host.getString(NewConnectionFlowDialog.PASSPHRASE)

    /**
     * Starts the flow; the first step depends on what the bundle lacks.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        next()
    }

    override fun onDestroy() {
        // Releases a connecting thread blocked in ask(); it gets null, the same as a declined
        // step.
        answer?.complete(null)
        // Disconnects on a new thread so the network shutdown does not block the caller.
        if (!finished) session?.let { Thread { it.disconnect() }.start() }
        super.onDestroy()
    }

    /** Shows what the host lacks next, or starts connecting once nothing is missing. */
    private fun next() {
        // Order: protocol, port, user name, biometric unlock, connect. For example, a bundle with
        // a protocol but no port gets the port step; after onPortContinueClicked, next() runs
        // again and moves on to the user name.
        when {
            protocol == null -> viewState.showStep(ConnectionStep.ProtocolStep(
                if (title != address) title else "", address, saveVisible, saveToHost,
                (if (port > 0) port else SSH_PORT).toString(), address, TELNET_PORT.toString()))
            port == 0 -> viewState.showStep(ConnectionStep.PortStep("", title, saveVisible))
            username.isEmpty() -> viewState.showStep(ConnectionStep.IdentitySelectStep(title, identities, saveToHost, saveVisible))
            password != null && !passwordUnlocked && TermiusStorage.getInstance().isBiometricEnabled -> {
                // A cipher in encrypt mode with a newly generated AES key is stored for the view's
                // biometric prompt. onBiometricSucceeded or onBiometricError continues the flow.
                AppStorage.getInstance().cryptoObject = BiometricPrompt.CryptoObject(Cipher.getInstance("AES/GCM/NoPadding")
                    .apply { init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey()) })
                viewState.showStep(ConnectionStep.BiometricStep)
            }
            else -> {
                connectPending = true
                editHostFocused = false
                // The actual connect waits for onHostDetailsShown, which the view calls once this
                // details step is on screen.
                showDetails(context.getString(R.string.connection_flow_connecting, username, address, port), true)
            }
        }
    }

    private fun showDetails(line: String?, busy: Boolean) {
        // A null line only redraws the log, as reply() does.
        line?.let { log.appendLine(it) }
        // The second argument is !busy, so it is false while connecting and true after an error;
        // trimEnd drops the newline that appendLine leaves at the end.
        viewState.showStep(ConnectionStep.HostDetailsStep(log.toString().trimEnd(), !busy, editHostFocused))
    }

    fun onHostDetailsShown() {
        // Ignores details steps shown by replies and server messages, so only one connection
        // starts per next().
        if (!connectPending) return
        connectPending = false
        // Each attempt starts with no answered prompts, so a retry may ask for the password again.
        asked.clear()
        refused = false
        launchShowingErrors {
            withContext(Dispatchers.IO) {
                val manager = SessionManager.getInstance()
                val knownHosts = File(context.filesDir, "known_hosts")
                // This presenter is passed as the session's user info, so the prompt callbacks
                // below run on this IO thread and may block it in ask().
                session = manager.newSession(address, port, username, password, privateKey, knownHosts, this@NewConnectionFlowPresenter)
                // Blocks until the connection is up; a failure throws and ends in showError
                // through launchShowingErrors.
                manager.connect(session!!)
            }
            // Runs only after connect returned without throwing.
            showDetails(context.getString(R.string.connection_flow_connected), true)
            runScript()
        }
    }

    /** Runs [block] in the presenter's scope; an error it ends with is shown in the host details. */
    private fun launchShowingErrors(block: suspend () -> Unit) = presenterScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            showError(e)
        }
    }

    private suspend fun runScript() {
        // With no script, the flow finishes at once with an empty result.
        val command = script ?: return finish(Bundle())
        // The exec call blocks, so it runs on the IO thread; it returns the exit status and the
        // output.
        val (status, output) = withContext(Dispatchers.IO) { SessionManager.getInstance().exec(session!!, command) }
        if (status == 0) return finish(Bundle().apply { putString(NewConnectionFlowDialog.OUTPUT, output) })
        val fallback = context.getString(R.string.connection_flow_exit_status, status)
        val styled = SpannableString(fallback).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        // Shows the trimmed output, or the exit-status text when the output is blank. For example,
        // status 127 with empty output shows that status text in both places, and the styled copy
        // in bold.
        viewState.showStep(ConnectionStep.SnippetErrorStep(title, output.trim().ifEmpty { fallback }, fallback, styled))
    }

    private fun finish(result: Bundle) {
        // Set before the view is told, so a destroy that follows leaves the session open.
        finished = true
        // Every result carries the host id and the saved choices, whatever the script produced.
        result.putLong(NewConnectionFlowDialog.HOST_ID, hostId)
        result.putBundle(NewConnectionFlowDialog.SAVED, saved)
        viewState.finishFlow(result)
    }

    private fun showError(e: Exception) {
        // The exception and all its causes, so a wrapped network error is still found.
        val causes = generateSequence<Throwable>(e) { it.cause }.toList()
        // The first matching case wins. For example, a ConnectException wrapped in another
        // exception gives the refused text. The Auth and reject HostKey prefixes are read only
        // from the top exception's message. 0 means no known case, and the raw message (or
        // toString when there is none) is shown.
        val message = when {
            causes.any { it is ConnectException } -> R.string.connection_flow_error_refused
            causes.any { it is UnknownHostException } -> R.string.connection_flow_error_unknown_host
            causes.any { it is SocketTimeoutException } -> R.string.connection_flow_error_timeout
            e.message.orEmpty().startsWith("Auth ") -> R.string.connection_flow_error_authentication
            e.message.orEmpty().startsWith("reject HostKey") -> R.string.connection_flow_error_host_key
            else -> 0
        }
        // The edit host action is highlighted for every failure except authentication, including
        // unknown ones.
        editHostFocused = message != R.string.connection_flow_error_authentication
        showDetails(if (message != 0) context.getString(message) else e.message ?: e.toString(), false)
    }

    /** Shows [step] and waits, on the connecting thread, for the user's answer; null when the user declines. */
    private fun ask(step: ConnectionStep): String? {
        val future = CompletableFuture<String?>()
        answer = future
        presenterScope.launch { viewState.showStep(step) }
        return future.get()
    }

    /** Hands [text] to the connecting thread and shows the connection's progress again. */
    private fun reply(text: String?) {
        // When nothing is waiting, answer is null and only the details are redrawn.
        answer?.complete(text)
        answer = null
        showDetails(null, true)
    }

    /** False when the server asks for [key] again in this attempt, which means the last answer was refused. */
    private fun firstAsk(key: String): Boolean {
        // Example: the first "password" is added and passes; a second "password" is a duplicate,
        // so refused becomes true and every later key also fails in this attempt.
        refused = refused || !asked.add(key)
        return !refused
    }

    override fun promptYesNo(message: String): Boolean {
        // The step shows the server's key type and fingerprint under address:port.
        val key = session!!.hostKey
        // Any non-null answer accepts the key; onFingerprintConfirmed sends one and skipping sends
        // null, which declines.
        return ask(ConnectionStep.FingerprintStep("$address:$port", key.type, key.getFingerPrint(JSch()))) != null
    }

    /**
     * The password from the bundle, the chosen identity or the last prompt.
     */
    override fun getPassword(): String? = password

    override fun promptPassword(message: String): Boolean {
        // A second request in one attempt means the password was refused, so this declines without
        // showing the step again.
        if (!firstAsk("password")) return false
        password = ask(ConnectionStep.PasswordStep(null, title, saveVisible))
        return password != null
    }

    override fun getPassphrase(): String? = passphrase

    override fun promptPassphrase(message: String): Boolean {
        // The saved passphrase is used once without a step and without counting as an ask; after
        // it is cleared, the next request goes to the user.
        savedPassphrase?.let {
            passphrase = it
            savedPassphrase = null
            return true
        }
        if (!firstAsk("passphrase")) return false
        passphrase = ask(ConnectionStep.PassphraseStep(context.getString(R.string.connection_flow_passphrase_title), message, saveVisible))
        return passphrase != null
    }

    override fun promptKeyboardInteractive(
        destination: String, name: String, instruction: String, prompt: Array<String>, echo: BooleanArray,
    ): Array<String>? = prompt.map {
        // return inside the inline map leaves promptKeyboardInteractive itself, so one refused or
        // declined prompt abandons all of them.
        if (!firstAsk("interactive $it")) return null
        interactivePrompt = it.trim()
        val codes = oneTimeCodes
        // A prompt offers the saved codes unless it mentions "password" or no codes were given;
        // "Verification code:" with codes gives the code list, while "Password:" gives the
        // password step. The step gets a copy of the list.
        val step = if (codes != null && !it.contains("password", ignoreCase = true)) ConnectionStep.OneTimeCodeSelectStep(codes.toList())
        else ConnectionStep.PasswordStep(interactivePrompt, title, false)
        ask(step) ?: return null
    }.toTypedArray()

    override fun showMessage(message: String) {
        // Called on the connecting thread, so the log line is added through the presenter's scope.
        presenterScope.launch { showDetails(message, true) }
    }

    fun onFingerprintConfirmed() = reply(FINGERPRINT_CONFIRMED)

    fun submitInteractiveInput(text: String) {
        // In user name mode the text is the user name, and next() continues the checks instead of
        // answering the connecting thread.
        if (askingUsername) {
            askingUsername = false
            username = text
            return next()
        }
        // A code that was used is removed so later prompts do not offer it again.
        oneTimeCodes?.removeAll { it.code == text }
        reply(text)
    }

    fun onSkipClicked() {
        // Skipping the user name keeps it empty, so next() goes back to the identity step.
        if (askingUsername) {
            askingUsername = false
            return next()
        }
        // Null makes the waiting prompt decline.
        reply(null)
    }

    /**
     * Lets the user type a code by hand under the same prompt text.
     */
    fun onNewCodeClicked() = viewState.showStep(ConnectionStep.PasswordStep(interactivePrompt, title, false))

    fun onOneTimeCodesEmpty() = onNewCodeClicked()

    fun onPasswordContinueClicked(password: String) = reply(password)

    fun onPasswordSaveAndContinueClicked(password: String) {
        // Stored before reply so the password is in the result if the connection then finishes.
        saved.putString(NewConnectionFlowDialog.PASSWORD, password)
        reply(password)
    }

    fun onPassphraseContinueClicked(passphrase: String) = reply(passphrase)

    fun onPassphraseSaveAndContinueClicked(passphrase: String) {
        saved.putString(NewConnectionFlowDialog.PASSPHRASE, passphrase)
        reply(passphrase)
    }

    fun onBiometricSucceeded() {
        // Lets next() pass the biometric branch and go on to connect.
        passwordUnlocked = true
        next()
    }

    fun onBiometricError() {
        editHostFocused = false
        // Stops the flow with an error in the details, without highlighting host editing.
        showDetails(context.getString(R.string.connection_flow_error_biometric), false)
    }

    fun onSaveToHostSelected(saveToHost: Boolean) {
        this.saveToHost = saveToHost
    }

    fun onSshSelected(saveToHost: Boolean) {
        // SSH is stored as the protocol, so next() moves on to the port.
        protocol = HostType.ssh.name
        if (saveToHost) saved.putString(NewConnectionFlowDialog.PROTOCOL, HostType.ssh.name)
        next()
    }

    fun onTelnetSelected(saveToHost: Boolean) {
        // The protocol stays null here; only the save choice and the port step follow.
        if (saveToHost) saved.putString(NewConnectionFlowDialog.PROTOCOL, HostType.telnet.name)
        viewState.showStep(ConnectionStep.SecondaryPortStep(TELNET_PORT.toString(), saveVisible))
    }

    /** Only SSH sessions can be opened here, so a Telnet port ends the flow with that error. */
    fun onSecondaryPortContinueClicked(port: String) {
        editHostFocused = false
        // The entered port is only shown in the message.
        showDetails(context.getString(R.string.connection_flow_error_telnet, address, port), false)
    }

    fun onSecondaryPortSaveAndContinueClicked(port: String) {
        // A port that is not a number is not saved, but the error is still shown.
        port.toIntOrNull()?.let { saved.putInt(NewConnectionFlowDialog.TELNET_PORT, it) }
        onSecondaryPortContinueClicked(port)
    }

    fun onAddressClicked() = onEditHostClicked()

    fun onAliasClicked() = onEditHostClicked()

    fun onKeyClicked() = viewState.showStep(ConnectionStep.IdentitySelectStep(title, identities, saveToHost, saveVisible))

    fun onPortContinueClicked(port: String, title: String) {
        // An empty or non-numeric port becomes SSH_PORT; "0" stays 0, so next() asks for the port
        // again. A blank title falls back to the address.
        this.port = port.toIntOrNull() ?: SSH_PORT
        this.title = title.ifBlank { address }
        next()
    }

    fun onPortSaveAndContinueClicked(port: String, title: String) {
        // next() runs before the values are saved, which is harmless because saved is only read in
        // finish.
        onPortContinueClicked(port, title)
        saved.putInt(NewConnectionFlowDialog.PORT, this.port)
        saved.putString(NewConnectionFlowDialog.TITLE, this.title)
    }

    fun onIdentitySelected(identity: IdentityModels.Identity, saveToHost: Boolean) {
        // Replaces all credentials with the identity's, including the passphrase tried first.
        username = identity.username
        password = identity.password
        privateKey = identity.privateKey
        savedPassphrase = identity.passphrase
        saved.putLong(NewConnectionFlowDialog.IDENTITY_ID, identity.id)
        saved.putBoolean(NewConnectionFlowDialog.SAVE_TO_HOST, saveToHost)
        next()
    }

    fun onIdentityContinueClicked() {
        // A known user name goes straight on; otherwise the password step is reused to ask for
        // one.
        if (username.isNotEmpty()) return next()
        askingUsername = true
        viewState.showStep(ConnectionStep.PasswordStep(context.getString(R.string.connection_flow_username), title, false))
    }

    fun onConnectClicked() = next()

    /**
     * Prefills the port only when one is known.
     */
    fun onEditHostClicked() = viewState.showStep(ConnectionStep.PortStep(if (port > 0) port.toString() else "", title, saveVisible))

    fun onRetryClicked() {
        // Without a live session the checks run again and a new connection starts; with one, only
        // the script runs again.
        if (session?.isConnected != true) return next()
        launchShowingErrors { runScript() }
    }

    private companion object {
        const val SSH_PORT = 22
        const val TELNET_PORT = 23
        /**
         * Any non-null answer confirms; only its being non-null matters.
         */
        const val FINGERPRINT_CONFIRMED = "yes"
    }
}
