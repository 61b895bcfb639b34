/*
 * Records every SettingsView call as a command and forwards it to the attached views. Each method
 * passes its command to viewCommands.beforeApply and returns early if no view is attached, so the
 * command waits in the queue. Otherwise it calls the view method on every attached view and
 * finishes with afterApply. Commands that carry a value store it in a final field, so a replay
 * passes the same argument. The strategy set in each command's constructor decides what is kept:
 * the checkbox, appearance and initViews commands stay for later views, and the others are
 * discarded after one delivery.
 */
package app.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SettingsViewState extends MvpViewState<SettingsView> implements SettingsView {
  @Override
  public void updateWasSharedFlagCheckbox(boolean value) {
    // The command captures value now, because a replay after a later attach cannot ask the
    // presenter again.
    UpdateWasSharedFlagCheckboxCommand updateWasSharedFlagCheckboxCommand
        = new UpdateWasSharedFlagCheckboxCommand(value);
    // AddToEndSingle drops any queued command of this kind; after calls with true and then false,
    // only the false command remains for a newly attached view.
    viewCommands.beforeApply(updateWasSharedFlagCheckboxCommand);

    // Returning here with no view attached skips afterApply and leaves the command queued for the
    // next attach.
    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.updateWasSharedFlagCheckbox(value);
    }

    viewCommands.afterApply(updateWasSharedFlagCheckboxCommand);
  }

  @Override
  public void updateIsTrialOnboardingFinished(boolean value) {
    // Under OneExecution this value reaches views once and, unlike the checkbox flags, is not sent
    // again to a view that attaches after it was delivered.
    UpdateIsTrialOnboardingFinishedCommand command = new UpdateIsTrialOnboardingFinishedCommand(value);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.updateIsTrialOnboardingFinished(value);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void updateWasTrialPromoShowedCheckbox(boolean value) {
    UpdateWasTrialPromoShowedCheckboxCommand command = new UpdateWasTrialPromoShowedCheckboxCommand(value);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.updateWasTrialPromoShowedCheckbox(value);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void initViews() {
    InitViewsCommand initViewsCommand
        = new InitViewsCommand();
    viewCommands.beforeApply(initViewsCommand);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.initViews();
    }

    viewCommands.afterApply(initViewsCommand);
  }

  @Override
  public void showProgressDialog() {
    ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand();
    viewCommands.beforeApply(showProgressDialogCommand);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.showProgressDialog();
    }

    viewCommands.afterApply(showProgressDialogCommand);
  }

  @Override
  public void updateWasLoggedEnterpriseSSO(boolean value) {
    // The command class name differs from the interface method, but its tag matches
    // updateWasLoggedEnterpriseSSO.
    UpdateWasLoggedEnterpriseSsoCommand updateWasLoggedEnterpriseSsoCommand =
        new UpdateWasLoggedEnterpriseSsoCommand(value);
    viewCommands.beforeApply(updateWasLoggedEnterpriseSsoCommand);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.updateWasLoggedEnterpriseSSO(value);
    }

    viewCommands.afterApply(updateWasLoggedEnterpriseSsoCommand);
  }

  @Override
  public void startConnectionFlowProgressPrototype() {
    // The tag string is startConnectionFlowProgressPrototype, the view method that apply calls; as
    // a one-shot command it is discarded after delivery.
    StartConnectionFlowProgressCommand startConnectionFlowProgressCommand
        = new StartConnectionFlowProgressCommand();
    viewCommands.beforeApply(startConnectionFlowProgressCommand);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.startConnectionFlowProgressPrototype();
    }

    viewCommands.afterApply(startConnectionFlowProgressCommand);
  }

  @Override
  public void initAppearanceSection(int value) {
    // The int is stored as given, with no range check; only the latest call's value is replayed,
    // so calls with 1 and then 2 leave only 2 queued.
    InitAppearanceSectionCommand command = new InitAppearanceSectionCommand(value);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.initAppearanceSection(value);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showErrorSnackbar() {
    // The three snackbar methods are independent one-shot commands; if two are called while no
    // view is attached, both are queued and both are shown in call order on attach.
    ShowErrorSnackbarCommand command = new ShowErrorSnackbarCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.showErrorSnackbar();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showInfoSnackbar() {
    ShowInfoSnackbarCommand command = new ShowInfoSnackbarCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.showInfoSnackbar();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showSuccessSnackbar() {
    ShowSuccessSnackbarCommand command = new ShowSuccessSnackbarCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (SettingsView view : views) {
      view.showSuccessSnackbar();
    }

    // As with the other one-shot calls, afterApply removes this command, so a view attached later
    // does not show the snackbar again.
    viewCommands.afterApply(command);
  }

  public class InitViewsCommand extends ViewCommand<SettingsView> {
    InitViewsCommand() {
      super("initViews", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.initViews();
    }
  }

  public class UpdateWasSharedFlagCheckboxCommand extends ViewCommand<SettingsView> {
    /**
     * The value is public and final, so the queued command replays exactly the value given when it
     * was created.
     */
    public final boolean value;

    UpdateWasSharedFlagCheckboxCommand(boolean value) {
      super("updateWasSharedFlagCheckbox", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.updateWasSharedFlagCheckbox(value);
    }
  }

  public class UpdateWasLoggedEnterpriseSsoCommand extends ViewCommand<SettingsView> {
    public final boolean value;

    UpdateWasLoggedEnterpriseSsoCommand(boolean value) {
      super("updateWasLoggedEnterpriseSSO", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.updateWasLoggedEnterpriseSSO(value);
    }
  }

  public class StartConnectionFlowProgressCommand extends ViewCommand<SettingsView> {
    StartConnectionFlowProgressCommand() {
      super("startConnectionFlowProgressPrototype", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.startConnectionFlowProgressPrototype();
    }
  }

  public class ShowProgressDialogCommand extends ViewCommand<SettingsView> {
    ShowProgressDialogCommand() {
      super("showProgressDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.showProgressDialog();
    }
  }

  public class ShowInfoSnackbarCommand extends ViewCommand<SettingsView> {
    ShowInfoSnackbarCommand() {
      super("showInfoSnackbar", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.showInfoSnackbar();
    }
  }

  public class ShowErrorSnackbarCommand extends ViewCommand<SettingsView> {
    ShowErrorSnackbarCommand() {
      super("showErrorSnackbar", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.showErrorSnackbar();
    }
  }

  public class ShowSuccessSnackbarCommand extends ViewCommand<SettingsView> {
    ShowSuccessSnackbarCommand() {
      super("showSuccessSnackbar", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.showSuccessSnackbar();
    }
  }

  /**
   * As with the shared-flag command, only the most recent value of this kind stays in the queue.
   */
  public class UpdateWasTrialPromoShowedCheckboxCommand extends ViewCommand<SettingsView> {
    public final boolean value;

    UpdateWasTrialPromoShowedCheckboxCommand(boolean value) {
      super("updateWasTrialPromoShowedCheckbox", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.updateWasTrialPromoShowedCheckbox(value);
    }
  }

  /**
   * This command carries an int rather than a boolean, and apply passes the stored value unchanged
   * to initAppearanceSection.
   */
  public class InitAppearanceSectionCommand extends ViewCommand<SettingsView> {
    public final int value;

    InitAppearanceSectionCommand(int value) {
      super("initAppearanceSection", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.initAppearanceSection(value);
    }
  }

  /**
   * Same shape as the checkbox commands but with OneExecutionStateStrategy, so it is removed after
   * delivery and its value is not restored to later views.
   */
  public class UpdateIsTrialOnboardingFinishedCommand extends ViewCommand<SettingsView> {
    public final boolean value;

    UpdateIsTrialOnboardingFinishedCommand(boolean value) {
      super("updateIsTrialOnboardingFinished", OneExecutionStateStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(SettingsView mvpView) {
      mvpView.updateIsTrialOnboardingFinished(value);
    }
  }
}
