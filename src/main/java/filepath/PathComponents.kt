package filepath

import java.io.File

/**
 * A file path split into its root and its name components (SharedUtils.splitPathComponents):
 * "/a/b" is root "/" with [a, b]; a relative path has an empty root.
 */
data class PathComponents(val root: File, val segments: List<File>) {
    /** The root as text ("" for a relative path). */
    val rootName: String
        get() = root.path

    /** Whether the path has a root. */
    val isRooted: Boolean
        get() = root.path.isNotEmpty()

    /** The number of name components. */
    val size: Int
        get() = segments.size
}
