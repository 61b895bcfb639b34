/*
 * Declares the commands a presenter sends to a screen that picks hosts for a chain. Under Moxy,
 * AddToEndSingle commands are kept and replayed to a reattached view, while OneExecution commands
 * run only once.
 */
package app.hosts.view;

import android.text.SpannableStringBuilder;

import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;
import dialogs.Dialog.DialogOption;

public interface ChainingHostsView extends MvpView {

    @AddToEndSingle
    void showOption(DialogOption dialogOption);

    @AddToEndSingle
    void showLoading();

    /**
     * Runs once and is not replayed after recreation, so a rebuilt screen does not apply the same
     * selection again.
     */
    @OneExecution
    void selectHosts(long[] ids);

    @OneExecution
    void showEmpty();

    @AddToEndSingle
    void showMessage(SpannableStringBuilder message);

    @OneExecution
    void hideContent();

    @OneExecution
    void showChainingHost(ChainingHost host);

    @AddToEndSingle
    void showTitle(String title);

    @OneExecution
    void showHosts(ArrayList<Host> hosts);
}
