/*
 * Draws one piece of a Glance recent-calls widget, chosen by screenIndex. Indices 0 to 3 draw a
 * more button, a back button, a set-as-default-dialer button and an empty-log message. Indices 4
 * to 7 draw columns filled by RecentCallsItemContent, and any other index draws the full widget
 * body. The body checks, in order, whether the app holds the default dialer role, whether
 * permissions are granted, and whether Glance state holds a selected index. Only when all three
 * checks pass does it use the call list held in RecentCallsCache, rebuilding that list when it is
 * empty or a shared preference marks it stale. Every piece picks dark or light drawables and
 * colours from the widget's stored bgColor.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.widget.recent2

import androidx.compose.ui.unit.Dp
import androidx.glance.layout.height
import androidx.glance.layout.width
import android.content.Context
import calllog3.CallLogHelper as CallLogBinder
import calllog4.CallLogGroup as CallLogType
import app.calllog7.CallLogGroupModel as CallLogRepository
import calllog4.SimSlot
import androidx.glance.unit.FixedColorProvider
import androidx.glance.unit.ResourceColorProvider
import androidx.glance.layout.fillMaxSize
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity
import androidx.compose.runtime.internal.composableLambda
import app.calllog4.CallLogGroup as CallLogEntry
import androidx.datastore.preferences.core.Preferences
import androidx.compose.ui.graphics.Color
import java.util.ArrayList
import java.util.LinkedHashSet
import app.calllog4.CallLogViewItem
import app.ui2.PermissionUtils
import device.config.DeviceConfigurationModel as DialerRoleManager
import androidx.compose.runtime.Composer
import androidx.glance.LocalContext
import androidx.glance.LocalState
import app.dispatch.Schedulers as AppSchedulers
import widgetpermission.WidgetPermissions
import app.dialer.data.PreferenceModel as PreferenceStore
import app.dialer.data.DialerPreferenceModel as SharedPreferenceStore
import widgetcommon.WidgetUtils
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.TextStyle
import dateformat.CallDateFormatter
import androidx.compose.ui.unit.sp
import app.Logger2 as Logger
import android.telephony.PhoneNumberUtils
import app.common.PhoneNumberHelper
import androidx.glance.ImageProvider
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier

/**
 * Holds the widget and a screen index, and serves as a composable body of type (Composer, Int) ->
 * Unit. One class therefore covers several layouts, and the index given at construction fixes
 * which layout each instance draws.
 */
