/*
 * Declares the calls a screen with a progress button accepts; every method except initView is
 * delivered only once, while initView is kept and replayed to each view that attaches.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ButtonProgressView extends MvpView {

    @OneExecution
    void hideProgress();

    @OneExecution
    void showButtonState(ProgressButton.ButtonState state);

    @OneExecution
    void updateButtonState(ProgressButton.ButtonState state);

    @OneExecution
    void showKeyboard();

    @OneExecution
    void navigateToNext();

    @AddToEndSingle
    void initView();

    @OneExecution
    void clearErrors();

    @OneExecution
    void hideLoading();

    @OneExecution
    void showErrorMessage(String message);
}
