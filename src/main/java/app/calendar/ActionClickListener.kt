/*
 * Handles a click in one of three ways, chosen by an integer mode fixed at construction: mode 0
 * closes the screen, mode 1 opens a call-log detail screen for the contact shown in a detail
 * fragment, and any other mode starts a prepared intent. The untyped target and action fields hold
 * different objects for each mode, and onClick casts them back, so the constructor arguments must
 * match the mode. The isActivity flag means something different in each mode: which thing to
 * close, whether to pass an anchor button, or which statistic code to log.
 */
package app.calendar
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.calls.ui3.FenmeVanInfoViewHolder
import app.Logger2
import app.common.StatisticLogger
import app.mapping.CursorMapper
import app.contact.data.PhoneDataItem
import app.filter.ContactData2
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter
import androidx.appcompat.app.AlertDialog
import java.util.stream.Collectors

class ActionClickListener : View.OnClickListener {

    val target: Any  // Activity, contact detail fragment or call plus info controller depending on mode
    val action: Any? // Dialog, button or intent depending on mode
    val isActivity: Boolean
    val mode: Int

    // mode 0: finishes the activity or dismisses the dialog
    constructor(
        activity: Activity,
        dialog: AlertDialog,
        isActivity: Boolean
    ) {
        target = activity
        action = dialog
        this.isActivity = isActivity
        mode = 0
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                PermissionsUtil.logDialerEvent("1905")

                // With isActivity false, only the dialog closes and the activity stays open.
                if (isActivity) {
                    (target as Activity).finish()
                } else {
                    (action as AlertDialog).dismiss()
                }
            }

            1 -> {
                val fragment = target as ContactDetailFragment
                val presenter = fragment.presenter as ContactDetailPresenter

                // If the map has no phone rows, extractedPhones is null, while an empty row list
                // gives an empty list. Each row is cast to PhoneDataItem, so a row of any other
                // type throws ClassCastException.
                val phoneEntries = presenter.mimeDataMap.get("vnd.android.cursor.item/phone_v2")
                val extractedPhones = phoneEntries
                    ?.stream()
                    ?.map { (it as PhoneDataItem).number }
                    ?.collect(Collectors.toCollection<String, ArrayList<String>> { ArrayList() })

                val isRaw: Boolean = presenter.hasRawContactId

                // Both branches build the same action aimed at the same activity and differ only
                // in their id extras. A raw contact passes contactId as EXTRA_RAW_CONTACT_ID;
                // otherwise the loaded contact data supplies its raw contact id and URI.
                val intent: Intent = if (isRaw) {
                    // load raw call-log detail
                    val rawId = presenter.contactId
                    val i = Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
                    i.setClassName(
                        "com.samsung.android.dialer",
                        "com.samsung.android.dialer.detail.calllog.CallLogDetailActivity"
                    )
                    i.putExtra("EXTRA_RAW_CONTACT_ID", rawId)
                    i.putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", extractedPhones)
                    i
                } else {
                    // load direct call-log detail
                    val data = presenter.contactData!!
                    val i = Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
                    i.setClassName(
                        "com.samsung.android.dialer",
                        "com.samsung.android.dialer.detail.calllog.CallLogDetailActivity"
                    )
                    i.putExtra("EXTRA_CONTACT_ID", data.rawContactId)
                    i.putExtra("EXTRA_CONTACT_URI", data.contactUri)
                    i.putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", extractedPhones)
                    i
                }

                // When isActivity is true no button is passed; otherwise action is cast to Button,
                // so it must hold one.
                fragment.launchIntent(
                    intent,
                    true,
                    if (isActivity) null else action as Button,
                    1
                )

                fragment.screenLogger.logEvent("5503")
            }

            else -> {
                val infoHolder = target as FenmeVanInfoViewHolder
                val intent = action as Intent

                val context: Context = infoHolder.context
                try {
                    // The statistic is sent before the launch, so it is logged even when no
                    // activity handles the intent.
                    StatisticLogger.sendLog("111", if (isActivity) "1899" else "1900")
                    context.startActivity(intent)
                } catch (error: ActivityNotFoundException) {
                    Logger2.v("FenmeVanInfoViewController", "No activity found for intent")
                    // A missing handler is caught and shown as a short toast instead of ending the
                    // click with an exception.
                    Toast.makeText(context, R.string.no_app, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The types of target and action must match mode. Mode 0 needs an Activity and an
     * AlertDialog, mode 1 a ContactDetailFragment, and other modes a FenmeVanInfoViewHolder and
     * an Intent. A mismatch throws ClassCastException in onClick.
     */
    constructor(
        mode: Int,
        target: Any,
        action: Any?,
        isActivity: Boolean
    ) {
        this.mode = mode
        this.target = target
        this.isActivity = isActivity
        this.action = action
    }
}

/** The contact's URI, as the call-log detail screen takes it (EXTRA_CONTACT_URI). */
private val ContactData2.contactUri: android.net.Uri? get() = uri
