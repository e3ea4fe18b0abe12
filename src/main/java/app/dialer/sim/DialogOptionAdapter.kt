package app.dialer.sim

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.sim2.SimModel
import app.dialogs2.SimSelectionDialogFragment as ImsSimSelectionDialogFragment
import app.listener2.LongPressSimSelectionDialog
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.widget.DuoModel
import com.samsung.android.dialer.R
import app.ims.model.ImsSimSelectionData
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.Locale
import androidx.fragment.app.DialogFragment

/**
 * One adapter backs four dialog fragments. The constructor sets kind (0 SIM selection, 1 IMS, 2
 * video call, 3 long press), and every method branches on kind and casts host to the fragment of
 * that kind.
 */
// Kind 2 (the app.dialogs2 video-call selection dialog, which nothing constructs: ImsUiManager builds the
// app.videocall.dialog copy) stands in DialogOptionAdapterLegacyKinds.kt, out of the build.
class DialogOptionAdapter : BaseAdapter
{
    public val host: DialogFragment
    public final val inflater: LayoutInflater
    public final val kind: Int


    constructor(baseDialogFragment: LongPressSimSelectionDialog)
    {
        // Kind 3 is never tested directly. getCount and getView reach the long-press path by
        // falling through, so any kind other than 0, 1 or 2 is treated as long press.
        this.kind = 3
        this.host = baseDialogFragment

        // The !! throws NullPointerException if getActivity() returns null, so this constructor must run
        // only while the fragment can supply a context.
        this.inflater = (baseDialogFragment.activity!!
            .getSystemService("layout_inflater")) as LayoutInflater
    }

    constructor(baseDialogFragment: SimSelectionDialogFragment)
    {
        this.kind = 0
        this.host = baseDialogFragment

        // If getContext() returns null, the cast to the non-null LayoutInflater throws, so this
        // constructor fails the same way as the others.
        this.inflater = baseDialogFragment.context?.getSystemService("layout_inflater") as LayoutInflater
    }

    constructor(baseDialogFragment: ImsSimSelectionDialogFragment)
    {
        this.kind = 1
        this.host = baseDialogFragment

        this.inflater = baseDialogFragment.activity!!.getSystemService("layout_inflater") as LayoutInflater

    }

    private final fun countLongPressSims(): Int
    {
        return (this.host as LongPressSimSelectionDialog).simSelectionData.size
    }

    // Counts the SIMs able to place a video call once and keeps the result on the fragment.
    private fun countImsSims(): Int
    {
        // selectedSlot doubles as the cached count, with zero meaning not yet counted. When
        // neither SIM supports video, it stays 0 and every call repeats the checks.
        val fragment = this.host as ImsSimSelectionDialogFragment
        if (fragment.selectedSlot == 0) {
            if (fragment.sim1MobilityEnabled) {
                // For each slot, the mobility check is used instead of the per-SIM check when
                // mobility is on, never both.
                if (fragment.imsModel!!.isMobilityVtCallEnabled(0)) {
                    fragment.selectedSlot++
                }
            } else if (fragment.sim1Item!!.isVtCallEnabled2(0)) {
                fragment.selectedSlot++
            }
            if (fragment.sim2MobilityEnabled) {
                if (fragment.imsModel!!.isMobilityVtCallEnabled(1)) {
                    // isSimSelectionEnabled is set only when SIM 2 qualifies. getView relies on
                    // it: with a count of 1 it shows SIM 2 at position 0.
                    fragment.isSimSelectionEnabled = true
                    fragment.selectedSlot++
                }
            } else if (fragment.sim2Item!!.isVtCallEnabled2(1)) {
                fragment.isSimSelectionEnabled = true
                fragment.selectedSlot++
            }
        }
        return fragment.selectedSlot
    }

    override fun getCount(): Int
    {
        when(this.kind)
        {
            0 ->
            {
                val bundle: Bundle = (this.host as SimSelectionDialogFragment).bundle
                val simSelectionData = bundle.getParcelableArrayList(
                    "sim_selection_dialog_item",
                    ImsSimSelectionData::class.java
                )
                return simSelectionData?.size ?: -1
            }

            1 -> return this.countImsSims()
        }
        // Reached for kind 3 and for any kind the branches above do not match.
        return this.countLongPressSims()
    }

    // In every kind the item is simply its position; the branches return the same value.
    override fun getItem(position: Int): Any
    {
        when(kind)
        {
            0 -> return position
            1 -> return position
            2 -> return position
        }
        return position
    }

