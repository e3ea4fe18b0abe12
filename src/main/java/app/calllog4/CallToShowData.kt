package app.calllog4

import android.os.Parcelable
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
) : Parcelable
