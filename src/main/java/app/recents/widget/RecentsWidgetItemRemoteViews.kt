/*
 * Builds the RemoteViews for one row of the recents widget list, either a date header or a call
 * row whose icons, colors, texts, background and click intents come from a CallLogViewItem.
 * createRemoteViews is the entry point. For call rows it reads the selected position and
 * call-button position held in CoverScreenWidgetUtils to decide whether the row shows its time
 * block or a call button. setupCallButton fills the button's fill-in intent and writes the new
 * button position, shown flag and time back into that shared state. Dark mode, the number
 * formatter, the layout direction and the button bitmaps are Kotlin lazies, each computed once per
 * instance on first read. The private extensions at the end map the names this widget reads onto
 * CallLogViewItem fields, with -1 meaning no icon.
 */
package app.recents.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.widget.RemoteViews
import android.widget.SemRemoteViewsViewAnimation
import androidx.core.graphics.drawable.toBitmap
import app.Logger2
import app.PhoneNumbers
import app.calllog.CallLogCallTypes
import widgetcommon.WidgetUtils
import app.calls.PhoneUtils
import coverscreen.CoverScreenWidgetUtils
import dateformat.CallDateFormatter
import app.dateutil.DateUtil
import app.text.DebugLog
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.parcel4.StringFormatter
import app.common.util.DataUsageUtils
import app.widget.DuoModel
import com.bumptech.glide.d_2
import com.samsung.android.dialer.R
import java.util.Locale
import com.samsung.android.sem.semSetAnimation

/**
 * An instance keeps its lazies for its whole life, so every row it builds shares the cached
 * dark-mode flag, formatter, direction flag and bitmaps.
 */
class RecentsWidgetItemRemoteViews(val context: Context) {
    /**
     * Read only through isDarkMode, so a night-mode change after the first read appears only in
     * rows built by a new instance.
     */
    val darkMode = DataUsageUtils.createLazy { EmbeddedCallSelector.isDarkMode(context) }
    /**
     * Supplies the country ISO used to format numbers, both in the row text and in the call
     * button's extras.
     */
    val phoneNumberFormatter = DataUsageUtils.createLazy { CommonUtils.createDecoratedFs() }
    // The count goes first in right-to-left locales, as the older recents widget (RecentsWidgetFactory.isRtl) does.
    val countFirst = DataUsageUtils.createLazy { TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL }

    init {
        // Created but never stored or read.
        DataUsageUtils.createLazy { false }
    }

    /**
     * Gates the reputation icon: when false, spamIconId stays -1 and the prefix icon is hidden,
     * even for rows that have a reputation.
     */
    val whoWhoEnabled = DataUsageUtils.createLazy { ThreadSafety.isEnabled(context) }
    /**
     * The !! throws NullPointerException if the drawable cannot be loaded; the bitmap is built on
     * the first voice-button setup and then reused.
     */
    val voiceCallBitmap = DataUsageUtils.createLazy {
        context.getDrawable(R.drawable.b5_dialer_ic_outline_call_20dp)!!.toBitmap()
    }
    /**
     * Used only for video calls that CallLogCallTypes.isDuoCall accepts while duoCallManager
     * reports isDuoEnabled.
     */
    val duoCallBitmap = DataUsageUtils.createLazy {
        context.getDrawable(R.drawable.phone_dialpad_handsfree_duocall)!!.toBitmap()
    }
    /**
     * Set through setupVideoCallButton for the other video-call cases that end with a button.
     */
    val videoCallBitmap = DataUsageUtils.createLazy {
        context.getDrawable(R.drawable.b5_dialer_ic_outline_videocall_20dp)!!.toBitmap()
    }
    // The Duo (Meet) model, as the other widget and call log code builds it (SupportUtils.createBsClient()).
    val duoCallManager = DataUsageUtils.createLazy { app.support.SupportUtils.createBsClient() }

    /**
     * Every dark/light branch in createRemoteViews goes through this getter, so one row never
     * mixes the two palettes.
     */
    val isDarkMode: Boolean
        get() = darkMode.getValue()

