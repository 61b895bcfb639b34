/*
 * Records each call on the bucket form as a command object and forwards it to every attached view,
 * so a view that attaches later can be brought up to date by replaying stored commands. Each
 * interface method builds its command and passes it to the inherited viewCommands queue through
 * beforeApply. It returns early when no view is attached; otherwise it calls the same method on
 * each view and then reports back through afterApply. The strategy class given to each command's
 * constructor decides what stays queued: AddToEndSingle commands persist for replay, and
 * OneExecution ones are dropped once delivered.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Callers use this object as if it were a BucketFormView, while the view set and command queue it
 * inherits from MvpViewState decide who receives each call now and who receives it on attach.
 */
public class BucketFormViewState extends MvpViewState<app.hosts.view.BucketFormView> implements app.hosts.view.BucketFormView {

    @Override
    public void openClearPopupMenu() {
        // A new command is built on every call; this one carries no arguments, so delivering it
        // later only repeats the menu opening.
        app.hosts.view.BucketFormViewState.OpenClearPopupMenuCommand openClearPopupMenuCommand = new app.hosts.view.BucketFormViewState.OpenClearPopupMenuCommand();
        // beforeApply runs before the view check, so the command is queued even while nothing is
        // attached; under the one-execution strategy it waits there until some view receives it.
        viewCommands.beforeApply(openClearPopupMenuCommand);

        // With no attached view the method stops here and afterApply is skipped, which leaves the
        // queued command pending for the next view that attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the same call, so with two views attached the menu opens once
        // on each.
        for (app.hosts.view.BucketFormView view : views) {
            view.openClearPopupMenu();
        }

        // afterApply runs only after all views were called; for a one-execution command this drops
        // it from the queue, so a view attaching later does not see the menu open again.
        viewCommands.afterApply(openClearPopupMenuCommand);
    }

    /**
     * The region string is captured in the command, so a value set while no view is attached
     * reaches the next view that attaches; once delivered it is not replayed, so a view recreated
     * afterwards gets no region from this queue.
     */
    @Override
    public void setRegionValue(String regionValue) {
        app.hosts.view.BucketFormViewState.SetRegionValueCommand setRegionValueCommand = new app.hosts.view.BucketFormViewState.SetRegionValueCommand(regionValue);
        viewCommands.beforeApply(setRegionValueCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.setRegionValue(regionValue);
        }

        viewCommands.afterApply(setRegionValueCommand);
    }

    /**
     * Same record, check, broadcast and release order as above; regionError is passed through
     * exactly as given, null included, since nothing here inspects it.
     */
    @Override
    public void showRegionFieldErrorMessage(String regionError) {
        app.hosts.view.BucketFormViewState.ShowRegionFieldErrorMessageCommand showRegionFieldErrorMessageCommand = new app.hosts.view.BucketFormViewState.ShowRegionFieldErrorMessageCommand(regionError);
        viewCommands.beforeApply(showRegionFieldErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.showRegionFieldErrorMessage(regionError);
        }

        viewCommands.afterApply(showRegionFieldErrorMessageCommand);
    }

    /**
     * Access key errors follow the one-execution path: delivered to the views attached now, or
     * held until the first view attaches, and never shown twice from the queue.
     */
    @Override
    public void showAccessKeyFieldErrorMessage(String accessKeyError) {
        app.hosts.view.BucketFormViewState.ShowAccessKeyFieldErrorMessageCommand showAccessKeyFieldErrorMessageCommand = new app.hosts.view.BucketFormViewState.ShowAccessKeyFieldErrorMessageCommand(accessKeyError);
        viewCommands.beforeApply(showAccessKeyFieldErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.showAccessKeyFieldErrorMessage(accessKeyError);
        }

        viewCommands.afterApply(showAccessKeyFieldErrorMessageCommand);
    }

