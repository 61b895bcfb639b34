/*
 * Declares the commands for a stepped form with progress, a date picker, errors and step
 * navigation. Every method uses OneExecution, so none is replayed when a view reattaches.
 */
package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

public interface ExtensionFormView extends ActionView {

    @OneExecution void showProgress();
    @OneExecution void hideProgress();
    @OneExecution void showDatePicker();
    @OneExecution void showFormError();
    @OneExecution void showSubmitButton();
    @OneExecution void hideSubmitButton();
    @OneExecution void clearForm();
    @OneExecution void setStepNumber(int number);
    @OneExecution void showNextStep();
    @OneExecution void showTitle(String title);
    @OneExecution void showPreviousStep();
    @OneExecution void setFormEnabled(boolean isEnabled);

}
