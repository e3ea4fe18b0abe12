package calllog.ui

/**
 * The tip listener of the call log list: a SearchBridge wrapping the list's tip view holder (b1_2,
 * whose slot a is the host controller). The list manager builds it into the holder's o_3 slot and
 * hands the same object to the adapter as its tipListener, which reads the controller back from it.
 */
typealias CallLogTipListener = SearchBridge
