/*
 * Declares the prompt screen's view calls: initView is kept for replay, while close and
 * showMessage run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface PromptView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void close();

    @OneExecution
    void showMessage(String message);
}
