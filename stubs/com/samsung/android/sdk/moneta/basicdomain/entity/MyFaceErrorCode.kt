package com.samsung.android.sdk.moneta.basicdomain.entity

import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) MyFaceErrorCode: the result of the "my
 * face" (own profile face) lookup. The service reports it as an int, the ordinal of these values.
 */
@Keep
enum class MyFaceErrorCode {
    MY_FACE_ERROR_SUCCESS,
    MY_FACE_ERROR_SUCCESS_WITH_UNAVAILABLE_SAMSUNG_ACCOUNT,
    MY_FACE_ERROR_EXCEPTION_FAILURE,
    MY_FACE_ERROR_UNKNOWN
}