    /**
     * position is the row's list index and also the key into the shared call-button state;
     * positionType selects the background drawable and the divider visibility.
     */
    fun createRemoteViews(position: Int, positionType: Int, data: CallLogViewItem): RemoteViews {
        var resId: Int
        DebugLog.requireValid(positionType, "positionType")
        val views: RemoteViews
        // Header rows get only the date text; the call-button state is neither read nor changed
        // for them.
        if (data.isHeader()) {
            views = RemoteViews(context.getPackageName(), R.layout.recents_widget_layout_call_log_header)
            // The first header keeps the layout's own spacing. Later headers take top and bottom
            // margins from dimens (margin types 1 and 3 are RemoteViews.MARGIN_TOP and
            // MARGIN_BOTTOM) and lose their padding. A fresh RemoteViews is made on each call, so
            // these settings never carry over to another row.
            if (position != 0) {
                views.setViewLayoutMarginDimen(R.id.recents_widget_call_log_sub_header_container, 1, R.dimen.recent_widget_header_margin_top)
                views.setViewLayoutMarginDimen(R.id.recents_widget_text_call_log_header, 3, R.dimen.recents_widget_call_log_list_header_text_margin_bottom)
                views.setViewPadding(R.id.recents_widget_text_call_log_header, 0, 0, 0, 0)
            }
            // Headers are dated by data.date, whereas call rows show the time of their group's
            // first call.
            val headerText = CallDateFormatter.formatHeaderDate(data.date)
            views.setTextViewText(R.id.recents_widget_text_call_log_header, headerText)
            views.setTextColor(R.id.recents_widget_text_call_log_header, context.getColor(R.color.recents_widget_call_log_list_header_text_color))
        } else {
            views = RemoteViews(context.getPackageName(), R.layout.recents_widget_layout_call_log_item)
            views.setContentDescription(R.id.recents_widget_image_call_log_type_icon, data.typeIconDescription)
            // Maps list type icons to their b5_cover counterparts. Block, auto-reject, reject and
            // reject-vcall keep the list drawable. Any unlisted icon falls through unchanged, so a
            // new type icon still shows, only without a cover variant.
            when (data.typeIcon) {
                R.drawable.phone_logs_ic_auto_reject,
                R.drawable.phone_logs_ic_block -> resId = data.typeIcon
                R.drawable.phone_logs_ic_reject -> resId = data.typeIcon
                R.drawable.phone_logs_ic_received -> resId = R.drawable.b5_cover_phone_logs_ic_received
                R.drawable.phone_logs_ic_received_forwarded_call -> resId = R.drawable.b5_cover_phone_logs_ic_received_forwarded_call
                R.drawable.phone_logs_ic_received_hd_kr -> resId = R.drawable.b5_cover_received_voice_call__hd_kr
                R.drawable.phone_logs_ic_received_msg -> resId = R.drawable.b5_cover_phone_logs_ic_received_msg
                R.drawable.phone_logs_ic_received_roaming_kr -> resId = R.drawable.b5_cover_received_voice_call_roaming_kr
                R.drawable.phone_logs_ic_received_vcall -> resId = R.drawable.b5_cover_phone_logs_ic_received_vcall
                R.drawable.phone_logs_ic_reject_vcall -> resId = data.typeIcon
                R.drawable.phone_logs_ic_sent -> resId = R.drawable.b5_cover_phone_logs_ic_sent
                R.drawable.phone_logs_ic_sent_hd_kr -> resId = R.drawable.b5_cover_sent_hd_kr
                R.drawable.phone_logs_ic_sent_msg -> resId = R.drawable.b5_cover_phone_logs_ic_sent_msg
                R.drawable.phone_logs_ic_sent_vcall -> resId = R.drawable.b5_cover_phone_logs_ic_sent_vcall
                R.drawable.phone_logs_list_ic_spr_hdcall_received -> resId = R.drawable.b5_cover_phone_logs_list_ic_spr_hdcall_received
                R.drawable.phone_logs_list_ic_spr_hdcall_sent -> resId = R.drawable.b5_cover_phone_logs_list_ic_spr_hdcall_sent
                else -> resId = data.typeIcon
            }
            views.setImageViewResource(R.id.recents_widget_image_call_log_type_icon, resId)

            // Only dialable text is reformatted; for example, a contact name fails isDialable and
            // is shown as mainText unchanged.
            var formattedNumber = data.mainText
            if (PhoneNumbers.isDialable(formattedNumber)) {
                formattedNumber = PhoneNumbers.formatNumberWithCountry(
                    formattedNumber,
                    null,
                    phoneNumberFormatter.getValue().getCountryIso()
                )
            }
            views.setTextViewText(R.id.recents_widget_text_call_log_main, formattedNumber)

            // The emergency color takes precedence over both the dark and the light name colors.
            if (data.isEmergencyNumber) {
                views.setTextColor(R.id.recents_widget_text_call_log_main, context.getColor(R.color.call_history_emergency_number_icon_color))
            } else if (isDarkMode) {
                views.setTextColor(R.id.recents_widget_text_call_log_main, context.getColor(R.color.recents_widget_call_log_list_item_name_color_dark))
            } else {
                views.setTextColor(R.id.recents_widget_text_call_log_main, context.getColor(R.color.recents_widget_call_log_list_item_name_color))
            }

            // Missed calls put the time in red in either palette; all other calls use the muted
            // time color.
            val timeColor = if (isDarkMode) {
                if (data.isMissedCall) R.color.basic_token_sys_red_bright_dark else R.color.recents_widget_calllog_time_text_color_dark
            } else {
                if (data.isMissedCall) R.color.basic_token_sys_red_bright else R.color.recents_widget_calllog_time_text_color
            }
            views.setTextColor(R.id.recents_widget_text_call_log_time, context.getColor(timeColor))

            val t = DateUtil.utcTimeZone
            // The time comes from the group's first call, so a grouped row shows one time for all
            // of its calls.
            val timestamp = data.callLogGroup.getFirstCall().date
            val formattedTime = CallDateFormatter.formatTime(timestamp, DateFormat.is24HourFormat(context)).uppercase(Locale.ROOT)
            views.setTextViewText(R.id.recents_widget_text_call_log_time, formattedTime)

            // The count appears only for groups of two or more. The visibility values 0 and 8 are
            // View.VISIBLE and View.GONE, here and in every call below.
            if (data.getGroupingCount() > 1) {
                if (isDarkMode) {
                    views.setTextColor(R.id.recents_widget_text_call_log_count, context.getColor(R.color.recents_widget_call_log_list_item_name_color_dark))
                } else {
                    views.setTextColor(R.id.recents_widget_text_call_log_count, context.getColor(R.color.recents_widget_call_log_list_item_name_color))
                }
                views.setViewVisibility(R.id.recents_widget_text_call_log_count, 0)
                val circleText: String
                // The space goes after the count when countFirst is true and before it otherwise;
                // with a count of 3 the pieces are "(", "3", ") " or " (", "3", ")".
                if (countFirst.getValue()) {
                    // Formatting %d with the default locale renders the digits in that locale's
                    // numbering system.
                    val count = String.format(Locale.getDefault(), "%d", data.getGroupingCount())
                    circleText = CommonUtils.concatThree("(", count, ") ")
                } else {
                    val count = String.format(Locale.getDefault(), "%d", data.getGroupingCount())
                    circleText = CommonUtils.concatThree(" (", count, ")")
                }
                views.setTextViewText(R.id.recents_widget_text_call_log_count, circleText)
                // The content description comes from a formatted string resource rather than from
                // the parenthesised text.
                views.setContentDescription(R.id.recents_widget_text_call_log_count, context.getString(R.string.grouping_count_content_description, data.getGroupingCount()))
            } else {
                views.setViewVisibility(R.id.recents_widget_text_call_log_count, 8)
            }

            if (data.hasTag) {
                views.setViewVisibility(R.id.recents_widget_image_view_tag, 0)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_view_tag, 8)
            }

            // An empty or null subText hides the line entirely, so it takes no space.
            if (!TextUtils.isEmpty(data.subText)) {
                if (isDarkMode) {
                    views.setTextColor(R.id.recents_widget_text_call_log_sub, context.getColor(R.color.recents_widget_call_log_list_item_name_color_dark))
                } else {
                    views.setTextColor(R.id.recents_widget_text_call_log_sub, context.getColor(R.color.recents_widget_call_log_list_item_name_color))
                }
                views.setViewVisibility(R.id.recents_widget_text_call_log_sub, 0)
                views.setTextViewText(R.id.recents_widget_text_call_log_sub, data.subText)
            } else {
                views.setViewVisibility(R.id.recents_widget_text_call_log_sub, 8)
            }

            val firstIcon = data.firstIcon
            val icon = firstIcon.icon
            val tintColor = firstIcon.tintColor

            // -1 is the no-icon value, so both slots that could hold the first icon are hidden.
            if (icon == -1) {
                views.setViewVisibility(R.id.recents_widget_call_log_knox_indicator_icon, 8)
                views.setViewVisibility(R.id.recents_widget_image_call_log_sub_icon, 8)
            } else {
                // The three listed drawables go untinted to the
                // recents_widget_call_log_knox_indicator_icon slot; any other icon goes to the
                // sub-icon slot.
                when (icon) {
                    R.drawable.phone_logs_ic_aff_premium,
                    R.drawable.phone_logs_ic_aff_setupwizard_folder,
                    R.drawable.phone_logs_ic_afw -> {
                        views.setViewVisibility(R.id.recents_widget_image_call_log_sub_icon, 8)
                        views.setViewVisibility(R.id.recents_widget_call_log_knox_indicator_icon, 0)
                        views.setImageViewResource(R.id.recents_widget_call_log_knox_indicator_icon, icon)
                    }
                    else -> {
                        views.setViewVisibility(R.id.recents_widget_call_log_knox_indicator_icon, 8)
                        views.setViewVisibility(R.id.recents_widget_image_call_log_sub_icon, 0)
                        views.setImageViewResource(R.id.recents_widget_image_call_log_sub_icon, icon)

                        // tintColor is a color resource id and is resolved here; -1 leaves the
                        // drawable's own colors.
                        if (tintColor != -1) {
                            views.setInt(R.id.recents_widget_image_call_log_sub_icon, "setColorFilter", context.getColor(tintColor))
                        }

                        // Only the smart-call tint adds spacing. The
                        // call_log_list_item_smart_call_margin_start padding goes on the right
                        // when countFirst is true and on the left otherwise, which is the start
                        // side in both directions.
                        if (tintColor == R.color.smart_call_icon_tint_color) {
                            if (countFirst.getValue()) {
                                views.setViewPadding(R.id.recents_widget_image_call_log_sub_icon, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.call_log_list_item_smart_call_margin_start), 0)
                            } else {
                                views.setViewPadding(R.id.recents_widget_image_call_log_sub_icon, context.getResources().getDimensionPixelOffset(R.dimen.call_log_list_item_smart_call_margin_start), 0, 0, 0)
                            }
                        }
                    }
                }
            }

