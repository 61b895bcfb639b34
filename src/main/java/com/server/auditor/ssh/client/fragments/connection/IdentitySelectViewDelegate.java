/*
 * Shows the identity-selection step as a list of identities, a continue button and a save-to-host
 * switch. setupListeners builds the adapter and the scroll-lockable layout manager, so it must run
 * before showStep or either input toggle, since both use them. showStep fills the message, switch
 * and list from the step. Tapping an item sends that identity and the switch state to the
 * presenter, and continue calls onIdentityContinueClicked. Disabling input freezes the button, the
 * switch, list scrolling and the adapter's items together, and enabling restores all of them.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.IdentitySelectBinding;

import viewholders.IdentityItemListener;
import viewholders.ItemViewHolder;

import adapters.IdentityAdapter;
import adapters.IdentityModels;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IdentitySelectViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.IdentitySelectStep>, IdentityItemListener {
    private final IdentitySelectBinding binding;
    private final NewConnectionFlowPresenter presenter;
    /**
     * Stays null until setupListeners runs; the input toggles dereference it.
     */
    private IdentitySelectManager layoutManager;
    private IdentityAdapter adapter;

    public IdentitySelectViewDelegate(
            @NonNull IdentitySelectBinding binding,
            @NonNull NewConnectionFlowPresenter presenter
    ) {
        this.binding = binding;
        this.presenter = presenter;
    }


    @Override
    public void setupListeners() {
        adapter = new IdentityAdapter(this);

        // Fixed size tells RecyclerView that item changes don't alter the list view's own size, so
        // it can skip relaying out the list itself.
        binding.identitiesList.setHasFixedSize(true);
        binding.continueButton.setOnClickListener(v -> presenter.onIdentityContinueClicked());
        binding.identitiesList.setAdapter(adapter);
        layoutManager = new IdentitySelectManager(binding.getRoot().getContext());
        binding.identitiesList.setLayoutManager(layoutManager);
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.IdentitySelectStep step) {
        String message = binding.getRoot().getContext().getString(
                R.string.connection_flow_host_select_identity_request,
                TextUtils.htmlEncode(step.getHostTitle())
        );
        binding.message.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));

        binding.saveToHostSwitch.setChecked(step.isSaveToHostChecked());
        binding.saveToHostSwitch.setVisibility(step.isSaveToHostVisible() ? View.VISIBLE : View.GONE);

        // The adapter's list is replaced in place. The enableInput call below issues
        // notifyDataSetChanged, and that is what makes the new entries appear.
        adapter.getIdentities().clear();
        adapter.getIdentities().addAll(step.getIdentities());

        // Each step is shown with input enabled, which undoes any earlier disableInput.
        enableInput();
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void disableInput() {
        binding.continueButton.setEnabled(false);
        binding.saveToHostSwitch.setEnabled(false);
        binding.identitiesList.setEnabled(false);
        layoutManager.setScrollEnabled(false);
        adapter.setItemsEnabled(false);
        // Items are rebound so each picks up the disabled state. The contents don't change, so a
        // range change over all items is enough.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        callback.invoke();
    }

    @Override
    public void enableInput() {
        binding.continueButton.setEnabled(true);
        binding.saveToHostSwitch.setEnabled(true);
        binding.identitiesList.setEnabled(true);
        layoutManager.setScrollEnabled(true);
        adapter.setItemsEnabled(true);
        // A full data-set change is used because showStep relies on this call to render a replaced
        // identity list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }

    @Override
    public boolean onItemTouchStarted(int position, ItemViewHolder itemViewHolder) {
        return false;
    }

    @Override
    public void onItemClick(int position, ItemViewHolder itemViewHolder) {
        // The position indexes the adapter's own list, and the cast assumes every entry there is an
        // Identity.
        IdentityModels.Identity identity = (IdentityModels.Identity) adapter.getIdentities().get(position);
        // The switch is read at click time, so the presenter gets the choice made just before the
        // tap.
        presenter.onIdentitySelected(
                identity,
                binding.saveToHostSwitch.isChecked()
        );
    }

    @Override
    public boolean onItemLongClick(int position, Point point, ItemViewHolder itemViewHolder) {
        return false;
    }

    public static final class IdentitySelectManager extends LinearLayoutManager {
        public IdentitySelectManager(Context context) {
            super(context);
        }

        private boolean scrollEnabled = true;

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }

        // Scrolling is allowed only while the flag is set
        @Override
        public boolean canScrollVertically() {
            return scrollEnabled;
        }
    }
}
