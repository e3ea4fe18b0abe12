/*
 * Pairs a package name with an optional component class name and an order value.
 */
package contacts.source

data class PackageComponentWrapper(
    val packageName: String,
    val componentName: String?,
    val order: Int
)
