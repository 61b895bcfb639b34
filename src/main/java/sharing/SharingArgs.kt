package sharing

import android.os.Bundle

/** Arguments of the package share screen: the ids of the packages to share. */
class PackageSharingArgs(val packageIds: LongArray) {
    fun toBundle() = Bundle().apply { putLongArray("packageIds", packageIds) }

    class Builder(private val packageIds: LongArray) {
        fun build() = PackageSharingArgs(packageIds)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PackageSharingArgs(bundle.getLongArray("packageIds") ?: LongArray(0))
    }
}

/** Arguments of the snippet share screen: the ids of the snippets to share. */
class SnippetSharingArgs(val snippetIds: LongArray) {
    fun toBundle() = Bundle().apply { putLongArray("snippetIds", snippetIds) }

    class Builder(private val snippetIds: LongArray) {
        fun build() = SnippetSharingArgs(snippetIds)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SnippetSharingArgs(bundle.getLongArray("snippetIds") ?: LongArray(0))
    }
}
