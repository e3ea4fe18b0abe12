package com.samsung.android.dialtacts.model.internal.recentcalls

import android.os.Parcel
import android.os.Parcelable

/**
 * The appearance chosen for one recent calls widget: one row of recent_calls_widget_settings.
 * bgShape indexes WidgetShape (0 is the default shape), bgColor is 0, 1 or 2 (2 follows the
 * night mode) and bgOpacity is 0 (transparent), 1 (half) or 2 (opaque). A widget without a saved
 * row shows (widgetId, 0, 2, 1).
 */
data class RecentCallsWidgetSettingsData(
    var widgetId: Long,
    var bgShape: Int,
    var bgColor: Int,
    var bgOpacity: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** CREATOR reads the same four values back in this order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(widgetId)
        dest.writeInt(bgShape)
        dest.writeInt(bgColor)
        dest.writeInt(bgOpacity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentCallsWidgetSettingsData> =
            object : Parcelable.Creator<RecentCallsWidgetSettingsData> {
                override fun createFromParcel(source: Parcel): RecentCallsWidgetSettingsData =
                    RecentCallsWidgetSettingsData(
                        source.readLong(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt(),
                    )

                override fun newArray(size: Int): Array<RecentCallsWidgetSettingsData?> =
                    arrayOfNulls(size)
            }
    }
}
