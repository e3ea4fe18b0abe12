/*
 * Draws a home screen recent calls widget with Jetpack Glance, built from restartable composable
 * methods that talk to the Compose Composer directly. provideGlance hands
 * GlanceCalls.provideContent a column whose body is ZalteLorContent(this, 8). Each full view (call
 * log list, call action view, empty, permission and default dialer views) wraps its content in
 * WidgetContainer, with a background color and shape taken from the widget's cached settings.
 * loadWidgetInfo sets widgetId and widgetSize and clears those settings, and getSettingsData
 * reloads them for that id, so settings read before it runs use id -1. Buttons carry
 * actionRunCallback actions whose parameters include the widget size name, and a call button also
 * carries the call state that callStateFor builds from one cached call log row.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.widget.recent2

import app.args.ArgKeys
import androidx.glance.appwidget.action.actionRunCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.layout.Alignment
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontFamily
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.glance.unit.FixedColorProvider
import androidx.glance.unit.ResourceColorProvider
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.LocalContext
import androidx.glance.LocalGlanceId
import androidx.glance.LocalState
import androidx.glance.appwidget.LocalAppWidgetOptions
import app.bitmap.BitmapDrawing as BitmapUtils
import app.calllog4.CallLogViewItem as CallLogEntry
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.glance.actions.BackButtonClickAction
import com.samsung.android.dialer.widget.glance.actions.CallButtonClickAction
import com.samsung.android.dialer.widget.glance.actions.SetAsDefaultButtonClickAction
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import app.Logger2
import android.telephony.PhoneNumberUtils
import app.common.PhoneNumberHelper
import app.calls.PhoneUtils
import widgetcommon.WidgetUtils
import valueinit.ValueInitializer
import widgetsettings.RecentCallsWidgetSettingsModel as WidgetSettingsRepository
import widgetcommon.WidgetShape
import glance.sizing.SizeType
import widgetui.WidgetContainer
import java.util.Locale

class RecentCallsGlanceWidget : GlanceAppWidget() {
    @get:JvmName("settingsDataValue") // getSettingsData() below loads it (JVM signature clash)
    private var settingsData: RecentCallsWidgetSettingsData? = null
    val context: Context get() = Logger2.getContext() // read on use: Robolectric builds manifest receivers before the application
    /**
     * Each of these fields is a Kotlin lazy: its initializer runs on the first .value read, and
     * the result is kept for the life of this widget object. Readers cast the result to the type
     * they need, as getSettingsData does with settingsRepository and isLargeWidget does with
     * largeWidthState.
     */
    val dimensionsState = lazy(ValueInitializer(5))
    val colorsState = lazy(ValueInitializer(6))
    val layoutState = lazy(WidgetFieldInitializer(this, 0))
    /**
     * getSettingsData casts this to WidgetSettingsRepository inside its try block, so a failed
     * cast, like a failed load, ends in the fallback settings rather than an exception.
     */
    val settingsRepository = lazy(WidgetFieldInitializer(this, 1))
    /**
     * isLargeWidget reads this as a Boolean. The first read fixes the value for this object, so
     * every padding, icon size, name width and dimension chosen by isLargeWidget stays the same on
     * later passes.
     */
    val largeWidthState = lazy(ValueInitializer(7))
    val contentState = lazy(ValueInitializer(8))
    val callLogRepository = lazy(WidgetFieldInitializer(this, 2))
    val callLogBinder = lazy(WidgetFieldInitializer(this, 3))
    val widgetPrefs = lazy(WidgetFieldInitializer(this, 4))
    val dialerRole = lazy(WidgetFieldInitializer(this, 5))
    /** The pending click action; cleared at the start of each full body pass. */
    var clickAction: androidx.glance.action.Action? = null
    /**
     * Holds -1 until loadWidgetInfo parses the Glance id. getSettingsData loads settings for
     * whatever value is here at the time.
     */
    var widgetId: Long = -1L
    /**
     * Holds 16 until loadWidgetInfo resolves the real size. Only sizes 8 and 16 get their own
     * widths and dimensions here.
     */
    var widgetSize: Int = 16

    /**
     * suspendCoroutineUninterceptedOrReturn passes the continuation on to
     * GlanceCalls.provideContent. Because the type is Nothing, provideGlance can only end when
     * that continuation is resumed with an exception or the coroutine is cancelled, never with a
     * value.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
            // The title bar and the body under it stand in one column (the root alone lays its children over each other).
            GlanceCalls.provideContent(this, composableLambdaInstance(-2116152303, true) { c: Any?, _: Any? ->
                GlanceCalls.column(GlanceModifier.fillMaxSize(), 0, 0, composableLambda(c as Composer, -2116152302, true) { _: Any?, body: Any?, _: Any? ->
                    ZalteLorContent(this, 8)(body as Composer, 0) }, c, 3072, 0)
            }, continuation)
        }
    }

    /**
     * Draws one list row. It pads the row horizontally by 16 dp on large widgets and 15 dp
     * otherwise, with no vertical padding, and hands the row's content to CallLogItemContent(this,
     * item, 1) inside a column.
     */
    fun showCallLogItem(item: RecentCallItemData, composer: Composer, changed: Int) {
        composer.startRestartGroup(1546113020)
        // The skip test keeps bits 0, 1 and 4 (mask 0x13), and they must equal 18. For example,
        // f(item) false, h(this) false and changed 0 give 2 or 16 = 18, so the body may be skipped
        // if composer.skipping also holds. With f(item) true the value is 4 or 16, which masks to 16,
        // and the body runs.
        if ((((if (composer.changed(item)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            // The value read here is thrown away. The read only ties this group to the Glance
            // state, so a change to the update key reruns the row.
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            val horizontalPadding: Float = if (isLargeWidget()) 16f else 15f
            val verticalPadding = 0f
            val padding = GlanceModifier.padding(start = Dp(horizontalPadding), top = Dp(verticalPadding), end = Dp(horizontalPadding), bottom = Dp(verticalPadding))
            GlanceModifier.then(padding)
            GlanceCalls.column(padding, 0, 0, composableLambda(composer, 344133446, true, CallLogItemContent(this, item, 1)), composer, 3072, 6)
        }
        // endRestartGroup returns null when the group has no scope to restart. Otherwise the block
        // registered here lets the composer rerun this row alone with the same item and changed.
        // The last ItemRestartBlock argument differs per method: 0 here, 1 for the type label, 2
        // for the caller name and 3 for the avatar.
        composer.endRestartGroup()?.updateScope(ItemRestartBlock(this, item, changed, 0))
    }

    /**
     * Builds the call button for one call state. A Meet button is used for Duo video calls, a
     * plain video button for other video calls, and a voice button otherwise. The click runs
     * CallButtonClickAction with the call data in a Bundle.
     */
    fun showCallButton(callState: WidgetCallState, composer: Composer, changed: Int) {
        val isDuoCall = callState.isDuoCall
        val videoCallDescription: Int = R.string.description_video_call
        composer.startRestartGroup(1355305323)
        if ((((if (composer.changed(callState)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            // This method and showBackButton read the click index key, where the other methods
            // read the update key. So these two rerun when the click index state changes.
            prefs[CLICK_INDEX_KEY]
            composer.endReplaceGroup()
            val isVideoCall = callState.isVideoCall
            val buttonData: Pair<Bitmap?, Int>
            if (isVideoCall) {
                if (isDuoCall) {
                    // The Meet icon is looked up by package. It may be null, and the layer list is
                    // then built with a null top layer.
                    val meetIcon: Drawable? = Logger2.getAppIcon("com.google.android.apps.tachyon")
                    val background: Drawable? = Logger2.getContext().resources
                        .getDrawable(R.drawable.recent_widget_meet_icon_bg_wrapper, null)
                    val inset = Logger2.getContext().resources
                        .getDimensionPixelSize(R.dimen.meet_video_call_circle_inset_size)
                    val iconSize = Logger2.getContext().resources
                        .getDimensionPixelSize(R.dimen.meet_video_call_icon_size)
                    // Layer 1, the icon, sits over the background layer. It is inset by the same
                    // amount on all four sides and sized to a square of the icon dimension.
                    val layers = LayerDrawable(arrayOf(background, meetIcon))
                    layers.setLayerInset(1, inset, inset, inset, inset)
                    layers.setLayerSize(1, iconSize, iconSize)
                    // The layered drawable is drawn into a square bitmap whose width and height
                    // are both recents_widget_meet_video_call_icon_size.
                    val bitmap = BitmapUtils.drawableToBitmap(
                        layers,
                        Logger2.getContext().resources
                            .getDimensionPixelSize(R.dimen.recents_widget_meet_video_call_icon_size),
                        Logger2.getContext().resources
                            .getDimensionPixelSize(R.dimen.recents_widget_meet_video_call_icon_size)
                    )
                    buttonData = Pair(bitmap, videoCallDescription)
                } else {
                    val bitmap = BitmapUtils.loadBitmap(
                        Logger2.getContext().resources,
                        R.drawable.recents_widget_place_video_call
                    )
                    // Both video branches use the video call description. Only the voice branch
                    // below uses the voice call text.
                    buttonData = Pair(bitmap, videoCallDescription)
                }
            } else {
                val bitmap = BitmapUtils.loadBitmap(
                    Logger2.getContext().resources,
                    R.drawable.recents_widget_place_call_button
                )
                val voiceCallDescription: Int = R.string.voice_call
                buttonData = Pair(bitmap, voiceCallDescription)
            }
            val bitmap = buttonData.first
            // A null bitmap from any branch means no button is drawn at all, not an empty image.
            if (bitmap != null) {
                val provider = ImageProvider(bitmap)
                val description = composer.consume(LocalContext).getString(buttonData.second)
                // These string keys are what CallButtonClickAction receives under
                // callActionDataKey. Renaming a key here without changing the reader would lose
                // that value. The contact id is put as a Long, and the two SIM values as Ints.
                val bundle = Bundle()
                bundle.putBoolean("DUO_CALL", isDuoCall)
                bundle.putBoolean("VIDEO_CALL", isVideoCall)
                bundle.putString("EXTRA_RECENTS_WIDGET_MAIN_TEXT", callState.mainText)
                bundle.putString("calleeName", callState.calleeName)
                bundle.putString("EXTRA_RECENTS_WIDGET_SUB_TEXT", callState.subText)
                bundle.putLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", callState.contactId)
                bundle.putString("EXTRA_RECENTS_WIDGET_PHOTO_URI", callState.photoUri)
                bundle.putInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", callState.preferredSimWithContactId)
                bundle.putInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", callState.simCardId)
                bundle.putBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", callState.isCmcCallLog)
                bundle.putBoolean("IS_PLACE_CALL", callState.isPlaceCall)
                // The size goes as the name from SizeType.nameOf, not as the raw int, for example
                // as the name for 16 or 8.
                val parameters = arrayOf(
                    ArgKeys.callActionDataKey to bundle,
                    ArgKeys.widgetSizeKey to SizeType.nameOf(widgetSize)
                )
                val parameterMap = actionParametersOf(*parameters)
                val action = actionRunCallback(CallButtonClickAction::class.java, parameterMap)
                val clickable = GlanceModifier.clickable(action, R.drawable.recent_widget_call_button_ripple)
                // A fixed 42 dp square, whatever the widget size.
                val buttonSize = 42f
                GlanceCalls.image(
                    provider,
                    description,
                    clickable.width(Dp(buttonSize)).height(Dp(buttonSize)),
                    0,
                    null,
                    composer,
                    0,
                    24
                )
            }
        }
        composer.endRestartGroup()?.updateScope(CallButtonRestartBlock(this, callState, changed))
    }

    fun showAvatar(item: RecentCallItemData, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1461429994)
        if ((((if (composer.changed(item)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The call type icon is 18 dp square on large widgets and 16 dp otherwise. It has an
            // empty content description.
            val iconSize: Float = if (isLargeWidget()) 18f else 16f
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            GlanceCalls.image(
                ImageProvider(item.typeIcon),
                "",
                GlanceModifier.width(Dp(iconSize)).height(Dp(iconSize)),
                0,
                null,
                composer,
                48,
                24
            )
        }
        composer.endRestartGroup()?.updateScope(ItemRestartBlock(this, item, changed, 3))
    }

    fun showCallerName(item: RecentCallItemData, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1736280743)
        if ((((if (composer.changed(item)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val localState = LocalState
            val prefs = composer.consume(localState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            // A null caller name is drawn as an empty line, which keeps the row's height.
            val name = item.text ?: ""
            // An emergency number gets its color from a resource. Any other number gets the first
            // fixed color when bgColor is 0, or when bgColor is 2 and night mode is on. Every
            // other case, such as bgColor 1, gets the second color.
            val textColor: ColorProvider = if (!item.isEmergencyNumber) {
                val bgColor = getSettingsData().bgColor
                val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638330L else 4278255874L)
                FixedColorProvider(color)
            } else {
                ResourceColorProvider(R.color.call_history_emergency_number_icon_color)
            }
            val fontFamily = FontFamily("sec")
            val fontSize = 12.sp
            val textStyle = TextStyle(color = textColor, fontSize = fontSize, fontFamily = fontFamily)
            composer.startReplaceGroup(-614697551)
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val widthPrefs = composer.consume(localState) as Preferences
            composer.endReplaceGroup()
            widthPrefs[UPDATE_KEY]
            composer.endReplaceGroup()
            val size = widgetSize
            // Size 16 gives 178 wide on large widgets and 168 otherwise, and size 8 gives 125 or
            // 120. At any other size the name fills its column, beside the icon.
            val nameWidth: Float = when {
                size == 16 -> (if (isLargeWidget()) 178 else 168).toFloat()
                size != 8 -> 0f
                else -> (if (isLargeWidget()) 125 else 120).toFloat()
            }
            composer.endReplaceGroup()
            // For example, a size 8 large widget gives a 125 dp wide name. A size 4 widget gives a
            // name that fills its width. Both get 6 dp of start padding.
            val widthModifier = (if (nameWidth > 0f) GlanceModifier.width(Dp(nameWidth)) else GlanceModifier.fillMaxWidth()).padding(start = Dp(6f))
            composer.startReplaceGroup(872985573)
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val paddingPrefs = composer.consume(localState) as Preferences
            composer.endReplaceGroup()
            paddingPrefs[UPDATE_KEY]
            composer.endReplaceGroup()
            // Only size 8 adds top padding to the name: 16 dp on large widgets, 14 dp otherwise.
            val topPadding: Float = if (widgetSize == 8) (if (isLargeWidget()) 16f else 14f) else 0f
            composer.endReplaceGroup()
            GlanceCalls.text(name, widthModifier.padding(top = Dp(topPadding)), textStyle, 1, composer, 3072, 0)
        }
        composer.endRestartGroup()?.updateScope(ItemRestartBlock(this, item, changed, 2))
    }

    fun showCallTypeLabel(item: RecentCallItemData, composer: Composer, changed: Int) {
        composer.startRestartGroup(1048791493)
        if ((((if (composer.changed(item)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            // The label is the item's time text, with null shown as empty. Uppercasing with
            // Locale.ROOT keeps the result the same under every device locale.
            val label = item.time ?: ""
            val highlightLabel = item.isMissedType
            val upperLabel = label.uppercase(Locale.ROOT)
            // Missed calls get the emergency resource color and weight 600. Other calls get weight
            // 400 and one of two fixed colors, chosen by the same bgColor and night mode test as
            // the caller name.
            val textColor: ColorProvider = if (!highlightLabel) {
                val bgColor = getSettingsData().bgColor
                val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638335L else 4283256146L)
                FixedColorProvider(color)
            } else {
                ResourceColorProvider(R.color.call_history_emergency_number_icon_color)
            }
            val fontSize = 11.sp
            val fontWeight = if (highlightLabel) 600 else 400
            val textStyle = GlanceStyles.textStyle(textColor, fontSize, GlanceCalls.fontWeight(fontWeight), GlanceCalls.textAlign(5), null, 12264)
            val modifier = GlanceModifier.fillMaxWidth()
            val zeroPadding = 0f
            val start = Dp(6f)
            val top = Dp(zeroPadding)
            val end = Dp(zeroPadding)
            val bottom = Dp(zeroPadding)
            // The label fills the row's width, with only a 6 dp start padding, so it lines up with
            // the name above it.
            GlanceCalls.text(upperLabel, modifier.then(GlanceModifier.padding(start = start, top = top, end = end, bottom = bottom)), textStyle, 1, composer, 3072, 0)
        }
        composer.endRestartGroup()?.updateScope(ItemRestartBlock(this, item, changed, 1))
    }

    fun loadWidgetInfo(composer: Composer, changed: Int) {
        composer.startRestartGroup(-2033480489)
        // This skip test keeps only bits 0 and 1 (mask 3), which must equal 2. For example,
        // changedInstance false and changed 0 give 2, so the body is skipped if the composer is
        // skipping. With changedInstance true, 4 masks to 0 and the body runs.
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the digits of the Glance id's text are kept and then joined. For example, text
            // whose only digits are 4 then 2 gives widget id 42.
            widgetId = composer.consume(LocalGlanceId).toString().filter { it.isDigit() }.toLong()
            // The settings are read again, for this id, and again whenever the widget's state changes (its update
            // key, set after its settings are saved): this group reads the state, so a new state runs it again.
            (composer.consume(LocalState) as Preferences)[UPDATE_KEY]
            // Clearing this makes the next getSettingsData call load settings for the id just set,
            // rather than reuse another widget's settings.
            settingsData = null
            val options = composer.consume(LocalAppWidgetOptions)
            // The size type comes from the app widget options in the Glance locals, and this
            // replaces the default of 16.
            widgetSize = WidgetUtils.getWidgetSizeType(composer.consume(LocalContext), options)
            Logger2.logInfo(
                "RecentCallsGlanceWidget",
                "WidgetInfo, widgetId: " + widgetId + ", widgetSize: " + SizeType.nameOf(widgetSize)
            )
        }
        // RestartBlock's last number is different in each of the nine methods that use it (0 to
        // 8), so each one registers its own rerun.
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 0))
    }

    fun showTitleBar(composer: Composer, changed: Int) {
        composer.startRestartGroup(-1209797828)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The title column's bottom padding is 15 dp on large widgets and 14 dp otherwise. Its
            // sides are always 16 dp and its top 6 dp.
            val bottomPadding: Float = if (isLargeWidget()) 15f else 14f
            val modifier = GlanceModifier.fillMaxWidth()
            val horizontalPadding = 16f
            GlanceCalls.column(
                modifier.padding(start = Dp(horizontalPadding), top = Dp(6f), end = Dp(horizontalPadding), bottom = Dp(bottomPadding)),
                0,
                2,
                composableLambda(composer, -1881885646, true, TitleBarContent(this, 0)),
                composer,
                3072,
                2
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 6))
    }

    fun showBackButton(composer: Composer, changed: Int) {
        composer.startRestartGroup(966114105)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            prefs[CLICK_INDEX_KEY]
            composer.endReplaceGroup()
            val buttonSize = 24f
            val modifier = GlanceModifier.width(Dp(buttonSize)).height(Dp(buttonSize))
            // The back action gets only the widget size name. Unlike the call button, it carries
            // no call data.
            val parameters = arrayOf(ArgKeys.widgetSizeKey to SizeType.nameOf(widgetSize))
            val parameterMap = actionParametersOf(*parameters)
            val clickable = AppUtils.styled(
                modifier.clickable(actionRunCallback(BackButtonClickAction::class.java, parameterMap), R.drawable.recents_widget_remove_ripple)
            )
            val content = composableLambda(composer, 1603595287, true, ZalteLorContent(this, 1))
            // A 24 dp square box holds the back button's content, ZalteLorContent(this, 1),
            // centred. The click and its ripple are set on the box itself.
            GlanceCalls.box(clickable, Alignment.Center, content, composer, 384, 0)
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 4))
    }

    fun showAppName(composer: Composer, changed: Int) {
        composer.startRestartGroup(-1612288628)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val localState = LocalState
            val prefs = composer.consume(localState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1293427848)
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val namePrefs = composer.consume(localState) as Preferences
            composer.endReplaceGroup()
            namePrefs[UPDATE_KEY]
            composer.endReplaceGroup()
            // The app name is a string resource read through the Glance LocalContext, so it
            // follows the widget's own context and locale.
            val appName = composer.consume(LocalContext).getString(R.string.dialer_app_name)
            composer.endReplaceGroup()
            val bgColor = getSettingsData().bgColor
            // The same color rule is used as for the caller name: bgColor 0, or bgColor 2 in night
            // mode, picks the first fixed color, and everything else picks the second.
            val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638330L else 4280624421L)
            val textColor = FixedColorProvider(color)
            val fontFamily = FontFamily("sec")
            val fontSize = 16.sp
            GlanceCalls.text(
                appName,
                null,
                GlanceStyles.textStyle(textColor, fontSize, GlanceCalls.fontWeight(600), null, fontFamily, 12216),
                1,
                composer,
                3072,
                2
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 5))
    }

    fun showSetDefaultButton(composer: Composer, changed: Int) {
        composer.startRestartGroup(-1904956892)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val buttonHeight = 40f
            // The set-as-default button is a 40 dp by 128 dp box. Its action gets an empty
            // parameter map.
            val modifier = GlanceModifier.height(Dp(buttonHeight)).width(Dp(128f))
            val parameterMap = actionParametersOf()
            val clickable = AppUtils.styled(
                modifier.clickable(actionRunCallback(SetAsDefaultButtonClickAction::class.java, parameterMap), R.drawable.recents_widget_remove_ripple)
            )
            val content = composableLambda(composer, -1267475710, true, ZalteLorContent(this, 2))
            GlanceCalls.box(clickable, Alignment.Center, content, composer, 384, 0)
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 3))
    }

    /** The call action data of one cached call log row: what the call button and action view use. */
    fun callStateFor(entry: CallLogEntry): WidgetCallState {
        // A row counts as a Duo call only if three things hold: it is a video call, the call type
        // helper finds a Duo call in its list action data, and the Meet video call flag is true.
        val isDuoCall = WidgetUtils.isVideoCall(entry) && app.calllog.CallLogCallTypes.isDuoCall(entry.listActionData) &&
            (WidgetCallState.meetVideoCallEnabled.value as Boolean)
        val isVideoCall = WidgetUtils.isVideoCall(entry)
        var mainText: String? = entry.mainText
        // The main text is reformatted only when it looks like a phone number, using the cached
        // country ISO. A null, from the entry or from formatting, becomes an empty string.
        if (PhoneNumberHelper.isViablePhoneNumber(mainText)) {
            mainText = PhoneNumberUtils.formatNumber(mainText, null, RecentCallsCache.countryIso.value as String)
        }
        if (mainText == null) {
            mainText = ""
        }
        val callInfo = entry.listActionData
        val calleeName = callInfo.actionData.name
        val phoneNumber = callInfo.phoneNumber
        // The sub text is always the list action data's phone number, formatted for the cached
        // country ISO. A null result becomes an empty string.
        val formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, null, RecentCallsCache.countryIso.value as String)
        val subText = formattedNumber ?: ""
        val info = entry.actionData
        val details = info.actionData
        val contactId = details.contactId
        // A null photo URI becomes an empty string and a null callee name becomes an empty string,
        // so every string in the state is non-null.
        val photoUri = details.photoUri ?: ""
        val preferredSim = details.preferredSimWithContactId
        val simCardId = details.simCardId
        val isCmcCallLog = info.isCmcCallLog
        val isPlaceCall = PhoneUtils.isCallableNumber(com.bumptech.glide.d_2.f0(info.phoneNumber).first as CharSequence)
        return WidgetCallState(
            isDuoCall,
            isVideoCall,
            mainText,
            calleeName ?: "",
            subText,
            contactId,
            photoUri,
            preferredSim,
            simCardId,
            isCmcCallLog,
            isPlaceCall
        )
    }

    /**
     * The call action view's call part under or beside the contact title (WidgetHeaderContent): the
     * voice, video or Meet call button for that call state, the only place the action view draws it.
     */
    fun callStateContent(callState: WidgetCallState, composer: Composer, changed: Int) {
        showCallButton(callState, composer, changed)
    }

    /**
     * The row's text column: the caller name above the call type label and time. In the row it takes
     * the width left beside the avatar and the call button (the row's default weight).
     */
    fun drawCallText(item: RecentCallItemData, composer: Composer, changed: Int, width: GlanceModifier = GlanceModifier.fillMaxWidth()) {
        // Both children get 0 as changed. So they do not take this method's change bits, and their
        // own skip tests decide for them.
        val content = composableLambda(composer, -1736280744, true) { _: Any?, c: Any?, _: Any? ->
            showCallerName(item, c as Composer, 0)
            showCallTypeLabel(item, c, 0)
        }
        GlanceCalls.column(width, 0, 0, content, composer, 3072, 0)
    }

    /**
     * The row's call button (large widgets): the same button as the action view's, for the cached
     * row the item points at. A row whose entry is not a call log shows no button.
     */
    fun drawCallButton(item: RecentCallItemData, composer: Composer, changed: Int) {
        // getOrNull gives null for an index outside the cached items. Such a row, like a row that
        // is not a call log, draws no button.
        val entry = RecentCallsCache.items.getOrNull(item.actionIndex) as CallLogEntry?
        if (entry != null && entry.isCallLog) {
            showCallButton(callStateFor(entry), composer, 0)
        }
    }

    fun showCallActionView(index: Int, composer: Composer, changed: Int) {
        composer.startRestartGroup(1584760756)
        // Same skip test as in showCallLogItem, with composer.changed(index) supplying the 4 or 2.
        if ((((if (composer.changed(index)) 4 else 2) or changed or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The entry is null when the index is outside the cached items or the row is not a
            // call log. In that case the view ends its group early, registers its rerun with tag 0
            // and draws nothing. A found entry registers tag 1 at the end instead.
            var entry = RecentCallsCache.items.getOrNull(index) as CallLogEntry?
            if (entry == null || !entry.isCallLog) {
                entry = null
            }
            if (entry == null) {
                composer.endRestartGroup()?.updateScope(IndexRestartBlock(this, index, changed, 0))
                return
            }
            val callState = callStateFor(entry)
            val mainText = callState.mainText
            // The main text may hold a phone number or a name, so it goes through the sensitive
            // log call rather than the info log.
            Logger2.logSensitive("RecentCallsGlanceWidget", "ShowCallActionView(), mainText: " + mainText)
            WidgetContainer.container(
                GlanceModifier.background(getBackgroundColor(composer)),
                WidgetShape.entries[getSettingsData().bgShape],
                composableLambda(composer, 1880667907, true, WidgetPermissionContent(1, this, callState)),
                composer,
                3072
            )
        }
        composer.endRestartGroup()?.updateScope(IndexRestartBlock(this, index, changed, 1))
    }

    fun showCallLogs(composer: Composer, changed: Int) {
        composer.startRestartGroup(-2144018247)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The list is built from RecentCallsCache.rows, whatever it holds at this pass. The
            // count is logged before drawing.
            val items = RecentCallsCache.rows
            Logger2.logInfo("RecentCallsGlanceWidget", "ShowCallLogs() itemCount: " + items.size)
            // Rows are 3 dp apart on large widgets and 1 dp apart otherwise. CallLogListContent
            // receives the spacing together with the rows.
            val itemSpacing: Float = if (isLargeWidget()) 3f else 1f
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            WidgetContainer.container(
                GlanceModifier.background(getBackgroundColor(composer)),
                WidgetShape.entries[getSettingsData().bgShape],
                composableLambda(composer, -323785590, true, CallLogListContent(this, itemSpacing, items)),
                composer,
                3072
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 2))
    }

    fun showNoItemsLayout(composer: Composer, changed: Int) {
        composer.startRestartGroup(-598386477)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Logger2.logInfo("RecentCallsGlanceWidget", "ShowNoItemsLayout()")
            composer.startReplaceableGroup(1333953144)
            composer.startReplaceableGroup(-534706435)
            val prefs = composer.consume(LocalState) as Preferences
            composer.endReplaceGroup()
            prefs[UPDATE_KEY]
            composer.endReplaceGroup()
            // The empty view has the same container, background and shape as the list view, with
            // ZalteLorContent(this, 4) as its content.
            WidgetContainer.container(
                GlanceModifier.background(getBackgroundColor(composer)),
                WidgetShape.entries[getSettingsData().bgShape],
                composableLambda(composer, 618301346, true, ZalteLorContent(this, 4)),
                composer,
                3072
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 8))
    }

    fun showPermissionView(composer: Composer, changed: Int) {
        composer.startRestartGroup(-1531053070)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Logger2.logInfo("RecentCallsGlanceWidget", "ShowPermissionView()")
            // Unlike the list and empty views, this view reads no state key before drawing.
            WidgetContainer.container(
                GlanceModifier.background(getBackgroundColor(composer)),
                WidgetShape.entries[getSettingsData().bgShape],
                composableLambda(composer, 1826531075, true, ZalteLorContent(this, 6)),
                composer,
                3072
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 7))
    }

    fun showToSetDefaultDialer(composer: Composer, changed: Int) {
        composer.startRestartGroup(617193423)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Logger2.logDebug("RecentCallsGlanceWidget", "ShowToSetDefaultDialer")
            WidgetContainer.container(
                GlanceModifier.background(getBackgroundColor(composer)),
                WidgetShape.entries[getSettingsData().bgShape],
                composableLambda(composer, 1200380512, true, ZalteLorContent(this, 7)),
                composer,
                3072
            )
        }
        composer.endRestartGroup()?.updateScope(RestartBlock(this, changed, 1))
    }

    fun getBackgroundColor(composer: Composer): FixedColorProvider {
        // getBackgroundColor opens and closes its own group, so it can be called from inside any
        // other group. It also reads the update key, so a state change reruns the caller.
        composer.startReplaceGroup(-1303875952)
        composer.startReplaceableGroup(1333953144)
        composer.startReplaceableGroup(-534706435)
        val prefs = composer.consume(LocalState) as Preferences
        composer.endReplaceGroup()
        prefs[UPDATE_KEY]
        composer.endReplaceGroup()
        // Both opacity and color come from the cached settings, read again by loadWidgetInfo once the
        // widget's state changes (after its settings are saved).
        val color = Color(WidgetUtils.applyOpacity(getSettingsData().bgOpacity, getSettingsData().bgColor))
        val provider = FixedColorProvider(color)
        composer.endReplaceGroup()
        return provider
    }

    /**
     * Settings load once and stay cached for this object, keyed by whatever widgetId holds at the
     * first call. loadWidgetInfo sets settingsData back to null, so each widget's composition
     * reloads them for its own id. A failed load is not retried, because the fallback is cached in
     * its place.
     */
    fun getSettingsData(): RecentCallsWidgetSettingsData {
        // If the cache is empty, this loads settings from the repository and blocks the calling
        // thread until blockingGet returns.
        if (settingsData == null) {
            val data: RecentCallsWidgetSettingsData = try {
                (settingsRepository.value as WidgetSettingsRepository).loadSettings(widgetId).blockingGet()
            } catch (e: Exception) {
                Logger2.logWarning(
                    "RecentCallsGlanceWidget",
                    "could not get settings data, no data found or error: " + e.message
                )
                // On any exception, a default for the current widgetId is stored in the cache, so
                // later calls return it without asking the repository again until loadWidgetInfo
                // clears it.
                RecentCallsWidgetSettingsData(widgetId, 0, 2, 1)
            }
            settingsData = data
        }
        return settingsData!!
    }

    /**
     * The value is fixed at its first read, as noted at largeWidthState.
     */
    fun isLargeWidget(): Boolean = largeWidthState.value as Boolean

    /** The expand header's title (RecentCallsItemContent 3 and 5): the widget's name, in the app name style. */
    fun expandHeaderTitle(composer: Composer, changed: Int) {
        // The widget title uses the same color rule, size, weight and font as showAppName, and
        // differs only in its string resource.
        val title = composer.consume(LocalContext).getString(R.string.recents_widget_title)
        val bgColor = getSettingsData().bgColor
        val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638330L else 4280624421L)
        GlanceCalls.text(
            title,
            null,
            GlanceStyles.textStyle(FixedColorProvider(color), 16.sp, GlanceCalls.fontWeight(600), null, FontFamily("sec"), 12216),
            1,
            composer,
            3072,
            2
        )
    }

    /** The list's trailing item when more than 100 rows were cut off: the more button, centred. */
    fun lazyItemContent(composer: Composer, changed: Int) {
        // The more button's content is RecentCallsItemContent(this, 0), inside a column that fills
        // the width.
        val content = composableLambda(composer, -1198325375, true, RecentCallsItemContent(this, 0))
        GlanceCalls.column(GlanceModifier.fillMaxWidth(), 0, 1, content, composer, 3072, 0)
    }

    /** The default dialer view's body under its message: the set-as-default button, centred. */
    fun bodyContent(composer: Composer, changed: Int) {
        // The button is centred in a box that fills all the space it is given.
        val content = composableLambda(composer, -1267475711, true) { c: Any?, _: Any? ->
            showSetDefaultButton(c as Composer, 0)
        }
        GlanceCalls.box(GlanceModifier.fillMaxSize(), Alignment.Center, content, composer, 384, 0)
    }

    companion object {
        /**
         * The header row's paddings (horizontal, top, bottom), by widget size as the expand header
         * pads its row: 16/14/5 on large widgets, else 15/10/5.
         */
        @JvmStatic
        fun headerPaddings(widget: RecentCallsGlanceWidget, composer: Composer): Triple<Dp, Dp, Dp> =
            if (widget.isLargeWidget()) Triple(Dp(16f), Dp(14f), Dp(5f)) else Triple(Dp(15f), Dp(10f), Dp(5f))

        @JvmField
        val UPDATE_KEY = GlanceCalls.preferencesKey<Any>("RecentCallsWidgetUpdate")

        @JvmField
        val CLICK_INDEX_KEY = GlanceCalls.preferencesKey<Any>("ClickIndex")

        // Three sizes chosen by widget size (8 or 16) and by whether the widget is large.
        @JvmStatic
        fun layoutDimensions(widget: RecentCallsGlanceWidget, composer: Composer): Triple<Dp, Dp, Dp> {
            // For example, a large widget of size 16 gives 24, 30 and 36 dp. A small widget of
            // size 8 gives 14, 20 and 13 dp. Any other size gives three zeros.
            composer.startReplaceGroup(-1185900710)
            val dimensions: Triple<Dp, Dp, Dp>
            if (widget.isLargeWidget()) {
                val size = widget.widgetSize
                dimensions = when (size) {
                    8 -> Triple(Dp(14f), Dp(16f), Dp(19f))
                    16 -> Triple(Dp(24f), Dp(30f), Dp(36f))
                    else -> Triple(Dp(0f), Dp(0f), Dp(0f))
                }
            } else {
                val size = widget.widgetSize
                dimensions = when (size) {
                    8 -> Triple(Dp(14f), Dp(20f), Dp(13f))
                    16 -> Triple(Dp(24f), Dp(30f), Dp(17f))
                    else -> Triple(Dp(0f), Dp(0f), Dp(0f))
                }
            }
            composer.endReplaceGroup()
            return dimensions
        }

        @JvmStatic
        fun navigateUpDescription(widget: RecentCallsGlanceWidget, composer: Composer): String {
            composer.startReplaceGroup(-805941293)
            // The navigate up description is read through LocalContext inside its own group, so it
            // follows the widget context's locale.
            val description = composer.consume(LocalContext).getString(R.string.description_navigate_up)
            composer.endReplaceGroup()
            return description
        }
    }
}

/** The cached row is a call log row (not a header): calllog4's isCallLog(), read in property form above. */
private val CallLogEntry.isCallLog: Boolean
    get() = isCallLog()
