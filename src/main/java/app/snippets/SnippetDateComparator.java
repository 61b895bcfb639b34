/*
 * Orders snippets by id from largest to smallest, because rhs is compared to lhs; ids 5 and 9 sort
 * 9 first.
 */
package app.snippets;

import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.Comparator;

public class SnippetDateComparator implements Comparator<SnippetItem> {
    @Override
    public int compare(SnippetItem lhs, SnippetItem rhs) {
        return Long.valueOf(rhs.getId()).compareTo(lhs.getId());
    }
}
