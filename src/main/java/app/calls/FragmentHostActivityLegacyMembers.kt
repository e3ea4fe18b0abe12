package app.calls

import imagecache.ImageCacheStore

// FragmentHostActivity's companion `lock`: nothing reads it, and cache.ImageCacheStore exists under no name; it stands
// here, out of the build.
internal abstract class FragmentHostActivityLegacyMembers {
    companion object {
        @JvmField
        val lock = ImageCacheStore(19)
    }
}
