/*
 * Binds the debug panel layout's child views to typed public final fields so callers reach each
 * one without further lookups. Callers either go through inflate, which inflates the layout,
 * optionally adds it to a parent and then calls bind, or call bind directly on a root view they
 * already hold. bind resolves twenty-eight child views by resource id in a fixed order and stops
 * at the first lookup that returns null, throwing a NullPointerException that names that id. Only
 * when every lookup succeeds is the root cast to ScrollView and an instance built; the instance
 * keeps no other state and its references never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.server.auditor.ssh.client.R;

import views.ViewLookup;

/**
 * The constructor is private, so inflate and bind are the only ways to get an instance. Every
 * public field of an instance from bind is non-null because bind checks each lookup before
 * constructing.
 */
public final class DebugPanelFragmentBinding {
    /**
     * Private and exposed through getRoot; it is the very view given to bind, cast to ScrollView,
     * and the view every lookup starts from.
     */
    private final ScrollView rootView;

    public final LinearLayoutCompat accountDataSectionLayout;

    public final TextView accountDataSectionTitle;

    public final RadioGroup appearanceGroup;

    public final LinearLayoutCompat appearanceSectionLayout;

    public final TextView appearanceSectionTitle;

    public final ConstraintLayout componentsSectionLayout;

    public final TextView componentsSectionTitle;

    public final RadioButton darkThemeButton;

    public final Guideline endMarginGuide;

    public final CheckBox isLoggedWithEnterpriseSso;

    public final RadioButton lightThemeButton;

    public final MaterialButton removeWasSharedFlagButton;

    public final MaterialButton setRooted;

    public final MaterialButton showErrorSnackbar;

    public final MaterialButton showInfoSnackbar;

    public final MaterialButton showProgressDialog;

    public final MaterialButton showSuccessSnackbar;

    /**
     * Flow is a ConstraintLayout helper that is itself a View, so it is looked up and null-checked
     * exactly like the buttons and checkboxes.
     */
    public final Flow snackbarsFlow;

    public final MaterialButton startConnectionFlowProgressPrototype;

    public final Guideline startMarginGuide;

    public final RadioButton systemThemeButton;

    public final MaterialSwitch testMaterialSwitch;

    public final MaterialSwitch testMaterialSwitchDisabled;

    public final MaterialSwitch testMaterialSwitchDisabledChecked;

    public final CheckBox trialOnboardingFinished;

    public final CheckBox trialPromoShowedCheckBox;

    public final MaterialButton unshareEverything;

    public final CheckBox wasGroupsShared;

    /**
     * Stores the references only and does no checks of its own; the non-null guarantee for every
     * field rests on bind, its only caller.
     */
    private DebugPanelFragmentBinding(ScrollView rootView, LinearLayoutCompat accountDataSectionLayout,
            TextView accountDataSectionTitle, RadioGroup appearanceGroup,
            LinearLayoutCompat appearanceSectionLayout, TextView appearanceSectionTitle,
            ConstraintLayout componentsSectionLayout, TextView componentsSectionTitle,
            RadioButton darkThemeButton, Guideline endMarginGuide, CheckBox isLoggedWithEnterpriseSso,
            RadioButton lightThemeButton, MaterialButton removeWasSharedFlagButton,
            MaterialButton setRooted, MaterialButton showErrorSnackbar, MaterialButton showInfoSnackbar,
            MaterialButton showProgressDialog, MaterialButton showSuccessSnackbar, Flow snackbarsFlow,
            MaterialButton startConnectionFlowProgressPrototype, Guideline startMarginGuide,
            RadioButton systemThemeButton, MaterialSwitch testMaterialSwitch,
            MaterialSwitch testMaterialSwitchDisabled,
            MaterialSwitch testMaterialSwitchDisabledChecked, CheckBox trialOnboardingFinished,
            CheckBox trialPromoShowedCheckBox, MaterialButton unshareEverything, CheckBox wasGroupsShared) {
        this.rootView = rootView;
        this.accountDataSectionLayout = accountDataSectionLayout;
        this.accountDataSectionTitle = accountDataSectionTitle;
        this.appearanceGroup = appearanceGroup;
        this.appearanceSectionLayout = appearanceSectionLayout;
        this.appearanceSectionTitle = appearanceSectionTitle;
        this.componentsSectionLayout = componentsSectionLayout;
        this.componentsSectionTitle = componentsSectionTitle;
        this.darkThemeButton = darkThemeButton;
        this.endMarginGuide = endMarginGuide;
        this.isLoggedWithEnterpriseSso = isLoggedWithEnterpriseSso;
        this.lightThemeButton = lightThemeButton;
        this.removeWasSharedFlagButton = removeWasSharedFlagButton;
        this.setRooted = setRooted;
        this.showErrorSnackbar = showErrorSnackbar;
        this.showInfoSnackbar = showInfoSnackbar;
        this.showProgressDialog = showProgressDialog;
        this.showSuccessSnackbar = showSuccessSnackbar;
        this.snackbarsFlow = snackbarsFlow;
        this.startConnectionFlowProgressPrototype = startConnectionFlowProgressPrototype;
        this.startMarginGuide = startMarginGuide;
        this.systemThemeButton = systemThemeButton;
        this.testMaterialSwitch = testMaterialSwitch;
        this.testMaterialSwitchDisabled = testMaterialSwitchDisabled;
        this.testMaterialSwitchDisabledChecked = testMaterialSwitchDisabledChecked;
        this.trialOnboardingFinished = trialOnboardingFinished;
        this.trialPromoShowedCheckBox = trialPromoShowedCheckBox;
        this.unshareEverything = unshareEverything;
        this.wasGroupsShared = wasGroupsShared;
    }

