/*
 * Copies the id, label and shared flag from a package model when it is built. The snippet count is
 * not taken from the model: it stays zero until a caller sets it.
 */
package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

/**
 * A package as the list shows it, with the number of its snippets.
 */
public class PackageItem {
    private final long id;
    private final String label;
    private final boolean shared;
    /**
     * Zero until setSnippetsCount is called.
     */
    private int snippetsCount;

    public PackageItem(SnippetPackageDBModel model) {
        id = model.getIdInDatabase();
        label = model.getLabel();
        shared = model.isShared();
    }

    public long getId() { return id; }
    public String getLabel() { return label; }
    public boolean isShared() { return shared; }
    public int getSnippetsCount() { return snippetsCount; }
    public void setSnippetsCount(int snippetsCount) { this.snippetsCount = snippetsCount; }
}
