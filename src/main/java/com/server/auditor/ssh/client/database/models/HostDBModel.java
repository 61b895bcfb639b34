package com.server.auditor.ssh.client.database.models;

/**
 * A stored host: its label, the address to connect to, its connection type (a HostType name), its
 * group and its SSH config (port, user name, password), each by local id or null.
 */
public class HostDBModel {
    private long idInDatabase;
    private String label;
    private String address;
    private String type;
    private Long groupId;
    private Long sshConfigId;

    public HostDBModel(String label, String address, String type, Long groupId, Long sshConfigId) {
        this.label = label;
        this.address = address;
        this.type = type;
        this.groupId = groupId;
        this.sshConfigId = sshConfigId;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getLabel() { return label; }
    public String getAddress() { return address; }
    public String getType() { return type; }
    public Long getGroupId() { return groupId; }
    public Long getSshConfigId() { return sshConfigId; }
}
