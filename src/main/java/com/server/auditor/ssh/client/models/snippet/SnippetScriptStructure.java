package com.server.auditor.ssh.client.models.snippet;

/**
 * One part of a snippet's script: plain text, or a variable written {{name}} that is asked for
 * before the snippet runs.
 */
public class SnippetScriptStructure {
    public final boolean variable;
    public final String value;

    public SnippetScriptStructure(boolean variable, String value) {
        this.variable = variable;
        this.value = value;
    }
}
