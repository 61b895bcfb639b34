/*
 * Hosts a connection flow driven by NewConnectionFlowPresenter: the presenter pushes
 * ConnectionStep values through showStep, and the dialog renders each one in a view that is made
 * once per kind of step and then reused. All step views are stacked in the dialog's root layout,
 * and only the current one is visible and takes input. Each view is given the presenter, so user
 * input goes back to it, and the presenter ends the flow through finishFlow, while a user cancel
 * is reported from onCancel instead.
 */
package com.server.auditor.ssh.client.fragments.connection

import adapters.IdentityModels
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import app.binding.BiometricBinding
import app.binding.FingerprintBinding
import app.binding.HostDetailsBinding
import app.binding.IdentitySelectBinding
import app.binding.OneTimeCodeSelectBinding
import app.binding.PassphraseFormBinding
import app.binding.PasswordBinding
import app.binding.PasswordFormBinding
import app.binding.PortFormBinding
import app.binding.ProtocolFormBinding
import app.binding.SecondaryPortFormBinding
import app.binding.SnippetErrorBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowView
import models.OneTimeCode
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter

/**
 * Connects to one host, showing the step that the connection needs next. The host is described by the arguments
 * (the keys below); the flow ends with a fragment result under [REQUEST_KEY], also when the user cancels it.
 */
class NewConnectionFlowDialog : MvpAppCompatDialogFragment(), NewConnectionFlowView {

    /** The steps of the flow: what each one shows. */
    sealed class ConnectionStep {
        class FingerprintStep(val address: String, val keyType: String, val fingerprint: String) : ConnectionStep()

        class HostDetailsStep(val details: CharSequence, val isConnectEnabled: Boolean, val isEditHostFocused: Boolean) : ConnectionStep()

        class SnippetErrorStep(val hostTitle: String, val errorText: CharSequence?, val fallbackText: CharSequence?, val styledText: CharSequence?) : ConnectionStep()

        /** A password for the host, or, with a [title], an interactive prompt of its server. */
        class PasswordStep(val title: String?, val hostTitle: String, val isSaveButtonVisible: Boolean) : ConnectionStep()

        class PassphraseStep(val title: String, val hint: String, val isSaveButtonVisible: Boolean) : ConnectionStep()

        /**
         * An object with no data, so its cache key is always its single class.
         */
        object BiometricStep : ConnectionStep()

        class OneTimeCodeSelectStep(val codes: List<OneTimeCode>) : ConnectionStep()

        class ProtocolStep(
            val alias: String, val hostTitle: String, val isSaveToHostVisible: Boolean, val isSaveToHostChecked: Boolean,
            val sshParam: String?, val address: String?, val telnetParam: String?,
        ) : ConnectionStep()

        class PortStep(val port: String, val title: String, val isSaveButtonVisible: Boolean) : ConnectionStep()

        class SecondaryPortStep(val port: String, val isSaveButtonVisible: Boolean) : ConnectionStep()

        class IdentitySelectStep(
            val hostTitle: String, val identities: List<IdentityModels.Identity>, val isSaveToHostChecked: Boolean,
            val isSaveToHostVisible: Boolean,
        ) : ConnectionStep()
    }

    /**
     * Built from the dialog's arguments, so newInstance must set them before the presenter is
     * first used; requireArguments throws otherwise.
     */
    private val presenter by moxyPresenter { NewConnectionFlowPresenter(requireArguments()) }
    /**
     * Cache of step views: the key is the step's class, or INTERACTIVE for a titled password step;
     * the value is the view's root in the container and its delegate.
     */
    private val stepViews = HashMap<Any, Pair<View, ConnectionStepView<ConnectionStep>>>()
    private var currentView: ConnectionStepView<ConnectionStep>? = null

    /**
     * The layout's root must be a ViewGroup, because render casts the fragment view to one and
     * stacks the step views in it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_new_connection_flow, container, false)

    /** Posted, so that a step never starts while a fragment transaction runs (the biometric prompt adds one). */
    override fun showStep(step: ConnectionStep) {
        // The view can be destroyed before the posted block runs, so this check keeps render,
        // which calls requireView, from throwing.
        requireView().post { if (view != null) render(step) }
    }

    private fun render(step: ConnectionStep) {
        val container = requireView() as ViewGroup
        // Titled and untitled password steps share a class but use different views, so titled ones
        // get their own key: PasswordStep(title = some prompt) maps to INTERACTIVE, and
        // PasswordStep(title = null) maps to PasswordStep's class.
        val key: Any = if (step is ConnectionStep.PasswordStep && step.title != null) INTERACTIVE else step.javaClass
        // The first step of a kind inflates and caches a view; later steps of that kind reuse it.
        val (root, stepView) = stepViews.getOrPut(key) { createStepView(step, container) }
        // Skipped when the same view is shown again, so that view is not disabled only to be
        // re-enabled.
        currentView?.takeIf { it !== stepView }?.disableInput()
        currentView = stepView
        // Every child of the root except this step's view is hidden, so exactly one step shows at
        // a time.
        container.children.forEach { it.isVisible = it === root }
        stepView.showStep(step)
        stepView.enableInput()
        // The edit button is set visible on every render, whatever an earlier step left it as.
        stepView.setEditButtonVisible(true)
        stepView.runWhenReady { stepView.withInputField { it.requestFocus() } }
    }

