package app.snippets;

import android.os.Bundle;

import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin;

/**
 * Arguments of the snippet variables screen: the snippet whose variables are asked for, whether it
 * runs afterwards, the session it runs in (-1 for none), whether it came from a terminal and where
 * the run started.
 */
public class SnippetVariablesArgs {
    private final Bundle bundle;

    private SnippetVariablesArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public SnippetItem getSnippet() {
        return bundle.getParcelable("snippet");
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    public static SnippetVariablesArgs fromBundle(Bundle bundle) {
        return new SnippetVariablesArgs(bundle);
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(boolean execute, int sessionId, SnippetItem snippet, boolean fromTerminal, SnippetSourceOrigin origin) {
            bundle.putBoolean("execute", execute);
            bundle.putInt("sessionId", sessionId);
            bundle.putParcelable("snippet", snippet);
            bundle.putBoolean("fromTerminal", fromTerminal);
            bundle.putSerializable("origin", origin);
        }

        public SnippetVariablesArgs build() {
            return new SnippetVariablesArgs(bundle);
        }
    }
}
