/*
 * Wraps a host as a host-list row of type 0, labelled with the host's label and showing its
 * address as the details.
 */
package hosts;

import com.server.auditor.ssh.client.models.Host;

public class HostItem implements HostListItem {
    private final Host host;

    public HostItem(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getLabel() {
        return host.getLabel();
    }

    @Override
    public String getDetails() {
        return host.getAddress();
    }
}
