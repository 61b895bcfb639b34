/*
 * Base for handlers that receive a chosen id; any subclass can start a full sync.
 */
package app.snippets;

import com.server.auditor.ssh.client.app.AppHolder;

public abstract class FullSyncHandler {
    public abstract void onIdSelected(long id);

    public void startFullSync() {
        AppHolder.getInstance().getSyncServiceHelper().startFullSync();
    }
}
