package app.hover

/**
 * The hover-scroll callback a call-log list is handed when it is set up (the SESL list's H0 field):
 * kind 3 is the call log's, its target the list's calllog.ui.CallLogListViewManager.
 * No caller shows what the list calls on it (the stand-in list does no hover scrolling and keeps
 * the object only, stubs/androidx/recyclerview/widget/SeslRecyclerViewMembers.kt), so it holds its
 * kind and target and does nothing else.
 */
class HoverScrollCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any
)
