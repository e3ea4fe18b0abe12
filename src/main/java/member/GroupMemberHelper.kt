package member

/**
 * The group call member helper the call history fragment keeps a slot for (CallHistoryFragment.groupMemberHelper).
 * Nothing in this tree sets the slot or calls into it, so the class declares no members; the member list itself is
 * shown by calllog.ui.GroupCallMemberAdapter.
 */
class GroupMemberHelper
