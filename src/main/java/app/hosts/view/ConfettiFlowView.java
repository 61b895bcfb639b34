/*
 * Declares a view that plays a confetti animation, is initialized with a Calendar and can close
 * its flow.
 */
package app.hosts.view;

import java.util.Calendar;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ConfettiFlowView extends MvpView {

    @OneExecution
    void playConfettiAnimation();

    @AddToEndSingle
    void initView(Calendar calendar);

    @OneExecution
    void closeFlow();
}
