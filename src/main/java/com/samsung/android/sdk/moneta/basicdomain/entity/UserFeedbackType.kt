package com.samsung.android.sdk.moneta.basicdomain.entity

import androidx.annotation.Keep

/**
 * Class to define value type of user feedback to provide feedback result
 */
@Keep
enum class UserFeedbackType {
    /**
     * Only two outcomes exist; there is no neutral or unknown value.
     */
    ACCEPTED,
    REJECTED
}
