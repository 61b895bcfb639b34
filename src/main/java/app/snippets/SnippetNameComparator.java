/*
 * Orders snippets by title, ignoring case, so "beta" sorts after "Alpha" and "ALPHA" ties with
 * "alpha".
 */
package app.snippets;

import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.Comparator;

public class SnippetNameComparator implements Comparator<SnippetItem> {
    @Override
    public int compare(SnippetItem lhs, SnippetItem rhs) {
        return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
    }
}
