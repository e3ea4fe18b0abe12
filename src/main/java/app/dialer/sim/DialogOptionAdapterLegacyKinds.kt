/*
 * Provides the row count and row views for a video-call choice list held by
 * VideoCallSelectionDialogFragment. The constructor stores the fragment as host and takes a
 * LayoutInflater from its activity. getCountKind2 returns 1 or 2 depending on video-call support
 * for the relevant SIM, and it caches the answer in the host's unusedCount. getViewKind2 fills row
 * 0 with an app icon and name, and row 1 with a tinted video-call icon and a label. Each method
 * throws IllegalStateException unless the kind or view type is 2.
 */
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
import app.dialogs2.VideoCallSelectionDialogFragment
import app.listener2.LongPressSimSelectionDialog
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.widget.DuoModel
import com.samsung.android.dialer.R
import app.ims.model.ImsSimSelectionData
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.Locale
import androidx.fragment.app.DialogFragment

// DialogOptionAdapter's kind 2: built only by app.dialogs2.VideoCallSelectionDialogFragment, which nothing constructs
// (ImsUiManager shows app.videocall.dialog's copy). Moved here unchanged; the constructor takes this class's name. This
// file stays out of the build.
internal class DialogOptionAdapterLegacyKinds {
    /**
     * Holds the fragment after construction; every method casts it back to
     * VideoCallSelectionDialogFragment.
     */
    var host: Any? = null
    var inflater: LayoutInflater? = null
    var kind: Int = 2

    constructor(baseDialogFragment: VideoCallSelectionDialogFragment)
    {
        this.kind = 2
        this.host = baseDialogFragment

        // This is the Context.LAYOUT_INFLATER_SERVICE name, so the activity's inflater is used for
        // rows.
        this.inflater = (baseDialogFragment.activity
            .getSystemService("layout_inflater")) as LayoutInflater
    }

    // Two options when a usable SIM supports video calls, otherwise one; computed once.
    private final fun countVideoCallOptions(): Int
    {
        val host: VideoCallSelectionDialogFragment = this.host as VideoCallSelectionDialogFragment
        // unusedCount of 0 means not computed yet, since a computed result is always 1 or 2.
        if (host.unusedCount == 0) {
            val simModel = host.disposableOne as SimModel
            // With a fixed preferred SIM, the slot comes from callData.cnapName; always-ask uses
            // -1 and checks both SIMs.
            val slotId: Int = if (!simModel.isPreferredSimAlwaysAsk()) host.callData.cnapName else -1

            // A slot other than -1, 0 or 1 leaves unusedCount at 0. That returns 0 and repeats the
            // check on the next call.
            if (slotId != -1)
            {
                if (slotId == 0)
                {
                    // Each SIM uses the mobility source when its mobility flag is set, and its own
                    // IMS source otherwise.
                    if (host.sim1SimMobility && host.simSource.isMobilityVtCallEnabled(0) ||
                        !host.sim1SimMobility && host.imsSourceOne.isVtCallEnabled2(0))
                    {
                        host.unusedCount = 2
                    }
                    else
                    {
                        host.unusedCount = 1
                    }
                }
                else if (slotId == 1)
                {
                    if (host.sim2SimMobility && host.simSource.isMobilityVtCallEnabled(1) ||
                        !host.sim2SimMobility && host.imsSourceTwo.isVtCallEnabled2(1))
                    {
                        host.unusedCount = 2
                    }
                    else
                    {
                        host.unusedCount = 1
                    }
                }
            }
            else
            {
                // Example: always-ask, SIM 1 without mobility and imsSourceOne enabled for slot 0
                // gives 2.
                if (host.sim1SimMobility && host.simSource.isMobilityVtCallEnabled(0) ||
                    host.sim2SimMobility && host.simSource.isMobilityVtCallEnabled(1) ||
                    !host.sim1SimMobility && host.imsSourceOne.isVtCallEnabled2(0) ||
                    !host.sim2SimMobility && host.imsSourceTwo.isVtCallEnabled2(1))
                {
                    host.unusedCount = 2
                }
                else
                {
                    host.unusedCount = 1
                }
            }
        }
        return host.unusedCount
    }

    fun getCountKind2(): Int {
        when (kind) {
            2 -> return this.countVideoCallOptions()
        }
        throw IllegalStateException()
    }

    fun getViewKind2(position: Int, convertView: View?, v: Int): View {
            if (v == 2) {
                val fragment = this.host as VideoCallSelectionDialogFragment
                // A recycled convertView is reused, so fields left unset below keep their earlier
                // values.
                val view: View = convertView ?: this.inflater!!.inflate(R.layout.videocall_with_selection, null)
                val icon: ImageView = view.findViewById(R.id.videocall_type_icon)!!
                val text: TextView = view.findViewById(R.id.videocall_type_text)!!
                // The view id is overwritten with the row position on every bind, reused views
                // included.
                view.id = position
                // Positions other than 0 and 1 return the view without touching its icon or text.
                if (position == 0) {
                    val tachyonIcon = Logger2.getAppIcon("com.google.android.apps.tachyon")
                    icon.setImageDrawable(tachyonIcon)
                    text.text = (fragment.disposableTwo as DuoModel).getAppName()
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, so this gravity applies
                    // only for right-to-left default locales.
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                        text.gravity = 8388613
                    }
                } else if (position == 1) {
                    TintedIconBinder.setTintedIcon(
                        fragment.uiContext,
                        icon,
                        TintedIcon(
                            R.drawable.phone_open_communication_videocall,
                            R.color.ims_video_call_detail_icon_color
                        ),
                        IconShape.BASIC
                    )
                    // The CSC code is compared ignoring case to choose between the two label
                    // strings.
                    if (CscFeatureUtil.getCscCode().equals("VZW", ignoreCase = true)) {
                        text.setText(R.string.carrier_video_call)
                    } else {
                        text.setText(R.string.video_call_with_default_phone_app)
                    }
                }
                return view
            }
        throw IllegalStateException()
    }
}
