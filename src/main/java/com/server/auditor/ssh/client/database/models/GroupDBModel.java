package com.server.auditor.ssh.client.database.models;

/**
 * A stored group of hosts, with the SSH config its hosts use (local id or null), personal or shared.
 */
public class GroupDBModel {
    private long idInDatabase;
    private String label;
    private Long sshConfigId;
    private boolean shared;

    public GroupDBModel(String label, Long sshConfigId, boolean shared) {
        this.label = label;
        this.sshConfigId = sshConfigId;
        this.shared = shared;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getLabel() { return label; }
    public Long getSshConfigId() { return sshConfigId; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
}
