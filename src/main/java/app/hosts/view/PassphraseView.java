/*
 * Adds passphrase confirmation and a passphrase error call to ActionView, each run once.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface PassphraseView extends ActionView {

    @OneExecution
    void confirmPassphrase();

    @OneExecution
    void showPassphraseError(String passphrase);
}
