/*
 * Supplies the list rows for five different SIM or sub-number chooser dialogs through one
 * BaseAdapter. Each secondary constructor stores the dialog it was built from and a fixed mode
 * number: 0 for SelectSubNumberDialogFragment, 1 for LongPressSimSelectionDialog, 2 for
 * RecordedMessageDialogFragment, 3 for SimSelectionDialog and 4 for
 * VideoCallSelectionDialogFragment. getCount and getView switch on that mode and cast owner back
 * to the matching dialog type to read its data. Mode 0 reads static state on
 * SelectSubNumberDialogFragment and mode 2 reads the owner's arguments bundle. Modes 3 and 4 store
 * their row count in fields of the owner, so getCount must run before getView relies on those
 * fields.
 */
package app.contact.update
import com.samsung.android.dialer.R

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.Logger2
import app.common.PackageManagerUtil
import app.contract.DuoModelImpl
import app.ims.model.ImsSimSelectionData
import app.sim.SimIconSource
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.videocall.dialog.SimSelectionDialog
import app.videocall.dialog.VideoCallSelectionDialogFragment
import app.listener2.LongPressSimSelectionDialog
import dialer.callmessage.ui.BundleParcelReader
import dialer.dialog.RecordedMessageDialogFragment
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale

/**
 * mode decides which branch getCount and getView take and which dialog type owner is cast to, so a
 * mode paired with the wrong owner type throws ClassCastException. Because this constructor is
 * private, the secondary constructors below are the only way to create the adapter, and each fixes
 * the pairing.
 */
