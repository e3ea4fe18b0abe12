package app.resolver

import android.content.ContentResolver
import app.Logger2

/**
 * The app's content resolver for the factories that build resolver-backed sources. The label
 * names the call the resolver came from (a non-null check message); it is not used otherwise.
 */
object Resolvers {
    @JvmStatic
    fun getContentResolver(@Suppress("UNUSED_PARAMETER") label: String): ContentResolver =
        Logger2.getContext().contentResolver
}
