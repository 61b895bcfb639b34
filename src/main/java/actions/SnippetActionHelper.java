/*
 * Picks the title for a copied snippet and passes the renamed snippet on. duplicate gathers the
 * titles of the snippets the adapter lists as not deleted and takes the first name not among them.
 * It sets that name on the given object and hands the same object to the callback, which stores
 * it.
 */
package actions;

import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions on snippets. A duplicate gets the first free title of the form "title (copy)",
 * "title (copy 2)", ...; the callback stores it.
 */
public class SnippetActionHelper {
    private final SnippetDBAdapter snippetDBAdapter;
    private final ActionCallback callback;

    public interface ActionCallback {
        void onSnippetDuplicated(SnippetItem snippet);
    }

    public SnippetActionHelper(SnippetDBAdapter snippetDBAdapter, ActionCallback callback) {
        this.snippetDBAdapter = snippetDBAdapter;
        this.callback = callback;
    }

    public void duplicate(SnippetItem snippet) {
        List<String> titles = new ArrayList<>();
        for (SnippetDBModel model : snippetDBAdapter.getItemListWhichNotDeleted()) {
            titles.add(model.getTitle());
        }
        String title = snippet.getTitle() + " (copy)";
        // Counting starts at 2 because the bare "(copy)" form is tried first. If "A (copy)" and "A
        // (copy 2)" are taken, the loop stops at "A (copy 3)".
        for (int n = 2; titles.contains(title); n++) {
            title = snippet.getTitle() + " (copy " + n + ")";
        }
        snippet.setTitle(title);
        callback.onSnippetDuplicated(snippet);
    }
}
