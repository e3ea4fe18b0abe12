package calllog.ui

/**
 * The list's touch helper is the row context menu: CallLogSupplier's kind 0 (the list manager's
 * lazyTouchHelper) builds a CallLogContextMenu, and the adapter keeps it as its context menu
 * listener.
 */
typealias CallLogTouchHelper = CallLogContextMenu
