/*
 * Declares the view callbacks for an input form. All of them fire once, except showMessage, whose
 * latest call is kept and replayed to a view that attaches later.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface BaseInputActionView extends MenuView {

    @OneExecution
    void showTitle();

    @OneExecution
    void showEmailError(String message);

    @OneExecution
    void showPhoneError(String message);

    @AddToEndSingle
    void showMessage(String message);

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void showConfirmation(String title, String message);

}
