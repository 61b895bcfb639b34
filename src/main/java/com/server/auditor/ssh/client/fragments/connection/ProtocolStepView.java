/*
 * Shows the protocol step of the connection flow: a message naming the alias and host, a
 * save-to-host switch, SSH and Telnet choices, and rows for the address, alias and key.
 * setupListeners forwards each row's click to the presenter. The SSH, Telnet and save-to-host rows
 * also pass the switch's checked state at that moment. showStep fills the text and the switch from
 * the step, and enableInput and disableInput toggle the six rows together with the switch.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.ProtocolFormBinding;

import androidx.core.text.HtmlCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProtocolStepView implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.ProtocolStep> {
    private final ProtocolFormBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public ProtocolStepView(ProtocolFormBinding binding, NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.addressOption.setOnClickListener(v->onAddressClick());
        binding.aliasOption.setOnClickListener(v->onAliasClick());
        binding.keyOption.setOnClickListener(v->onKeyClick());
        binding.saveToHostOption.setOnClickListener(v->onSaveToHostToggled());
        binding.sshOption.setOnClickListener(v->onSshToggled());
        binding.telnetOption.setOnClickListener(v->onTelnetToggled());
    }

    @Override
    public void showStep(NewConnectionFlowDialog.ConnectionStep.ProtocolStep step) {
        // title
        String message =
            !step.getAlias().isEmpty()
                ? binding.getRoot().getContext().getString(R.string.connection_flow_select_protocol_request, TextUtils.htmlEncode(step.getAlias()), TextUtils.htmlEncode(step.getHostTitle()))
                : binding.getRoot().getContext().getString(R.string.connection_flow_select_protocol_request_no_alias, TextUtils.htmlEncode(step.getHostTitle()));
        // Both values are escaped and substituted before the text is parsed as HTML.
        Spanned htmlMessage = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY);
        // The message comes from the alias-and-host string when the alias is non-empty, and
        // otherwise from the host-only string.
        binding.titleText.setText(htmlMessage);

        // save to host
        binding.saveToHostSwitch.setVisibility(step.isSaveToHostVisible() ? View.VISIBLE : View.GONE);
        // The switch is checked only when it is also visible, so a hidden switch always reads
        // unchecked and the SSH, Telnet and save-to-host clicks then send false.
        binding.saveToHostSwitch.setChecked(step.isSaveToHostChecked() && step.isSaveToHostVisible());

        // ssh subtitle
        String sshParam = step.getSshParam();
        // A null param leaves the subtitle from the layout or an earlier showing unchanged; the
        // same holds for the address and the Telnet subtitle below.
        if (sshParam != null) {
            binding.sshSubtitle.setText(binding.getRoot().getResources().getString(R.string.connection_flow_ssh_param_subtitle_variable, sshParam));
        }

        // address
        String address = step.getAddress();
        if (address != null) {
            // Ellipsizing at the start keeps the end of a long address readable and drops its
            // beginning.
            binding.addressText.setEllipsize(TextUtils.TruncateAt.START);
            binding.addressText.setText(address);
        }

        // telnet subtitle
        String telnetParam = step.getTelnetParam();
        if (telnetParam != null) {
            binding.telnetSubtitle.setText(binding.getRoot().getResources().getString(R.string.connection_flow_telnet_param_subtitle_variable, telnetParam));
        }

    }

    @Override
    public void disableInput() {
        binding.addressOption.setEnabled(false);
        binding.aliasOption.setEnabled(false);
        binding.keyOption.setEnabled(false);
        binding.saveToHostOption.setEnabled(false);
        binding.sshOption.setEnabled(false);
        binding.telnetOption.setEnabled(false);
        // The switch is disabled together with the rows, so it cannot be flipped while input is
        // off.
        binding.saveToHostSwitch.setEnabled(false);
    }

    @Override
    public void enableInput() {
        binding.addressOption.setEnabled(true);
        binding.aliasOption.setEnabled(true);
        binding.keyOption.setEnabled(true);
        binding.saveToHostOption.setEnabled(true);
        binding.sshOption.setEnabled(true);
        binding.telnetOption.setEnabled(true);
        binding.saveToHostSwitch.setEnabled(true);
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void runWhenReady(Function0<Unit> callback) {
        ConnectionStepViewDefaults.defaultRunCallback(this, callback);
    }

    @Override
    public void withInputField(Function1<? super TextInputEditText, Unit> callback) {
        // No field of this binding is passed; the default helper handles the callback.
        ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }

    private void onAliasClick() {
        // Alias, key and address clicks carry no data; only the presenter call follows.
        presenter.onAliasClicked();
    }

    private void onSshToggled() {
        // The switch is read at tap time, so flipping it before choosing SSH changes the value the
        // presenter gets; Telnet works the same way.
        presenter.onSshSelected(binding.saveToHostSwitch.isChecked());
    }

    private void onTelnetToggled() {
        presenter.onTelnetSelected(binding.saveToHostSwitch.isChecked());
    }

    private void onSaveToHostToggled() {
        // The row tap reads the switch as it stands; nothing here flips it first.
        presenter.onSaveToHostSelected(binding.saveToHostSwitch.isChecked());
    }

    private void onKeyClick() {
        presenter.onKeyClicked();
    }

    private void onAddressClick() {
        presenter.onAddressClicked();
    }
}
