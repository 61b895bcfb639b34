/*
 * Declares the settings screen's commands. Checkbox states, initViews and the appearance value are
 * kept for reattached views, with only the latest call of each kept; dialogs, snackbars and the
 * trial-onboarding update run once.
 */
package app.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SettingsView extends MvpView {
  @AddToEndSingle
  void updateWasSharedFlagCheckbox(boolean value);

  @OneExecution
  void updateIsTrialOnboardingFinished(boolean value);

  @AddToEndSingle
  void updateWasTrialPromoShowedCheckbox(boolean value);

  @AddToEndSingle
  void initViews();

  @OneExecution void showProgressDialog();

  @AddToEndSingle
  void updateWasLoggedEnterpriseSSO(boolean value);

  @OneExecution void startConnectionFlowProgressPrototype();

  @AddToEndSingle
  void initAppearanceSection(int value);

  @OneExecution
  void showErrorSnackbar();

  @OneExecution
  void showInfoSnackbar();

  @OneExecution
  void showSuccessSnackbar();
}
