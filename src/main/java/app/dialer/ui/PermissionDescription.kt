/*
 * Holds one permission entry: its profile source, its label, and integer reason and icon ids.
 */
package app.dialer.ui

import permissionlist.ProfileSource

data class PermissionDescription(
    val type: ProfileSource,
    val permissionLabel: String,
    val reasonId: Int,
    val iconId: Int
)
