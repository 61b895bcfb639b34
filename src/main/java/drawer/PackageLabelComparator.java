/*
 * Sorts package items by label without regard to case, so "alpha" and "Alpha" compare equal.
 */
package drawer;

import com.server.auditor.ssh.client.models.PackageItem;

import java.util.Comparator;

/**
 * Orders packages by label, ignoring case.
 */
public class PackageLabelComparator implements Comparator<PackageItem> {
    @Override
    public int compare(PackageItem lhs, PackageItem rhs) {
        return lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
    }
}
