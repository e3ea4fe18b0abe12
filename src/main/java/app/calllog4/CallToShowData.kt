package app.calllog4

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * All five constructor properties are written to and restored from the parcel. The var fields may
 * change after restore.
 */
@Parcelize
data class CallToShowData(
    val category: Int,
    val ordinal: Int,
    var filterType: String,
    var isSelected: Boolean,
    var iconId: Int
) : Parcelable {
    /** Number of calls the entry's filter matches, copied onto the open dialog's entry; 0 until counted. Not parcelled. */
    @IgnoredOnParcel
    var count: Int = 0
}
