/*
 * Shows the step where a snippet failed for a host: a title naming the host, an error message, an
 * optional footer and a retry button. showStep chooses between the two text layouts, and
 * setupListeners wires retry, which hands control back to the presenter. Input toggling and the
 * input-field callback go to the shared defaults instead of to any field of this binding.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import java.util.Objects;

import app.binding.SnippetErrorBinding;

import androidx.core.text.HtmlCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SnippetErrorView implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.SnippetErrorStep> {
    private final SnippetErrorBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public SnippetErrorView(SnippetErrorBinding binding, NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.retryButton.setOnClickListener(v -> onRetryClick());
    }

    @Override
    public void showStep(NewConnectionFlowDialog.ConnectionStep.SnippetErrorStep step) {
        String message = binding.getRoot().getContext().getString(R.string.connection_flow_host_snippet_variable_error, TextUtils.htmlEncode(step.getHostTitle()));
        // The host title is escaped and substituted before the string is parsed as HTML.
        binding.titleText.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        binding.errorText.setText(step.getErrorText());
        // Objects.equals treats two nulls as equal. When the error is just the fallback, the
        // styled text takes the error slot and the footer is hidden: with error "X" and fallback
        // "X", only the styled text shows.
        if (Objects.equals(step.getErrorText(), step.getFallbackText())) {
            binding.errorText.setText(step.getStyledText(), TextView.BufferType.SPANNABLE);
            binding.footerText.setVisibility(View.GONE);
        } else {
            binding.errorText.setText(step.getErrorText());
            CharSequence styledText = step.getStyledText();
            // When the error differs from the fallback, the footer shows the styled text, or the
            // fallback when the styled text is null.
            binding.footerText.setText(styledText == null ? step.getFallbackText() : styledText, TextView.BufferType.SPANNABLE);
            binding.footerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void disableInput() {
        ConnectionStepViewDefaults.defaultDisable(this);
    }

    @Override
    public void runWhenReady(Function0<Unit> callback) {
        ConnectionStepViewDefaults.defaultRunCallback(this, callback);
    }

    @Override
    public void enableInput() {
        ConnectionStepViewDefaults.defaultEnable(this);
    }

    @Override
    public void withInputField(Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }

    private void onRetryClick() {
        // Retry carries no data from this view; only the presenter call follows.
        presenter.onRetryClicked();
    }
}
