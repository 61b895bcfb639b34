package com.server.auditor.ssh.client.models.snippet;

/**
 * Where a snippet run was started from.
 */
public enum SnippetSourceOrigin {
    SNIPPETS_SCREEN
}
