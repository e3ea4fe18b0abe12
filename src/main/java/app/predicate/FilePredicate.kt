package app.predicate

import android.net.Uri
import android.util.Pair
import java.util.function.Predicate

/**
 * Stream filters over the file lists the call history loads; [kind] selects the test.
 * Kind 7: a (path, uri) pair of a recording whose media-store uri was found (not Uri.EMPTY), so
 * the player can open it.
 */
class FilePredicate(val kind: Int) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = when (kind) {
        7 -> (t as Pair<*, *>).second !== Uri.EMPTY
        else -> throw IllegalStateException("FilePredicate kind $kind tests nothing")
    }
}
