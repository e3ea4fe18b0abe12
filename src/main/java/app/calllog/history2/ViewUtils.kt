package app.calllog.history2

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.widget.TextView
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.columns.DataKind
import app.columns.SearchColumn
import app.common.DeviceSpec
import app.Logger2

object ViewUtils {

    /**
     * Logs two named flags on one line under tag, e.g. "isEnableBlock: true isAutoRejectListAvailable:
     * false" (the call log context menu's block and spam-report checks).
     */
    @JvmStatic
    fun logFlags(firstName: String, first: Boolean, secondName: String, second: Boolean, tag: String) {
        Logger2.info(tag, "$firstName$first$secondName$second")
    }

    /**
     * Only the context comes from parent; the view is attached, if attachToRoot is true, to
     * container, which may differ from parent or be null.
     */
    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutResId: Int, container: ViewGroup?, attachToRoot: Boolean, logTag: String?): View {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        
        return inflater.inflate(layoutResId, container, attachToRoot)
    }

    /**
     * Resolved against the application context, so activity theme or configuration overrides do
     * not apply.
     */
    @JvmStatic
    fun getStringResource(resId: Int, logTag: String?): String {
        val context = Logger2.getAppContext()
        return context.getString(resId)
    }

    /**
     * Mutates the caller's builder as well as returning its full text.
     */
    @JvmStatic
    fun appendViewText(recyclerView: RecyclerView, builder: StringBuilder): String {
        // The label RecyclerView puts in its exception messages (its exceptionLabel(), which is
        // not public): the view, its adapter, layout manager and context.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.adapter + ", layout:" + recyclerView.layoutManager + ", context:" + recyclerView.context)
        return builder.toString()
    }

    /**
     * A null argument is appended as the text "null", not skipped.
     */
    @JvmStatic
    fun appendStrings(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }


    /**
     * newStringBuilder(null) starts with the text "null" rather than empty.
     */
    @JvmStatic
    fun newStringBuilder(initial: String?): StringBuilder {
        return StringBuilder().append(initial)
    }

    /**
     * Example: prefix "id=", value 42, suffix ";" gives "id=42;".
     */
    @JvmStatic
    fun buildLongString(prefix: String, suffix: String?, value: Long): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    /** buildLongString under the name the call log range queries use: "date BETWEEN " + start + " AND ". */
    @JvmStatic
    fun startBuilder(prefix: String, suffix: String?, value: Long): StringBuilder = buildLongString(prefix, suffix, value)

    /** appendStrings under the names the call log id selections use: "_id in (" + ids + ")". */
    @JvmStatic
    fun appendAll(builder: StringBuilder, text: String?, tail: String?): String = appendStrings(builder, text, tail)

    @JvmStatic
    fun appendTail(builder: StringBuilder, text: String?, tail: String?): String = appendStrings(builder, text, tail)

    /**
     * The given list is stored under key; the returned list is a new one holding only
     * initialElement and is not in the map.
     */
    @JvmStatic
    fun putListAndCreate(map: HashMap<Int, ArrayList<String>>, key: Int, list: ArrayList<String>, capacity: Int, initialElement: String): ArrayList<String> {
        map[Integer.valueOf(key)] = list
        return ArrayList<String>(capacity).apply { add(initialElement) }
    }


    /**
     * existing is added before the new item is built; the returned item is not added to list.
     */
    @JvmStatic
    fun addAndCreateItem(list: ArrayList<SearchColumn>, existing: SearchColumn, number: String, id: Int, position: Int): SearchColumn {
        list.add(existing)
        return SearchColumn(number, id, position)
    }

    /**
     * prepare() runs before the item is built.
     */
    @JvmStatic
    fun createItem(dataKind: DataKind, number: String, id: Int, position: Int): SearchColumn {
        dataKind.prepare()
        return SearchColumn(number, id, position)
    }

    /**
     * Example: position 3, prefix "pos=", mid ",", suffix null logs "pos=3,null".
     */
    @JvmStatic
    fun logFormattedInfo(position: Int, prefix: String, mid: String?, suffix: String?, tag: String) {
        val message = StringBuilder(prefix).append(position).append(mid).append(suffix).toString()
        Logger2.info(tag, message)
    }

    @JvmStatic
    fun logUri(uri: Uri?, label: String, tag: String) {
        Logger2.info(tag, StringBuilder(label).append(uri).toString())
    }

    @JvmStatic
    fun logException(exception: Exception, builder: StringBuilder, tag: String) {
        builder.append(exception.message)
        Logger2.error(tag, builder.toString())
    }

    /**
     * Only null passes; any non-null argument throws ClassCastException.
     */
    @JvmStatic
    fun throwIfNotNull(dependency: Any?) {
        if (dependency != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun logBooleans(label1: String, value1: Boolean, label2: String?, value2: Boolean, tag: String) {
        val message = StringBuilder(label1).append(value1).append(label2).append(value2).toString()
        Logger2.debug(tag, message)
    }

    @JvmStatic
    fun appendFloats(builder: StringBuilder, x: Float, labelAndY: String?, z: Float, label3: String?) {
        builder.append(x)
        builder.append(labelAndY)
        builder.append(z)
        builder.append(label3)
    }

    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    @JvmStatic
    fun isEnabled(context: Context): Boolean {
        DeviceSpec.getInstance()
        return DeviceSpec.getInstance().isTabletUi(context)
    }

    /**
     * Whether the device's CMF (colour/material/finish) hidden theme is on. No setting, feature key
     * or theme in this tree says so, so it is off (the default); the two-pane padding that
     * TwoPaneController gates on it is then not applied.
     */
    @JvmStatic
    fun isCmfEnabled(context: Context): Boolean = false

    /**
     * Valid range is 1 to 9; any other value throws NullPointerException, unlike the other name
     * mappers here, which return a string.
     */
    @JvmStatic
    fun toPositionName(position: Int): String {
        return when (position) {
            1 -> "NONE"
            2 -> "LEFT"
            3 -> "TOP"
            4 -> "RIGHT"
            5 -> "BOTTOM"
            6 -> "BASELINE"
            7 -> "CENTER"
            8 -> "CENTER_X"
            9 -> "CENTER_Y"
            else -> throw NullPointerException()
        }
    }

    /**
     * An unknown status yields the literal text "null", not a null reference.
     */
    @JvmStatic
    fun toStatusName(status: Int): String {
        return when (status) {
            1 -> "INVALID"
            2 -> "MOBILE_DATA_STATUS"
            3 -> "VOLTE_CALL_STATUS"
            4 -> "LVC_STATUS"
            5 -> "NETWORK_STATUS"
            6 -> "IS_VIDEO_CALL_CONNECTED"
            7 -> "VIDEO_CALL_MOBILE_DATA_STATUS"
            8 -> "LIMIT_DATA_USAGE_STATUS"
            9 -> "IS_ROAMING_STATUS_TRUE"
            10 -> "PLACE_VIDEOCALL"
            else -> "null"
        }
    }

    /**
     * An unknown type yields the literal text "null", not a null reference.
     */
    @JvmStatic
    fun toPhoneNumberTypeName(type: Int): String {
        return when (type) {
            1 -> "FIXED_LINE"
            2 -> "MOBILE"
            3 -> "FIXED_LINE_OR_MOBILE"
            4 -> "TOLL_FREE"
            5 -> "PREMIUM_RATE"
            6 -> "SHARED_COST"
            7 -> "VOIP"
            8 -> "PERSONAL_NUMBER"
            9 -> "PAGER"
            10 -> "UAN"
            11 -> "VOICEMAIL"
            12 -> "UNKNOWN"
            else -> "null"
        }
    }

    /**
     * An unknown state yields the literal text "null", not a null reference.
     */
    @JvmStatic
    fun toLayoutStateName(state: Int): String {
        return when (state) {
            1 -> "Measuring"
            2 -> "LookaheadMeasuring"
            3 -> "LayingOut"
            4 -> "LookaheadLayingOut"
            5 -> "Idle"
            else -> {
                "null"
            }
        }
    }

    /**
     * Sets the text size of a dialog or list text from a dimension, following the font scale of
     * the settings only up to 1.2 so large fonts do not break the layout.
     */
    @JvmStatic
    fun setScaledTextSizeView(textView: TextView?, context: Context?, dimenResId: Int) {
        if (context == null || textView == null) {
            Logger2.info("ViewUtils", "setScaledTextSizeView context or targetView is null just return")
            return
        }
        val textSize = context.resources.getDimension(dimenResId)
        val fontScale = context.resources.configuration.fontScale
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / fontScale * (if (fontScale > 1.2f) 1.2f else fontScale))
    }

    /** The same as setScaledTextSizeView, with the context first. */
    @JvmStatic
    fun setScaledTextSize(context: Context?, textView: TextView?, dimenResId: Int) {
        setScaledTextSizeView(textView, context, dimenResId)
    }

    /**
     * Lets touches up to extraDp around view reach it: once parent is laid out, the view's hit
     * rectangle, grown by extraDp on every side, becomes parent's touch delegate. A parent has
     * only one delegate, so a later call for another child replaces it.
     */
    @JvmStatic
    fun expandTouchArea(parent: View?, view: View?, extraDp: Int) {
        if (parent == null || view == null) {
            return
        }
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val extra = (extraDp * view.resources.displayMetrics.density).toInt()
            rect.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    /**
     * Restores a header child's enlarged touch area after the pane layout changed, with the same
     * sizes the history header binds it with (7 for the timeline, 11 for the extra view).
     */
    @JvmStatic
    fun applyItemPadding(parent: View?, view: View?, extraDp: Int) = expandTouchArea(parent, view, extraDp)
}
