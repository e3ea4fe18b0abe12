/*
 * Pairs a target object with a kind number so that one no-argument function can perform one of
 * many unrelated small jobs. These jobs include opening a contact photo stream, collecting
 * call-log memos per number, fetching a dialog fragment's dialog, finding a card's content view,
 * running a Runnable or Callable, unregistering a receiver, building a swipe flag, or reading a
 * padding dimension. Each branch casts the target to the type it expects, so a kind paired with
 * the wrong target fails on invoke. Any unlisted kind falls to the padding branch.
 */
package app.callhistory

import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.widget.LinearLayout
import app.calllog2.BelraRelDataSource
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLayout
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.common.util.AppUtils
import kotlin.Unit
import app.dialer.sim.MultiNumberDialogFragment
import app.dialer.sim.NoVideoCallDialogFragment
import app.dialer.sim.NoVoicemailNumberDialogFragment
import app.dialer.sim.SimSelectDialogFragment
import app.dialer.sim.SimSelectionDialogFragment
import app.dialer.sim.SouthKoreaCallWarningDialogFragment
import app.dialer.sim.SpeedDialDialogFragment
import dialer.listener.FloatingDialpadManager
import java.io.ByteArrayInputStream
import java.util.concurrent.Callable
import app.Logger2
import logging.LogFormatter
import app.calllog.picker.PickerHostCallbacks
import app.api.ActionReceiver
import androidx.recyclerview.widget.ItemTouchHelper
import kotlinx.coroutines.CoroutineScope
import swipe.SwipeCommonHelper
import provider.uris.CallLogUris

// Runs one of several small deferred actions, selected by [kind].
class DeferredTask(private val kind: Int, private val target: Any?) : Function0<Any?> {

    /**
     * The scope is not stored; this constructor only fixes kind 19 with the uri as target.
     */
    constructor(scope: CoroutineScope, uri: Uri) : this(19, uri)

    override fun invoke(): Any? = when (kind) {
        19 -> {
            target as Uri
            try {
                // A thrown error is routed through AppUtils.toFailure, and the let below keeps the
                // result only if it is an InputStream, so callers get a stream or null.
                ContactsContract.Contacts.openContactPhotoInputStream(Logger2.getContext().contentResolver, target, true)
            } catch (th: Throwable) {
                AppUtils.toFailure(th)
            }.let { if (it is java.io.InputStream) it else null }
        }
        // Sorting by date ascending means a number that appears on several rows keeps the memo
        // from its latest-dated row that has both values. For example, rows (555, "a", date 1) and
        // (555, "b", date 2) give 555 -> "b".
        9 -> {
            target as BelraRelDataSource
            val hashMap = HashMap<String, String>()
            try {
                target.contentResolver.query(
                    CallLogUris.allCallLogsUri,
                    arrayOf("sec_memo", "number"),
                    null,
                    null,
                    "date",
                )?.use { query ->
                    Logger2.info("CallLogBNRQuabeBexDataSource", "numberAndSecMemo cursor count: ${query.count}")
                    while (query.moveToNext()) {
                        val string = query.getString(query.getColumnIndexOrThrow("sec_memo"))
                        val string2 = query.getString(query.getColumnIndexOrThrow("number"))
                        Logger2.debug("CallLogBNRQuabeBexDataSource", "numberAndSecMemo: $string2 - $string")
                        // Rows missing either the number or the memo are logged and left out of
                        // the map.
                        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string2)) {
                            Logger2.info("CallLogBNRQuabeBexDataSource", "numberAndSecMemo: number or memo is empty")
                        } else {
                            hashMap.put(string2, string)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // An exception ends the scan but keeps the entries already gathered, so a partial
                // map can be returned; use has already closed the cursor.
                LogFormatter.log("numberAndSecMemo: ", e.message, "CallLogBNRQuabeBexDataSource")
            }
            hashMap
        }
        // Kinds 22 and 24 to 28 each return the dialog of their fragment type.
        23 -> {
            (target as MultiNumberDialogFragment).dialog
        }
        27 -> {
            (target as SpeedDialDialogFragment).dialog
        }
        11 -> {
            (target as PlacesCardView).findViewById<RoundedCornerLayout>(R.id.place_area_linear_layout)
        }
        26 -> {
            (target as NoVoicemailNumberDialogFragment).dialog
        }
        // Kind 12 (the older ThirdPartyCardView2's content area) stands in DeferredTaskLegacyKinds.
        28 -> {
            (target as NoVideoCallDialogFragment).dialog
        }
        // Anything the Callable throws propagates out of invoke.
        7 -> {
            (target as Callable<*>).call()
        }
        25 -> {
            (target as SimSelectDialogFragment).dialog
        }
        13 -> {
            (target as ThirdPartyMessengerCardView2).findViewById<LinearLayout>(R.id.third_party_messenger_card_content_area)
        }
        17 -> {
            (target as FloatingDialpadManager).dismissIfVisible()
        }
        // A profile with no thumbnail gives null instead of an empty stream.
        18 -> {
            val thumbnail = (target as ProfileCardData).thumbnail
            if (thumbnail != null) ByteArrayInputStream(thumbnail) else null
        }
        22 -> {
            (target as SimSelectionDialogFragment).dialog
        }
        24 -> {
            (target as SouthKoreaCallWarningDialogFragment).dialog
        }
        // Unit is returned so that this branch, like the others, produces a value.
        6 -> {
            (target as Runnable).run()
            Unit
        }
        10 -> {
            target as ActionReceiver
            Logger2.info("SimModel", "Somebody is unregistering")
            // Android throws IllegalArgumentException if this receiver is not currently registered
            // on the application context.
            Logger2.getContext().unregisterReceiver(target)
            Unit
        }
        3 -> {
            (target as SwipeCommonHelper).javaClass
            // The result never depends on the helper. makeFlag shifts the directions left by
            // actionState times 8, so 0 shifted by 8 is always 0, meaning no swipe directions.
            ItemTouchHelper.Callback.makeFlag(1, 0)
        }
        // Each call builds a new PickerHostCallbacks around the picker activity.
        16 -> {
            PickerHostCallbacks(target as CallLogPickerActivity)
        }
        else -> {
            (target as BorderlessRoundedCornerView).getResources().getDimensionPixelSize(R.dimen.contact_list_search_horizontal_padding)
        }
    }
}
