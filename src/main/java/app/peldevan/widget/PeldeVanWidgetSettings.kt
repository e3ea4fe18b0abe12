/*
 * Holds a widget's background settings keyed by appWidgetId, with Gson names for each field.
 * equals, hashCode and toString all cover the same five fields, and every field stays 0 until
 * filled, for example by Gson setting fields by name.
 */
package app.peldevan.widget

import app.common.util.HashUtils
import com.google.gson.annotations.SerializedName

public class PeldeVanWidgetSettings {
    @SerializedName("appWidgetId")
    private var appWidgetId: Long = 0

    @SerializedName("bgColor")
    private var bgColor: Int = 0

    @SerializedName("bgOpacity")
    private var bgOpacity: Int = 0

    @SerializedName("bgShape")
    private var bgShape: Int = 0

    @SerializedName("hasBg")
    private var hasBg: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeldeVanWidgetSettings) return false

        if (appWidgetId != other.appWidgetId) return false
        if (bgColor != other.bgColor) return false
        if (bgOpacity != other.bgOpacity) return false
        if (bgShape != other.bgShape) return false
        if (hasBg != other.hasBg) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31 through HashUtils, then adds hasBg
     * last. Because it uses the same fields as equals, equal settings hash alike.
     */
    override fun hashCode(): Int {
        var result = appWidgetId.hashCode() * 31
        result = HashUtils.combineIntHash(bgColor, result, 31)
        result = HashUtils.combineIntHash(bgOpacity, result, 31)
        result = HashUtils.combineIntHash(bgShape, result, 31)
        return hasBg.hashCode() + result
    }

    override fun toString(): String {
        return "PeldeVanWidgetSettings(" +
                "appWidgetId=$appWidgetId, " +
                "bgColor=$bgColor, " +
                "bgOpacity=$bgOpacity, " +
                "bgShape=$bgShape, " +
                "hasBg=$hasBg" +
                ")"
    }
}
