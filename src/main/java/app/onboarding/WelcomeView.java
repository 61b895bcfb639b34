package app.onboarding;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Declares the commands a presenter sends to the welcome slider screen: page moves, the proceed
 * button label, and navigation to the sign-in or sign-up choosers. initView and initWelcomeSlider
 * are kept for replay; the rest run once.
 */
public interface WelcomeView extends MvpView {

    @OneExecution
    void navigateToSignInChooserScreen(int featureType, boolean needSyncKeysAndPasswords);

    @OneExecution
    void slideToPage(int pageNumber, boolean isScrolledByButton);

    @AddToEndSingle
    void initView();

    @OneExecution
    void finishNotInitiated();

    @OneExecution
    void updateProceedButtonLabel(boolean needSkipLabel);

    @AddToEndSingle
    void initWelcomeSlider(List<Integer> buttonLabels);

    @OneExecution
    void navigateToSignUpChooserScreen(int featureType, boolean needSyncKeysAndPasswords);

}
