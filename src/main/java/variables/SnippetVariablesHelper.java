package variables;

import com.server.auditor.ssh.client.app.AppStorage;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.snippet.SnippetScriptStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a snippet's script structure: its text split into plain parts and {{variable}} parts.
 * A snippet's script structure is its script as saved; a missing structure has no parts.
 */
public class SnippetVariablesHelper {
    private static final Pattern VARIABLE = Pattern.compile("\\{\\{\\s*([A-Za-z_][\\w-]*)\\s*\\}\\}");

    public SnippetVariablesHelper(AppStorage storage) {
    }

    public List<SnippetScriptStructure> parseStructure(String scriptStructure) {
        List<SnippetScriptStructure> parts = new ArrayList<>();
        if (scriptStructure == null) {
            return parts;
        }
        Matcher matcher = VARIABLE.matcher(scriptStructure);
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                parts.add(new SnippetScriptStructure(false, scriptStructure.substring(start, matcher.start())));
            }
            parts.add(new SnippetScriptStructure(true, matcher.group(1)));
            start = matcher.end();
        }
        if (start < scriptStructure.length()) {
            parts.add(new SnippetScriptStructure(false, scriptStructure.substring(start)));
        }
        return parts;
    }

    /** The number of distinct variables. */
    public int countVariables(List<SnippetScriptStructure> structure) {
        List<String> names = new ArrayList<>();
        for (SnippetScriptStructure part : structure) {
            if (part.variable && !names.contains(part.value)) {
                names.add(part.value);
            }
        }
        return names.size();
    }

    /** A snippet's variables can be filled in when its structure is the script it runs. */
    public boolean isSupported(SnippetItem item) {
        return item.getScriptStructure() != null && item.getScriptStructure().equals(item.getScript());
    }
}