    /**
     * The command keeps the caller's bucket reference rather than a copy, so if delivery is
     * deferred the view receives the object in whatever state it is in at that moment.
     */
    @Override
    public void connectToBucket(HostBucketWrapper bucket) {
        app.hosts.view.BucketFormViewState.ConnectToBucketCommand connectToBucketCommand = new app.hosts.view.BucketFormViewState.ConnectToBucketCommand(bucket);
        viewCommands.beforeApply(connectToBucketCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.connectToBucket(bucket);
        }

        viewCommands.afterApply(connectToBucketCommand);
    }

    /**
     * Like the other field errors, a secret token error raised while detached is shown once to the
     * next view that attaches and is then forgotten.
     */
    @Override
    public void showSecretTokenFieldErrorMessage(String secretTokenError) {
        app.hosts.view.BucketFormViewState.ShowSecretTokenFieldErrorMessageCommand showSecretTokenFieldErrorMessageCommand = new app.hosts.view.BucketFormViewState.ShowSecretTokenFieldErrorMessageCommand(secretTokenError);
        viewCommands.beforeApply(showSecretTokenFieldErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.showSecretTokenFieldErrorMessage(secretTokenError);
        }

        viewCommands.afterApply(showSecretTokenFieldErrorMessageCommand);
    }

    /**
     * Unlike the one-execution calls, this command's strategy keeps it queued after afterApply, so
     * every view that attaches later is initialised by replay, and a second call replaces the
     * earlier queued entry instead of adding another.
     */
    @Override
    public void initView() {
        app.hosts.view.BucketFormViewState.InitViewCommand initViewCommand = new app.hosts.view.BucketFormViewState.InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    /**
     * A navigation requested while no view is attached is not lost: it stays queued and happens
     * once when a view next attaches, and never again after that.
     */
    @Override
    public void navigateUp() {
        app.hosts.view.BucketFormViewState.NavigateUpCommand navigateUpCommand = new app.hosts.view.BucketFormViewState.NavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.navigateUp();
        }

        viewCommands.afterApply(navigateUpCommand);
    }

    /**
     * The access key value travels in the command, so delivery order matches call order when
     * several field values are queued while detached.
     */
    @Override
    public void setAccessKeyValue(String accessKeyValue) {
        app.hosts.view.BucketFormViewState.SetAccessKeyValueCommand setAccessKeyValueCommand = new app.hosts.view.BucketFormViewState.SetAccessKeyValueCommand(accessKeyValue);
        viewCommands.beforeApply(setAccessKeyValueCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.setAccessKeyValue(accessKeyValue);
        }

        viewCommands.afterApply(setAccessKeyValueCommand);
    }

    @Override
    public void showOfflineError() {
        app.hosts.view.BucketFormViewState.ShowOfflineErrorCommand showOfflineErrorCommand = new app.hosts.view.BucketFormViewState.ShowOfflineErrorCommand();
        viewCommands.beforeApply(showOfflineErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.showOfflineError();
        }

        viewCommands.afterApply(showOfflineErrorCommand);
    }

    /**
     * Kept for replay like initView, with only the latest flag stored: calls with true then false
     * leave just the false command, so a reattached view ends with the clear menu hidden.
     */
    @Override
    public void updateClearMenuVisibility(boolean clearMenuVisible) {
        app.hosts.view.BucketFormViewState.UpdateClearMenuVisibilityCommand updateClearMenuVisibilityCommand = new app.hosts.view.BucketFormViewState.UpdateClearMenuVisibilityCommand(clearMenuVisible);
        viewCommands.beforeApply(updateClearMenuVisibilityCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.updateClearMenuVisibility(clearMenuVisible);
        }

        viewCommands.afterApply(updateClearMenuVisibilityCommand);
    }

    /**
     * This visibility setting uses the one-execution strategy, so once delivered it is removed and
     * a view attaching afterwards receives no loading-state call from the queue.
     */
    @Override
    public void updateLoadingLayoutVisibility(boolean loadingVisible) {
        app.hosts.view.BucketFormViewState.UpdateLoadingLayoutVisibilityCommand updateLoadingLayoutVisibilityCommand = new app.hosts.view.BucketFormViewState.UpdateLoadingLayoutVisibilityCommand(loadingVisible);
        viewCommands.beforeApply(updateLoadingLayoutVisibilityCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.updateLoadingLayoutVisibility(loadingVisible);
        }

        viewCommands.afterApply(updateLoadingLayoutVisibilityCommand);
    }

