/*
 * Declares a login screen view: error, success and loading calls run once, while the subtitle set
 * by setSubtitle is kept for reattached views.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface LoginFormView extends MvpView {

    @OneExecution void showLoginError(String message);

    @OneExecution void showLoginSuccess();

    @OneExecution void showLoading();

    @AddToEndSingle void setSubtitle(String description);

    @OneExecution void hideLoading();
}
