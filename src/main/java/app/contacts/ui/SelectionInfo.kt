/*
 * Holds the Parcelable display state of one selected contact; displayName and isRcsData stay
 * mutable after construction.
 */
package app.contacts.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectionInfo(
    val keyString: String,
    var displayName: String,
    val isJustSelected: Boolean,
    var isRcsData: Boolean,
    val isFixed: Boolean,
    val reserveRemove: Boolean,
    val isInsertAniRunning: Boolean,
    val textColorId: Int
) : Parcelable
