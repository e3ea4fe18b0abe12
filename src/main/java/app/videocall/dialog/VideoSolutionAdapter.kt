/*
 * Binds the rows of the video-solution popup's list, using the popup's filtered items and its
 * click data. A row labelled with the share-live-video string gets a video icon chosen from a
 * router's icon data, the IMS operator style and a device/SIM availability check, plus a
 * carrier-specific label and SIM-aware accessibility text. Every other row shows the item's
 * account icon and label. Each label's text size is then rescaled, with the font scale capped at
 * 1.2.
 */
package app.videocall.dialog
import com.samsung.android.dialer.R

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.Logger2
import app.dialer.util.ColorUtils
import ims.videocall.VideoCallIconProvider
import ims.videocall.ImsVideoCallCommon
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * The ArrayAdapter base holds no items of its own. The row count and every row's content come from
 * popup.filteredItems, the list getView indexes by position.
 */
class VideoSolutionAdapter(
    val popup: VideoSolutionPopup,
    private val simRouter: VideoCallIconProvider,
    private val primaryRouter: ImsVideoCallCommon,
    private val secondaryRouter: ImsVideoCallCommon,
    private val carrierName: String,
    activity: Activity
) : ArrayAdapter<Any?>(activity, android.R.layout.simple_spinner_dropdown_item) {

    override fun getCount(): Int = popup.filteredItems.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: RowViewHolder
        val row: View
        // A new row is inflated and its three views are cached in a RowViewHolder stored as the
        // row's tag. A recycled convertView reuses that holder, so any convertView reaching here
        // must come from this method.
        if (convertView == null) {
            row = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_dialog_list_item_two_line, parent, false)
            holder = RowViewHolder()
            holder.iconView = row.findViewById(R.id.icon)
            holder.containerView = row.findViewById(R.id.text_container)
            holder.labelView = row.findViewById(R.id.text)
            row.setTag(holder)
        } else {
            row = convertView
            holder = row.getTag() as RowViewHolder
        }

        val container = holder.containerView
        // The background is set on every bind, for new and recycled rows alike.
        container?.setBackground(popup.clickData.activity.getDrawable(R.drawable.custom_dialog_list_item_bg_border_bottom))

        val item = popup.filteredItems.get(position)
        val label: String?

        if (context.getString(R.string.share_live_video) == item.label) {
            val cd = popup.clickData
            val simIdx: Int
            // With a non-telephony phone account, the SIM index comes from the item's order: 500
            // gives 0 and any other order gives 1. Otherwise the index is the click data's
            // position.
            if (popup.imsDependency.simModel.isPhoneAccountNotTelephony()) {
                simIdx = if (item.order == 500) 0 else 1
            } else {
                simIdx = cd.position
            }

            val icd: VideoCallIconData
            // A SIM-mobility slot asks simRouter. Otherwise index 0 asks primaryRouter and any
            // other index asks secondaryRouter.
            if (popup.imsDependency.imsModel.isSimMobility(simIdx)) {
                // The SIM-mobility router takes the same call type as the others (as the
                // app/dialogs2 twin passes it); the mapped type was dropped here, a slip.
                val mobilityCallType = VideoSolutionPopup.mapCallType(popup, cd.callState)
                icd = simRouter.resolveVideoCallIcon(
                    cd.callee.number,
                    mobilityCallType,
                    simIdx,
                    cd.simSlot
                )
            } else {
                val ivp = if (simIdx == 0) primaryRouter else secondaryRouter
                icd = ivp.resolveVideoCallIcon(
                    cd.callee.number,
                    VideoSolutionPopup.mapCallType(popup, cd.callState),
                    simIdx,
                    cd.simSlot
                )
            }

            // Stays activated unless the call would go through an unsupported device or SIM slot
            var cmcSim = true
            // cmcSim becomes false only when two things hold. First, either several SIMs are
            // inserted with subId -1, or the icon style is DEFAULT_PHONE. Second, the device is
            // not a phone-supported, CMC-active secondary device on SIM slot 2, 3 or 4. For
            // example, multi-SIM with subId -1 on a primary device gives false.
            if ((popup.imsDependency.simModel.isMultiSimInserted() && cd.subId == -1) || icd.iconStyle === CallAppChoice.DEFAULT_PHONE) {
                if (!(popup.imsDependency.deviceCapabilityModel.isPhoneSupported() && popup.imsDependency.continuityModel.isCmcActive() && popup.imsDependency.continuityModel.isSecondaryDevice() && (cd.simSlot == 2 || cd.simSlot == 3 || cd.simSlot == 4))) {
                    cmcSim = false
                }
            }

            val iconResId: Int
            // A visible icon picks the VZW, ATT or plain drawable, and a hidden one picks the ATT
            // reservable or the disabled drawable. The ATT variants apply only while cmcSim holds,
            // and the style comes from CscFeatureUtil, not from carrierName.
            if (icd.isVisible) {
                val imsOpStyle = CscFeatureUtil.getImsOpStyle()
                if ("VZW" == imsOpStyle) {
                    iconResId = R.drawable.ic_share_video24
                } else if ("ATT" == imsOpStyle && cmcSim) {
                    iconResId = R.drawable.ic_video_unreservable24
                } else {
                    iconResId = R.drawable.ic_video24
                }
            } else {
                if ("ATT" == CscFeatureUtil.getImsOpStyle() && cmcSim) {
                    iconResId = R.drawable.ic_video_resevable24
                } else {
                    iconResId = R.drawable.ic_video_disable24
                }
            }

            // cmcSim also picks the tint: the activated colour when true, the plain legacy colour
            // when false.
            val color = if (cmcSim) R.color.item_legacy_video_activated_color else R.color.item_legacy_video_color
            val tintedIcon = TintedIcon(iconResId, color)

            // The label follows carrierName, separately from the operator style that chose the
            // icon.
            if ("LGT" == this.carrierName) {
                label = context.getString(R.string.alternative_video_lgt)
            } else if ("VZW" == this.carrierName) {
                label = context.getString(R.string.live_video_share)
            } else {
                label = context.getString(R.string.alternative_video)
            }
            if (holder.labelView != null) {
                holder.labelView!!.setText(label)
            }

            // The SIM icon is layered onto the video icon. The icon view's tag records simIdx in
            // both SIM branches.
            if (popup.imsDependency.simModel.isPhoneAccountNotTelephony()) {
                val i = popup.imsDependency.simModel.getSimIconResId(simIdx)
                val simTinted = TintedIcon(iconResId, i, color)
                if (holder.iconView != null) {
                    GroupIconBinder.bindIcon(cd.activity, holder.iconView!!, simTinted, PhotoShape.ALTERNATIVE_VIDEO)
                    holder.iconView!!.setTag(simIdx)
                }
                if (holder.labelView != null) {
                    holder.labelView!!.setContentDescription((buildDescription(simIdx, label)))
                }
            } else {
                // With several SIMs and a known subscription, the SIM icon and the SIM name in the
                // description come from subId rather than simIdx.
                if (popup.imsDependency.simModel.isMultiSimInserted() && cd.subId != -1) {
                    val i = popup.imsDependency.simModel.getSimIconResId(cd.subId)
                    val simTinted = TintedIcon(iconResId, i, color)
                    if (holder.iconView != null) {
                        GroupIconBinder.bindIcon(cd.activity, holder.iconView!!, simTinted, PhotoShape.ALTERNATIVE_VIDEO)
                        holder.iconView!!.setTag(simIdx)
                    }
                    if (holder.labelView != null) {
                        holder.labelView!!.setContentDescription((buildDescription(cd.subId, label)))
                    }
                } else {
                    // Passing -1 keeps the SIM name out of the description.
                    GroupIconBinder.bindIcon(cd.activity, holder.iconView!!, tintedIcon, PhotoShape.BASIC)
                    if (holder.labelView != null) {
                        holder.labelView!!.setContentDescription((buildDescription(-1, label)))
                    }
                }
            }
        } else {
            // The select overlay is layered over the account icon whenever the item's label
            // differs from popup.duoUserId.
            var icon = ColorUtils.getAccountIconDrawable(popup.clickData.activity, item, false)
            if (popup.duoUserId != item.label) {
                icon = LayerDrawable(
                    arrayOf<Drawable?>(
                        icon,
                        this.getContext().getDrawable(R.drawable.ic_duo_select_overlay)
                    )
                )
            }

            if (holder.iconView != null) {
                holder.iconView!!.setImageDrawable(icon)
            }

            label = item.label
            if (holder.labelView != null) {
                holder.labelView!!.setText(label)
                val desc = (label + " " + this.getContext().getString(R.string.alternative_video)
                        + ", " + this.getContext().getString(R.string.ims_info_radio_button))
                holder.labelView!!.setContentDescription(desc)
            }
        }
        val resources = this.context.getResources()
        // Unit 0 below is TypedValue.COMPLEX_UNIT_PX. The size is divided by the font scale and
        // then multiplied by that scale capped at 1.2, so it is unchanged at any scale up to 1.2.
        // For example, 60 px at scale 1.5 becomes 60 / 1.5 * 1.2 = 48 px.
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.subtitle_text_size) * 1.0f
        if (holder.labelView == null) {
            Logger2.w("ImsUiUtil", "setLargeTextSize targetView is null just return")
        } else {
            val currentDensity = resources.getConfiguration().fontScale
            var scaleFactor = 1.2f
            holder.labelView!!.setTextSize(
                0,
                dimensionPixelSize / currentDensity * (if (currentDensity > 1.2f) scaleFactor else currentDensity)
            )
        }
        return row
    }

    /**
     * When position is not -1, the text starts with that slot's SIM name and a comma. The title, a
     * comma and the radio-button string always follow.
     */
    fun buildDescription(position: Int, title: String?): String {
        val desc = StringBuilder()
        if (position != -1) {
            desc.append(
                (popup.imsDependency.simModel.getSimName2(
                    position
                ))
            )
            desc.append(", ")
        }

        desc.append((title)).append(", ")
            .append(this.getContext().getString(R.string.ims_info_radio_button))

        return desc.toString()
    }
}

