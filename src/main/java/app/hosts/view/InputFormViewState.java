/*
 * Moxy view state that sits between a presenter and its ExtensionConfirmView instances. Each
 * interface method wraps its call in a command, records it in the command queue, forwards the call
 * to every attached view, and then lets the command's strategy settle it. Calls made while no view
 * is attached stay queued and reach the next view through the command's apply method. The command
 * class names and tags do not follow the view methods their apply invokes, so read apply to see
 * what a replay does.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InputFormViewState extends MvpViewState<ExtensionConfirmView> implements ExtensionConfirmView {

    /**
     * Replays showConfirmError. The one-execution strategy drops it from the queue once it has
     * been applied.
     */
    public class ShowProgressDialogCommand extends ViewCommand<ExtensionConfirmView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.showConfirmError();
        }
    }

    @Override
    public void showMenu() {
        InitViewCommand command = new InitViewCommand();
        // beforeApply runs first so the command is queued even with no view present.
        // InitViewCommand uses add-to-end-single, so it replaces an earlier queued one.
        viewCommands.beforeApply(command);

        // With no view attached, returning here skips afterApply, so the command stays queued
        // until a view attaches.
        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.showMenu();

        // afterApply lets the strategy act after delivery. The one-execution commands are removed
        // here, but this add-to-end-single one stays.
        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmError() {
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.showConfirmError();

        viewCommands.afterApply(command);
    }

    /**
     * Replays showConfirmButton under the tag hideProgressDialog.
     */
    public class HideProgressDialogCommand extends ViewCommand<ExtensionConfirmView> {

        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.showConfirmButton();
        }
    }

    @Override
    public void hideMenu() {
        // Queued as NavigateUpCommand, whose apply calls hideMenu on a view that attaches before
        // it has run.
        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.hideMenu();

        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmButton() {
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.showConfirmButton();

        viewCommands.afterApply(command);
    }

    /**
     * Replays hideConfirmButton under the tag showKeyboard.
     */
    public class ShowKeyboardCommand extends ViewCommand<ExtensionConfirmView> {

        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.hideConfirmButton();
        }
    }

    @Override
    public void hideConfirmButton() {
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.hideConfirmButton();

        viewCommands.afterApply(command);
    }

    public class UpdateInputFieldErrorCommand extends ViewCommand<ExtensionConfirmView> {

        /**
         * Message captured at call time, so a view that attaches later receives the same text the
         * presenter passed.
         */
        public final String error;

        UpdateInputFieldErrorCommand(String error) {
            super("updateInputFieldError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.showConfirmMessage(error);
        }
    }

    @Override
    public void showConfirmMessage(String message) {
        UpdateInputFieldErrorCommand command = new UpdateInputFieldErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.showConfirmMessage(message);

        viewCommands.afterApply(command);
    }

    public class UpdateConfirmButtonStateCommand extends ViewCommand<ExtensionConfirmView> {

        /**
         * Captured flag. For example, setConfirmEnabled(false) with no view attached queues
         * enabled=false, and the next view to attach gets setConfirmEnabled(false).
         */
        public final boolean enabled;

        UpdateConfirmButtonStateCommand(boolean enabled) {
            super("updateConfirmButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.setConfirmEnabled(enabled);
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        UpdateConfirmButtonStateCommand command = new UpdateConfirmButtonStateCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.setConfirmEnabled(enabled);

        viewCommands.afterApply(command);
    }

    /**
     * Replays toggleMenu under the tag finishWithSuccess.
     */
    public class FinishWithSuccessCommand extends ViewCommand<ExtensionConfirmView> {

        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.toggleMenu();
        }
    }

    @Override
    public void toggleMenu() {
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionConfirmView v : views)
            v.toggleMenu();

        viewCommands.afterApply(command);
    }

    public class NavigateUpCommand extends ViewCommand<ExtensionConfirmView> {

        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.hideMenu();
        }
    }

    /**
     * The only command in this class with the add-to-end-single strategy. A showMenu call
     * therefore survives delivery and is reapplied whenever a view attaches.
     */
    public class InitViewCommand extends ViewCommand<ExtensionConfirmView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ExtensionConfirmView mvpView) {
            mvpView.showMenu();
        }
    }

}
