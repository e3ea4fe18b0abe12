package app.contacts.strategy

import app.dialer.ViewModelAdapter

/**
 * The row badge's "selectable" state, as the picker strategies set it (contactBadge.setSelectable).
 * It is the same header switch ContactListItemStrategy binds from isSelectable (updateHeaderHeight):
 * a selectable row shows its header text at full height, any other row collapses it (read
 * as that mapping).
 */
internal fun ViewModelAdapter.setSelectable(selectable: Boolean) = setHeaderExpanded(selectable)