    /**
     * Returns the stored root typed as ScrollView, the same object that was passed to bind or
     * produced by inflate.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot set to false even when attachToParent is true, so a non-null
     * parent is still used to build the root's layout params while attaching is left to the
     * explicit addView below. When attachToParent is true the parent must not be null, since
     * addView is called on it directly.
     */
    public static DebugPanelFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // R.layout.debug_panel_fragment_layout must contain every id that bind looks up; removing
        // or renaming any of them in the layout makes both inflate and bind throw.
        View root = inflater.inflate(R.layout.debug_panel_fragment_layout, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing id the
            // inflated view stays attached to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ScrollView, but that cast happens only after all twenty-eight lookups
     * pass, so a layout that is missing a view is reported as a missing id even if its root type
     * is also wrong.
     */
    public static DebugPanelFragmentBinding bind(View rootView) {
        // Declared outside the labeled block and set before every lookup, so after a break it
        // still holds the id of the view that was not found, which the code after the block turns
        // into the message.
        int id;
        // Any break leaves this block, skipping the return, and lands on the single throw after
        // it; only falling through every check reaches the constructor.
        missingId: {
            // Lookups run in alphabetical order of id name, and only the first missing view in
            // that order is reported; if several are absent, each rerun reveals the next one.
            id = R.id.account_data_section_layout;
            LinearLayoutCompat accountDataSectionLayout = ViewLookup.findChildViewById(rootView, id);
            if (accountDataSectionLayout == null) {
                break missingId;
            }

            id = R.id.account_data_section_title;
            TextView accountDataSectionTitle = ViewLookup.findChildViewById(rootView, id);
            if (accountDataSectionTitle == null) {
                break missingId;
            }

            // Example: with appearance_group absent from the layout, the first two lookups
            // succeed, this check breaks with id equal to R.id.appearance_group, and the message
            // ends in the full name such as <package>:id/appearance_group.
            id = R.id.appearance_group;
            RadioGroup appearanceGroup = ViewLookup.findChildViewById(rootView, id);
            if (appearanceGroup == null) {
                break missingId;
            }

            id = R.id.appearance_section_layout;
            LinearLayoutCompat appearanceSectionLayout = ViewLookup.findChildViewById(rootView, id);
            if (appearanceSectionLayout == null) {
                break missingId;
            }

            id = R.id.appearance_section_title;
            TextView appearanceSectionTitle = ViewLookup.findChildViewById(rootView, id);
            if (appearanceSectionTitle == null) {
                break missingId;
            }

            id = R.id.components_section_layout;
            ConstraintLayout componentsSectionLayout = ViewLookup.findChildViewById(rootView, id);
            if (componentsSectionLayout == null) {
                break missingId;
            }

            id = R.id.components_section_title;
            TextView componentsSectionTitle = ViewLookup.findChildViewById(rootView, id);
            if (componentsSectionTitle == null) {
                break missingId;
            }

            id = R.id.dark_theme_button;
            RadioButton darkThemeButton = ViewLookup.findChildViewById(rootView, id);
            if (darkThemeButton == null) {
                break missingId;
            }

            id = R.id.end_margin_guide;
            Guideline endMarginGuide = ViewLookup.findChildViewById(rootView, id);
            if (endMarginGuide == null) {
                break missingId;
            }

            id = R.id.is_logged_with_enterprise_sso;
            CheckBox isLoggedWithEnterpriseSso = ViewLookup.findChildViewById(rootView, id);
            if (isLoggedWithEnterpriseSso == null) {
                break missingId;
            }

            id = R.id.light_theme_button;
            RadioButton lightThemeButton = ViewLookup.findChildViewById(rootView, id);
            if (lightThemeButton == null) {
                break missingId;
            }

            id = R.id.remove_was_shared_flag_button;
            MaterialButton removeWasSharedFlagButton = ViewLookup.findChildViewById(rootView, id);
            if (removeWasSharedFlagButton == null) {
                break missingId;
            }

            id = R.id.set_rooted;
            MaterialButton setRooted = ViewLookup.findChildViewById(rootView, id);
            if (setRooted == null) {
                break missingId;
            }

            id = R.id.show_error_snackbar;
            MaterialButton showErrorSnackbar = ViewLookup.findChildViewById(rootView, id);
            if (showErrorSnackbar == null) {
                break missingId;
            }

            id = R.id.show_info_snackbar;
            MaterialButton showInfoSnackbar = ViewLookup.findChildViewById(rootView, id);
            if (showInfoSnackbar == null) {
                break missingId;
            }

            id = R.id.show_progress_dialog;
            MaterialButton showProgressDialog = ViewLookup.findChildViewById(rootView, id);
            if (showProgressDialog == null) {
                break missingId;
            }

            id = R.id.show_success_snackbar;
            MaterialButton showSuccessSnackbar = ViewLookup.findChildViewById(rootView, id);
            if (showSuccessSnackbar == null) {
                break missingId;
            }

            id = R.id.snackbars_flow;
            Flow snackbarsFlow = ViewLookup.findChildViewById(rootView, id);
            if (snackbarsFlow == null) {
                break missingId;
            }

            id = R.id.start_connection_flow_progress_prototype;
            MaterialButton startConnectionFlowProgressPrototype = ViewLookup.findChildViewById(rootView, id);
            if (startConnectionFlowProgressPrototype == null) {
                break missingId;
            }

            id = R.id.start_margin_guide;
            Guideline startMarginGuide = ViewLookup.findChildViewById(rootView, id);
            if (startMarginGuide == null) {
                break missingId;
            }

            id = R.id.system_theme_button;
            RadioButton systemThemeButton = ViewLookup.findChildViewById(rootView, id);
            if (systemThemeButton == null) {
                break missingId;
            }

            id = R.id.test_material_switch;
            MaterialSwitch testMaterialSwitch = ViewLookup.findChildViewById(rootView, id);
            if (testMaterialSwitch == null) {
                break missingId;
            }

            id = R.id.test_material_switch_disabled;
            MaterialSwitch testMaterialSwitchDisabled = ViewLookup.findChildViewById(rootView, id);
            if (testMaterialSwitchDisabled == null) {
                break missingId;
            }

            id = R.id.test_material_switch_disabled_checked;
            MaterialSwitch testMaterialSwitchDisabledChecked = ViewLookup.findChildViewById(rootView, id);
            if (testMaterialSwitchDisabledChecked == null) {
                break missingId;
            }

            id = R.id.trial_onboarding_finished;
            CheckBox trialOnboardingFinished = ViewLookup.findChildViewById(rootView, id);
            if (trialOnboardingFinished == null) {
                break missingId;
            }

            id = R.id.trial_promo_showed_check_box;
            CheckBox trialPromoShowedCheckBox = ViewLookup.findChildViewById(rootView, id);
            if (trialPromoShowedCheckBox == null) {
                break missingId;
            }

            id = R.id.unshare_everything;
            MaterialButton unshareEverything = ViewLookup.findChildViewById(rootView, id);
            if (unshareEverything == null) {
                break missingId;
            }

            // Last check; a layout missing only was_groups_shared gets through all twenty-seven
            // earlier lookups before failing here.
            id = R.id.was_groups_shared;
            CheckBox wasGroupsShared = ViewLookup.findChildViewById(rootView, id);
            if (wasGroupsShared == null) {
                break missingId;
            }

            // Reached only when all lookups returned non-null; this cast is the first check of the
            // root's own type and throws ClassCastException if the root is not a ScrollView.
            return new DebugPanelFragmentBinding((ScrollView) rootView, accountDataSectionLayout,
                    accountDataSectionTitle, appearanceGroup, appearanceSectionLayout,
                    appearanceSectionTitle, componentsSectionLayout, componentsSectionTitle,
                    darkThemeButton, endMarginGuide, isLoggedWithEnterpriseSso, lightThemeButton,
                    removeWasSharedFlagButton, setRooted, showErrorSnackbar, showInfoSnackbar,
                    showProgressDialog, showSuccessSnackbar, snackbarsFlow,
                    startConnectionFlowProgressPrototype, startMarginGuide, systemThemeButton,
                    testMaterialSwitch, testMaterialSwitchDisabled,
                    testMaterialSwitchDisabledChecked, trialOnboardingFinished,
                    trialPromoShowedCheckBox, unshareEverything, wasGroupsShared);
        }
        // getResources().getResourceName turns the numeric id into its full package:type/entry
        // name, so the message is readable rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so neither bind nor inflate declares it; the message
        // is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
