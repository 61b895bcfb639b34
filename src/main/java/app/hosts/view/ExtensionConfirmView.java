/*
 * Declares the confirm-step commands a view takes on top of MenuView. All five use OneExecution,
 * so none is replayed to a reattached view.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface ExtensionConfirmView extends MenuView {

    @OneExecution void showConfirmError();
    @OneExecution void showConfirmButton();
    @OneExecution void hideConfirmButton();
    @OneExecution void showConfirmMessage(String hostname);
    @OneExecution void setConfirmEnabled(boolean isEnabled);

}
