/*
 * Declares the profile-screen view callbacks on top of ActionView: retry and timeout prompts,
 * empty and no-data states, progress, content visibility, a count, errors and a loading flag.
 * Every one is one-execution, so none is replayed after delivery.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface ProfileActionView extends ActionView {

    @OneExecution
    void showRetryDialog();

    @OneExecution
    void showTimeoutMessage();

    @OneExecution
    void showEmptyState();

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void showContent2();

    @OneExecution
    void showKeyboard();

    @OneExecution
    void showCount(int count);

    @OneExecution
    void showNoData();

    @OneExecution
    void showErrorMessage(String message);

    @OneExecution
    void setLoadingState(boolean isLoading);

    @OneExecution
    void hideContent();

}