    /**
     * The unchecked cast holds because render looks up a view by the key of the step kind it was
     * made for, so each delegate only receives steps of its own type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createStepView(step: ConnectionStep, container: ViewGroup): Pair<View, ConnectionStepView<ConnectionStep>> {
        // Inflates without attaching and then adds the view, so it lands as the container's last
        // child.
        fun inflate(layout: Int) = layoutInflater.inflate(layout, container, false).also(container::addView)
        val stepView: ConnectionStepView<*> = when (step) {
            is ConnectionStep.FingerprintStep -> FingerprintViewDelegate(FingerprintBinding(inflate(R.layout.connection_fingerprint)), presenter)
            is ConnectionStep.HostDetailsStep -> HostDetailsViewDelegate(HostDetailsBinding(inflate(R.layout.connection_host_details)), presenter)
            is ConnectionStep.SnippetErrorStep -> SnippetErrorView(SnippetErrorBinding(inflate(R.layout.connection_snippet_error)), presenter)
            is ConnectionStep.PasswordStep ->
                if (step.title != null) PasswordViewDelegate(PasswordBinding(inflate(R.layout.connection_password)), presenter)
                else PasswordInputView(PasswordFormBinding(inflate(R.layout.connection_password_form)), presenter)
            is ConnectionStep.PassphraseStep -> PassphraseInputView(PassphraseFormBinding(inflate(R.layout.connection_passphrase_form)), presenter)
            is ConnectionStep.BiometricStep -> BiometricViewDelegate(BiometricBinding(inflate(R.layout.connection_biometric)), presenter)
            is ConnectionStep.OneTimeCodeSelectStep -> OneTimeCodeSelectViewDelegate(OneTimeCodeSelectBinding(inflate(R.layout.connection_one_time_code_select)), presenter)
            is ConnectionStep.ProtocolStep -> ProtocolStepView(ProtocolFormBinding(inflate(R.layout.connection_protocol_form)), presenter)
            is ConnectionStep.PortStep -> PortInputView(PortFormBinding(inflate(R.layout.connection_port_form)), presenter)
            is ConnectionStep.SecondaryPortStep -> SecondaryPortInputView(SecondaryPortFormBinding(inflate(R.layout.connection_secondary_port_form)), presenter)
            is ConnectionStep.IdentitySelectStep -> IdentitySelectViewDelegate(IdentitySelectBinding(inflate(R.layout.connection_identity_select)), presenter)
        }
        // Called once per view, at creation, so reusing a view never registers its listeners
        // twice.
        stepView.setupListeners()
        // The last child is the view inflated just above, because exactly one inflate runs per
        // call.
        return container.getChildAt(container.childCount - 1) to stepView as ConnectionStepView<ConnectionStep>
    }

    /**
     * Sets the result before dismissing; dismiss does not trigger onCancel, so a finished flow
     * reports one result.
     */
    override fun finishFlow(result: Bundle) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel result carries only the canceled flag and the host id, which getLong reads as 0
        // when that argument is missing.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(HOST_ID to requireArguments().getLong(HOST_ID), CANCELED to true))
    }

    companion object {
        /**
         * Cache key for titled password steps; it differs from any Class key.
         */
        private const val INTERACTIVE = "interactive"

        /** The key of the fragment result that ends the flow. */
        const val REQUEST_KEY = "new_connection_flow"

        // Arguments: the host to connect to. Only ADDRESS is required; what is missing is asked for.
        const val HOST_ID = "host_id"
        const val TITLE = "title"
        const val ADDRESS = "address"
        const val PROTOCOL = "protocol"
        const val PORT = "port"
        const val TELNET_PORT = "telnet_port"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val PASSPHRASE = "passphrase"
        const val PRIVATE_KEY = "private_key"
        const val IDENTITIES = "identities"
        const val ONE_TIME_CODES = "one_time_codes"
        const val SCRIPT = "script"

        // Results, beside HOST_ID: the script's output, the values the user chose to save, or that the user canceled.
        const val OUTPUT = "output"
        const val SAVED = "saved"
        /** In [SAVED]: the local id of the identity picked in the flow, and whether it is saved to the host. */
        const val IDENTITY_ID = "identity_id"
        const val SAVE_TO_HOST = "save_to_host"
        const val CANCELED = "canceled"

        /**
         * Takes the caller's bundle as the arguments themselves; the presenter and onCancel read
         * them from there.
         */
        @JvmStatic
        fun newInstance(host: Bundle) = NewConnectionFlowDialog().apply { arguments = host }
    }
}
