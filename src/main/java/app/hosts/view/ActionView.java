/*
 * Moxy view with a content command replayed on reattach and a one-shot error command.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ActionView extends MvpView {

    @AddToEndSingle
    void showContent();

    @OneExecution
    void showError();

}
