// Stands in for the vendor analytics SDK's log provider addresses: the analytics agent's content
// provider, one path per table.
package logging

import android.content.Context
import android.net.Uri

object LogUris {
    private const val AUTHORITY = "com.sec.android.log.diagmonagent.sa"

    @JvmStatic
    fun build(context: Context, path: String): Uri =
        Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(path).build()
}
