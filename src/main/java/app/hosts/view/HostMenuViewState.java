/*
 * Records host menu calls as commands and forwards them to every attached HostMenuView, so a view
 * that attaches later can be brought to the same menu state. Each method builds its command,
 * passes it to viewCommands.beforeApply, calls the same method on each attached view, and then
 * passes it to afterApply. All three commands use AddToEndSingleStrategy and carry no arguments,
 * so replay restores the menu by command order alone.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class HostMenuViewState extends MvpViewState<HostMenuView>
        implements HostMenuView {

    @Override
    public void showHostMenu() {
        ShowHostMenuCommand command =
                new ShowHostMenuCommand();
        viewCommands.beforeApply(command);

        // With no view attached, the method returns before afterApply, so the queued command is
        // left for replay when a view attaches.
        if (hasNotView()) {
            return;
        }

        for (HostMenuView view : views) {
            view.showHostMenu();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // beforeApply must come before the view check; otherwise a call made while detached would
        // be lost instead of queued.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostMenuView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideHostMenu() {
        // Kept under the tag "navigateToDesktopPromoScreen" like the show call, so a view that
        // attaches later replays the show and then this hide.
        HideHostMenuCommand command =
                new HideHostMenuCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostMenuView view : views) {
            view.hideHostMenu();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replayed through apply on each view that attaches while this command is still queued.
     */
    public class InitViewCommand extends ViewCommand<HostMenuView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostMenuView mvpView) {
            mvpView.initView();
        }
    }

    public class ShowHostMenuCommand
            extends ViewCommand<HostMenuView> {
        ShowHostMenuCommand() {
            super("startProgressAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostMenuView mvpView) {
            mvpView.showHostMenu();
        }
    }

    public class HideHostMenuCommand
            extends ViewCommand<HostMenuView> {
        HideHostMenuCommand() {
            super("navigateToDesktopPromoScreen",
                    AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostMenuView mvpView) {
            mvpView.hideHostMenu();
        }
    }
}
