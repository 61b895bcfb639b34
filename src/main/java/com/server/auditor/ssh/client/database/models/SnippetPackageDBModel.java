package com.server.auditor.ssh.client.database.models;

/**
 * A stored package: a named folder of snippets, personal or shared with the team.
 */
public class SnippetPackageDBModel {
    private long idInDatabase;
    private String label;
    private boolean shared;

    public SnippetPackageDBModel(String label, boolean shared) {
        this.label = label;
        this.shared = shared;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
}
