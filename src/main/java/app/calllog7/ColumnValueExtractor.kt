package app.calllog7

import app.calldata.BaseCallLog

/**
 * Reads one column of a member call, for the comma-joined fields of a group-call header
 * (CallLogsCommonModel joins each across the group's members). A missing value joins as "".
 */
object ColumnValueExtractor {
    /** The member's cached (contact) name. */
    @JvmField
    val DISPLAY_NAME_EXTRACTOR: (BaseCallLog) -> CharSequence = { it.cachedName ?: "" }

    /** The member's number. */
    @JvmField
    val NUMBER_EXTRACTOR: (BaseCallLog) -> CharSequence = { it.number ?: "" }

    /** The member's data1 column (the header's data1). */
    @JvmField
    val EXTRA_FIELD_2_EXTRACTOR: (BaseCallLog) -> CharSequence = { it.data1 ?: "" }

    /** The member's data3 column (the header's data3). */
    @JvmField
    val EXTRA_FIELD_3_EXTRACTOR: (BaseCallLog) -> CharSequence = { it.data3 ?: "" }

    /** The member's data4 column (the header's data4). */
    @JvmField
    val EXTRA_FIELD_4_EXTRACTOR: (BaseCallLog) -> CharSequence = { it.data4 ?: "" }
}
