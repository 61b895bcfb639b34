/*
 * Shows the one-time-code step as a list of codes plus a button that asks the presenter for a new
 * code. Tapping a code submits its code string to the presenter as interactive input. With no
 * codes, a progress indicator and message replace the list and the presenter is told through
 * onOneTimeCodesEmpty. Otherwise the adapter receives the codes and the list is shown.
 * setupListeners creates the adapter and layout manager, so it must run before showStep or either
 * input toggle.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.OneTimeCodeSelectBinding;

import java.util.List;

import adapters.OneTimeCodeAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import models.OneTimeCode;

public final class OneTimeCodeSelectViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.OneTimeCodeSelectStep> {
    private final OneTimeCodeSelectBinding binding;
    private final NewConnectionFlowPresenter presenter;
    private OneTimeCodeSelectManager layoutManager;
    private OneTimeCodeAdapter adapter;

    public OneTimeCodeSelectViewDelegate(
            @NonNull OneTimeCodeSelectBinding binding,
            @NonNull NewConnectionFlowPresenter presenter
    ) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        // Wraps the presenter call as a Kotlin function so the adapter can invoke it with the
        // tapped code. Returning Unit.INSTANCE satisfies the Function1 contract.
        Function1<OneTimeCode, Unit> callback = new Function1<OneTimeCode, Unit>() {
            @Override
            public Unit invoke(OneTimeCode oneTimeCode) {
                presenter.submitInteractiveInput(oneTimeCode.getCode());
                return Unit.INSTANCE;
            }
        };

        adapter = new OneTimeCodeAdapter(callback);
        binding.codesList.setHasFixedSize(true);

        binding.newCodeButton.setOnClickListener(v -> presenter.onNewCodeClicked());
        binding.codesList.setAdapter(adapter);
        layoutManager = new OneTimeCodeSelectViewDelegate.OneTimeCodeSelectManager(binding.getRoot().getContext());
        binding.codesList.setLayoutManager(layoutManager);
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.OneTimeCodeSelectStep step) {
        // updateCodes runs first, so the waiting indicator or the list is in place before the
        // presenter reacts to an empty list.
        updateCodes(step.getCodes());
        if (step.getCodes().isEmpty()) {
            presenter.onOneTimeCodesEmpty();
        }
    }

    @Override
    public void disableInput() {
        binding.newCodeButton.setEnabled(false);
        binding.codesList.setEnabled(false);
        adapter.setItemsEnabled(false);
        // Items are rebound to pick up the disabled state without changing their contents.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        callback.invoke();
    }

    @Override
    public void enableInput() {
        binding.newCodeButton.setEnabled(true);
        binding.codesList.setEnabled(true);
        adapter.setItemsEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void updateCodes(@NonNull List<? extends OneTimeCode> codes) {
        // On an empty list the adapter keeps the codes it already had, but they are not seen
        // because the list view is GONE.
        if (codes.isEmpty()) {
            binding.connectMessageFlow.setVisibility(View.VISIBLE);
            binding.connectProgress.setVisibility(View.VISIBLE);
            binding.connectMessageView.setVisibility(View.VISIBLE);
            binding.codesList.setVisibility(View.GONE);
        } else {
            // Contents are replaced in place. enableInput at the end calls notifyDataSetChanged,
            // which redraws the list with them.
            adapter.getCodes().clear();
            adapter.getCodes().addAll(codes);
            binding.connectMessageFlow.setVisibility(View.GONE);
            binding.connectProgress.setVisibility(View.GONE);
            binding.connectMessageView.setVisibility(View.GONE);
            binding.codesList.setVisibility(View.VISIBLE);
        }

        // Both branches end with input enabled, so the new-code button works while waiting for
        // codes as well.
        enableInput();
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }

    public static final class OneTimeCodeSelectManager extends LinearLayoutManager {
        public OneTimeCodeSelectManager(Context context) {
            super(context);
        }

        private boolean scrollEnabled = true;

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled;
        }
    }
}
