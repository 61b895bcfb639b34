/*
 * Declares the onboarding screen's commands for Moxy: initViews is kept and replayed to each newly
 * attached view, while step, progress and result calls are delivered once and then dropped.
 */
package app.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface OnboardingView extends MvpView {
  @OneExecution
  void addIdentityStep();

  @OneExecution
  void addPasswordStep();

  @OneExecution
  void addKeyStep();

  @OneExecution
  void addFingerprintStep();

  @OneExecution
  void addInteractiveStep();

  @OneExecution
  void markSuccess();

  @AddToEndSingle
  void initViews();

  @OneExecution
  void hideProgress();

  @OneExecution
  void showProgress();

  @OneExecution
  void markFailed();
}
