/*
 * Holds a cover-screen widget's background appearance for one widget id. Gson maps it, and hasBg
 * is stored as an Int.
 */
package widget

import com.google.gson.annotations.SerializedName

data class CoverScreenWidgetSettings(
    @SerializedName("appWidgetId") private var appWidgetId: Long,
    @SerializedName("bgColor") private var bgColor: Int,
    @SerializedName("bgOpacity") private var bgOpacity: Int,
    @SerializedName("bgShape") private var bgShape: Int,
    @SerializedName("hasBg") private var hasBg: Int
)
