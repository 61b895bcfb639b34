/*
 * Declares the commands a presenter sends to the details panel. Every method except
 * setDetailsEnabled uses OneExecution and reaches a view once. setDetailsEnabled uses
 * AddToEndSingle, so only the latest enabled state stays queued and is replayed to a view that
 * attaches later.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

import setup.SetupStep;

public interface ExtensionDetailsView extends ActionView {

    @OneExecution void showDetails(SetupStep setupStep);

    @OneExecution void hideDetails();

    @OneExecution void showDetailsTitle(String title);

    @OneExecution void showDetailsLoading();

    @OneExecution void showDetailsSummary(
            String mailboxId, String localMailbox, String endDate, String status);

    @OneExecution void showDetailsError();

    @OneExecution void hideDetailsLoading();

    @OneExecution void showDetailsMessage(String text);

    @OneExecution void showDetailsDialog();

    @OneExecution void hideDetailsDialog();

    @OneExecution void clearDetails();

    @AddToEndSingle void setDetailsEnabled(boolean isEnabled);

    @OneExecution void refreshDetails();
}
