package moneta.face

import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceErrorCode
import com.samsung.android.sdk.moneta.basicdomain.entity.Person

/**
 * The person may be null, and the image list may contain null entries.
 */
data class MyFaceInfo(val person: Person?, val faceImageDataList: List<Any?>, val status: MyFaceErrorCode)
