/*
 * Result wrapper holding the permission description list; toString labels it Success.
 */
package contacts.permission

import app.dialer.main.ListItem

data class PermissionSuccess(
    val permissionDescriptions: List<ListItem>
) {
    override fun toString(): String = "Success(permissionDescriptions=$permissionDescriptions)"
}
