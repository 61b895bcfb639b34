/*
 * Implements WelcomeView as a Moxy view state that queues each presenter call as a ViewCommand and
 * forwards it to every attached view. Each method follows the same sequence: build the command
 * from its arguments, hand it to viewCommands.beforeApply so its strategy can file it, stop if no
 * view is attached, call the view method directly on each view, then call afterApply. Commands
 * left in the queue are later replayed through their apply methods when a view attaches, which is
 * why every command copies the call's arguments into final fields.
 */
package app.onboarding;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class WelcomeViewState extends MvpViewState<WelcomeView> implements WelcomeView {

    @Override
    public void navigateToSignInChooserScreen(int featureType, boolean needSyncKeysAndPasswords) {
        ViewCommand<WelcomeView> command = new NavigateToSignInChooserScreenCommand(featureType, needSyncKeysAndPasswords);
        // beforeApply runs even with no view attached, so the navigation is queued and delivered
        // to the next view that attaches instead of being lost.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views)
            view.navigateToSignInChooserScreen(featureType, needSyncKeysAndPasswords);

        // For a one-execution command, this removes it from the queue, so the navigation does not
        // fire again when the view reattaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void slideToPage(int pageNumber, boolean isScrolledByButton) {
        ViewCommand<WelcomeView> command = new SlideToPageCommand(pageNumber, isScrolledByButton);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views) view.slideToPage(pageNumber, isScrolledByButton);

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        ViewCommand<WelcomeView> command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views) view.initView();

        viewCommands.afterApply(command);
    }

    @Override
    public void finishNotInitiated() {
        ViewCommand<WelcomeView> command = new FinishNotInitiatedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views) view.finishNotInitiated();

        viewCommands.afterApply(command);
    }

    @Override
    public void updateProceedButtonLabel(boolean needSkipLabel) {
        ViewCommand<WelcomeView> command = new UpdateProceedButtonLabelCommand(needSkipLabel);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views) view
                .updateProceedButtonLabel(needSkipLabel);

        viewCommands.afterApply(command);
    }

    @Override
    public void initWelcomeSlider(List<Integer> buttonsList) {
        // The command keeps the list reference it is given and replays that same list to views
        // that attach later.
        ViewCommand<WelcomeView> command = new InitWelcomeSliderCommand(buttonsList);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views) view.initWelcomeSlider(buttonsList);

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToSignUpChooserScreen(int featureType, boolean needSyncKeysAndPasswords) {
        ViewCommand<WelcomeView> command = new NavigateToSignUpChooserScreenCommand(featureType, needSyncKeysAndPasswords);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (WelcomeView view : views)
            view.navigateToSignUpChooserScreen(featureType, needSyncKeysAndPasswords);

        viewCommands.afterApply(command);
    }

    /**
     * Carries both navigation arguments so that a queued call reaches the view exactly as the
     * presenter made it.
     */
    public class NavigateToSignInChooserScreenCommand extends ViewCommand<WelcomeView> {

        public final int mFeatureType;
        public final boolean mNeedSyncKeysAndPasswords;

        NavigateToSignInChooserScreenCommand(int featureType, boolean needSyncKeysAndPasswords) {
            super("navigateToSignInChooserScreen", OneExecutionStateStrategy.class);
            mFeatureType = featureType;
            mNeedSyncKeysAndPasswords = needSyncKeysAndPasswords;
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.navigateToSignInChooserScreen(mFeatureType, mNeedSyncKeysAndPasswords);
        }
    }

    public class NavigateToSignUpChooserScreenCommand extends ViewCommand<WelcomeView> {

        public final int mFeatureType;
        public final boolean mNeedSyncKeysAndPasswords;

        NavigateToSignUpChooserScreenCommand(int featureType, boolean needSyncKeysAndPasswords) {
            super("navigateToSignUpChooserScreen", OneExecutionStateStrategy.class);
            mFeatureType = featureType;
            mNeedSyncKeysAndPasswords = needSyncKeysAndPasswords;
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.navigateToSignUpChooserScreen(mFeatureType, mNeedSyncKeysAndPasswords);
        }
    }

    public class InitViewCommand extends ViewCommand<WelcomeView> {

        InitViewCommand() {
            // Tagged initView under AddToEndSingleStrategy, so a second initView call replaces the
            // first in the queue and only one runs when a view attaches.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.initView();
        }
    }

    public class InitWelcomeSliderCommand extends ViewCommand<WelcomeView> {

        public final List<Integer> mButtonsList;

        InitWelcomeSliderCommand(List<Integer> buttonsList) {
            // Its tag differs from initView's, so both init commands stay queued side by side;
            // calling initWelcomeSlider again keeps only the newest list.
            super("initWelcomeSlider", AddToEndSingleStrategy.class);
            mButtonsList = buttonsList;
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.initWelcomeSlider(mButtonsList);
        }
    }

    public class SlideToPageCommand extends ViewCommand<WelcomeView> {

        /**
         * Holds the page number passed to slideToPage.
         */
        public final int mScreenNumber;
        public final boolean mIsScrolledByButton;

        SlideToPageCommand(int screenNumber, boolean isScrolledByButton) {
            // One-execution, so a page slide is shown once to a view and is not repeated when that
            // view reattaches.
            super("slideToPage", OneExecutionStateStrategy.class);
            mScreenNumber = screenNumber;
            mIsScrolledByButton = isScrolledByButton;
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.slideToPage(mScreenNumber, mIsScrolledByButton);
        }
    }

    public class FinishNotInitiatedCommand extends ViewCommand<WelcomeView> {

        FinishNotInitiatedCommand() {
            // Queued like the others, so finishNotInitiated still reaches a view that attaches
            // after the call.
            super("finishNotInitiated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.finishNotInitiated();
        }
    }

    public class UpdateProceedButtonLabelCommand extends ViewCommand<WelcomeView> {

        public final boolean mNeedSkipLabel;

        UpdateProceedButtonLabelCommand(boolean needSkipLabel) {
            // Also one-execution, so a view that attaches later gets the label only if the update
            // was still queued and undelivered.
            super("updateProceedButtonLabel", OneExecutionStateStrategy.class);
            mNeedSkipLabel = needSkipLabel;
        }

        @Override
        public void apply(WelcomeView mvpView) {
            mvpView.updateProceedButtonLabel(mNeedSkipLabel);
        }
    }
}