    override fun getItemId(position: Int): Long
    {
        when(kind)
        {
            0 -> return position.toLong()
            1 -> return position.toLong()
            2 -> return position.toLong()
        }
        return position.toLong()
    }

    // Only kind 2 reuses convertView. The other kinds inflate a fresh view on every call.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: Int = this.kind
        if (v != 0) {
            if (v == 1) {
                val fragment = this.host as ImsSimSelectionDialogFragment
                val view: View = this.inflater.inflate(R.layout.sim_selection_dialog, null)
                // Example: SIM 1 without video and SIM 2 with it gives a count of 1 with the flag
                // set, so position 0 binds slot 1. With only SIM 1 qualifying, the flag stays
                // false and position 0 binds slot 0.
                if (count == 1 && fragment.isSimSelectionEnabled) {
                    ImsSimSelectionDialogFragment.bindSimItem(fragment, view, 1)
                } else {
                    if (position == 0) {
                        ImsSimSelectionDialogFragment.bindSimItem(fragment, view, 0)
                    } else if (position == 1) {
                        ImsSimSelectionDialogFragment.bindSimItem(fragment, view, 1)
                    }
                }
                return view
            }
            // Only positions 0 and 1 are filled. Any other position returns the layout with its
            // default contents.
            val simSelectionData: Any = (this.host as LongPressSimSelectionDialog).simSelectionData
            val view: View = this.inflater.inflate(R.layout.longpress_sim_selection_dialog, null)
            val icon = view.findViewById<ImageView>(R.id.sim_icon)!!
            val title = view.findViewById<TextView>(R.id.sim_icon_text1)!!
            val number = view.findViewById<TextView>(R.id.sim_icon_text2)!!
            val img = view.findViewById<ImageView>(R.id.vowifi_icon)!!

            if (position == 0) {
                icon.setImageDrawable(
                    this.host.P0()!!.getDrawable(
                        (simSelectionData as List<ImsSimSelectionData>)[position].simImage
                    )
                )
                title.text = simSelectionData[position].simName
                val simNumber: String? = simSelectionData[position].simNumber
                // A null or empty number hides the number line instead of leaving a blank row.
                if (simNumber != null && simNumber.isNotEmpty()) {
                    number.text = simSelectionData[position].simNumber
                } else {
                    number.visibility = View.GONE
                }
                if (simSelectionData[position].simVoWifiEnabled) {
                    img.visibility = View.VISIBLE
                } else {
                    img.visibility = View.GONE
                }
            } else if (position == 1) {
                icon.setImageDrawable(
                    this.host.P0()!!.getDrawable(
                        (simSelectionData as List<ImsSimSelectionData>)[position].simImage
                    )
                )
                title.text = simSelectionData[position].simName
                val simNumber: String? = simSelectionData[position].simNumber
                if (simNumber != null && simNumber.isNotEmpty()) {
                    number.text = simSelectionData[position].simNumber
                } else {
                    number.visibility = View.GONE
                }
                if (simSelectionData[position].simVoWifiEnabled) {
                    img.visibility = View.VISIBLE
                } else {
                    img.visibility = View.GONE
                }
            }
            return view
        }
        val view: View = this.inflater.inflate(R.layout.sim_selection_dialog, null)
        val simSelectionData =
            (this.host as SimSelectionDialogFragment).bundle
                .getParcelableArrayList("sim_selection_dialog_item", ImsSimSelectionData::class.java)
        val simItem = simSelectionData?.get(position) as ImsSimSelectionData
        view.findViewById<ImageView>(R.id.sim_icon)!!.setImageResource(simItem.simImage)
        view.findViewById<TextView>(R.id.sim_icon_text1)!!.text = simItem.simName
        view.findViewById<TextView>(R.id.sim_icon_text2)!!.text = simItem.simNumber
        return view
    }
}

/** The vendor fragment's P0(): the host context, null once detached (Fragment.getContext()). */
private fun androidx.fragment.app.Fragment.P0(): android.content.Context? = context

/** The dialog's context for tinting the row icons (the fragment is shown while the adapter binds). */
private val androidx.fragment.app.Fragment.uiContext: android.content.Context
    get() = requireContext()

/**
 * A SIM-mobility slot's video calling: the IMS model's VT-call switch for that slot while the slot is a mobility SIM (the
 * callers ask only when mobility is on).
 */
private fun com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface.isMobilityVtCallEnabled(slot: Int): Boolean =
    isSimMobility(slot) && getVtCallEnabled(slot)
