/*
 * Mutable holder for one snippet row: the constructor sets only the title, the script and the
 * close-after-run flag, while the package id, the shared flag and the script structure keep their
 * defaults (null, false, null) until their setters run.
 */
package com.server.auditor.ssh.client.database.models;

/**
 * A stored snippet: a titled shell script, optionally in a package and shared with the team.
 */
public class SnippetDBModel {
    /**
     * Reads 0 until setIdInDatabase is called.
     */
    private long idInDatabase;
    private String title;
    private String script;
    private boolean closeAfterRun;
    /**
     * A nullable Long, so a snippet can have no package at all; the constructor leaves it null.
     */
    private Long packageId;
    private boolean shared;
    /**
     * Kept and returned as given; nothing here parses it or checks it against script.
     */
    private String scriptStructure;

    public SnippetDBModel(String title, String script, boolean closeAfterRun) {
        this.title = title;
        this.script = script;
        this.closeAfterRun = closeAfterRun;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getScript() { return script; }
    public void setScript(String script) { this.script = script; }
    public boolean isCloseAfterRun() { return closeAfterRun; }
    public void setCloseAfterRun(boolean closeAfterRun) { this.closeAfterRun = closeAfterRun; }
    public Long getPackageId() { return packageId; }
    public void setPackageId(Long packageId) { this.packageId = packageId; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    public String getScriptStructure() { return scriptStructure; }
    public void setScriptStructure(String scriptStructure) { this.scriptStructure = scriptStructure; }
}
