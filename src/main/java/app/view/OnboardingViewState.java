/*
 * Sits between a presenter and its attached OnboardingView instances and records each call as a
 * command before forwarding it. Every method builds a command and hands it to
 * viewCommands.beforeApply, so the strategy named in the command can queue it. It then forwards
 * the call to every attached view and calls afterApply, so the strategy can drop the command. When
 * no view is attached the command stays queued, and Moxy replays it when a view attaches. The
 * inner command classes each pair a tag with a strategy and call the matching view method again on
 * replay.
 */
package app.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class OnboardingViewState extends MvpViewState<OnboardingView> implements OnboardingView {
  @Override
  public void addIdentityStep() {
    // A new command is made for each call, and the OneExecution strategy queues it so that a view
    // attaching later still receives it once.
    AddIdentityStepCommand command = new AddIdentityStepCommand();
    // beforeApply must run before the no-view check; otherwise a call made while no view is
    // attached would be lost instead of waiting in the queue.
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    // views holds the views attached right now, so each one gets the step directly rather than
    // from the queue.
    for (OnboardingView view : views) {
      view.addIdentityStep();
    }

    // For a OneExecution command, afterApply removes it from the queue, so views that attach later
    // do not get the step a second time; this line runs only when at least one view received the
    // call.
    viewCommands.afterApply(command);
  }

  @Override
  public void addPasswordStep() {
    AddPasswordStepCommand command = new AddPasswordStepCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.addPasswordStep();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void addKeyStep() {
    AddKeyStepCommand command = new AddKeyStepCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.addKeyStep();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void addFingerprintStep() {
    AddFingerprintStepCommand command = new AddFingerprintStepCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.addFingerprintStep();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void addInteractiveStep() {
    AddInteractiveStepCommand command = new AddInteractiveStepCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.addInteractiveStep();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void markSuccess() {
    MarkSuccessCommand command = new MarkSuccessCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.markSuccess();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void initViews() {
    InitViewsCommand command = new InitViewsCommand();
    // AddToEndSingle replaces any earlier initViews entry with this one, so at most one stays
    // queued and it is replayed to each view that attaches later.
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.initViews();
    }

    // Unlike the OneExecution methods, afterApply leaves this command queued, which is why a
    // recreated view is initialised again.
    viewCommands.afterApply(command);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand command = new HideProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void markFailed() {
    MarkFailedCommand command = new MarkFailedCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (OnboardingView view : views) {
      view.markFailed();
    }

    viewCommands.afterApply(command);
  }

  /**
   * This command is replayed on every attach because its strategy keeps it queued; the tag string
   * names the view method that apply calls.
   */
  public class InitViewsCommand extends ViewCommand<OnboardingView> {
    InitViewsCommand() {
      super("initViews", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.initViews();
    }
  }

  /**
   * The remaining commands use OneExecutionStateStrategy, so each reaches views once: through the
   * forwarding loop, or through apply on the next attach if no view was attached.
   */
  public class AddFingerprintStepCommand extends ViewCommand<OnboardingView> {
    AddFingerprintStepCommand() {
      super("addFingerprintStep", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.addFingerprintStep();
    }
  }

  public class AddIdentityStepCommand extends ViewCommand<OnboardingView> {
    AddIdentityStepCommand() {
      super("addIdentityStep", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.addIdentityStep();
    }
  }

  public class AddPasswordStepCommand extends ViewCommand<OnboardingView> {
    AddPasswordStepCommand() {
      super("addPasswordStep", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.addPasswordStep();
    }
  }

  public class AddKeyStepCommand extends ViewCommand<OnboardingView> {
    AddKeyStepCommand() {
      super("addKeyStep", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.addKeyStep();
    }
  }

  public class AddInteractiveStepCommand extends ViewCommand<OnboardingView> {
    AddInteractiveStepCommand() {
      super("addInteractiveStep", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.addInteractiveStep();
    }
  }

  public class ShowProgressCommand extends ViewCommand<OnboardingView> {
    ShowProgressCommand() {
      super("showProgress", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.showProgress();
    }
  }

  public class HideProgressCommand extends ViewCommand<OnboardingView> {
    HideProgressCommand() {
      super("hideProgress", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.hideProgress();
    }
  }
  
  public class MarkSuccessCommand extends ViewCommand<OnboardingView> {
    MarkSuccessCommand() {
      super("markSuccess", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.markSuccess();
    }
  }

  /**
   * Like MarkSuccessCommand, this is delivered at most once; if both are queued while no view is
   * attached, they replay in the order they were called.
   */
  public class MarkFailedCommand extends ViewCommand<OnboardingView> {
    MarkFailedCommand() {
      super("markFailed", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(OnboardingView mvpView) {
      mvpView.markFailed();
    }
  }
}
