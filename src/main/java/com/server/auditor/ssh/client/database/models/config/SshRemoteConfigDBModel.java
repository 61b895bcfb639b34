package com.server.auditor.ssh.client.database.models.config;

/**
 * A stored SSH config: the port, user name and password a host or group connects with, whether
 * Mosh is used, and the snippet to run at start (local id or null).
 */
public class SshRemoteConfigDBModel {
    private long idInDatabase;
    private Integer port;
    private String username;
    private String password;
    private boolean useMosh;
    private Long startupSnippetId;

    public SshRemoteConfigDBModel(Integer port, String username, String password, boolean useMosh, Long startupSnippetId) {
        this.port = port;
        this.username = username;
        this.password = password;
        this.useMosh = useMosh;
        this.startupSnippetId = startupSnippetId;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public Integer getPort() { return port; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public boolean isUseMosh() { return useMosh; }
    public Long getStartupSnippetId() { return startupSnippetId; }
    public void setStartupSnippetId(Long startupSnippetId) { this.startupSnippetId = startupSnippetId; }
}
