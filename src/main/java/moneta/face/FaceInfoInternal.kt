/*
 * Serializable face record whose fields all have defaults, so any of them may be absent when
 * decoding; status holds an enum ordinal and defaults to the unknown error.
 */
package moneta.face

import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceErrorCode
import kotlinx.serialization.Serializable

@Serializable
data class FaceInfoInternal(
    val faceGroudId: Long = 0,
    val galleryUuid: String? = "",
    val name: String? = "",
    val personId: Int = 0,
    val faceMetadata: List<FaceMetadataInternal> = emptyList(),
    val status: Int = MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN.ordinal
)
