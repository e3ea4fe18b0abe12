package moneta.face

import kotlinx.serialization.Serializable

/**
 * One face found in a gallery image, as the moneta person provider's my-face JSON gives it
 * (FaceInfoInternal.faceMetadata): the media id of the image and the face's bounds in it. All five
 * fields are required; PdeDataSource turns each into a MyFaceImageData.
 */
@Serializable
data class FaceMetadataInternal(
    val mediaId: Int,
    val posLeft: Int,
    val posRight: Int,
    val posTop: Int,
    val posBottom: Int
)
