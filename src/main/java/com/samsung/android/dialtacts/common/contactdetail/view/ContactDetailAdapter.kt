/*
 * Renders two unrelated lists through one ArrayAdapter, chosen by the type the constructor sets.
 * With type 0 it shows the IconCardItems held in data and marks the one whose model and storage
 * strings match the owning CommunicationCardView. With type 1 it shows one row per SIM from the
 * owning ChoiceDialog's arguments, inflated with the LayoutInflater kept in data. Each constructor
 * sets type, data and owner together, so every later cast of data and owner depends on the
 * matching type. getView reads getItem to get the SIM slot for a type 1 row.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.contactcard.IconCardItem
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.dialog.ChoiceDialog
import java.util.ArrayList
import app.ims.model.ImsSimSelectionData
import app.telephony.TelephonyModel as TelephonyModelImpl

/**
 * Serves two lists: the communication items of a [CommunicationCardView] (type 0)
 * and the SIM entries of the SIM selection dialog (type 1).
 */
class ContactDetailAdapter : ArrayAdapter<Any?> {
    /**
     * Decides what data and owner hold and which row layout is built: 0 for communication items,
     * and any other value (the constructors only set 1) for SIM rows.
     */
    @JvmField val type: Int
    /**
     * Holds the item list for type 0 and the LayoutInflater for type 1; getItem and getView cast
     * it by type, so a wrong pairing throws a ClassCastException.
     */
    @JvmField val data: Any?
    @JvmField val owner: Any?

    constructor(item: ArrayList<Any?>?, view: CommunicationCardView?, context: Context?) : super(context!!, R.layout.two_title_item, item as List<Any?>) {
        type = 0
        data = item
        owner = view
    }

    /**
     * The Int array becomes the adapter's items, so getItem returns the Int at each position,
     * which getView uses as the SIM slot; the dialog becomes the owner, and its arguments hold the
     * SIM data for the same positions.
     */
    constructor(dialog: ChoiceDialog?, context: Context?, integers: Array<Int>?, inflater: LayoutInflater?) : super(context!!, R.layout.date_picker_header_label, integers as Array<Any?>) {
        type = 1
        owner = dialog
        data = inflater
    }

    /**
     * For type 0 this reads data rather than the superclass list and casts to IconCardItem, so any
     * other element type throws; other types fall back to ArrayAdapter's item.
     */
    override fun getItem(i1: Int): Any? {
        when (type) {
            0 -> return (data as ArrayList<*>).get(i1) as IconCardItem
            else -> return super.getItem(i1)
        }
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        when (type) {
            0 -> {
                // A recycled convertView is reused as is, so the three ids looked up below must
                // exist in it or the !! throws.
                val itemView = if (view == null) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.two_title_item, viewGroup, false) else view
                val titleView = itemView.findViewById<TextView>(R.id.two_title_item_first_view)!!
                val descriptionView = itemView.findViewById<TextView>(R.id.two_title_item_second_view)!!
                val iconView = itemView.findViewById<ImageView>(R.id.communication_item_icon)!!
                val cardItem = (data as ArrayList<*>).get(i) as IconCardItem
                val contentsInfo = cardItem.contentsInfo
                titleView.setText(contentsInfo.storageView as String?)
                descriptionView.setText(contentsInfo.model as String?)
                val cardView = owner as CommunicationCardView
                // Both values are compared by plain string equality with each item; e.g. an item
                // with model "010" and storage "Mobile" is marked only when the card is primary,
                // its display number is "010" and its type label is "Mobile".
                val modelName = CommunicationCardView.displayNumberOf(cardView)
                val storageName = CommunicationCardView.typeLabelOf(cardView)
                // The item matching the card's current model and storage is marked as selected
                if (cardView.cardData.isPrimary && modelName == contentsInfo.model as String? && storageName == contentsInfo.storageView as String?) {
                    // Both branches set the icon visibility and both text colors, so a recycled
                    // row never keeps another position's selected look.
                    iconView.setVisibility(View.VISIBLE)
                    titleView.setTextColor(getContext().getColor(R.color.two_title_item_item_icon))
                    descriptionView.setTextColor(getContext().getColor(R.color.two_title_item_item_icon))
                    // The spoken description joins storage, model and the selected tag, so
                    // accessibility announces which entry is chosen.
                    itemView.setContentDescription((contentsInfo.storageView as String?) + getContext().getResources().getString(R.string.settings_select) + " " + (contentsInfo.model as String?) + getContext().getResources().getString(R.string.settings_select) + " " + getContext().getResources().getString(R.string.tag_selected))
                } else {
                    iconView.setVisibility(View.GONE)
                    titleView.setTextColor(getContext().getColor(R.color.two_title_item_title_font_color))
                    descriptionView.setTextColor(getContext().getColor(R.color.two_title_item_description_font_color))
                }
                return itemView
            }
            else -> {
                // Type 1 inflates with the LayoutInflater stored in data rather than one taken
                // from the parent's context.
                val itemView = if (view == null) (data as LayoutInflater).inflate(R.layout.choice_list_dialog_items, viewGroup, false) else view
                val iconView = itemView.findViewById<ImageView>(16908294)
                val nameView = itemView.findViewById<TextView>(16908308)
                val operatorView = itemView.findViewById<TextView>(16908309)
                // This Int is the SIM slot used if the operator name must be looked up; the same
                // position also indexes the dialog's parcelable list, which must be at least as
                // long as the Int array or the lookup throws.
                val item = getItem(i) as Int?
                val simSelectionData = (owner as ChoiceDialog).arguments!!.getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")!!.get(i)
                // Each of the three views is optional in the layout, so each one is filled only if
                // it was found.
                if (nameView != null) {
                    nameView.setText(simSelectionData.simName)
                }
                if (iconView != null) {
                    iconView.setImageResource(simSelectionData.simImage)
                }
                if (operatorView != null) {
                    var operatorName: String? = simSelectionData.simOperatorName
                    // A null or empty stored operator name falls back to the name the telephony
                    // model reports for this slot.
                    if (TextUtils.isEmpty(operatorName)) {
                        val telephonyModel = com.bumptech.glide.c_2.m()
                        val slot = item as Int
                        operatorName = (telephonyModel as TelephonyModelImpl).getSimOperatorName2(slot)
                    }
                    // Chinese and Taiwanese carriers are shown with localized names
                    if (CscFeatureUtil.isOpStyleCHN() || CscFeatureUtil.isOpStyleHKTW()) {
                        // Matching is exact and case-sensitive: a listed name is replaced by its
                        // localized string, while any other spelling, case or unlisted name is
                        // shown unchanged.
                        if ("CHINA MOBILE".equals(operatorName) || "CHINA  MOBILE".equals(operatorName) || "CMCC".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.china_mobile)
                        } else if ("CHN-UNICOM".equals(operatorName) || "CHN-CUGSM".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.china_unicom)
                        } else if ("China Telecom".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.china_telecom)
                        } else if ("Chunghwa Telecom".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.cse_52_chunghwa_telecom)
                        } else if ("Far EasTone".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.cse_67_far_eastone)
                        } else if ("VIBO".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.vibo)
                        } else if ("TW Mobile".equals(operatorName)) {
                            operatorName = getContext().getResources().getString(R.string.twm)
                        }
                    }
                    operatorView.setText(operatorName)
                    // The operator view is made visible even when the name is still null or empty
                    // after the lookup.
                    operatorView.setVisibility(View.VISIBLE)
                }
                return itemView
            }
        }
    }
}
