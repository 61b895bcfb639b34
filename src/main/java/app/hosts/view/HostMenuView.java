package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Extends base view interface.<br/>
 * Describes the view interface for the host menu screen.
 */
public interface HostMenuView extends MvpView {

    @AddToEndSingle
    void initView();

    @AddToEndSingle
    void showHostMenu();

    /**
     * Runs once. Unlike showHostMenu, it is not replayed to a recreated view.
     */
    @OneExecution
    void hideHostMenu();
}
