package app.dialer.ui

/**
 * Holds a permission's label with its reason id and icon id for one item type.
 */
data class PermissionDescription(
    val itemType: ProfileSource,
    val permissionLabel: String,
    val reasonId: Int,
    val iconId: Int
)
