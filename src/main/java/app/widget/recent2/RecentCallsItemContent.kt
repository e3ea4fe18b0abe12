/*
 * Supplies the bodies of the recent-calls widget's composable lambdas, with one layout for each
 * caseIndex, picked by a single when on every invoke. p1 is the layout scope that the case
 * expects, p2 is the Composer, and p3 is never read. Cases nest further instances of this class or
 * of ZalteLorContent through composableLambda. Other files also build cases 1, 2 and 3, so the
 * content of one layout is often another case here. Backgrounds and text colors come from
 * state.getSettingsData().bgColor together with WidgetUtils.isNightMode(), read again on each
 * invoke and never kept in a field.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.widget.recent2

import androidx.glance.action.clickable
import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxWidth
import androidx.compose.ui.unit.Dp
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.unit.sp
import widgetcommon.WidgetUtils
import androidx.glance.unit.FixedColorProvider
import androidx.glance.layout.fillMaxSize
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.glance.actions.MoreButtonClickAction
import com.samsung.android.dialer.widget.glance.actions.WidgetExpandClickAction
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity
import androidx.compose.runtime.internal.composableLambda
import androidx.glance.LocalContext
import androidx.glance.GlanceModifier
import androidx.compose.ui.graphics.Color
import app.args.ArgKeys
import androidx.glance.layout.Alignment
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.appwidget.lazy.LazyItemScope
import app.Logger2
import androidx.compose.runtime.Composer
import glance.sizing.SizeType
import androidx.glance.text.FontFamily

class RecentCallsItemContent(
    private val state: RecentCallsGlanceWidget,
    private val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Each case casts p1 to its scope and p2 to Composer even where the scope is not used
     * afterwards, so passing the wrong scope type throws ClassCastException before anything is
     * drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val base = GlanceModifier
        // Any caseIndex outside 0 to 9, negatives included, falls through to the else branch.
        when (caseIndex) {
            0 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val modifier = base.height(Dp(20f)).width(Dp(66f))
                // The callback gets an empty parameter set, so this click passes no argument to
                // MoreButtonClickAction.
                val action = actionRunCallback(MoreButtonClickAction::class.java, actionParametersOf())
                val bgColor = state.getSettingsData().bgColor
                val clickable = modifier.clickable(
                    action,
                    // Dark background: always for 0, for 2 only in night mode
                    if (bgColor != 2 || !WidgetUtils.isNightMode()) {
                        // Otherwise the ripple drawable is used: for bgColor 2 by day, for 1, and
                        // for any other value. Traced: bgColor 2 at night skips this branch and
                        // gets the dark drawable from the else arm, while bgColor 0 enters it and
                        // matches the 0 arm.
                        when (bgColor) {
                            0 -> R.drawable.recent_call_widget_item_background_dark
                            else -> R.drawable.recent_calls_widget_item_background_ripple_effect
                        }
                    } else {
                        R.drawable.recent_call_widget_item_background_dark
                    }
                )
                // The clickable 20 by 66 dp box centers ZalteLorContent case 0 as its content.
                val content = composableLambda(composer, 791973904, true, ZalteLorContent(state, 0))
                GlanceCalls.box(clickable, Alignment.Center, content, composer, 384, 0)
            }

            // Cases 1 and 2 make the same app-name call; WidgetHeaderContent builds case 1 and
            // WidgetPermissionContent builds case 2.
            1 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                state.showAppName(composer, 0)
            }

            2 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                state.showAppName(composer, 0)
            }

            // Cases 3 and 5 both draw the expanded header title; WidgetExpandContent builds case 3
            // and case 6 below builds case 5.
            3 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                state.expandHeaderTitle(composer, 0)
            }

            // The item scope is only cast here; the content comes entirely from
            // state.lazyItemContent.
            4 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                state.lazyItemContent(composer, 0)
            }

            5 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                state.expandHeaderTitle(composer, 0)
            }

            6 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val paddings: Triple<Dp, Dp, Dp>
                // Large widgets get 16 dp start and 14 dp top padding on the header, others 15 and
                // 10, with end and bottom at 0. WidgetExpandContent holds the same values, so a
                // change here has to be matched there.
                if (state.isLargeWidget()) {
                    paddings = Triple(Dp(16f), Dp(14f), Dp(5f))
                } else {
                    paddings = Triple(Dp(15f), Dp(10f), Dp(5f))
                }
                val modifier = base.fillMaxWidth()
                val start = paddings.first.value
                val top = paddings.second.value
                val zero = 0f
                val padded = modifier.then(
                    androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(start), top = androidx.compose.ui.unit.Dp(top), end = androidx.compose.ui.unit.Dp(zero), bottom = androidx.compose.ui.unit.Dp(zero))
                )
                // The current widget size, as SizeType.asString renders it, travels with the click
                // as the only action parameter, under ArgKeys.widgetSizeKey.
                val text = SizeType.asString(state.widgetSize)
                val params = arrayOf(ArgKeys.widgetSizeKey to text)
                // The padded full-width header row is clickable with the remove ripple, is wrapped
                // by AppUtils.styled, and takes its contents from case 5 of this class.
                GlanceCalls.row(
                    AppUtils.styled(
                        (padded).clickable(actionRunCallback(WidgetExpandClickAction::class.java, actionParametersOf(*params)), R.drawable.recents_widget_remove_ripple)
                    ),
                    0,
                    0,
                    composableLambda(composer, -246458488, true, RecentCallsItemContent(state, 5)),
                    composer,
                    3072,
                    6
                )
                // The body under the header is ZalteLorContent case 3 (the no-logs text).
                val bodyModifier = base.fillMaxSize()
                val content = composableLambda(composer, -8894642, true, ZalteLorContent(state, 3))
                // The body box fills the remaining space and centers its content under the header
                // row.
                GlanceCalls.box(bodyModifier, Alignment.Center, content, composer, 384, 0)
            }

            7 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                // Each startReplaceGroup in this case is closed by endReplaceGroup before the next
                // text is emitted. The groups wrap the LocalContext reads, and an unbalanced pair
                // would break the composer's group structure.
                composer.startReplaceGroup(1956072635)
                val contextLocal = LocalContext
                val string = composer.consume(contextLocal).getString(R.string.recents_widget_permissions_view_title_text)
                composer.endReplaceGroup()
                val titleSize = 16.sp
                val bgColor = state.getSettingsData().bgColor
                val greyColor = 4287401100L
                val titleColor = Color(
                    if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        4288256414L
                    } else {
                        4287401100L
                    }
                )
                val titleColorProvider = FixedColorProvider(titleColor)
                val titleFont = FontFamily("sec")
                val titleStyle = GlanceStyles.textStyle(
                    titleColorProvider,
                    titleSize,
                    GlanceCalls.fontWeight(600),
                    null,
                    titleFont,
                    12216
                )
                // A single slot for the subtitle's format argument, filled with the app name
                // below.
                val formatArgs = arrayOfNulls<Any>(1)
                GlanceCalls.text(string, null, titleStyle, 1, composer, 3072, 2)
                composer.startReplaceGroup(-1171249133)
                val subtitleFormat = composer.consume(contextLocal)
                    .getString(R.string.recents_widget_permission_view_sub_title_text)
                formatArgs[0] = composer.consume(contextLocal).getString(R.string.dialer_app_name)
                // String.format uses the default locale; a format string with more than one
                // argument placeholder throws here, while one with none just ignores the app name.
                val string2 = String.format(subtitleFormat, *formatArgs)
                composer.endReplaceGroup()
                val subtitleSize = 12.sp
                val bgColor1 = state.getSettingsData().bgColor
                // The subtitle applies the same background rule as the title, with bgColor read
                // again and greyColor as the fallback.
                val subtitleColor = Color(
                    if (bgColor1 == 2 && WidgetUtils.isNightMode() || bgColor1 == 0) {
                        4288256414L
                    } else {
                        greyColor
                    }
                )
                val subtitleColorProvider = FixedColorProvider(subtitleColor)
                val subtitleFont = FontFamily("sec")
                GlanceCalls.text(
                    string2,
                    null,
                    GlanceStyles.textStyle(
                        subtitleColorProvider,
                        subtitleSize,
                        GlanceCalls.fontWeight(400),
                        null,
                        subtitleFont,
                        12216
                    ),
                    2,
                    composer,
                    3072,
                    2
                )
            }

            8 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val modifier = base.fillMaxSize()
                // The log line is written each time this case composes, not only when the box is
                // tapped.
                Logger2.logInfo("RecentCallsGlanceWidget", "getLaunchPermissionAction")
                val intent = Intent(state.context, RecentWidgetsRequestPermissionsActivity::class.java)
                intent.setAction("ACTION_FROM_RECENTS_CALL")
                // The permission screen opens in a new task that is cleared first, clears any
                // activities above it, stays out of the recents list and starts without a
                // transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                val params = actionParametersOf()
                val clickable = AppUtils.styled(
                    (modifier).clickable(actionStartActivity(intent, params), R.drawable.recents_widget_remove_ripple)
                )
                // The whole-widget box is the click target, so a tap anywhere on it launches the
                // intent; ZalteLorContent case 5 is drawn centered inside.
                val content = composableLambda(composer, -436675369, true, ZalteLorContent(state, 5))
                GlanceCalls.box(clickable, Alignment.Center, content, composer, 384, 0)
            }

            9 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                composer.startReplaceGroup(2139127386)
                val string = composer.consume(LocalContext).getString(R.string.set_as_default_app_dialog_2x2_4x2)
                composer.endReplaceGroup()
                val bgColor = state.getSettingsData().bgColor
                // This text applies the same background rule as the other texts, with its own pair
                // of color values.
                val color = Color(
                    if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) {
                        4294638335L
                    } else {
                        4278255873L
                    }
                )
                val colorProvider = FixedColorProvider(color)
                val font = FontFamily("sec")
                val fontSize = 12.sp
                GlanceCalls.text(
                    string,
                    null,
                    GlanceStyles.textStyle(
                        colorProvider,
                        fontSize,
                        GlanceCalls.fontWeight(400),
                        GlanceCalls.textAlign(3),
                        font,
                        12200
                    ),
                    3,
                    composer,
                    3072,
                    2
                )
            }

            else -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val modifier = base.fillMaxWidth()
                // headerPaddings is called three times, once for each Triple component. The first
                // value serves as both start and end, the second as top and the third as bottom,
                // applied as two stacked padding modifiers.
                val horizontal = RecentCallsGlanceWidget.headerPaddings(state, composer).first.value
                val zero = 0f
                val padded = modifier.then(
                    androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(horizontal), top = androidx.compose.ui.unit.Dp(zero), end = androidx.compose.ui.unit.Dp(horizontal), bottom = androidx.compose.ui.unit.Dp(zero))
                )
                val top = RecentCallsGlanceWidget.headerPaddings(state, composer).second.value
                val bottom = RecentCallsGlanceWidget.headerPaddings(state, composer).third.value
                // The row's content is case 9 of this class, the text for the
                // set_as_default_app_dialog_2x2_4x2 string.
                GlanceCalls.row(
                    padded.then(
                        androidx.glance.GlanceModifier.padding(start = androidx.compose.ui.unit.Dp(zero), top = androidx.compose.ui.unit.Dp(top), end = androidx.compose.ui.unit.Dp(zero), bottom = androidx.compose.ui.unit.Dp(bottom))
                    ),
                    0,
                    0,
                    composableLambda(composer, -415528390, true, RecentCallsItemContent(state, 9)),
                    composer,
                    3072,
                    6
                )
                // The body follows the header row in the same column.
                state.bodyContent(composer, 0)
            }
        }
    }
}
