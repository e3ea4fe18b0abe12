/*
 * Parcelable record describing a person: contact and face-group ids, name, relationship code,
 * extra properties, gallery UUID, a primary face with its rectangle and source path, and a list of
 * face bitmaps.
 */
package pde

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdeData(
    val id: String,
    val contactId: Long?,
    val faceGroupID: Long?,
    val name: String,
    val relationship: Int,
    val properties: Bundle?,
    val galleryPersonUuid: String?,
    val faceId: Int,
    val faceBitmap: Bitmap?,
    val faceRect: Rect?,
    val faceSourceFilePath: String?,
    val faceBitmapList: List<Bitmap?>
) : Parcelable