/*
 * The popup's dependency types its SIM and continuity models by narrow interfaces; the built models are
 * app.sim2.SimModel (the click listener beside this casts to it too) and app.contacts.sync.CmcSetting.
 * These hand the calls on to them.
 */
private fun app.api.ApiListener.isPhoneAccountNotTelephony(): Boolean =
    (this as app.sim2.SimModel).isPhoneAccountNotTelephony()

private fun app.api.ApiListener.isMultiSimInserted(): Boolean = (this as app.sim2.SimModel).isMultiSimInserted()

private fun app.api.ApiListener.getSimIconResId(slot: Int): Int = (this as app.sim2.SimModel).getSimIconResId(slot)

private fun app.api.ApiListener.getSimName2(slot: Int): String = (this as app.sim2.SimModel).getSimName2(slot)

private fun app.contacts.sync.ManagedSource.isCmcActive(): Boolean =
    (this as app.contacts.sync.CmcSetting).isCmcActive()

private fun app.contacts.sync.ManagedSource.isSecondaryDevice(): Boolean =
    (this as app.contacts.sync.CmcSetting).isSecondaryDevice()

// The click's callee number is the callee's phoneNumber; the dependency's capability model is the
// app.device2 model (as ImsUiManager reads it), which answers isPhoneSupported.
private val app.contact.update.Callee.number: String
    get() = phoneNumber

private fun device.DeviceCapability.isPhoneSupported(): Boolean =
    (this as app.device2.DeviceCapabilityModel).isPhoneSupported()
