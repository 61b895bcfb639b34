/*
 * Lists the calls a presenter makes on the package edit screen. initView is kept and replayed to
 * each newly attached view, while the title, name, scope, save-button, alert and navigation calls
 * are each delivered once.
 */
package app.hosts.view;

import android.text.Editable;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Extends base view interface.<br/>
 * Describes the view interface for the package edit screen.
 */
public interface PackageEditView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void updateTitle(String title);

    /**
     * The Editable is passed as an object, so the view receives the same mutable text object the
     * caller handed over.
     */
    @OneExecution
    void setName(Editable name);

    @OneExecution
    void showPersonalStateOfPackage();

    @OneExecution
    void showTeamStateOfPackage();

    @OneExecution
    void navigateUp();

    @OneExecution
    void closeScreenAfterSaving(long packageId);

    @OneExecution
    void enableSaveButton();

    @OneExecution
    void disableSaveButton();

    @OneExecution
    void showNotEnoughPermissionAlert();

    @OneExecution
    void showExistPackageNameAlert();

    @OneExecution
    void showScopeSelector();

    @OneExecution
    void showWithoutScopeSelector();
}
