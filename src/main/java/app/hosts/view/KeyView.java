/*
 * Adds key-screen commands to ActionView; all three run once and are not replayed after delivery.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface KeyView extends ActionView {

    @OneExecution
    void hideKeys();

    @OneExecution
    void finish();

    @OneExecution
    void showKeyError(String message);
}
