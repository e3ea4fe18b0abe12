/*
 * Dispatches one untyped argument to a small callback picked by the kind fixed at construction.
 * The callbacks are error and info loggers, predicates over views, search data and preference
 * changes, a key extractor, and two queries on the recent_calls_widget_settings table run over a
 * given SQLite connection. Each branch casts the argument to the type it expects, so a caller must
 * pair every kind with a matching argument.
 */
package app.dialer.functions

import android.app.PendingIntent
import android.content.Context
import android.provider.ContactsContract
import android.view.View
import app.Logger2
import app.errorcodes.SpeedDialEntry
import app.filter.NamedDataItem
import app.region.KeyHolder
import app.rallator.PreferenceData
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import dialer.speeddial.SpeedDialPresenter
import logging.LogUtils as ErrorLogger
import logging.LogFormatter
import androidx.sqlite.SQLiteConnection

/**
 * Several single-argument callbacks merged into one class; [kind] selects which one runs.
 */
// Kinds 0-2, 10, 13, 14, 27 and 28 are constructed by nothing here; they stand in SwitchFunctionLegacyKinds.kt, out of
// the build.
public final class SwitchFunction(
    public val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * The presenter is dropped and only the kind is kept, so this instance behaves like one built
     * from the kind alone.
     */
    constructor(
        presenter: SpeedDialPresenter,
        kind: Int,
    ) : this(kind)

    /**
     * A non-null cast such as p0 as View throws on null or a wrong type, while the nullable casts
     * in the logging branches pass null through to the logger.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            3 -> {
                // Kinds 3, 4 and 5 behave the same: they log the throwable under one tag and
                // return Unit.
                ErrorLogger.logError("getVideoMethod : ", "DialpadButtonHelperATT", p0 as Throwable?)
                Unit
            }
            4 -> {
                ErrorLogger.logError("getVideoMethod : ", "DialpadButtonHelperATT", p0 as Throwable?)
                Unit
            }
            5 -> {
                ErrorLogger.logError("getVideoMethod : ", "DialpadButtonHelperATT", p0 as Throwable?)
                Unit
            }
            6 -> {
                ErrorLogger.logError("getPreferredSim : ", "DialpadButtonHelper", p0 as Throwable?)
                Unit
            }
            7 -> {
                ErrorLogger.logError("getVideoMethod : ", "DialpadButtonHelper", p0 as Throwable?)
                Unit
            }
            8 -> {
                Logger2.error("CallScreeningServiceImpl", "onScreenCall Fail", p0 as Throwable?)
                Unit
            }
            // == uses equals, so a null uri gives false rather than throwing.
            9 -> ContactsContract.Data.CONTENT_URI == (p0 as NamedDataItem).uri
            11 -> {
                val connection = p0 as SQLiteConnection
                // Deletes every row and returns the count that Room's getTotalChangedRows reports
                // for this connection; the finally closes the statement even if step throws.
                val statement = connection.prepare("DELETE FROM recent_calls_widget_settings")
                try {
                    statement.step()
                    androidx.room.util.getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            12 -> {
                val statement = (p0 as SQLiteConnection)
                    .prepare("SELECT * FROM recent_calls_widget_settings ORDER BY widget_id")
                try {
                    // Each index is looked up by column name once, before the loop, and reused for
                    // every row, so the mapping does not depend on the column order of SELECT *.
                    val widgetIdIndex = com.bumptech.glide.d_2.F(statement, "widget_id")
                    val bgShapeIndex = com.bumptech.glide.d_2.F(statement, "bg_shape")
                    val bgColorIndex = com.bumptech.glide.d_2.F(statement, "bg_color")
                    val bgOpacityIndex = com.bumptech.glide.d_2.F(statement, "bg_opacity")
                    val list = ArrayList<RecentCallsWidgetSettingsData>()
                    while (statement.step()) {
                        val widgetId = statement.getLong(widgetIdIndex)
                        // toInt keeps the low 32 bits, so a stored 4278190080 becomes -16777216.
                        val bgShape = statement.getLong(bgShapeIndex).toInt()
                        val bgColor = statement.getLong(bgColorIndex).toInt()
                        val bgOpacity = statement.getLong(bgOpacityIndex).toInt()
                        list.add(RecentCallsWidgetSettingsData(widgetId, bgShape, bgColor, bgOpacity))
                    }
                    // Rows come in ascending widget_id order, and an empty table yields an empty
                    // list.
                    list
                } finally {
                    statement.close()
                }
            }
            15 -> {
                Logger2.info("KisaGalsaLioHistoryPresenter", "deleteCallHistory : ${p0 as Int?}")
                Unit
            }
            // A null number and an empty one both give false.
            16 -> !(p0 as DialpadSearchData).number.isNullOrEmpty()
            17 -> {
                Logger2.info("DialpadImplCommon", "registerOnSpeedDial done : ${p0 as Long?}")
                Unit
            }
            18 -> {
                // Only the message is logged, without the stack trace; a throwable with no message
                // passes null on.
                LogFormatter.logConcat("registerOnSpeedDial error : ", (p0 as Throwable).message, "DialpadImplCommon")
                Unit
            }
            19 -> {
                LogFormatter.logConcat(
                    "getPhoneNumberWContactIdOnSpeedDials error : ",
                    (p0 as Throwable).message,
                    "DialpadImplCommon",
                )
                Unit
            }
            20 -> {
                val view = p0 as View
                // Example: a 300 by 0 view, not yet laid out in height, gives false.
                view.width > 0 && view.height > 0
            }
            21 -> {
                SpeedDialPresenter.handleError(p0 as Throwable)
                Unit
            }
            22 -> (p0 as SpeedDialEntry).code.toInt()
            23 -> {
                SpeedDialPresenter.handleError(p0 as Throwable)
                Unit
            }
            24 -> (p0 as PreferenceData).key
            25 -> {
                // Returns true, with a debug log, only for a non-null change whose key is
                // frequently_search_enabled; null or any other key returns false silently.
                val data = p0 as PreferenceData?
                var changed = false
                if (data != null) {
                    val key = data.key
                    if ("frequently_search_enabled" == key) {
                        Logger2.debug("PreferenceModel", "$key onChange notify")
                        changed = true
                    }
                }
                changed
            }
            26 -> {
                // Unlike kind 25, every non-null PreferenceData is accepted, and anything else
                // makes the cast throw.
                p0 as PreferenceData
                true
            }
            else -> {
                // Every kind without its own branch lands here, and a non-PendingIntent argument
                // makes the cast throw.
                Logger2.debug(
                    "ParentalControlDataSource",
                    "requestTrustedContactsPendingIntent successfully! pendingIntent:${p0 as PendingIntent?}"
                )
                Unit
            }
        }
    }
}

/** Kinds 21/23 are the speed-dial loads' error handlers: the presenter logs a failed load in onLoadError. */
private fun SpeedDialPresenter.Companion.handleError(t: Throwable) = SpeedDialPresenter.onLoadError(t)
