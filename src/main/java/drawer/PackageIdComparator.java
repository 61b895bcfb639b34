package drawer;

import com.server.auditor.ssh.client.models.PackageItem;

import java.util.Comparator;

/**
 * Orders packages newest first (highest id first).
 */
public class PackageIdComparator implements Comparator<PackageItem> {
    @Override
    public int compare(PackageItem lhs, PackageItem rhs) {
        return Long.compare(rhs.getId(), lhs.getId());
    }
}
