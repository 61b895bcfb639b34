/*
 * Declares the calls TokenView accepts: initView is replayed to each newly attached view, while
 * both error messages, hideDialog and refresh are delivered once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface TokenView extends MvpView {

    @OneExecution
    void showTitleError(String title);

    @OneExecution
    void showNameError(String name);

    @AddToEndSingle
    void initView();

    @OneExecution
    void hideDialog();

    @OneExecution
    void refresh();
}
