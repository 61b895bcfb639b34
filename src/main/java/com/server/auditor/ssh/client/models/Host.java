package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import connection.HostType;

/**
 * A stored host with its group and SSH config, as the host lists show it.
 */
public class Host {
    private final HostDBModel model;
    private final GroupDBModel group;
    private final SshRemoteConfigDBModel sshProperties;

    public Host(HostDBModel model, GroupDBModel group, SshRemoteConfigDBModel sshProperties) {
        this.model = model;
        this.group = group;
        this.sshProperties = sshProperties;
    }

    /** The stored host with its group and the SSH config it connects with: its own, else its group's. */
    public static Host of(HostDBModel model) {
        AppHolder holder = AppHolder.getInstance();
        GroupDBModel group = model.getGroupId() == null ? null : holder.getGroupDBAdapter().getItemByLocalId(model.getGroupId());
        Long configId = model.getSshConfigId() != null ? model.getSshConfigId() : group == null ? null : group.getSshConfigId();
        return new Host(model, group, configId == null ? null : holder.getSshRemoteConfigDBAdapter().getItemByLocalId(configId));
    }

    public long getId() { return model.getIdInDatabase(); }
    public String getLabel() { return model.getLabel(); }
    public String getAddress() { return model.getAddress(); }
    public HostType getType() { return model.getType() == null ? HostType.none : HostType.valueOf(model.getType()); }
    public GroupDBModel getGroup() { return group; }
    public SshRemoteConfigDBModel getSshProperties() { return sshProperties; }
}
