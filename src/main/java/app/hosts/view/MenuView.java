/*
 * Menu visibility commands: showMenu is stored for replay on reattach, while hideMenu and
 * toggleMenu run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface MenuView extends MvpView {

    @AddToEndSingle
    void showMenu();

    @OneExecution
    void hideMenu();

    @OneExecution
    void toggleMenu();
}
