/*
 * Adds details-screen commands to ActionView; showDetails and showStatus keep their latest value
 * across view recreation, while warnings, errors and reset run once.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface DetailsView extends ActionView {

    @AddToEndSingle
    void showDetails(String type, String title, String subtitle);

    @OneExecution
    void hideDetails();

    @OneExecution
    void showWarning(String message);

    @OneExecution
    void showError(String message);

    @AddToEndSingle
    void showStatus(String status);

    @OneExecution
    void reset();
}
