/*
 * Wraps a stored group as a host-list row of type 1, labelled with the group's label and showing a
 * details string prepared by the caller, such as its host count.
 */
package hosts;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

public class GroupItem implements HostListItem {
    private final GroupDBModel group;
    private final String details;

    public GroupItem(GroupDBModel group, String details) {
        this.group = group;
        this.details = details;
    }

    public GroupDBModel getGroup() {
        return group;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String getLabel() {
        return group.getLabel();
    }

    @Override
    public String getDetails() {
        return details;
    }
}
