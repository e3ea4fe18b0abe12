package app.dialer.belvero

/**
 * One call log partition of the search list as the fragment reports it: the partition's binder,
 * the expanded item index and expanded adapter position (-3 while nothing is expanded), and the
 * partition type (1 call logs, 14 related, 15 tags, 17 recordings).
 */
class PartitionInfo(
    @JvmField val binder: CallLogItemBinder,
    @JvmField val selectedItem: Int,
    @JvmField val expandedPosition: Int,
    @JvmField val partitionType: Int
)
