/*
 * Shows the host-details step: the step's details text, a connect button whose enabled state the
 * step sets, and an edit-host button. Clicks go to the presenter as onConnectClicked and
 * onEditHostClicked, and showStep also tells the presenter the details were shown. Here
 * setEditButtonVisible really shows or hides the edit button, while enabling and disabling input
 * use the no-op defaults.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.view.View;

import androidx.annotation.NonNull;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.HostDetailsBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HostDetailsViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.HostDetailsStep> {
    private final HostDetailsBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public HostDetailsViewDelegate(@NonNull HostDetailsBinding binding, @NonNull NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.connectButton.setOnClickListener(v -> presenter.onConnectClicked());
        binding.editHostButton.setOnClickListener(v -> presenter.onEditHostClicked());
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.HostDetailsStep step) {
        binding.connectButton.setEnabled(step.isConnectEnabled());
        binding.hostDetails.setText(step.getDetails());

        presenter.onHostDetailsShown();

        // The scroll is posted so it runs after the new text has been laid out. Scrolling at once
        // would measure the old content height and might stop short of the bottom.
        binding.hostDetails.post(() -> binding.scrollView.fullScroll(View.FOCUS_DOWN));

        // The step decides which button takes focus, so a keyboard user lands directly on edit or
        // on connect.
        if (step.isEditHostFocused()) {
            binding.editHostButton.requestFocus();
        } else {
            binding.connectButton.requestFocus();
        }
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        // GONE rather than INVISIBLE takes the button out of the layout, so it leaves no blank
        // space.
        binding.editHostButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        // do not wait
        callback.invoke();
    }

    @Override
    public void disableInput() {
        ConnectionStepViewDefaults.defaultDisable(this);
    }

    @Override
    public void enableInput() {
        ConnectionStepViewDefaults.defaultEnable(this);
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }
}