            // validationType 1 shows the primary icon and 2 shows the secondary one; any other
            // value hides both, so at most one is visible.
            if (data.validationType == 1) {
                views.setViewVisibility(R.id.recents_widget_image_call_log_validation_icon_primary, 0)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_call_log_validation_icon_primary, 8)
            }
            if (data.validationType == 2) {
                views.setViewVisibility(R.id.recents_widget_image_call_log_validation_icon_secondary, 0)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_call_log_validation_icon_secondary, 8)
            }

            // The indicator is tinted with the time text color of the current palette.
            if (data.indicatorIcon != -1) {
                views.setViewVisibility(R.id.recents_widget_call_log_indicator_icon, 0)
                views.setImageViewResource(R.id.recents_widget_call_log_indicator_icon, data.indicatorIcon)
                views.setContentDescription(R.id.recents_widget_call_log_indicator_icon, data.indicatorDescription)

                if (isDarkMode) {
                    views.setInt(R.id.recents_widget_call_log_indicator_icon, "setColorFilter", context.getColor(R.color.recents_widget_calllog_time_text_color_dark))
                } else {
                    views.setInt(R.id.recents_widget_call_log_indicator_icon, "setColorFilter", context.getColor(R.color.recents_widget_calllog_time_text_color))
                }
            } else {
                views.setViewVisibility(R.id.recents_widget_call_log_indicator_icon, 8)
            }

            if (data.simIcon != -1) {
                views.setViewVisibility(R.id.recents_widget_call_log_sim_icon, 0)
                views.setImageViewResource(R.id.recents_widget_call_log_sim_icon, data.simIcon)
            } else {
                views.setViewVisibility(R.id.recents_widget_call_log_sim_icon, 8)
            }

            val thirdIcon = data.thirdIcon
            // Only the icon id of thirdIcon is used; unlike firstIcon, no tint is applied.
            if (thirdIcon.icon != -1) {
                views.setViewVisibility(R.id.recents_widget_image_call_log_third_icon, 0)
                views.setImageViewResource(R.id.recents_widget_image_call_log_third_icon, thirdIcon.icon)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_call_log_third_icon, 8)
            }

            if (data.callAssistIcon == -1) {
                views.setViewVisibility(R.id.recents_widget_call_assist_icon, 8)
            } else {
                views.setViewVisibility(R.id.recents_widget_call_assist_icon, 0)
            }

            // The call-assist tint is applied whatever visibility was set just above, including
            // when the icon was hidden.
            if (isDarkMode) {
                views.setInt(R.id.recents_widget_call_assist_icon, "setColorFilter", context.getColor(R.color.recents_widget_calllog_time_text_color_dark))
            } else {
                views.setInt(R.id.recents_widget_call_assist_icon, "setColorFilter", context.getColor(R.color.recents_widget_calllog_time_text_color))
            }

            // A reputation icon needs both hasReputation and whoWhoEnabled. The category then
            // picks the drawable: 1 is safe, 2 or 3 is spam, 4 is share, and any other value, 0
            // included, is shop.
            var spamIconId = -1
            if (data.hasReputation) {
                val category = data.spamReputation.getCategory()
                if (whoWhoEnabled.getValue()) {
                    spamIconId = when (category) {
                        1 -> R.drawable.phone_recents_whowho_ic_safe
                        2, 3 -> R.drawable.phone_recents_whowho_ic_spam
                        4 -> R.drawable.phone_recents_whowho_ic_share
                        else -> R.drawable.phone_recents_whowho_ic_shop
                    }
                }
            }
            if (spamIconId != -1) {
                views.setViewVisibility(R.id.recents_widget_image_call_log_prefix_sub_icon, 0)
                views.setImageViewResource(R.id.recents_widget_image_call_log_prefix_sub_icon, spamIconId)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_call_log_prefix_sub_icon, 8)
            }

            if (data.galsaLioIcon != -1) {
                views.setViewVisibility(R.id.recents_widget_image_call_log_spam_report_icon, 0)
                views.setImageViewResource(R.id.recents_widget_image_call_log_spam_report_icon, data.galsaLioIcon)
            } else {
                views.setViewVisibility(R.id.recents_widget_image_call_log_spam_report_icon, 8)
            }

            if (data.noteIcon != -1) {
                views.setViewVisibility(R.id.recents_widget_call_log_note_icon, 0)
                views.setImageViewResource(R.id.recents_widget_call_log_note_icon, data.noteIcon)
            } else {
                views.setViewVisibility(R.id.recents_widget_call_log_note_icon, 8)
            }

            // StringFormatter.ordinal(positionType) selects the background: 1, 2 and 3 pick the
            // top, middle and bottom item drawables, and any other result picks the single-item
            // drawable.
            if (isDarkMode) {
                when (StringFormatter.ordinal(positionType)) {
                    1 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_top_item_dark_bg)
                    2 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_middle_item_dark_bg)
                    3 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_bottom_item_dark_bg)
                    else -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recent_widget_list_single_item_bg_dark)
                }
            } else {
                when (StringFormatter.ordinal(positionType)) {
                    1 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_top_item_bg)
                    2 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_middle_item_bg)
                    3 -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recents_widget_list_view_bottom_item_bg)
                    else -> views.setInt(R.id.recents_widget_list_main_container, "setBackgroundResource", R.drawable.recent_widget_list_single_item_bg)
                }
            }

            // The divider always uses the palette's middle-item drawable; only its visibility
            // depends on the row.
            if (isDarkMode) {
                views.setInt(R.id.bottom_divider, "setBackgroundResource", R.drawable.recents_widget_list_view_middle_item_dark_bg)
            } else {
                views.setInt(R.id.bottom_divider, "setBackgroundResource", R.drawable.recents_widget_list_view_middle_item_bg)
            }

            // The divider shows when positionType itself is 2 or 3; every other value hides it.
            if (positionType == 3 || positionType == 2) {
                views.setViewVisibility(R.id.bottom_divider, 0)
            } else {
                views.setViewVisibility(R.id.bottom_divider, 8)
            }

            // The container needs both an icon and a non-zero member count; for example, an icon
            // set with a count of 0 hides the whole group-call container.
            if (data.groupCallIcon != -1 && data.firstRowCount != 0) {
                if (isDarkMode) {
                    views.setTextColor(R.id.recents_widget_text_call_log_group_call_count, context.getColor(R.color.recents_widget_call_log_group_call_count_text_color_dark))
                    views.setInt(R.id.recents_widget_container_call_log_group_call, "setBackgroundResource", R.drawable.recent_widget_call_log_group_call_background_dark)
                } else {
                    views.setTextColor(R.id.recents_widget_text_call_log_group_call_count, context.getColor(R.color.recents_widget_call_log_group_call_count_text_color))
                    views.setInt(R.id.recents_widget_container_call_log_group_call, "setBackgroundResource", R.drawable.recent_widget_call_log_group_call_background)
                }
                views.setViewVisibility(R.id.recents_widget_container_call_log_group_call, 0)
                views.setImageViewResource(R.id.recents_widget_image_call_log_group_call_icon, data.groupCallIcon)
                views.setTextViewText(R.id.recents_widget_text_call_log_group_call_count, data.firstRowCount.toString())
            } else {
                views.setViewVisibility(R.id.recents_widget_container_call_log_group_call, 8)
            }

            // Computed here for the row intent; setupCallButton calls WidgetUtils.isVideoCall
            // again for the button.
            val isVideoCall = WidgetUtils.isVideoCall(data)

            // A fill-in intent is merged into the click template set on the collection, so this
            // action and these extras are what the handler receives for a row tap. The same intent
            // goes on both containers, so a tap on either is handled alike.
            val fillIntent = Intent("RECENTS_WIDGET_ITEM_CLICK")
            fillIntent.putExtra("CLICKED_ITEM_POS", position)
            fillIntent.putExtra("VIDEO_CALL", isVideoCall)
            // IS_PLACE_CALL is PhoneUtils.isCallableNumber applied to the first component of
            // d_2.f0's result for the row's number.
            fillIntent.putExtra("IS_PLACE_CALL", PhoneUtils.isCallableNumber(d_2.f0(data.listActionData.getPhoneNumber()).first))
            views.setOnClickFillInIntent(R.id.recent_widget_main_container, fillIntent)
            views.setOnClickFillInIntent(R.id.recents_widget_list_main_container, fillIntent)

            // Toggles the call button for the selected row and hides it on the row that showed it before.
            val phoneNumber = data.listActionData.getPhoneNumber() ?: ""
            // Example: selectedPosition 4, callButtonPosition 4 and isCallButtonShown true take
            // the third branch, which fades the button out and resets the state, so a second tap
            // on a row hides its button. With callButtonPosition 2 instead, row 4 runs
            // setupCallButton, which moves callButtonPosition to 4. Row 2 then fades its button
            // out only if it is built before row 4; otherwise it reaches the plain branch.
            if (position == CoverScreenWidgetUtils.selectedPosition) {
                if (position != CoverScreenWidgetUtils.callButtonPosition) {
                    setupCallButton(views, data, position, phoneNumber)
                } else if (!CoverScreenWidgetUtils.isCallButtonShown) {
                    setupCallButton(views, data, position, phoneNumber)
                } else {
                    animateCallButtonVisibility(views, false, position)
                    CoverScreenWidgetUtils.resetCallButtonState()
                }
            } else if (position == CoverScreenWidgetUtils.callButtonPosition) {
                if (CoverScreenWidgetUtils.isCallButtonShown) {
                    animateCallButtonVisibility(views, false, position)
                } else {
                    showTimeHideCallButton(views)
                }
            } else {
                // Rows unrelated to the button show the time block with no animation.
                showTimeHideCallButton(views)
            }
        }
        return views
    }

    /**
     * Shows the generic video bitmap and its description, then fades the button in; when reached
     * from setupCallButton, the click intent and shared state are already set.
     */
    fun setupVideoCallButton(views: RemoteViews, position: Int) {
        views.setImageViewBitmap(R.id.call_button, videoCallBitmap.getValue())
        views.setContentDescription(R.id.call_button, context.getResources().getString(R.string.description_video_call))
        animateCallButtonVisibility(views, true, position)
    }

    /**
     * For an empty number it only shows the time and leaves the shared state untouched. Otherwise
     * it builds the call bundle and records this row in CoverScreenWidgetUtils before choosing the
     * button icon.
     */
    fun setupCallButton(views: RemoteViews, data: CallLogViewItem, position: Int, phoneNumber: String) {
        if (phoneNumber.length == 0) {
            showTimeHideCallButton(views)
            return
        }

        val bundle = Bundle()
        val listActionData = data.listActionData
        val isVideoCall = WidgetUtils.isVideoCall(data)

        // DUO_CALL is only ever put as true, and only for a video call that isDuoCall accepts
        // while duoCallManager is enabled; in every other case the key is absent.
        if (isVideoCall) {
            if (CallLogCallTypes.isDuoCall(listActionData) && duoCallManager.getValue().isDuoEnabled()) {
                bundle.putBoolean("DUO_CALL", true)
            }
            bundle.putBoolean("VIDEO_CALL", true)
        } else {
            bundle.putBoolean("VIDEO_CALL", false)
        }

        // The callee details are the action side of the row (app.action.ActionData).
        val actionData = data.actionData.actionData
        bundle.putString("calleeName", actionData.name)

        // Unlike the row text, this number is formatted without an isDialable check.
        val formattedNumber = PhoneNumbers.formatNumberWithCountry(
            listActionData.getPhoneNumber(),
            null,
            phoneNumberFormatter.getValue().getCountryIso()
        )
        bundle.putString("EXTRA_RECENTS_WIDGET_SUB_TEXT", formattedNumber)

        bundle.putLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", actionData.contactId)
        // The photo URI extra is read from actionData.extraData.
        bundle.putString("EXTRA_RECENTS_WIDGET_PHOTO_URI", actionData.extraData)
        bundle.putInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", actionData.preferredSimWithContactId)
        bundle.putInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", actionData.simCardId)
        bundle.putBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", listActionData.isCmcCallLog)
        bundle.putBoolean("IS_PLACE_CALL", PhoneUtils.isCallableNumber(listActionData.getPhoneNumber()))

        // The bundle travels nested under EXTRA_RECENTS_WIDGET_CALL_BUNDLE, alongside the row
        // position, in the fill-in intent for call_button.
        val callIntent = Intent("RECENTS_WIDGET_CALL_BUTTON_CLICK")
        callIntent.putExtra("CLICKED_ITEM_POS", position)
        callIntent.putExtra("EXTRA_RECENTS_WIDGET_CALL_BUNDLE", bundle)
        views.setOnClickFillInIntent(R.id.call_button, callIntent)

        // Because the state is recorded here, every path past the empty-number check leaves this
        // row as callButtonPosition, with the shown flag set and the current time stored.
        CoverScreenWidgetUtils.isCallButtonShown = true
        CoverScreenWidgetUtils.callButtonPosition = position
        CoverScreenWidgetUtils.callButtonShownTime = System.currentTimeMillis()

        // Voice calls get the voice bitmap and description; video calls continue to the checks
        // below.
        if (!WidgetUtils.isVideoCall(data)) {
            views.setImageViewBitmap(R.id.call_button, voiceCallBitmap.getValue())
            views.setContentDescription(R.id.call_button, context.getResources().getString(R.string.voice_call))
            animateCallButtonVisibility(views, true, position)
            return
        }

        val listActionData2 = data.listActionData
        // Video calls that isDuoCall rejects get the generic video button.
        if (!CallLogCallTypes.isDuoCall(listActionData2)) {
            setupVideoCallButton(views, position)
            return
        }

        // When duoCallManager is enabled, the button gets duoCallBitmap, and no content
        // description is set on this path.
        if (duoCallManager.getValue().isDuoEnabled()) {
            views.setImageViewBitmap(R.id.call_button, duoCallBitmap.getValue())
            animateCallButtonVisibility(views, true, position)
            return
        }

        // A duo-type call with duoCallManager disabled falls back to the video button only when
        // sortKey is null or empty; any other sortKey leaves the time block shown.
        val sortKey = data.actionData.actionData.sortKey
        if (sortKey == null || sortKey.length == 0) {
            setupVideoCallButton(views, position)
        } else {
            showTimeHideCallButton(views)
        }
    }

    companion object {
        /**
         * Fades one block in and the other out, then sets visibility to match. show = true brings
         * call_btn_container in and takes container_time_and_extras out, and false does the
         * reverse; position is used only in the log line.
         */
        @JvmStatic
        fun animateCallButtonVisibility(views: RemoteViews, show: Boolean, position: Int) {
            if (show) {
                Logger2.log("RecentsWidgetItemRemoteView", "isShowCallButtonAnimation $position")
                views.semSetAnimation(SemRemoteViewsViewAnimation(R.id.call_btn_container, R.anim.fade_in))
                views.semSetAnimation(SemRemoteViewsViewAnimation(R.id.container_time_and_extras, R.anim.fade_out))
                views.setViewVisibility(R.id.call_btn_container, 0)
                views.setViewVisibility(R.id.container_time_and_extras, 8)
            } else {
                Logger2.log("RecentsWidgetItemRemoteView", "isHideCallButtonAnimation $position")
                views.semSetAnimation(SemRemoteViewsViewAnimation(R.id.container_time_and_extras, R.anim.fade_in))
                views.semSetAnimation(SemRemoteViewsViewAnimation(R.id.call_btn_container, R.anim.fade_out))
                views.setViewVisibility(R.id.container_time_and_extras, 0)
                views.setViewVisibility(R.id.call_btn_container, 8)
            }
        }

        /**
         * Swaps to the time block with no animation, for rows where no transition should play.
         */
        @JvmStatic
        fun showTimeHideCallButton(views: RemoteViews) {
            views.setViewVisibility(R.id.container_time_and_extras, 0)
            views.setViewVisibility(R.id.call_btn_container, 8)
        }
    }
}