class SimSelectionAdapter private constructor(
    val mode: Int,
    val owner: DialogFragment,
    val inflater: LayoutInflater
) : BaseAdapter() {

    companion object {
        /**
         * getSimIconResId compares subId against these two values; any other subId, such as 3,
         * selects the third drawable of an icon set.
         */
        private const val SUB_ID_1 = 1
        private const val SUB_ID_2 = 2
        /**
         * Marks the default-option row in mode 0, which has no sub number digit of its own.
         */
        private const val SUB_NUMBER_SLOT_NONE = -1
    }
    /**
     * The inflater comes from the context returned by getActivity(). The !! throws when getActivity() returns null, so
     * this constructor must only run after getActivity() returns a value.
     */
    constructor(dialog: LongPressSimSelectionDialog): this(
            1,
            dialog,
            dialog.activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    /**
     * Mode 2. As with the mode 1 constructor, the !! requires the fragment to have an activity
     * when the adapter is built.
     */
    constructor(dialog: RecordedMessageDialogFragment): this(
            2,
            dialog,
            (dialog.activity)
                    !!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    /**
     * Mode 0. requireActivity throws IllegalStateException, not NullPointerException, when the
     * fragment has no activity.
     */
    constructor(dialog: SelectSubNumberDialogFragment):
            this(0, dialog, (dialog.requireActivity())
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    /**
     * Mode 3, built from the SIM video call chooser.
     */
    constructor(dialog: SimSelectionDialog):
            this(
                 3,
                dialog,
                (dialog.activity)
                        !!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    /**
     * Mode 4. Row 0 is the app entry and row 1 is the second video call entry.
     */
    constructor(dialog: VideoCallSelectionDialogFragment):
            this(4, dialog, (dialog.requireActivity())
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    // Sub number icon for the icon set of the given slot; icon sets 2 and 3 fall back to the slot default.
    @DrawableRes
    fun getSimIconResId(slotId: Int, subId: Int): Int {
        // Only valid in mode 0. Any other owner type makes this cast throw ClassCastException. The
        // icon set index comes from the SIM icon source for the given slot.
        val simModel = (owner as SelectSubNumberDialogFragment).simModel as SimModel
        val simInfo = simModel.simInfo
        val iconIndex: Int = (simModel.iconSource as SimIconSource)
                .getSimIconIndex(
                        slotId, simInfo)
        Logger2.log("SelectSubNumberDialogFragment",
                "slotId : $slotId subId : $subId iconIndex : $iconIndex")
        // Each icon set holds three drawables chosen by subId: SUB_ID_1 gives the first, SUB_ID_2
        // the second and any other value the third. For example, iconIndex 1 with subId 2 returns
        // 2131231524.
        when (iconIndex) {
            0 -> return if (subId == SUB_ID_1)
                2131231520
            else
                if (subId == SUB_ID_2)
                    2131231521
                else
                    2131231522
            1 -> return if (subId == SUB_ID_1) {
                2131231523
            } else {
                if (subId == SUB_ID_2) {
                    2131231524
                } else {
                    2131231525
                }
            }
            4 -> return if (subId == SUB_ID_1) {
                2131231526
            } else {
                if (subId == SUB_ID_2) {
                    2131231527
                } else {
                    2131231528
                }
            }
            5 -> return if (subId == SUB_ID_1) {
                2131231544
            } else if (subId == SUB_ID_2) {
                2131231545
            } else {
                2131231546
            }
            6 -> return if (subId == SUB_ID_1) {
                2131231538
            } else if (subId == SUB_ID_2) {
                2131231539
            } else {
                2131231540
            }
            7 -> return if (subId == SUB_ID_1) {
                2131231535
            } else if (subId == SUB_ID_2) {
                2131231536
            } else {
                2131231537
            }
            8 -> return if (subId == SUB_ID_1) {
                2131231532
            } else if (subId == SUB_ID_2) {
                2131231533
            } else {
                2131231534
            }
            9 -> return if (subId == SUB_ID_1) {
                2131231541
            } else if (subId == SUB_ID_2) {
                2131231542
            } else {
                2131231543
            }
            10 -> return if (subId == SUB_ID_1) {
                2131231529
            } else if (subId == SUB_ID_2) {
                2131231530
            } else {
                2131231531
            }
            else -> {
                // Covers every index not listed above, including negatives and values above 10.
                // Slot 0 uses the same set as index 0 and every other slot uses the set of index
                // 1. For example, slotId 1 with subId 1 returns the same id as iconIndex 1 with
                // subId 1.
                return if (slotId == 0) {
                    if (subId == SUB_ID_1) {
                        2131231520
                    } else {
                        if (subId == SUB_ID_2) {
                            2131231521
                        } else {
                            2131231522
                        }
                    }
                } else {
                    if (subId == SUB_ID_1) {
                        2131231523
                    } else {
                        if (subId == SUB_ID_2) {
                            2131231524
                        } else {
                            2131231525
                        }
                    }
                }
            }
        }
    }

    /**
     * The row count depends on mode. Modes 3 and 4 write their result into the owner, so later
     * calls and getView see the same value.
     */
    override fun getCount(): Int {
        return when (this.mode) {
            0 -> {
                // A null label list counts as zero rows instead of throwing.
                SelectSubNumberDialogFragment.subNumberLabels?.size ?: 0
            }
            1 -> {
                (owner as LongPressSimSelectionDialog).simItems.size
            }
            // From TIRAMISU on, the list is read through BundleParcelReader; on older versions it
            // is read with getParcelableArrayList under the key "sim_selection_dialog_item".
            // getView reads the same source, so positions line up. The !! requires both the
            // arguments bundle and the list to be present.
            2 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (owner as RecordedMessageDialogFragment).arguments?.let {
                        BundleParcelReader.getSimSelectionItems(it)
                    }?.size!!
                } else {
                    (owner as RecordedMessageDialogFragment).arguments?.getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")?.size!!
                }
            }
            3 -> {
                // Counted once: each SIM that can place a video call adds one entry.
                (owner as SimSelectionDialog).run {
                    // simIndex doubles as a cache: the checks run only while it is 0. If no SIM
                    // can place a video call, it stays 0 and every later call repeats the queries.
                    if (simIndex == 0) {
                        // For each slot, the sim mobility flag decides which interface is asked:
                        // imsUiSimMobilityInterface when the flag is set, otherwise that slot's
                        // own video call interface. Example: SIM 1 without and SIM 2 with video
                        // calling gives simIndex 1 and isSim2VtEnabled true.
                        if ((sim1SimMobility && imsUiSimMobilityInterface!!.isVtCallEnabled(0)) ||
                                (!sim1SimMobility && sim1VideoCallInterface!!.isVtCallEnabled(0))) {
                            simIndex++
                        }
                        if ((sim2SimMobility && imsUiSimMobilityInterface!!.isVtCallEnabled(1)) ||
                                (!sim2SimMobility && sim2VideoCallInterface!!.isVtCallEnabled(1))) {
                            // getView in mode 3 reads this flag to choose which SIM the single row
                            // shows, so the flag is only meaningful after getCount has run.
                            isSim2VtEnabled = true
                            simIndex++
                        }

                    }
                    simIndex
                }
            }
            else -> {
                // Counted once: 2 when a usable SIM can place a video call, else 1.
                (owner as VideoCallSelectionDialogFragment).run {
                    // selectedPosition 0 means the count has not been worked out yet; any other
                    // value is returned as is.
                    if (selectedPosition == 0) {
                        // With the preferred SIM set to always ask, the slot is treated as -1 and
                        // either SIM can qualify; otherwise only the slot stored in selectionData
                        // is checked.
                        val isSimAlwaysAsk = (featureProvider as SimModel).isPreferredSimAlwaysAsk
                        val slot = if (isSimAlwaysAsk) {
                            -1
                        } else {
                            selectionData.simSlot
                        }
                        // If the slot is not -1, 0 or 1, selectedPosition stays 0. The count is then
                        // 0 and is worked out again on the next call.
                        if (isSimAlwaysAsk || slot == -1) {
                            // As in mode 3, the mobility flag of each slot chooses between
                            // videoCallIconProvider and that slot's own IMS video call interface.
                            // Example: always ask, SIM 1 without and SIM 2 with video calling
                            // gives 2.
                            if ((sim1SimMobility && videoCallIconProvider.isVtCallEnabled(0)) || (sim2SimMobility && videoCallIconProvider.isVtCallEnabled(1)) ||
                                ((!sim1SimMobility && imsVideoCallPrimary.isVtCallEnabled(0)) || (!sim2SimMobility && imsVideoCallSecondary.isVtCallEnabled(1)))) {
                                selectedPosition = 2
                            } else {
                                selectedPosition = 1
                            }
                        } else if (slot == 0) {
                            // Slot 0 looks only at SIM 1, so SIM 2's video calling does not matter
                            // here.
                            if ((sim1SimMobility && videoCallIconProvider.isVtCallEnabled(0)) || (!sim1SimMobility && imsVideoCallPrimary.isVtCallEnabled(0))) {
                                selectedPosition = 2
                            } else {
                                selectedPosition = 1
                            }
                        } else if (slot == 1) {
                            // Slot 1 looks only at SIM 2.
                            if ((sim2SimMobility && videoCallIconProvider.isVtCallEnabled(1)) || (!sim2SimMobility && imsVideoCallSecondary.isVtCallEnabled(1))) {
                                selectedPosition = 2
                            } else {
                                selectedPosition = 1
                            }
                        }

                    }
                    selectedPosition
                }
            }
        }
    }

    /**
     * Every mode returns the boxed position. Rows carry no item object, because getView reads the
     * owner's data directly.
     */
    override fun getItem(position: Int): Any {
        when (this.mode) {
            0 -> {
                return Integer.valueOf(position)
            }
            1 -> {
                return Integer.valueOf(position)
            }
            2 -> {
                return Integer.valueOf(position)
            }
            3 -> {
                return Integer.valueOf(position)
            }
            else -> {
                return Integer.valueOf(position)
            }
        }
    }

    /**
     * Ids equal positions in every mode.
     */
    override fun getItemId(position: Int): Long {
        when (this.mode) {
            0 -> {
                return position.toLong()
            }
            1 -> {
                return position.toLong()
            }
            2 -> {
                return position.toLong()
            }
            3 -> {
                return position.toLong()
            }
            else -> {
                return position.toLong()
            }
        }
    }

    /**
     * Builds the row at position for the current mode. Mode 0 and the final branch reuse
     * convertView. Modes 1, 2 and 3 inflate a fresh row on each call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        when (this.mode) {
            0 -> {
                val viewHolder: View
                val resultConvertView: View
                val iconImageView: ImageView
                val title : TextView

                // A fresh row is inflated without a parent; a recycled row is bound again in full
                // below.
                if (convertView == null) {
                    viewHolder = inflater.inflate(R.layout.multi_sim_sub_number_selection_item, null)
                    resultConvertView = viewHolder
                } else {
                    resultConvertView = convertView
                }

                // These are raw view ids. If the layout lacks them, findViewById returns null and
                // the !! throws.
                iconImageView = resultConvertView.findViewById<ImageView>(2131363827)!!
                title = resultConvertView.findViewById<TextView>(2131363826)!!

                // Each label starts with its sub number digit.
                val subId: Int
                if (SelectSubNumberDialogFragment.hasDefaultOption && position == 0) {
                    subId = SUB_NUMBER_SLOT_NONE
                } else {
                    // Formatting the first char with %c gives a one-char string that toInt parses
                    // as a number. For example, a label "2Home" gives subId 2. A first char that
                    // is not a digit throws NumberFormatException.
                    subId = String.format("%c",
                            SelectSubNumberDialogFragment.subNumberLabels!![position][0]).toInt()
                }
                Logger2.log("SelectSubNumberDialogFragment",
                        "subNumberId : $subId dataList[$position] : " +
                        SelectSubNumberDialogFragment.subNumberLabels!![position])
                resultConvertView.id = position


                // With a default option, row 0 is the default entry and rows 1 to 3 are sub
                // numbers; without one, rows 0 to 2 are sub numbers. Sub number rows drop the
                // leading digit from their label, so "2Home" shows as "Home", while the default
                // row keeps its label whole.
                if (SelectSubNumberDialogFragment.hasDefaultOption) {
                if (position == 0) {
                    val slotId = SelectSubNumberDialogFragment.defaultSlot
                    val simModel = (owner as SelectSubNumberDialogFragment).simModel as SimModel
                    val simInfo = simModel.simInfo
                    val iconIndex = (simModel.iconSource as SimIconSource)
                            .getSimIconIndex(slotId, simInfo)
                    Logger2.log("SelectSubNumberDialogFragment",
                            "slotId : $slotId iconIndex : $iconIndex")
                    // The default row gets one drawable per icon set index rather than going
                    // through getSimIconResId. Indexes 2 and 3 have their own entries here, and
                    // unlisted indexes fall back to the slot 0 drawable or the drawable for any
                    // other slot.
                    when (iconIndex) {
                        0 -> iconImageView.setImageResource(2131232236)
                        1 -> iconImageView.setImageResource(2131232238)
                        2 -> iconImageView.setImageResource(2131232251)
                        3 -> iconImageView.setImageResource(2131232240)
                        4 -> iconImageView.setImageResource(2131232241)
                        5 -> iconImageView.setImageResource(2131232250)
                        6 -> iconImageView.setImageResource(2131232245)
                        7 -> iconImageView.setImageResource(2131232244)
                        8 -> iconImageView.setImageResource(2131232243)
                        9 -> iconImageView.setImageResource(2131232249)
                        10 -> iconImageView.setImageResource(2131232242)
                        else -> {
                            if (slotId == 0) {
                                iconImageView.setImageResource(2131232236)
                            } else {
                                iconImageView.setImageResource(2131232238)
                            }
                        }
                    }
                    title.text=SelectSubNumberDialogFragment.subNumberLabels!![0]
                } else if (position == 1) {
                    // defaultSlot chooses the icon set and the subId parsed above chooses the
                    // drawable within it.
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![1]
                    title.text=label.subSequence(1, label.length)
                } else if (position == 2) {
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![2]
                    title.text=label.subSequence(1, label.length)
                } else {
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![3]
                    title.text=label.subSequence(1, label.length)
                }
            } else {
                if (position == 0) {
                    // Without a default option, row 0 is already a sub number, so it is drawn like
                    // the rows after it.
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![0]
                    title.text=label.subSequence(1, label.length)
                } else if (position == 1) {
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![1]
                    title.text=label.subSequence(1, label.length)
                } else {
                    iconImageView.setImageResource(getSimIconResId(SelectSubNumberDialogFragment.defaultSlot, subId))
                    val label = SelectSubNumberDialogFragment.subNumberLabels!![2]
                    title.text=label.subSequence(1, label.length)
                }
            }
                return resultConvertView
        }
            1 -> {
                // Mode 1 ignores convertView and inflates a new row on each call. Only positions 0
                // and 1 are bound; both read simItems at that position with the same code.
                val view = inflater.inflate(R.layout.sim_dual_item, null)
                val image = view.requireViewById<ImageView>(R.id.image)
                val sim_name = view.requireViewById<TextView>(R.id.sim_name)
                val sim_number = view.requireViewById<TextView>(R.id.sim_number)
                val vowifi_image = view.requireViewById<ImageView>(R.id.vowifi_image)


                when (position) {
                    0 -> {
                        // context!! requires the dialog to still be attached. simImage is used as
                        // a drawable resource id.
                        image.setImageDrawable((owner as LongPressSimSelectionDialog).context!!
                                .getDrawable((owner.simItems[position] as ImsSimSelectionData).simImage))
                        sim_name.text = (owner.simItems[position] as ImsSimSelectionData).simName

                        // A null or empty number hides the number line, so no blank line shows
                        // under the name.
                        if ((owner.simItems[position] as ImsSimSelectionData).simNumber == null || (owner.simItems[position] as ImsSimSelectionData).simNumber!!.length == 0) {
                            sim_number.visibility = View.GONE
                        } else {
                            sim_number.text = (owner.simItems[position] as ImsSimSelectionData).simNumber
                        }

                        // The VoWiFi badge is shown or hidden explicitly on every bind.
                        if ((owner.simItems[position] as ImsSimSelectionData).simVoWifiEnabled) {
                            vowifi_image.visibility = View.VISIBLE
                        } else {
                            vowifi_image.visibility = View.GONE
                        }
                    }
                    1 -> {
                            image.setImageDrawable((owner as LongPressSimSelectionDialog).context!!
                                .getDrawable((owner.simItems[position] as ImsSimSelectionData).simImage))
                        sim_name.text = (owner.simItems[position] as ImsSimSelectionData).simName

                        if ((owner.simItems[position] as ImsSimSelectionData).simNumber == null || (owner.simItems[position] as ImsSimSelectionData).simNumber!!.length == 0) {
                            sim_number.visibility = View.GONE
                        } else {
                            sim_number.text = (owner.simItems[position] as ImsSimSelectionData).simNumber
                        }

                        if ((owner.simItems[position] as ImsSimSelectionData).simVoWifiEnabled) {
                            vowifi_image.visibility = View.VISIBLE
                        } else {
                            vowifi_image.visibility = View.GONE
                        }
                    }
                }
                return view
            }
            2 -> {
                val view = inflater.inflate(R.layout.multi_sub_selection_item, null)
                // Reads the same list as getCount, chosen by the same version check, and takes the
                // entry at position.
                val imsSimSelectionData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (owner as RecordedMessageDialogFragment).arguments?.let {
                        BundleParcelReader.getSimSelectionItems(it)
                    }!![position]
                } else {
                    (owner as RecordedMessageDialogFragment).arguments?.getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")!![position]
                }
                val image = view.requireViewById<ImageView>(R.id.image)
                val sim_name = view.requireViewById<TextView>(R.id.sim_name)
                val sim_number = view.requireViewById<TextView>(R.id.sim_number)

                image.setImageResource(imsSimSelectionData.simImage)
                sim_name.text = imsSimSelectionData.simName
                // The number is set as it is, so unlike modes 1 and 3 this line stays visible even
                // when the number is empty.
                sim_number.text = imsSimSelectionData.simNumber
                return view
            }
            // Mode 3 reads SIM icons, names and numbers for slot 0 or 1 from the owner's models.
            // The condition below calls count, which runs getCount and, on its first run, sets
            // isSim2VtEnabled, so the flag is current when read.
            3 -> {
                val view = inflater.inflate(R.layout.multi_sub_selection_item, null)
                val image = view.requireViewById<ImageView>(R.id.image)
                val sim_name = view.requireViewById<TextView>(R.id.sim_name)
                val sim_number = view.requireViewById<TextView>(R.id.sim_number)
                var getPhoneNumber:String?=null

                // Only SIM 2 can place a video call: the single row shows SIM 2.
                if (count == 1 && (owner as SimSelectionDialog).isSim2VtEnabled) {
                    image.setImageDrawable(owner.requireContext().getDrawable((owner.simModel!! as SimModel).getSimIconResId(1)))
                    sim_name.text = (owner.simModel!! as SimModel).getSimName2(1)

                    // The number comes from TelephonyModel first and from the IMS registered own
                    // number when that is empty; a null is turned into "". An empty result hides
                    // the number line. Example: no line number but a registered IMS number shows
                    // the IMS number.
                    getPhoneNumber = (owner.zenreRoModel!! as TelephonyModel).getPhoneNumber2(1)
                    if (TextUtils.isEmpty(getPhoneNumber)) {
                        getPhoneNumber = owner.imsModel!!.getImsRegOwnNumber(1)
                        if (getPhoneNumber == null) {
                            getPhoneNumber = ""
                        }
                    }
                    if (!TextUtils.isEmpty(getPhoneNumber)) {
                        sim_number.text = getPhoneNumber
                    } else {
                        sim_number.visibility = View.GONE
                    }
                } else {

                    // With two rows, or with one row when SIM 1 is the video-capable SIM, the
                    // position maps straight to the slot: 0 to SIM 1 and 1 to SIM 2.
                    when (position) {
                        0 -> {
                            image.setImageDrawable((owner as SimSelectionDialog).requireContext()
                                .getDrawable((owner.simModel!! as SimModel).getSimIconResId(0)))
                            sim_name.text = (owner.simModel!! as SimModel).getSimName2(0)

                            // Same fallback as the single-row branch, for slot 0.
                            getPhoneNumber = (owner.zenreRoModel!! as TelephonyModel).getPhoneNumber2(0)
                            if (TextUtils.isEmpty(getPhoneNumber)) {
                                getPhoneNumber = owner.imsModel!!.getImsRegOwnNumber(0)
                                if (getPhoneNumber == null) {
                                    getPhoneNumber = ""
                                }
                            }
                            if (!TextUtils.isEmpty(getPhoneNumber)) {
                                sim_number.text = getPhoneNumber
                            } else {
                                sim_number.visibility = View.GONE
                            }
                        }
                        1 -> {
                            image.setImageDrawable((owner as SimSelectionDialog).requireContext()
                                .getDrawable((owner.simModel!! as SimModel).getSimIconResId(1)))
                            sim_name.text = (owner.simModel!! as SimModel).getSimName2(1)

                            // Same fallback, for slot 1.
                            getPhoneNumber = (owner.zenreRoModel!! as TelephonyModel).getPhoneNumber2(1)
                            if (TextUtils.isEmpty(getPhoneNumber)) {
                                getPhoneNumber = owner.imsModel!!.getImsRegOwnNumber(1)
                                if (getPhoneNumber == null) {
                                    getPhoneNumber = ""
                                }
                            }
                            if (!TextUtils.isEmpty(getPhoneNumber)) {
                                sim_number.text = getPhoneNumber
                            } else {
                                sim_number.visibility = View.GONE
                            }
                        }
                    }
                }

                return view
            }
            else -> {
                // Mode 4, and any mode number above 3, reuses convertView. Row 0 shows the icon
                // from PackageManagerUtil.getTachyonIcon with the name from duoAppName; row 1
                // shows a tinted icon with a title string chosen by operator style.
                var convertView = convertView

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.video_call_selection_item, null)
                }

                val icon = convertView!!.requireViewById<ImageView>(R.id.icon)
                val title = convertView.requireViewById<TextView>(R.id.title)

                // The row's position is written into its view id, as in mode 0.
                convertView.id = position

                if (position == 0) {
                    icon.setImageDrawable(PackageManagerUtil.getTachyonIcon())

                    title.text = ((owner as VideoCallSelectionDialogFragment).serviceContract as DuoModelImpl).duoAppName

                    // Only row 0 sets its title gravity to END, and only when the default locale
                    // is laid out right to left.
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View
                                    .LAYOUT_DIRECTION_RTL) {
                        title.gravity = Gravity.END
                    }
                } else if (position == 1) {
                    // GroupIconBinder binds ic_more_vertical tinted with color_dark_mtrl_dark in
                    // the basic photo shape, using the owner's activity as context.
                    GroupIconBinder.bindIcon( (owner as VideoCallSelectionDialogFragment).activity, icon, TintedIcon(
                                    R.drawable.ic_more_vertical,
                                    R.color.color_dark_mtrl_dark
                            ), PhotoShape.BASIC)

                    // The title string depends on whether the CSC operator style variation equals
                    // "VZW", ignoring case.
                    if ("VZW".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true)) {
                        title.setText(R.string.callAsVideoCall)
                    } else {
                        title.setText(R.string.videocall_without_tlink)
                    }

                }

                return convertView
            }
        }
    }
}
