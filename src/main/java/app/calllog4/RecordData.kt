/*
 * Describes a recording path with its extra markers and a deleted flag, and can be passed as a
 * Parcel or serialized.
 */
package app.calllog4

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class RecordData(val path: String, val extras: List<String> = listOf(), val isDeleted: Boolean = false) : Parcelable {
    fun hasSttExtra() = extras.contains(EXTRA_STT)

    companion object {
        private const val EXTRA_STT = "STT"
    }
}