/** The lazies' value under the getter name the row code calls (Java's view of Lazy.value). */
private fun <T> Lazy<T>.getValue(): T = value

/** The row's dark mode: the widget follows the application's night mode (WidgetUtils). */
private object EmbeddedCallSelector {
    fun isDarkMode(context: Context): Boolean = WidgetUtils.isNightMode()
}

/** Whether the WhoWho caller-ID app is installed (the check behind whoWhoEnabled). */
private object ThreadSafety {
    fun isEnabled(context: Context): Boolean = app.common.CompositeCallback.isWhoWhoEnabled()
}

// The row's icon fields under the names this widget reads; calllog3.CallLogHelper sets them on the
// list item (one item for list and widget): -1 means no icon.
/** The SIM icon (CallLogHelper: the simSlotIds entry for simCardIdForIcon). */
private val CallLogViewItem.simIcon: Int get() = rowCount
/** The notes icon (set when the call has a Samsung Notes id). */
private val CallLogViewItem.noteIcon: Int get() = slotIndex
/** The group-call members icon (set when the call has group members). */
private val CallLogViewItem.groupCallIcon: Int get() = badgeIndex
/** The group-call member count (CallLogHelper: groupCallLogList.size). */
private val CallLogViewItem.firstRowCount: Int get() = spamRank
/** The spam-report icon (SpamCallLogFormatter). */
private val CallLogViewItem.galsaLioIcon: Int get() = galsaLioIconId
/** The recording / RTT indicator icon, and its description (extra_call_recording / extra_real_time_text). */
private val CallLogViewItem.indicatorIcon: Int get() = ecidIndex
private val CallLogViewItem.indicatorDescription: String get() = tempText
/** The call-assist icon: the AI call-screening icon (the only assist icon the helper sets). */
private val CallLogViewItem.callAssistIcon: Int get() = screeningIcon
private val CallLogViewItem.isEmergencyNumber: Boolean get() = isEmergency
/** The call type's label (CallLogHelper.getCallTypeLabel), read out for the type icon. */
private val CallLogViewItem.typeIconDescription: String? get() = detailText
/**
 * A group counts as missed when its first call has CallLog.Calls.MISSED_TYPE; the other calls in
 * the group are not checked.
 */
private val CallLogViewItem.isMissedCall: Boolean
    get() = callLogGroup.firstCallLog.callType == android.provider.CallLog.Calls.MISSED_TYPE
/** The call carries a tag (the call log's tag column). */
private val CallLogViewItem.hasTag: Boolean get() = !callLogGroup.firstCallLog.tag.isNullOrEmpty()
/** The group's first call (CallLogGroup.firstCallLog, read here through its getter name). */
private fun app.calllog4.CallLogGroup.getFirstCall(): app.calllog4.BaseCallLog = firstCallLog
/** The row's number (ListActionData.phoneNumber, read here through its getter name). */
private fun app.dialer.types.ListActionData.getPhoneNumber(): String? = phoneNumber

/** The parameter check createRemoteViews starts with: the named argument must not be null. */
private fun DebugLog.requireValid(value: Any?, name: String) {
    // requireNotNull throws IllegalArgumentException with the message "<name> must not be null".
    requireNotNull(value) { "$name must not be null" }
}
