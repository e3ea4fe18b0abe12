/*
 * Renders each row of the video-call choice popup from the PhoneAccountWrapper at that position in
 * videoSolutionPopup.accounts, and getCount reports that list's size. A row whose label equals the
 * default-phone-app string is drawn as the carrier video call option. For that row, getView picks
 * an IMS UI helper by slot and asks it for VideoCallIconData. It then chooses the icon, tint,
 * title and content description from the operator code, the carrier and the SIM state. Any other
 * row shows the account's own icon and label, and row views are recycled through a ViewHolder kept
 * in the view tag.
 */
package app.dialogs2

import app.telecom.account.PhoneAccountWrapper
import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.d_2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import continuity.ContinuityModel
import app.device2.DeviceCapabilityModel
import app.sim2.SimModel
import ims.videocall.VideoCallIconProvider as CallStateCheck
import textsize.TextSizeUtil
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import videocall.VideoCallUiCommon

/**
 * carrier is only compared with string literals in getView to pick the label of the legacy row, so
 * a null carrier gets the generic video call label.
 */
class VideoSolutionAdapter(
    val videoSolutionPopup: VideoSolutionPopup,
    val imsUiSimMobility: CallStateCheck,
    val imsUiMini: VideoCallUiCommon,
    val imsUiNormal: VideoCallUiCommon,
    val carrier: String?,
    activity: Activity
) :
    ArrayAdapter<PhoneAccountWrapper>(
        activity,
        android.R.layout.simple_spinner_dropdown_item
    ) {

    /**
     * Builds the spoken text as SIM name, label, then the button string; a slot of -1 leaves the
     * SIM name out, e.g. slot 1 with label L gives the slot 1 SIM name, ", L, " and the button
     * string.
     */
    fun buildContentDescription(slot: Int, legacyAppLabel: String): String {
        var contentDescription = ""
        if (slot != -1) {
            contentDescription += (videoSolutionPopup.imsManagerDependency.simModel as SimModel).getSimName(slot)
                .toString() + ", "
        }
        return contentDescription + legacyAppLabel + ", " + context.getString(R.string.button)
    }

    /**
     * Counts the popup's account list rather than the adapter's backing array, which this class
     * never fills, so rows follow videoSolutionPopup.accounts even after it is reassigned.
     */
    override fun getCount(): Int {
        return videoSolutionPopup.accounts.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val imsManagerDependency = videoSolutionPopup.imsManagerDependency
        val imsClickVTButtonData = videoSolutionPopup.imsClickVTButtonData
        val holder: ViewHolder
        var convertView: View? = view
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in a ViewHolder on the tag, so the else branch reads them back without
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context)
                .inflate(R.layout.video_call_solution_popup_window_item, parent, false)
            holder = ViewHolder()
            holder.icon = convertView.findViewById(R.id.video_icon)
            holder.container = convertView.findViewById(R.id.popup_item_layout)
            holder.title = convertView.findViewById(R.id.video_text)
            convertView.setTag(holder)
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The ripple background is set on every bind, whether the row is new or recycled.
        if (holder.container != null) {
            holder.container!!.setBackground(
                imsClickVTButtonData.activity.getDrawable(
                    R.drawable.dialtacts_ripple_button_bg
                )
            )
        }
        val account = videoSolutionPopup.accounts[position]
        val legacyAppName = context.getString(R.string.video_call_with_default_phone_app)
        val accountLabel = account.label
        // The legacy row is recognised only by its label text matching the default-phone-app
        // string, the same test the click listener uses.
        if (legacyAppName == accountLabel) {
            // With a non-telephony SIM model the slot comes from the account's order, with 500
            // giving slot 0 and any other order slot 1; otherwise the slot already chosen on the
            // button data is used.
            val slot =
                if ((imsManagerDependency.simModel as SimModel).isNonTelephonyAccount()) (if (account.order == 500) 0 else 1) else imsClickVTButtonData.selectedSlot
            val calleeNumber = imsClickVTButtonData.callee.number
            val callFromType = imsClickVTButtonData.actionType
            // A null actionType gives -1 and so mode 1; otherwise the switchMap entry for its
            // ordinal decides, e.g. entry 1 gives 4, entries 2 and 4 to 8 give 2, and entry 3 or
            // anything else gives 1.
            val videoCallMode =
                when (if (callFromType == null) -1 else CallFromTypeSwitchMap.switchMap[callFromType.ordinal]) {
                    1 -> 4
                    2, 4, 5, 6, 7, 8 -> 2
                    else -> 1
                }
            val videoCallIconData: VideoCallIconData
            // A mobility slot gets its icon data from the SIM mobility helper; otherwise slot 0
            // uses imsUiMini and every other slot imsUiNormal.
            if (imsManagerDependency.imsModel.isSimMobility(slot)) {
                videoCallIconData = imsUiSimMobility.getVideoCallIconData(
                    calleeNumber,
                    videoCallMode,
                    slot,
                    imsClickVTButtonData.index
                )
            } else {
                val imsUi = if (slot == 0) imsUiMini else imsUiNormal
                videoCallIconData = imsUi.getVideoCallIconData(
                    calleeNumber,
                    videoCallMode,
                    slot,
                    imsClickVTButtonData.index
                )
            }
            // When true, the legacy video call option is shown dimmed
            var isDeviceConnected = false
            // && binds tighter than ||, so the closer check runs when multi SIM is inserted with
            // maxCount -1, or when the icon style is DEFAULT_PHONE; every other case sets the flag
            // outright.
            if ((imsManagerDependency.simModel as SimModel).isMultiSimInserted()
                && imsClickVTButtonData.maxCount == -1
                || videoCallIconData.iconStyle == CallIconStyle.DEFAULT_PHONE
            ) {
                // In that case the flag is set only when voice calls are available, isCmcActive
                // and isSecondaryDevice both hold, and the button index is 2, 3 or 4.
                if ((imsManagerDependency.deviceCapabilityModel as DeviceCapabilityModel).isVoiceCallAvailable()
                    && (imsManagerDependency.continuityModel as ContinuityModel).isCmcActive()
                    && (imsManagerDependency.continuityModel as ContinuityModel).isSecondaryDevice()
                ) {
                    val index = imsClickVTButtonData.index
                    if (index == 2 || index == 3 || index == 4) {
                        isDeviceConnected = true
                    }
                }
            } else {
                isDeviceConnected = true
            }
            val iconId: Int
            // With visible icon data, operator VZW always gets its own drawable, ATT gets the dim
            // drawable only when the flag is set, and all others get the shared drawable; hidden
            // icon data gets the ATT unavailable drawable under the same ATT-and-flag test, else
            // the plain video call drawable.
            if (videoCallIconData.isVisible) {
                val operatorCode = CscFeatureUtil.getOperatorCode()
                if (operatorCode == "VZW") {
                    iconId = R.drawable.phone_open_communication_videocall_wifi_vzw
                } else if (operatorCode == "ATT" && isDeviceConnected) {
                    iconId = R.drawable.phone_open_communication_videocall_wifi_att_dim
                } else {
                    iconId = R.drawable.phone_open_communication_videocall_wifi_att_tmo_global
                }
            } else if (CscFeatureUtil.getOperatorCode() == "ATT" && isDeviceConnected) {
                iconId = R.drawable.phone_open_communication_volte_att_unavailable
            } else {
                iconId = R.drawable.phone_open_communication_videocall
            }
            // The same flag picks the tint, so under ATT a flagged row gets both a dim drawable
            // and the dim colour.
            val iconTextColorId =
                if (isDeviceConnected) R.color.ims_video_call_dim_icon_color else R.color.ims_video_call_detail_icon_color
            val legacyAppIcon = TintedIcon(iconId, iconTextColorId)
            val legacyAppLabel: String
            // The literal is on the left of each comparison, so a null carrier falls through to
            // the generic label.
            if ("LGT" == carrier) {
                legacyAppLabel = context.getString(R.string.video_call_uplus_lgt)
            } else if ("VZW" == carrier) {
                legacyAppLabel = context.getString(R.string.carrier_video_call)
            } else {
                legacyAppLabel = context.getString(R.string.video_call)
            }
            if (holder.title != null) {
                holder.title!!.setText(legacyAppLabel)
            }
            // There are three ways to draw the icon: a non-telephony model overlays the SIM icon
            // for the derived slot, multi SIM with a set maxCount overlays the SIM icon for
            // maxCount and names that SIM, and any other case draws the plain icon with the basic
            // shape and no SIM in the description.
            if ((imsManagerDependency.simModel as SimModel).isNonTelephonyAccount()) {
                val subLegacyAppIcon = TintedIcon(
                    iconId, (imsManagerDependency.simModel as SimModel).getSimIcon(slot),
                    iconTextColorId
                )
                if (holder.icon != null) {
                    TintedIconBinder.setTintedIcon(
                        imsClickVTButtonData.activity,
                        holder.icon!!,
                        subLegacyAppIcon,
                        IconShape.ALTERNATIVE_VIDEO
                    )
                    // The icon view's tag carries the slot used for this row.
                    holder.icon!!.setTag(slot)
                }
                if (holder.title != null) {
                    holder.title!!.setContentDescription(
                        buildContentDescription(
                            slot,
                            legacyAppLabel
                        )
                    )
                }
            } else if ((imsManagerDependency.simModel as SimModel).isMultiSimInserted()
                && imsClickVTButtonData.maxCount != -1
            ) {
                val subLegacyAppIcon = TintedIcon(
                    iconId, (imsManagerDependency.simModel as SimModel).getSimIcon(imsClickVTButtonData.maxCount),
                    iconTextColorId
                )
                if (holder.icon != null) {
                    TintedIconBinder.setTintedIcon(
                        imsClickVTButtonData.activity,
                        holder.icon!!,
                        subLegacyAppIcon,
                        IconShape.ALTERNATIVE_VIDEO
                    )
                    holder.icon!!.setTag(slot)
                }
                if (holder.title != null) {
                    holder.title!!.setContentDescription(
                        buildContentDescription(
                            imsClickVTButtonData.maxCount,
                            legacyAppLabel
                        )
                    )
                }
            } else {
                TintedIconBinder.setTintedIcon(
                    imsClickVTButtonData.activity,
                    holder.icon!!,
                    legacyAppIcon,
                    IconShape.BASIC
                )
                if (holder.title != null) {
                    holder.title!!.setContentDescription(buildContentDescription(-1, legacyAppLabel))
                }
            }
        } else {
            // Other accounts use the drawable returned by d_2.s; unless the label equals the
            // popup's duoAppName, a stroke drawable is layered on top of it through a two-layer
            // LayerDrawable.
            var icon: Drawable? =
                d_2.s(
                    imsClickVTButtonData.activity,
                    account,
                    false
                )
            if (videoSolutionPopup.duoAppName != accountLabel) {
                icon = LayerDrawable(
                    arrayOf<Drawable?>(
                        icon,
                        context.getDrawable(R.drawable.contacts_details_3rd_party_icon_stroke)
                    )
                )
            }
            if (holder.icon != null) {
                holder.icon!!.setImageDrawable(icon)
            }
            if (holder.title != null) {
                holder.title!!.setText(accountLabel)
                // For a label L this reads as L, a space, the video call string, a comma and the
                // button string.
                holder.title!!.setContentDescription(
                    accountLabel + " " +
                            context.getString(R.string.video_call) + ", " +
                            context.getString(R.string.button)
                )
            }
        }
        // Text size is applied after either branch on every bind, so recycled rows also get the
        // scaled size.
        if (holder.title != null) {
            TextSizeUtil.setScaledTextSizeView(
                holder.title!!, context,
                R.dimen.ims_video_call_dialog_text_size
            )
        }
        // convertView is assigned in both arms of the null check above, so this assertion cannot
        // fail.
        return convertView!!
    }
}
