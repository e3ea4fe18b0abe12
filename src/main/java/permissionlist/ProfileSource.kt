package permissionlist

/**
 * The kind of a row in the permission screen's list (PermissionDescription.type). The list adapter
 * maps ordinal 0 to the permission item layout and ordinals 1 to 3 to the header rows: the
 * required header, the optional header (with a top margin) and the optional detail row (with a
 * top margin and coloured text).
 */
enum class ProfileSource {
    Permission,
    RequiredHeader,
    OptionalHeader,
    OptionalDetail
}
