/*
 * Records and forwards every PackageEditView call for Moxy. Each method builds a command for its
 * call, hands it to viewCommands.beforeApply, sends the call to all attached views and then calls
 * afterApply. The inner command classes keep the arguments (the title, the Editable name and the
 * package id), so the same call can be replayed through apply when a view attaches. Only initView
 * uses the add-to-end-single strategy and stays in the state after delivery. Every other command
 * is one-execution: it is queued if no view is attached and removed once delivered.
 */
package app.hosts.view;

import android.text.Editable;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PackageEditViewState extends MvpViewState<PackageEditView> implements PackageEditView {

    @Override
    public void updateTitle(String title) {
        // The title is stored in the command, so a call made while no view is attached still
        // reaches the view later with the same text.
        PackageEditUpdateTitleCommand updateTitleCommand = new PackageEditUpdateTitleCommand(title);
        viewCommands.beforeApply(updateTitleCommand);

        // Returning here skips afterApply, so the one-execution command stays in the state until a
        // restore delivers it.
        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.updateTitle(title);
        }

        // Removes the command now that the views have run it, so reattaching does not set the
        // title a second time.
        viewCommands.afterApply(updateTitleCommand);
    }

    @Override
    public void enableSaveButton() {
        // Enable and disable are separate one-execution commands. If both are queued while no view
        // is attached, both replay in call order, so the later call decides the button state.
        PackageEditEnableSaveButtonCommand enableSaveButtonCommand = new PackageEditEnableSaveButtonCommand();
        viewCommands.beforeApply(enableSaveButtonCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.enableSaveButton();
        }

        viewCommands.afterApply(enableSaveButtonCommand);
    }

    @Override
    public void showNotEnoughPermissionAlert() {
        // Alert commands carry no data. An alert queued while no view is attached is shown once,
        // to the next view that attaches.
        PackageEditShowNotEnoughPermissionCommand packageEditShowNotEnoughPermissionCommand = new PackageEditShowNotEnoughPermissionCommand();
        viewCommands.beforeApply(packageEditShowNotEnoughPermissionCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showNotEnoughPermissionAlert();
        }

        viewCommands.afterApply(packageEditShowNotEnoughPermissionCommand);
    }

    @Override
    public void initView() {
        PackageEditInitViewCommand initViewCommand = new PackageEditInitViewCommand();
        // Add-to-end-single removes any earlier PackageEditInitViewCommand from the state, so
        // repeated calls leave a single entry.
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.initView();
        }

        // The command stays in the state after this call, so each view attached later runs
        // initView on restore.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void showScopeSelector() {
        // showScopeSelector and showWithoutScopeSelector are both one-execution and neither
        // removes the other. A view that attaches late receives whichever of them were not yet
        // delivered, in call order.
        PackageEditShowScopeSelectorCommand packageEditShowScopeSelectorCommand = new PackageEditShowScopeSelectorCommand();
        viewCommands.beforeApply(packageEditShowScopeSelectorCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showScopeSelector();
        }

        viewCommands.afterApply(packageEditShowScopeSelectorCommand);
    }

    @Override
    public void navigateUp() {
        // Navigation is one-execution, so a view recreated after delivery is not sent up a second
        // time.
        PackageEditNavigateUpCommand navigateUpCommand = new PackageEditNavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.navigateUp();
        }

        viewCommands.afterApply(navigateUpCommand);
    }

    @Override
    public void closeScreenAfterSaving(long packageId) {
        // The id travels inside the command, so a replayed close-after-save call still carries the
        // id passed here.
        PackageEditCloseScreenCommand packageEditCloseScreenCommand = new PackageEditCloseScreenCommand(packageId);
        viewCommands.beforeApply(packageEditCloseScreenCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.closeScreenAfterSaving(packageId);
        }

        viewCommands.afterApply(packageEditCloseScreenCommand);
    }

    @Override
    public void showPersonalStateOfPackage() {
        // The personal and team states are independent one-execution commands. The view state does
        // not clear the opposite one, so both can be queued while no view is attached, and both
        // then replay in call order.
        PackageEditShowPersonalStateCommand packageEditShowPersonalStateCommand = new PackageEditShowPersonalStateCommand();
        viewCommands.beforeApply(packageEditShowPersonalStateCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showPersonalStateOfPackage();
        }

        viewCommands.afterApply(packageEditShowPersonalStateCommand);
    }

    @Override
    public void showTeamStateOfPackage() {
        PackageEditShowTeamStateCommand packageEditShowTeamStateCommand = new PackageEditShowTeamStateCommand();
        viewCommands.beforeApply(packageEditShowTeamStateCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showTeamStateOfPackage();
        }

        viewCommands.afterApply(packageEditShowTeamStateCommand);
    }

    @Override
    public void setName(Editable name) {
        PackageEditSetNameCommand packageEditSetNameCommand = new PackageEditSetNameCommand(name);
        viewCommands.beforeApply(packageEditSetNameCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.setName(name);
        }

        viewCommands.afterApply(packageEditSetNameCommand);
    }

    @Override
    public void disableSaveButton() {
        PackageEditDisableSaveButtonCommand packageEditDisableSaveButtonCommand = new PackageEditDisableSaveButtonCommand();
        viewCommands.beforeApply(packageEditDisableSaveButtonCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.disableSaveButton();
        }

        viewCommands.afterApply(packageEditDisableSaveButtonCommand);
    }

    @Override
    public void showWithoutScopeSelector() {
        PackageEditShowWithoutScopeSelectorCommand packageEditShowWithoutScopeSelectorCommand = new PackageEditShowWithoutScopeSelectorCommand();
        viewCommands.beforeApply(packageEditShowWithoutScopeSelectorCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showWithoutScopeSelector();
        }

        viewCommands.afterApply(packageEditShowWithoutScopeSelectorCommand);
    }

    @Override
    public void showExistPackageNameAlert() {
        PackageEditShowExistNameAlertCommand packageEditShowExistPackageNameAlertCommand = new PackageEditShowExistNameAlertCommand();
        viewCommands.beforeApply(packageEditShowExistPackageNameAlertCommand);

        if (hasNotView()) return;

        for (PackageEditView view : views) {
            view.showExistPackageNameAlert();
        }

        viewCommands.afterApply(packageEditShowExistPackageNameAlertCommand);
    }

    /**
     * Every command class follows one shape: the constructor gives the tag and strategy, the
     * fields hold the arguments, and apply calls the matching PackageEditView method.
     */
    public class PackageEditInitViewCommand extends ViewCommand<PackageEditView> {
        PackageEditInitViewCommand() {
            // This is the only AddToEndSingleStrategy in the class, matching @AddToEndSingle on
            // PackageEditView.initView.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.initView();
        }
    }

    public class PackageEditUpdateTitleCommand extends ViewCommand<PackageEditView> {
        public final String title;

        PackageEditUpdateTitleCommand(String title) {
            super("updateTitle", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.updateTitle(title);
        }
    }

    public class PackageEditSetNameCommand extends ViewCommand<PackageEditView> {
        /**
         * Held as an Editable rather than a String, so changes made to that object before a replay
         * are seen when apply runs.
         */
        public final Editable name;

        PackageEditSetNameCommand(Editable name) {
            super("setName", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.setName(name);
        }
    }

    public class PackageEditShowScopeSelectorCommand extends ViewCommand<PackageEditView> {
        PackageEditShowScopeSelectorCommand() {
            super("showScopeSelector", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showScopeSelector();
        }
    }

    public class PackageEditShowWithoutScopeSelectorCommand extends ViewCommand<PackageEditView> {
        PackageEditShowWithoutScopeSelectorCommand() {
            super("showWithoutScopeSelector", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showWithoutScopeSelector();
        }
    }

    public class PackageEditShowTeamStateCommand extends ViewCommand<PackageEditView> {
        PackageEditShowTeamStateCommand() {
            super("showTeamStateOfPackage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showTeamStateOfPackage();
        }
    }

    public class PackageEditShowPersonalStateCommand extends ViewCommand<PackageEditView> {
        PackageEditShowPersonalStateCommand() {
            super("showPersonalStateOfPackage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showPersonalStateOfPackage();
        }
    }

    public class PackageEditEnableSaveButtonCommand extends ViewCommand<PackageEditView> {
        PackageEditEnableSaveButtonCommand() {
            super("enableSaveButton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.enableSaveButton();
        }
    }

    public class PackageEditDisableSaveButtonCommand extends ViewCommand<PackageEditView> {
        PackageEditDisableSaveButtonCommand() {
            super("disableSaveButton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.disableSaveButton();
        }
    }

    public class PackageEditCloseScreenCommand extends ViewCommand<PackageEditView> {
        /**
         * The final primitive is set at construction, so a replay uses the value given at call
         * time.
         */
        public final long packageId;

        PackageEditCloseScreenCommand(long packageId) {
            super("closeScreenAfterSaving", OneExecutionStateStrategy.class);
            this.packageId = packageId;
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.closeScreenAfterSaving(packageId);
        }
    }

    public class PackageEditShowNotEnoughPermissionCommand extends ViewCommand<PackageEditView> {
        PackageEditShowNotEnoughPermissionCommand() {
            super("showNotEnoughPermissionAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showNotEnoughPermissionAlert();
        }
    }

    public class PackageEditShowExistNameAlertCommand extends ViewCommand<PackageEditView> {
        PackageEditShowExistNameAlertCommand() {
            // The class name is shorter than the method it replays, but its tag is the full method
            // name showExistPackageNameAlert.
            super("showExistPackageNameAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.showExistPackageNameAlert();
        }
    }

    public class PackageEditNavigateUpCommand extends ViewCommand<PackageEditView> {
        PackageEditNavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PackageEditView mvpView) {
            mvpView.navigateUp();
        }
    }
}
