/*
 * Holds the views of each connection-flow step so code can reach them as plain fields. Every
 * binding looks up all its views in its constructor with ViewCompat.requireViewById, which throws
 * IllegalArgumentException for an id the root does not contain. A layout that lacks a view
 * therefore fails when the binding is made, not at first use. @JvmField exposes each view to Java
 * callers as a public field without a getter. Ids such as title_text or continue_button recur
 * across bindings, but each lookup searches only its own root, so they do not clash.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R

// The views of the connection flow's steps, one binding for each step layout (layout/connection_*.xml).

class FingerprintBinding(val root: View) {
    /**
     * Both views must exist under root. A view whose class differs from the field's type fails the
     * assignment with a ClassCastException.
     */
    @JvmField val addressFingerprint: TextView = ViewCompat.requireViewById(root, R.id.address_fingerprint)
    @JvmField val confirmButton: Button = ViewCompat.requireViewById(root, R.id.confirm_button)
}

class HostDetailsBinding(val root: View) {
    @JvmField val scrollView: ScrollView = ViewCompat.requireViewById(root, R.id.scroll_view)
    @JvmField val hostDetails: TextView = ViewCompat.requireViewById(root, R.id.host_details)
    @JvmField val connectButton: Button = ViewCompat.requireViewById(root, R.id.connect_button)
    @JvmField val editHostButton: Button = ViewCompat.requireViewById(root, R.id.edit_host_button)
}

/**
 * Title, error and footer are separate text views, so each can be set on its own; retryButton is
 * the only button in this step.
 */
class SnippetErrorBinding(val root: View) {
    @JvmField val titleText: TextView = ViewCompat.requireViewById(root, R.id.title_text)
    @JvmField val errorText: TextView = ViewCompat.requireViewById(root, R.id.error_text)
    @JvmField val footerText: TextView = ViewCompat.requireViewById(root, R.id.footer_text)
    @JvmField val retryButton: Button = ViewCompat.requireViewById(root, R.id.retry_button)
}

/**
 * This step uses the interactive_input_* ids and offers a skip button. PasswordFormBinding below
 * uses password_* ids and offers continue and save-and-continue buttons instead.
 */
class PasswordBinding(val root: View) {
    @JvmField val interactiveInputFieldTitle: TextView = ViewCompat.requireViewById(root, R.id.interactive_input_field_title)
    @JvmField val interactiveInputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.interactive_input_layout)
    @JvmField val interactiveInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.interactive_input_field)
    @JvmField val sendPasswordButton: Button = ViewCompat.requireViewById(root, R.id.send_password_button)
    @JvmField val skipNowButton: Button = ViewCompat.requireViewById(root, R.id.skip_now_button)
}

class PasswordFormBinding(val root: View) {
    @JvmField val messageText: TextView = ViewCompat.requireViewById(root, R.id.message_text)
    @JvmField val passwordInputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.password_input_layout)
    @JvmField val passwordInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.password_input_field)
    @JvmField val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
    @JvmField val saveAndContinueButton: Button = ViewCompat.requireViewById(root, R.id.save_and_continue_button)
}

/**
 * Has the same continue and save-and-continue pair as the password form, with a title and hint
 * above the passphrase field.
 */
class PassphraseFormBinding(val root: View) {
    @JvmField val titleText: TextView = ViewCompat.requireViewById(root, R.id.title_text)
    @JvmField val hintText: TextView = ViewCompat.requireViewById(root, R.id.hint_text)
    @JvmField val passphraseInputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.passphrase_input_layout)
    @JvmField val passphraseInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.passphrase_input_field)
    @JvmField val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
    @JvmField val saveAndContinueButton: Button = ViewCompat.requireViewById(root, R.id.save_and_continue_button)
}

/**
 * Holds only its root. No child view is looked up, so any layout can back it.
 */
class BiometricBinding(val root: View)

/**
 * codesList is a RecyclerView that the caller must give an adapter. The three connect_* views are
 * typed as plain View, so any view class matches them.
 */
class OneTimeCodeSelectBinding(val root: View) {
    @JvmField val codesList: RecyclerView = ViewCompat.requireViewById(root, R.id.codes_list)
    @JvmField val newCodeButton: Button = ViewCompat.requireViewById(root, R.id.new_code_button)
    @JvmField val connectMessageFlow: View = ViewCompat.requireViewById(root, R.id.connect_message_flow)
    @JvmField val connectProgress: View = ViewCompat.requireViewById(root, R.id.connect_progress)
    @JvmField val connectMessageView: View = ViewCompat.requireViewById(root, R.id.connect_message_view)
}

/**
 * saveToHostSwitch is a CompoundButton, so its checked state can be read or set directly. The ssh
 * and telnet options each have their own subtitle TextView.
 */
class ProtocolFormBinding(val root: View) {
    @JvmField val titleText: TextView = ViewCompat.requireViewById(root, R.id.title_text)
    @JvmField val addressOption: View = ViewCompat.requireViewById(root, R.id.address_option)
    @JvmField val addressText: TextView = ViewCompat.requireViewById(root, R.id.address_text)
    @JvmField val aliasOption: View = ViewCompat.requireViewById(root, R.id.alias_option)
    @JvmField val keyOption: View = ViewCompat.requireViewById(root, R.id.key_option)
    @JvmField val saveToHostOption: View = ViewCompat.requireViewById(root, R.id.save_to_host_option)
    @JvmField val saveToHostSwitch: CompoundButton = ViewCompat.requireViewById(root, R.id.save_to_host_switch)
    @JvmField val sshOption: View = ViewCompat.requireViewById(root, R.id.ssh_option)
    @JvmField val sshSubtitle: TextView = ViewCompat.requireViewById(root, R.id.ssh_subtitle)
    @JvmField val telnetOption: View = ViewCompat.requireViewById(root, R.id.telnet_option)
    @JvmField val telnetSubtitle: TextView = ViewCompat.requireViewById(root, R.id.telnet_subtitle)
}

/**
 * Differs from SecondaryPortFormBinding only by titleInputField.
 */
class PortFormBinding(val root: View) {
    @JvmField val portInputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.port_input_layout)
    @JvmField val portInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.port_input_field)
    @JvmField val titleInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.title_input_field)
    @JvmField val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
    @JvmField val saveAndContinueButton: Button = ViewCompat.requireViewById(root, R.id.save_and_continue_button)
}

class SecondaryPortFormBinding(val root: View) {
    @JvmField val portInputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.port_input_layout)
    @JvmField val portInputField: TextInputEditText = ViewCompat.requireViewById(root, R.id.port_input_field)
    @JvmField val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
    @JvmField val saveAndContinueButton: Button = ViewCompat.requireViewById(root, R.id.save_and_continue_button)
}

/**
 * Besides the identities list, this step has a save-to-host switch and a single continue button,
 * with no save-and-continue variant.
 */
class IdentitySelectBinding(val root: View) {
    @JvmField val message: TextView = ViewCompat.requireViewById(root, R.id.message)
    @JvmField val identitiesList: RecyclerView = ViewCompat.requireViewById(root, R.id.identities_list)
    @JvmField val saveToHostSwitch: CompoundButton = ViewCompat.requireViewById(root, R.id.save_to_host_switch)
    @JvmField val continueButton: Button = ViewCompat.requireViewById(root, R.id.continue_button)
}
