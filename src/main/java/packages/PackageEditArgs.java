package packages;

import android.os.Bundle;

/**
 * Arguments of the package editor: the id of the package to edit, -1 for a new package.
 */
public class PackageEditArgs {
    private final long id;

    private PackageEditArgs(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        return bundle;
    }

    public static PackageEditArgs fromBundle(Bundle bundle) {
        return new PackageEditArgs(bundle == null ? -1L : bundle.getLong("id", -1L));
    }

    public static class Builder {
        private long id = -1L;

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public PackageEditArgs build() {
            return new PackageEditArgs(id);
        }
    }
}