    @Override
    public void showRegionPickerDialog() {
        app.hosts.view.BucketFormViewState.ShowRegionPickerDialogCommand showRegionPickerDialogCommand = new app.hosts.view.BucketFormViewState.ShowRegionPickerDialogCommand();
        viewCommands.beforeApply(showRegionPickerDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.showRegionPickerDialog();
        }

        viewCommands.afterApply(showRegionPickerDialogCommand);
    }

    /**
     * The bucket text is forwarded as given; an empty string reaches the views just like any other
     * value.
     */
    @Override
    public void setSpecificBucketValue(String bucketValue) {
        app.hosts.view.BucketFormViewState.SetSpecificBucketValueCommand setSpecificBucketValueCommand = new app.hosts.view.BucketFormViewState.SetSpecificBucketValueCommand(bucketValue);
        viewCommands.beforeApply(setSpecificBucketValueCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.setSpecificBucketValue(bucketValue);
        }

        viewCommands.afterApply(setSpecificBucketValueCommand);
    }

    /**
     * The list is handed to each view unchanged, and an empty list is forwarded like any other, so
     * any check for having buckets has to happen before this call.
     */
    @Override
    public void navigateToBucketsList(List<? extends HostBucketWrapper> buckets) {
        app.hosts.view.BucketFormViewState.NavigateToBucketsListCommand navigateToBucketsListCommand = new app.hosts.view.BucketFormViewState.NavigateToBucketsListCommand(buckets);
        viewCommands.beforeApply(navigateToBucketsListCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.navigateToBucketsList(buckets);
        }

        viewCommands.afterApply(navigateToBucketsListCommand);
    }

    @Override
    public void setSecretTokenValue(String secretTokenValue) {
        app.hosts.view.BucketFormViewState.SetSecretTokenValueCommand setSecretTokenValueCommand = new app.hosts.view.BucketFormViewState.SetSecretTokenValueCommand(secretTokenValue);
        viewCommands.beforeApply(setSecretTokenValueCommand);

        if (hasNotView()) {
            return;
        }

        for (app.hosts.view.BucketFormView view : views) {
            view.setSecretTokenValue(secretTokenValue);
        }

        viewCommands.afterApply(setSecretTokenValueCommand);
    }

