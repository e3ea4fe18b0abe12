package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

/**
 * contextDetailType narrows the context segment with free text, such as a package name or a zone
 * label, rather than an enum.
 */
@Keep
interface CompositeSessionQuery {
    /**
     * Get session segment type of context
     * eg: app, physical_activity, gpz, flex_fence
     *
     */
    val contextType: SessionSegmentType

    /**
     * Get session segment detail type.
     * eg: type: app, detailType:com.samsung.android.calender
     * eg: type: physical_activity, detailType:walking, driving
     * eg: type: gpz detailType:home, work
     * eg: type: flexfence detailType: sensor_fence
     *
     */
    val contextDetailType: String

    /**
     * Get session segment type of target
     * eg: app, physical_activity, gpz, flex_fence
     *
     */
    val targetType: SessionSegmentType
}
