package coverscreen

import android.content.Context
import android.content.SharedPreferences
import app.Logger2
import app.rallator.SpamDetectionType
import com.samsung.android.app.telephonyui.callsettingslib.feature.KtScamVoiceDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionChinaFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionGoogleFeature
import com.google.common.base.Supplier
import com.google.common.base.Suppliers

/**
 * State of the cover screen recents widget shared by its provider and its list: the row the user
 * last clicked, when a call button was last pressed, and which widgets show the permission view
 * instead of the call log.
 */
object CoverScreenWidgetUtils {
    /** Time of the last call button press; clicks within 350 ms of it are dropped. */
    @JvmField
    var lastCallClickTime = 0L

    /** Row of the last item click, -1 when none. */
    @JvmField
    var clickedItemPosition = -1

    /** When set, a clicked row is remembered in [savedItemPosition] across list refreshes. */
    @JvmField
    var keepClickedPosition = false

    @JvmField
    var savedItemPosition = -1

    /** Row whose call button the recents list shows (RecentsWidgetItemRemoteViews), -1 when none. */
    @JvmField
    var callButtonPosition = -1

    @JvmField
    var isCallButtonShown = false

    /** When the call button was last shown. */
    @JvmField
    var callButtonShownTime = 0L

    /** The row last clicked: the one whose call button is toggled. */
    val selectedPosition: Int
        get() = clickedItemPosition

    /** Hides the call button: no row holds it. */
    @JvmStatic
    fun resetCallButtonState() {
        isCallButtonShown = false
        callButtonPosition = -1
    }

    private val store: RecentsWidgetPermissionStore by lazy {
        RecentsWidgetPermissionStore(RecentsWidgetPreferences(Logger2.getAppContext()))
    }

    @JvmStatic
    fun getPermissionStore(): RecentsWidgetPermissionStore = store

    /**
     * Called whenever the widget is enabled, disabled, resized, reset or refreshed: the click
     * state of the old list no longer matches the rows about to be drawn, so it is cleared unless
     * the clicked row is to be kept.
     */
    @JvmStatic
    fun updateWidgetState() {
        clickedItemPosition = -1
        if (!keepClickedPosition) {
            savedItemPosition = -1
        }
    }

    /**
     * The cover screen: the second of the device's built-in displays (the provider's
     * builtInDisplay), or null on a device with only one. Activities for the cover widget are
     * started on it.
     */
    @JvmStatic
    fun getCoverDisplay(): android.view.Display? =
        (Logger2.appContext().getSystemService("display") as android.hardware.display.DisplayManager)
            .getDisplays("com.samsung.android.hardware.display.category.BUILTIN").getOrNull(1)

    /**
     * Whether the scam-detection service [type] is supported here, by its call-settings feature check
     * (KOR: the KT voice-scam service). The callers' setting and BrivaRex models are not needed for it.
     */
    @JvmStatic
    fun isDetectionAvailable(type: SpamDetectionType, settingModel: Any?, brivaRexModel: Any?): Boolean {
        val context = Logger2.getContext()
        return when (type) {
            SpamDetectionType.SCAM_DETECTION -> ScamDetectionFeature.isSupported(context)
            SpamDetectionType.SCAM_DETECTION_KOR -> KtScamVoiceDetectionFeature.isSupported(context)
            SpamDetectionType.SCAM_DETECTION_GOOGLE -> ScamDetectionGoogleFeature.isSupported(context)
            SpamDetectionType.SCAM_DETECTION_CHN -> ScamDetectionChinaFeature.isSupported(context)
        }
    }

    @JvmStatic
    fun isScamDetectionAvailable(type: SpamDetectionType, settingModel: Any?, brivaRexModel: Any?): Boolean =
        isDetectionAvailable(type, settingModel, brivaRexModel)

    /**
     * One backup record: the cursor's current row as a JSON object holding the projection's columns
     * that the cursor has (the call-log backup client, CallLogBNRClientImpl2, writes it). Each value
     * keeps its column type; a null column is written as JSON null, a blob as Base64 text.
     */
    @JvmStatic
    fun cursorToJson(cursor: android.database.Cursor, projection: Array<String>): org.json.JSONObject {
        val json = org.json.JSONObject()
        for (column in projection) {
            val index = cursor.getColumnIndex(column)
            if (index < 0) continue
            when (cursor.getType(index)) {
                android.database.Cursor.FIELD_TYPE_NULL -> json.put(column, org.json.JSONObject.NULL)
                android.database.Cursor.FIELD_TYPE_INTEGER -> json.put(column, cursor.getLong(index))
                android.database.Cursor.FIELD_TYPE_FLOAT -> json.put(column, cursor.getDouble(index))
                android.database.Cursor.FIELD_TYPE_BLOB ->
                    json.put(column, android.util.Base64.encodeToString(cursor.getBlob(index), android.util.Base64.NO_WRAP))
                else -> json.put(column, cursor.getString(index))
            }
        }
        return json
    }

    /**
     * The reverse of [cursorToJson] for a restore: the record's values of the projection's columns,
     * ready for an insert. Columns the record lacks are left out; JSON null becomes a null value.
     */
    @JvmStatic
    fun jsonToValues(jsonString: String, projection: Array<String>): android.content.ContentValues =
        jsonToValues(jsonString, projection.asList())

    /** [jsonToValues] over a column list. */
    @JvmStatic
    fun jsonToValues(jsonString: String, projection: List<String>): android.content.ContentValues {
        val json = org.json.JSONObject(jsonString)
        val values = android.content.ContentValues()
        for (column in projection) {
            if (!json.has(column)) continue
            when (val value = json.get(column)) {
                org.json.JSONObject.NULL -> values.putNull(column)
                is Int -> values.put(column, value.toLong())
                is Long -> values.put(column, value)
                is Double -> values.put(column, value)
                is Boolean -> values.put(column, value)
                else -> values.put(column, value.toString())
            }
        }
        return values
    }
}

/** The widget's own preferences file, opened on first use. */
class RecentsWidgetPreferences(context: Context) {
    val sharedPreferences: Supplier<SharedPreferences> = Suppliers.memoize {
        context.getSharedPreferences("cover_screen_recents_widget", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.get().getBoolean(key, defaultValue)
}

/** Which recents widgets show the permission view, one flag per widget id. */
class RecentsWidgetPermissionStore(val preferences: RecentsWidgetPreferences) {
    fun setPermissionViewDisplayed(appWidgetId: Int, displayed: Boolean) {
        preferences.sharedPreferences.get().edit()
            .putBoolean("recents_widget_permission_view_displayed_$appWidgetId", displayed).apply()
    }
}