class ZalteLorContent(val widget: RecentCallsGlanceWidget, val screenIndex: Int) : (Composer, Int) -> Unit {
    /**
     * Each branch brackets its work with replace groups that are opened and closed on every path.
     * This keeps the composer's group structure the same whichever way a condition goes on a later
     * recomposition.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (screenIndex) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer allows skipping, the
                // group is skipped and its earlier output is kept. Every branch, including the
                // body branch, starts with this same test.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val refreshKey = RecentCallsGlanceWidget.UPDATE_KEY
                    val bgColor = widget.getSettingsData().bgColor
                    // A dark drawable is used when bgColor is 0, or when bgColor is 2 and the
                    // device is in night mode. For example, 0 gives dark, 2 at night gives dark, 2
                    // by day gives light, and 1 gives light. The same test recurs in every later
                    // branch.
                    val background = if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        R.drawable.recent_calls_widget_more_button_bg_dark
                    } else {
                        R.drawable.recent_calls_widget_more_button_bg
                    }
                    // The background gets an empty description and a fixed size of 66 by 20 dp,
                    // and the label text is drawn after it.
                    GlanceCalls.image(
                        ImageProvider(background),
                        "",
                        GlanceModifier.height(Dp(20f)).width(Dp(66f)),
                        0,
                        null,
                        composer,
                        48,
                        24
                    )
                    // The context lookup for the label string sits in its own replace group,
                    // closed at once after the string is read.
                    composer.startReplaceGroup(-248935448)
                    val text = composer.consume(LocalContext).getString(R.string.more_button)
                    composer.endReplaceGroup()
                    // The label colour comes from a colour resource rather than from bgColor, so
                    // only the background drawable follows the bgColor rule here. The text is 11
                    // sp, normal weight, in the "sec" font family.
                    GlanceCalls.text(
                        text,
                        null,
                        TextStyle(
                            color = ResourceColorProvider(R.color.cover_screen_more_button_text_color),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily("sec")
                        ),
                        1,
                        composer,
                        3072,
                        2
                    )
                }
            }

            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val bgColor = widget.getSettingsData().bgColor
                    val background = if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        R.drawable.recent_widget_expand_button_bg_dark
                    } else {
                        R.drawable.recent_widget_expand_button_bg
                    }
                    // The background takes the navigate-up description and no modifier, so it gets
                    // no size of its own here.
                    GlanceCalls.image(
                        ImageProvider(background),
                        RecentCallsGlanceWidget.navigateUpDescription(widget, composer),
                        null,
                        0,
                        null,
                        composer,
                        0,
                        28
                    )
                    val backIcon = ImageProvider(R.drawable.b5_cover_ic_previous_back)
                    // The description is fetched a second time so the icon carries the same
                    // description as its background.
                    val navigateUpDescription = RecentCallsGlanceWidget.navigateUpDescription(widget, composer)
                    val iconBgColor = widget.getSettingsData().bgColor
                    // The tint follows the same dark test as the background. The first constant is
                    // used in the dark case, and the second in every other case.
                    val tint = if (iconBgColor == 2 && WidgetUtils.isNightMode() || iconBgColor == 0) {
                        Color(4294638335L)
                    } else {
                        Color(3003121664L)
                    }
                    val colorFilter = ColorFilter.tint(FixedColorProvider(tint))
                    // The back icon is drawn as a 16 by 16 dp square, tinted through a
                    // fixed-colour filter.
                    val size = 16f
                    GlanceCalls.image(
                        backIcon,
                        navigateUpDescription,
                        GlanceModifier.width(Dp(size)).height(Dp(size)),
                        0,
                        colorFilter,
                        composer,
                        32768,
                        8
                    )
                }
            }

            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val bgColor = widget.getSettingsData().bgColor
                    val background = if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        R.drawable.recent_calls_widget_set_as_default_btn_bg_dark
                    } else {
                        R.drawable.recent_calls_widget_set_as_default_btn_bg
                    }
                    // The default-dialer background is 128 by 40 dp, twice the height of the more
                    // button.
                    GlanceCalls.image(
                        ImageProvider(background),
                        "",
                        GlanceModifier.height(Dp(40f)).width(Dp(128f)),
                        0,
                        null,
                        composer,
                        48,
                        24
                    )
                    composer.startReplaceGroup(-668600184)
                    val text = composer.consume(LocalContext).getString(R.string.set_as_default_dialer)
                    composer.endReplaceGroup()
                    val textBgColor = widget.getSettingsData().bgColor
                    // This condition is the negation of the dark test, so the branches read the
                    // other way round. For example, bgColor 1 picks the first constant, while
                    // bgColor 0 picks the second, which matches the dark tint used for the back
                    // icon.
                    val textColor = Color(
                        if ((textBgColor != 2 || !WidgetUtils.isNightMode()) && textBgColor != 0) {
                            4278255874L
                        } else {
                            4294638335L
                        }
                    )
                    // The label is 15 sp at weight 600 in the "sec" family, built through
                    // GlanceStyles.textStyle rather than the TextStyle constructor used for the
                    // more button.
                    GlanceCalls.text(
                        text,
                        null,
                        GlanceStyles.textStyle(
                            FixedColorProvider(textColor),
                            15.sp,
                            GlanceCalls.fontWeight(600),
                            null,
                            FontFamily("sec"),
                            12216
                        ),
                        1,
                        composer,
                        3072,
                        2
                    )
                }
            }

            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val unusedRefreshKey = RecentCallsGlanceWidget.UPDATE_KEY
                    // Three groups nest here: the outer group -59527631, then two for the state
                    // read. The two inner groups close before the string lookup, and the outer
                    // group closes after it.
                    composer.startReplaceGroup(-59527631)
                    val refreshKey = RecentCallsGlanceWidget.UPDATE_KEY
                    composer.startReplaceableGroup(1333953144)
                    composer.startReplaceableGroup(-534706435)
                    val state = composer.consume(LocalState) as Preferences
                    composer.endReplaceGroup()
                    // This reads UPDATE_KEY from the widget's Glance Preferences state, and the
                    // value returned is not kept.
                    state.get(refreshKey)
                    composer.endReplaceGroup()
                    val text = composer.consume(LocalContext).getString(R.string.no_logs_kdi)
                    composer.endReplaceGroup()
                    val fontSize = 16.sp
                    val bgColor = widget.getSettingsData().bgColor
                    // The message is 16 sp at weight 600, and its colour follows the dark test.
                    // The first constant is used for bgColor 0, or for 2 at night.
                    val textColor = Color(
                        if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                            4288256414L
                        } else {
                            4287401100L
                        }
                    )
                    GlanceCalls.text(
                        text,
                        null,
                        GlanceStyles.textStyle(
                            FixedColorProvider(textColor),
                            fontSize,
                            GlanceCalls.fontWeight(600),
                            null,
                            FontFamily("sec"),
                            12216
                        ),
                        1,
                        composer,
                        3072,
                        2
                    )
                }
            }

            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Cases 4 to 7 differ only in the index passed to RecentCallsItemContent (6,
                    // 7, 8 or 10) and in the second and third column arguments and trailing flags.
                    GlanceCalls.column(
                        null,
                        0,
                        0,
                        composableLambda(composer, 407729260, true, RecentCallsItemContent(widget, 6)),
                        composer,
                        3072,
                        7
                    )
                }
            }

            5 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    GlanceCalls.column(
                        null,
                        0,
                        1,
                        composableLambda(composer, -1836273375, true, RecentCallsItemContent(widget, 7)),
                        composer,
                        3072,
                        3
                    )
                }
            }

            6 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    GlanceCalls.column(
                        null,
                        0,
                        0,
                        composableLambda(composer, -406236295, true, RecentCallsItemContent(widget, 8)),
                        composer,
                        3072,
                        7
                    )
                }
            }

            7 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only this column fills the available size; the other three pass no modifier.
                    GlanceCalls.column(
                        GlanceModifier.fillMaxSize(),
                        0,
                        1,
                        composableLambda(composer, -1145054250, true, RecentCallsItemContent(widget, 10)),
                        composer,
                        3072,
                        2
                    )
                }
            }

            else -> {
                // The binder and preference holders are read before the skip test, so they are
                // fetched even when the body is skipped.
                val callLogBinder = widget.callLogBinder
                val widgetPrefs = widget.widgetPrefs
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click action is cleared on every full pass, before any of the views
                    // below can set one.
                    widget.clickAction = null
                    val refreshKey = RecentCallsGlanceWidget.UPDATE_KEY
                    // This repeats the UPDATE_KEY state read inside the same nested group keys
                    // used in case 3.
                    composer.startReplaceableGroup(1333953144)
                    composer.startReplaceableGroup(-534706435)
                    val localState = LocalState
                    val state = composer.consume(localState) as Preferences
                    composer.endReplaceGroup()
                    state.get(refreshKey)
                    composer.endReplaceGroup()
                    // The widget's id and size come first: every piece below reads the settings stored for that id.
                    widget.loadWidgetInfo(composer, 0)
                    // The title bar is drawn in every state, including the default-dialer prompt,
                    // the permission view, the action view and the list.
                    widget.showTitleBar(composer, 0)
                    composer.startReplaceGroup(-2102827963)
                    // When the app does not hold the default dialer role, only the set-as-default
                    // prompt follows the title bar, and the permission check and list are never
                    // reached.
                    if (!(widget.dialerRole.value as DialerRoleManager).isDefaultDialer()) {
                        widget.showToSetDefaultDialer(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.endReplaceGroup()
                        // This group is opened only after the role check passes, and it closes on
                        // both permission outcomes before the selection is read.
                        composer.startReplaceGroup(-2102823837)
                        val context = widget.context
                        val requiredPermissions = RecentWidgetsRequestPermissionsActivity.permissionsLazy
                        // Missing any of the recent-calls widget permissions shows the permission
                        // view in place of the call list.
                        if (!PermissionUtils.hasAllPermissions(context, WidgetPermissions.getRecentCallsWidgetPermissions())) {
                            widget.showPermissionView(composer, 0)
                            composer.endReplaceGroup()
                        } else {
                            composer.endReplaceGroup()
                            // CLICK_INDEX_KEY is read from the same Glance state as UPDATE_KEY,
                            // through the same pair of nested groups.
                            val selectedIndexKey = RecentCallsGlanceWidget.CLICK_INDEX_KEY
                            composer.startReplaceableGroup(1333953144)
                            composer.startReplaceableGroup(-534706435)
                            val selectionState = composer.consume(localState) as Preferences
                            composer.endReplaceGroup()
                            val remembered = selectionState.get(selectedIndexKey)
                            composer.endReplaceGroup()
                            // A null or negative value means nothing is selected. For example, -1
                            // leads to the list, while 3 opens the action view for index 3.
                            val selectedIndex = remembered as Int?
                            composer.startReplaceGroup(-2102817920)
                            if (selectedIndex != null && selectedIndex > -1) {
                                // A selected row replaces the whole list with the action view for
                                // that index, and the cache is neither read nor rebuilt.
                                widget.showCallActionView(selectedIndex, composer, 0)
                                composer.endReplaceGroup()
                            } else {
                                composer.endReplaceGroup()
                                // Reload the call log when the cache is empty or marked stale
                                if (RecentCallsCache.items.isNotEmpty() && !(widgetPrefs.value as SharedPreferenceStore)
                                        .getBoolean("recent_widget_is_cache_update_required", true)
                                ) {
                                    // The cache is reused only when it holds items and the stale
                                    // flag reads false. Because the flag defaults to true when it
                                    // is absent, the first pass after the flag is cleared from
                                    // storage always reloads.
                                    Logger.debug("RecentCallsGlanceWidget", "loading from cache ...")
                                } else {
                                    Logger.debug("RecentCallsGlanceWidget", "cache is empty or need to update")
                                    // The query asks for all SIM slots and all call types, and
                                    // take(101) caps the stream at 101 groups before they are
                                    // collected.
                                    val callLogs = (widget.callLogRepository.value as CallLogRepository)
                                        .getCallLogGroup(SimSlot.ALL, CallLogType.ALL, true, false)
                                        .take(101L)
                                    val single = callLogs.toList()
                                    // blockingGet makes the composing thread wait until the
                                    // background scheduler has delivered the whole list.
                                    val list = single.subscribeOn(AppSchedulers.background()).blockingGet() as List<CallLogEntry>
                                    // A LinkedHashSet keeps insertion order and drops any view
                                    // item equal to one already added, so the order of adds below
                                    // decides the final list order.
                                    val linkedHashSet = LinkedHashSet<CallLogViewItem>()
                                    for (entry in list) {
                                        val headerItem = CallLogViewItem(entry)
                                        // When an entry starts a new date, a header item bound
                                        // with its date key is added just before that entry's own
                                        // row.
                                        if (entry.isDateChanged) {
                                            (callLogBinder.value as CallLogBinder).bindDateKey(headerItem, entry)
                                            linkedHashSet.add(headerItem)
                                        }
                                        val item = CallLogViewItem(entry)
                                        val value = callLogBinder.value as CallLogBinder
                                        value.bindCallLogRow(item, entry)
                                        linkedHashSet.add(item)
                                    }
                                    // The shared items list is cleared and refilled in place, not
                                    // replaced, so any holder of RecentCallsCache.items sees the
                                    // new contents.
                                    val collected = linkedHashSet.toMutableList()
                                    val items = RecentCallsCache.items
                                    items.clear()
                                    items.addAll(collected)
                                    val rows = RecentCallsCache.rows
                                    rows.clear()
                                    // Rows are built into a separate list and added only after the
                                    // loop, once rows has already been cleared.
                                    val newRows = ArrayList<RecentCallItemData>()
                                    // The index stored with each row is its position in items,
                                    // headers included. For example, items of header, A, B,
                                    // header, C give rows A, B and C with indices 1, 2 and 4.
                                    items.forEachIndexed { index, element ->
                                        val item = element as CallLogViewItem
                                        if (!item.isHeader()) {
                                            val callType = item.typeIcon
                                            // A missing number becomes an empty string, and only
                                            // numbers that pass the viability check are formatted
                                            // with the cached country ISO.
                                            var number: String = item.callLogGroup.firstCallLog.number ?: ""
                                            if (PhoneNumberHelper.isViablePhoneNumber(number)) {
                                                number = PhoneNumberUtils.formatNumber(
                                                    number,
                                                    null,
                                                    RecentCallsCache.countryIso.value as String
                                                )
                                            }
                                            // A null is24Hour value counts as false, so the time
                                            // is formatted in 12-hour form unless the value is
                                            // exactly true.
                                            val time = CallDateFormatter.formatTime(
                                                item.callLogGroup.firstCallLog.date,
                                                (RecentCallsCache.is24Hour.value as Boolean?) == true
                                            )
                                            val isVideo = item.isEmergency
                                            // A row is flagged as new when its view item is not
                                            // marked read.
                                            val isNew = !item.isRead
                                            newRows.add(RecentCallItemData(callType, number, time, isVideo, isNew, index))
                                        }
                                    }
                                    // The rebuilt rows list holds one entry per non-header item,
                                    // so it is empty whenever items holds only headers or nothing
                                    // at all.
                                    rows.addAll(newRows)
                                    val prefs: PreferenceStore = widgetPrefs.value as SharedPreferenceStore
                                    // The rebuild time is stored, and the stale flag is cleared so
                                    // later passes reuse the cache until the flag is set to true
                                    // again.
                                    prefs.putLong(System.currentTimeMillis(), "recent_widget_last_cache_update_time")
                                    prefs.putBoolean("recent_widget_is_cache_update_required", false)
                                }
                                composer.startReplaceGroup(-2102811835)
                                // This emptiness test runs after any reload, so an empty call log
                                // shows the no-items layout rather than an empty list.
                                if (RecentCallsCache.items.isEmpty()) {
                                    widget.showNoItemsLayout(composer, 0)
                                    composer.endReplaceGroup()
                                } else {
                                    composer.endReplaceGroup()
                                    // With items present, showCallLogs draws the list as the last
                                    // step of the body.
                                    widget.showCallLogs(composer, 0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
