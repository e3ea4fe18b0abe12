/*
 * Holds view and search-status helpers. Text is sized from a dimension resource, with the font
 * scale capped, so that large system font settings cannot grow it past a limit. Index status is
 * read through a ContentResolver call on SearchStatusContract, and any failure turns into null or
 * false, so callers never see the exception.
 */
@file:JvmName("ViewUtils")

package welnetix.search

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.view.descendants
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R
import app.callhistory.DelegatingHolder
import contract.SearchStatusContract
import decorator.Decorator
import callhistory.CallHistoryPresenter
import logging.LogUtils
import app.dialer.support2.ProfileModel
import tv.ProviderFactory

fun scaleTextSize(context: Context?, textView: TextView, dimenResId: Int) {
    if (context != null) {
        setTextSizeWithMaxScale(context, textView, dimenResId, 1.3f)
    }
}

fun TextView.setScaledTextSize(context: Context?, dimenResId: Int) {
    context?.let { setTextSizeWithMaxScale(it, this, dimenResId, 1.3f) }
}

fun setTextSizeWithMaxScale(
    context: Context,
    view: TextView,
    dimenResId: Int,
    maxFontScale: Float,
) {
    val res = context.resources
    // Example: a 40 px dimension with fontScale 1.5 and a cap of 1.3 is set to 52 px. Setting the
    // size in PX stops the system from applying the font scale a second time.
    val textSize = res.getDimensionPixelSize(dimenResId).toFloat()
    // Limit the font scale to maxFontScale.
    val scale = minOf(res.configuration.fontScale, maxFontScale)
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * textSize)
}

fun getProfileModel(): ProfileModel = Decorator.decorate(ProviderFactory(9)) as ProfileModel

internal fun getIndexStatus(resolver: ContentResolver, packageName: String?): String? {
    return try {
        val bundle =
            resolver.call(SearchStatusContract.CONTENT_URI, "get_index_status", packageName, null)
        // A null bundle or a missing key gives null, and the result is logged whichever path
        // produced it.
        bundle?.getString("index_status")
    } catch (e: Exception) {
        Logger2.error("SamsungSearchIndexStatus", "getIndexStatus $packageName error ${e.message}")
        null
    }.also {
        Logger2.info("SamsungSearchIndexStatus", "getIndexStatus $packageName : $it")
    }
}

/**
 * True only when every bit of sourceMask is set on the event's source.
 */
fun MotionEvent.hasSource(sourceMask: Int): Boolean = source and sourceMask == sourceMask

fun isSearchIndexDisabled(resolver: ContentResolver): Boolean =
    // True if SSE is disabled or the search index of contacts is "disabled".
    isSseDisabled(resolver) || "disabled" == getIndexStatus(
        resolver,
        "com.samsung.android.contacts"
    )

fun isSseDisabled(contentResolver: ContentResolver): Boolean =
    try {
        // Counts as disabled only under isOpStyle2 with the setting at 0; a missing setting reads
        // as -1 and so counts as enabled.
        CscFeatureUtil.isOpStyle2() && Settings.Global.getInt(contentResolver, "sse_enabled", -1) == 0
    } catch (e: Exception) {
        LogUtils.logMessage("sse_enabled read failed: ", e.message, "SamsungSearchIndexStatus")
        false
    }

fun disableFeature(holder: DelegatingHolder) {
    (holder.target as CallHistoryPresenter).reloadHistoryItems(false)
}
