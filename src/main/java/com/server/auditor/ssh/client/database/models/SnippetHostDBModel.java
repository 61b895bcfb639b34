/*
 * Pairs one snippet id with one host id, both fixed at construction; only the link's own row id
 * can change, and it reads 0 until setIdInDatabase is called.
 */
package com.server.auditor.ssh.client.database.models;

/**
 * Links a snippet to a host it runs on.
 */
public class SnippetHostDBModel {
    private long idInDatabase;
    private final long snippetId;
    private final long hostId;

    public SnippetHostDBModel(long snippetId, long hostId) {
        this.snippetId = snippetId;
        this.hostId = hostId;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public long getSnippetId() { return snippetId; }
    public long getHostId() { return hostId; }
}
