/*
 * Adds to ActionView two one-execution calls: delivering a list of ActionItem entries, and a
 * notice text with a delay.
 */
package app.hosts.view;

import java.util.List;

import com.server.auditor.ssh.client.models.ActionItem;

import moxy.viewstate.strategy.alias.OneExecution;

public interface UnlockListView extends ActionView {
    @OneExecution
    void showItems(List<ActionItem> actions);
    @OneExecution
    void showNotice(String text, long delay);
}
