/*
 * Mutable widget record with -1, empty, 0 or null defaults; toImmutable copies every current
 * field, in declaration order, into a PeldeVanWidgetData.
 */
package com.samsung.android.dialtacts.model.data.widget

import androidx.annotation.Keep
import widget.PeldeVanWidgetData

@Keep
data class PeldeVanWidgetDataMutable(
    var appWidgetId: Long = -1,
    var contactUri: String = "",
    var phoneNumber: String = "",
    var contactId: Long = -1,
    var dataId: String = "",
    var appWidgetPosition: Int = -1,
    var displayName: String? = null,
    var photoId: Long = 0,
    var nameInitial: String? = null
) {
    fun toImmutable(): PeldeVanWidgetData{
        return PeldeVanWidgetData(
            appWidgetId, contactUri, phoneNumber, contactId, dataId, appWidgetPosition, displayName, photoId, nameInitial
        )
    }
}