    /**
     * Stored form of initView; the string given to super names the command, and
     * AddToEndSingleStrategy keeps a single persistent entry of this kind in the queue.
     */
    public class InitViewCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        /**
         * Runs when the queue replays commands to a newly attached view, repeating the call with
         * no arguments.
         */
        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.initView();
        }
    }

    /**
     * Holds the flag captured at call time, so a replay restores the last requested menu
     * visibility instead of reading any current state.
     */
    public class UpdateClearMenuVisibilityCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final boolean clearMenuVisible;

        UpdateClearMenuVisibilityCommand(boolean clearMenuVisible) {
            super("updateClearMenuVisibility", AddToEndSingleStrategy.class);
            this.clearMenuVisible = clearMenuVisible;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.updateClearMenuVisibility(clearMenuVisible);
        }
    }

    /**
     * One-execution command with no payload; apply is reached through replay only when the
     * navigation was queued while detached.
     */
    public class NavigateUpCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.navigateUp();
        }
    }

    public class ShowRegionPickerDialogCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        ShowRegionPickerDialogCommand() {
            super("showRegionPickerDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.showRegionPickerDialog();
        }
    }

    /**
     * The region is stored in a public final field, so it cannot change between queueing and
     * delivery, and code holding the command can read it.
     */
    public class SetRegionValueCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String regionValue;

        SetRegionValueCommand(String regionValue) {
            super("setRegionValue", OneExecutionStateStrategy.class);
            this.regionValue = regionValue;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.setRegionValue(regionValue);
        }
    }

    /**
     * Carries the bucket text until delivery; dropped from the queue after the first successful
     * apply.
     */
    public class SetSpecificBucketValueCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String bucketValue;

        SetSpecificBucketValueCommand(String bucketValue) {
            super("setSpecificBucketValue", OneExecutionStateStrategy.class);
            this.bucketValue = bucketValue;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.setSpecificBucketValue(bucketValue);
        }
    }

    public class SetAccessKeyValueCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String accessKeyValue;

        SetAccessKeyValueCommand(String accessKeyValue) {
            super("setAccessKeyValue", OneExecutionStateStrategy.class);
            this.accessKeyValue = accessKeyValue;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.setAccessKeyValue(accessKeyValue);
        }
    }

    /**
     * Holds the secret token value itself until it is delivered, after which the one-execution
     * strategy removes the command from the queue.
     */
    public class SetSecretTokenValueCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String secretTokenValue;

        SetSecretTokenValueCommand(String secretTokenValue) {
            super("setSecretTokenValue", OneExecutionStateStrategy.class);
            this.secretTokenValue = secretTokenValue;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.setSecretTokenValue(secretTokenValue);
        }
    }

    /**
     * Each field error has its own command type, so errors for different fields queued while
     * detached are all kept and delivered in order.
     */
    public class ShowAccessKeyFieldErrorMessageCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String accessKeyError;

        ShowAccessKeyFieldErrorMessageCommand(String accessKeyError) {
            super("showAccessKeyFieldErrorMessage", OneExecutionStateStrategy.class);
            this.accessKeyError = accessKeyError;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.showAccessKeyFieldErrorMessage(accessKeyError);
        }
    }

    public class ShowSecretTokenFieldErrorMessageCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String secretTokenError;

        ShowSecretTokenFieldErrorMessageCommand(String secretTokenError) {
            super("showSecretTokenFieldErrorMessage", OneExecutionStateStrategy.class);
            this.secretTokenError = secretTokenError;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.showSecretTokenFieldErrorMessage(secretTokenError);
        }
    }

    public class ShowRegionFieldErrorMessageCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final String regionError;

        ShowRegionFieldErrorMessageCommand(String regionError) {
            super("showRegionFieldErrorMessage", OneExecutionStateStrategy.class);
            this.regionError = regionError;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.showRegionFieldErrorMessage(regionError);
        }
    }

    /**
     * The queue keeps no state for this command beyond its name and strategy.
     */
    public class OpenClearPopupMenuCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        OpenClearPopupMenuCommand() {
            super("openClearPopupMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.openClearPopupMenu();
        }
    }

    public class ShowOfflineErrorCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        ShowOfflineErrorCommand() {
            super("showOfflineError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.showOfflineError();
        }
    }

    /**
     * The wildcard type matches the interface method, so a list of any HostBucketWrapper subtype
     * is accepted and stored as the same reference.
     */
    public class NavigateToBucketsListCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final List<? extends HostBucketWrapper> buckets;

        NavigateToBucketsListCommand(List<? extends HostBucketWrapper> buckets) {
            super("navigateToBucketsList", OneExecutionStateStrategy.class);
            this.buckets = buckets;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.navigateToBucketsList(buckets);
        }
    }

    /**
     * Holds the bucket to connect to until a view receives it once.
     */
    public class ConnectToBucketCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final HostBucketWrapper bucket;

        ConnectToBucketCommand(HostBucketWrapper bucket) {
            super("connectToBucket", OneExecutionStateStrategy.class);
            this.bucket = bucket;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.connectToBucket(bucket);
        }
    }

    /**
     * Uses the one-execution strategy, so apply is reached through replay only when the loading
     * state was set while no view was attached.
     */
    public class UpdateLoadingLayoutVisibilityCommand extends ViewCommand<app.hosts.view.BucketFormView> {
        public final boolean loadingVisible;

        UpdateLoadingLayoutVisibilityCommand(boolean loadingVisible) {
            super("updateLoadingLayoutVisibility", OneExecutionStateStrategy.class);
            this.loadingVisible = loadingVisible;
        }

        @Override
        public void apply(app.hosts.view.BucketFormView view) {
            view.updateLoadingLayoutVisibility(loadingVisible);
        }
    }
}
