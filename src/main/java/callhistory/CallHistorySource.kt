package callhistory

import android.content.ContentResolver

/**
 * The call history source that DependencyFactory(7) builds over the app's content resolver.
 * No caller reads its members; it holds the resolver it was built with.
 */
class CallHistorySource(@JvmField val contentResolver: ContentResolver) {

    /** The shared companion the factory touches before it builds a source. */
    companion object SHARED
}
