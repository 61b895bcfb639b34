package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;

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
     * Kept like showHostMenu, so a recreated view gets whichever of the two came last.
     */
    @AddToEndSingle
    void hideHostMenu();
}
