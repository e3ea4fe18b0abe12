package moneta.face

import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceErrorCode
import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceImageData
import com.samsung.android.sdk.moneta.basicdomain.entity.Person

/**
 * The person may be null; the image list holds the face's image positions.
 */
data class MyFaceInfo(val person: Person?, val faceImageDataList: List<MyFaceImageData>, val status: MyFaceErrorCode)
