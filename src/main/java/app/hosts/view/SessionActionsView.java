/*
 * Adds session actions to ActionView: reconnect, clear or dismiss the session, and show message,
 * offline or host errors, each run once.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface SessionActionsView extends ActionView {

    @OneExecution
    void reconnect();

    @OneExecution
    void showMessage(String message);

    @OneExecution
    void clearSession();

    @OneExecution
    void showOfflineError();

    @OneExecution
    void showHostError();

    @OneExecution
    void dismissSession();
}
