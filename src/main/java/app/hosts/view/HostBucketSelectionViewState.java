/*
 * Queues and forwards HostBucketSelectionView calls for a presenter. Each method records a command
 * with viewCommands.beforeApply, calls every attached view, and runs afterApply, or returns early
 * when no view is attached so the command waits for replay. finishSelection and navigateUp are
 * one-execution commands dropped after delivery, while initView keeps the host list for views that
 * attach later.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import hostlist.HostListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HostBucketSelectionViewState extends MvpViewState<HostBucketSelectionView> implements HostBucketSelectionView {

    @Override
    public void finishSelection(HostBucketWrapper hostBucketWrapper) {
        // hostBucketWrapper is kept in the command, so a selection made while detached is
        // delivered on the next attach and then removed.
        HostBucketFinishSelectionCommand finishSelectionCommand = new HostBucketFinishSelectionCommand(hostBucketWrapper);
        viewCommands.beforeApply(finishSelectionCommand);
        if (hasNotView()) {
            return;
        }
        for (HostBucketSelectionView hostBucketSelectionView : views) {
            hostBucketSelectionView.finishSelection(hostBucketWrapper);
        }
        viewCommands.afterApply(finishSelectionCommand);

    }

    @Override
    public void navigateUp() {
        HostBucketNavigateUpCommand navigateUpCommand = new HostBucketNavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);
        if (hasNotView()) {
            return;
        }
        for (HostBucketSelectionView hostBucketSelectionView : views) {
            hostBucketSelectionView.navigateUp();
        }
        // Removes the one-execution command once delivered, so navigation does not repeat on a
        // later attach.
        viewCommands.afterApply(navigateUpCommand);
    }

    @Override
    public void initView(List<? extends HostListItem> hostList) {
        // The list reference is stored unchanged; if the caller changes that list later, a replay
        // passes the changed contents.
        HostBucketInitViewCommand initViewCommand = new HostBucketInitViewCommand(hostList);
        viewCommands.beforeApply(initViewCommand);
        if (hasNotView()) {
            return;
        }
        for (HostBucketSelectionView hostBucketSelectionView : views) {
            hostBucketSelectionView.initView(hostList);
        }
        // Leaves the add-to-end-single command queued; a later initView call replaces it instead
        // of adding another.
        viewCommands.afterApply(initViewCommand);
    }

    public class HostBucketInitViewCommand extends ViewCommand<HostBucketSelectionView> {

        /**
         * The host list passed to initView, applied again to each newly attached view.
         */
        public final List<? extends HostListItem> hostList;

        HostBucketInitViewCommand(List<? extends HostListItem> hostList) {
            super("initView", AddToEndSingleStrategy.class);

            this.hostList = hostList;
        }

        @Override
        public void apply(HostBucketSelectionView hostBucketSelectionView) {
            hostBucketSelectionView.initView(hostList);
        }
    }

    public class HostBucketNavigateUpCommand extends ViewCommand<HostBucketSelectionView> {

        HostBucketNavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostBucketSelectionView hostBucketSelectionView) {
            hostBucketSelectionView.navigateUp();
        }
    }

    public class HostBucketFinishSelectionCommand extends ViewCommand<HostBucketSelectionView> {

        /**
         * The chosen bucket, possibly null, handed to finishSelection on delivery.
         */
        public final HostBucketWrapper hostBucketWrapper;

        HostBucketFinishSelectionCommand(HostBucketWrapper hostBucketWrapper) {
            super("finishSelection", OneExecutionStateStrategy.class);

            this.hostBucketWrapper = hostBucketWrapper;
        }

        @Override
        public void apply(HostBucketSelectionView hostBucketSelectionView) {
            hostBucketSelectionView.finishSelection(hostBucketWrapper);
        }
    }
}
