/*
 * Records each HostsView call as a command and forwards it to every attached host list view, so
 * the screen can be restored after its view detaches and re-attaches. Every method follows the
 * same order: build the command, pass it to viewCommands.beforeApply, return if no view is
 * attached, call the method on each attached view, and then pass the command to afterApply.
 * Commands pair a tag with a strategy. The init, list and recycler view commands use
 * AddToEndSingleStrategy and stay queued. Navigation and host actions use
 * OneExecutionStateStrategy and run only once.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.Host;

import java.util.List;

import hostlist.HostListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Виевтейт дефолтный. Кеширует и восстанавливает состояние
 */
public class HostsViewState extends MvpViewState<HostsView>
        implements HostsView {

    @Override
    public void openCloudScreen() {
        OpenCloudScreenCommand command = new OpenCloudScreenCommand();
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still queued by its strategy.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-shot command stays queued and runs once when a
        // view next attaches, instead of being dropped.
        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.openCloudScreen();
        }

        // For OneExecutionStateStrategy, afterApply takes the command out of the queue, so a view
        // that attaches later does not open the cloud screen again.
        viewCommands.afterApply(command);
    }

    @Override
    public void updateList(List<? extends HostListItem> items, Long version) {
        // The command stores the list reference and version that replay will hand back, not a copy
        // of the list.
        UpdateListCommand command = new UpdateListCommand(items, version);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            // When several views are attached, each one gets the same list object.
            view.updateList(items, version);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openLocalDirectorySelectorScreen() {
        OpenLocalDirectorySelectorScreenCommand command = new OpenLocalDirectorySelectorScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.openLocalDirectorySelectorScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRecyclerViewScreen() {
        ShowRecyclerViewScreenCommand command = new ShowRecyclerViewScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.showRecyclerViewScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateUp() {
        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.navigateUp();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openNewHostScreen() {
        OpenNewHostScreenCommand command = new OpenNewHostScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.openNewHostScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void connectToSelectedHost(Host selectedHost) {
        // The selectedHost argument is stored as the command's host field and passed unchanged to
        // each view.
        ConnectToSelectedHostCommand command = new ConnectToSelectedHostCommand(selectedHost);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.connectToSelectedHost(selectedHost);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openEditHostScreen(Host host) {
        OpenEditHostScreenCommand command = new OpenEditHostScreenCommand(host);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (HostsView view : views) {
            view.openEditHostScreen(host);
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<HostsView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * Holds the arguments of one updateList call so that apply can repeat that exact call on a
     * view attached later.
     */
    public class UpdateListCommand extends ViewCommand<HostsView> {
        public final List<? extends HostListItem> items;

        public final Long version;

        UpdateListCommand(List<? extends HostListItem> items, Long version) {
            // AddToEndSingleStrategy lets a newer update replace the queued one. For example,
            // updateList(a, 1) then updateList(b, 2) while detached replays only (b, 2) on attach.
            super("updateList", AddToEndSingleStrategy.class);
            this.items = items;
            this.version = version;
        }

        @Override
        public void apply(HostsView mvpView) {
            // Replays with the stored references; changes made to the list object after the call
            // appear in the replay.
            mvpView.updateList(this.items, this.version);
        }
    }

    public class ShowRecyclerViewScreenCommand extends ViewCommand<HostsView> {
        ShowRecyclerViewScreenCommand() {
            super("showRecyclerViewScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.showRecyclerViewScreen();
        }
    }

    /**
     * One-shot, so a view that re-attaches after navigateUp has already run is not sent up a
     * second time.
     */
    public class NavigateUpCommand extends ViewCommand<HostsView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class OpenCloudScreenCommand extends ViewCommand<HostsView> {
        OpenCloudScreenCommand() {
            super("openCloudScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.openCloudScreen();
        }
    }

    public class OpenNewHostScreenCommand extends ViewCommand<HostsView> {
        OpenNewHostScreenCommand() {
            super("openNewHostScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.openNewHostScreen();
        }
    }

    /**
     * Carries the host to edit. Its one-shot strategy drops it after it runs, so the edit screen
     * is not reopened on re-attach.
     */
    public class OpenEditHostScreenCommand extends ViewCommand<HostsView> {
        public final Host host;

        OpenEditHostScreenCommand(Host host) {
            super("openEditHostScreen", OneExecutionStateStrategy.class);
            this.host = host;
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.openEditHostScreen(this.host);
        }
    }

    public class OpenLocalDirectorySelectorScreenCommand extends ViewCommand<HostsView> {
        OpenLocalDirectorySelectorScreenCommand() {
            super("openLocalDirectorySelectorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.openLocalDirectorySelectorScreen();
        }
    }

    /**
     * Carries the host to connect to. Under OneExecutionStateStrategy it runs once on one attach
     * and is then removed, so replay does not start a second connection.
     */
    public class ConnectToSelectedHostCommand extends ViewCommand<HostsView> {
        public final Host host;

        ConnectToSelectedHostCommand(Host host) {
            super("connectToSelectedHost", OneExecutionStateStrategy.class);
            this.host = host;
        }

        @Override
        public void apply(HostsView mvpView) {
            mvpView.connectToSelectedHost(this.host);
        }
    }
}
