package app.calllog6

// A branch of CallLogFragment's options-menu handler: menu item 2131363032 handed on to the
// bubble action's handler, but the bubble action (CallLogHolder over ContactsMenuItems) has no handler under any
// name. Moved here unchanged; the item now falls to the handler's "not handled" branch. This file stays out of the
// build.
internal class CallLogFragmentLegacyMembers(val presenter: Any) {
    fun onOptionsItemSelected(itemId: Int) {
        when (itemId) {
            2131363032 -> presenter.bubbleActionLazy.value.handler.onMenuSelected()
        }
    }
}
