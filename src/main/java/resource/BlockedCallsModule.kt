package resource

import android.content.res.Resources
import android.net.Uri
import java.io.FileNotFoundException

object BlockedCallsModule {
    /**
     * The resource id an android.resource URI names, within the Resources of its package
     * [authority]. The path is either a bare id ("/2131231193") or a type and a name
     * ("/drawable/icon"). Throws FileNotFoundException for any other path or an unknown name.
     */
    @JvmStatic
    fun getResourceId(authority: String?, uri: Uri, resources: Resources): Int {
        val path = uri.pathSegments
        val id = when (path.size) {
            1 -> path[0].toIntOrNull() ?: throw FileNotFoundException("Single path segment is not a resource ID: $uri")
            2 -> resources.getIdentifier(path[1], path[0], authority)
            else -> throw FileNotFoundException("More than two path segments: $uri")
        }
        if (id == 0) {
            throw FileNotFoundException("No resource found for: $uri")
        }
        return id
    }
}
