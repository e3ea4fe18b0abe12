/*
 * Handles clicks on speed-dial list rows, picking one of three actions by the kind fixed at
 * construction. Kind 0 resolves the row's raw contact to its owning contact and opens a
 * quick-contact detail screen. Kind 1 passes the row position to the presenter's deleteSpeedDial.
 * Every other kind calls the row's number; for the entry whose name matches a fixed string
 * resource, it instead runs voicemail checks before dialing voicemail or asking for a missing
 * voicemail number. All branches read rows from the target adapter's items by a position carried
 * in a view tag or view id.
 */
package app.dialer.listeners2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.calendar.DeferredActionRunnable
import app.calllog9.DialpadUtils
import app.Logger2
import app.common.StatisticLogger
import app.common.UserProfileUtil
import app.common.UserStateUtil
import app.device.UserInfoProvider as Feature
import logging.LogFormatter
import app.sim2.SimModel
import app.regex.StringUtils as StringConcat
import app.telephony.TelephonyModel
import app.text.DebugLog
import dialer.TelephonyDataSource
import dialer.dialog.AnchoredDialog

/**
 * Holds only its two constructor values; the mutable state it touches (selectedIndex) lives in the
 * target adapter.
 */
class MultiClickListener : View.OnClickListener {
    constructor(
        target: SpeedDialListAdapter,
        kind: Int
    ) : super() {
        this.target = target
        this.kind = kind
    }


    /**
     * Adapter supplying the items list, context and presenter that every branch reads.
     */
    val target: SpeedDialListAdapter
    /**
     * Selects the branch in onClick: 0 opens quick contact, 1 deletes, and any other value places
     * a call.
     */
    val kind: Int

    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val adapter = this.target
                val index: Int
                // An ImageView carries the row position in its own tag; any other view is searched
                // for a child with that fixed id holding the position tag, and a missing child
                // yields -1.
                if (v is ImageView) {
                    index = v.tag as Int
                } else {
                    val indexView = v.findViewById<View>(2131362245)
                    index = if (indexView != null) indexView.tag as Int else -1
                }
                // Negative positions, including the -1 from a missing child, are logged and
                // ignored.
                if (index < 0) {
                    DebugLog.logIntValue(index, "spdlQuickContactListener, index = ", "SpeedDialListAdapter")
                    return
                }
                // A position past the end of items ends the click silently, with nothing logged.
                val rawContactId = try {
                    adapter.items[index].rawContactId
                } catch (e: IndexOutOfBoundsException) {
                    return
                }
                var contactId: String? = null
                val context = adapter.context
                if (!rawContactId.isNullOrEmpty()) {
                    // Starting value is the raw id itself when it falls in the profile id range,
                    // else null; it survives only if the query below finds no row.
                    contactId = if (ContactsContract.isProfileId(rawContactId.toLong())) rawContactId else null
                    // Look up the contact that owns this raw contact.
                    val cursor = context.contentResolver.query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        SpeedDialListAdapter.RAW_CONTACT_PROJECTION,
                        StringConcat.prefixLong(rawContactId.toLong(), "_id="),
                        null,
                        null
                    )
                    // use closes the cursor once read. With no cursor or an empty result the
                    // earlier value is kept, so a non-profile raw id with no match leaves
                    // contactId null and nothing opens.
                    contactId = cursor.use {
                        if (it != null && it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("contact_id")) else contactId
                    }
                }
                // A null or empty contact id means no detail screen, and the click does nothing
                // more.
                if (!contactId.isNullOrEmpty()) {
                    val contactUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI,
                        java.lang.Long.valueOf(contactId)
                    )
                    val intent = Intent()
                    // The target activity is addressed by explicit package and class name, so if
                    // it is absent startActivityForResult throws ActivityNotFoundException, which
                    // is logged below.
                    intent.setClassName(
                        "com.samsung.android.app.contacts",
                        "com.samsung.android.contacts.detail.ContactDetailActivity"
                    )
                    intent.setAction("android.provider.action.QUICK_CONTACT")
                    intent.setData(contactUri)
                    intent.putExtra("revealAnim", true)
                    intent.putExtra("android.provider.extra.MODE", 4)
                    // Requires the adapter's context to be an Activity; only
                    // ActivityNotFoundException is caught here.
                    try {
                        (context as Activity).startActivityForResult(intent, 0)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.warn("SpeedDialListAdapter", "OnClickListener ActivityNotFoundException " + e)
                    }
                }
            }
            1 -> {
                val index = v.tag as Int
                try {
                    // The statistic is sent before the deletion, so it is recorded even when the
                    // deletion throws.
                    StatisticLogger.sendLog("118", "1407")
                    this.target.presenter.deleteSpeedDial(index)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Logger2.warn("SpeedDialListAdapter", "OnClickListener ArrayIndexOutOfBoundsException " + e)
                }
            }
            else -> {
                val adapter = this.target
                // The row button with that fixed id keeps the position in its tag; for any other
                // view its own id is taken as the position, e.g. a view with id 4 selects
                // items[4].
                val index = if (v.id == 2131362243) v.tag as Int else v.id
                // selectedIndex is stored on the adapter before the lookup below, so it is updated
                // even if items[selectedIndex] then throws.
                adapter.selectedIndex = index
                LogFormatter.logIntPair(
                    "spdlCallListener, index = : + ", index, " + selectedNumber = : + ", index,
                    "SpeedDialListAdapter"
                )
                val items = adapter.items
                val name = items[adapter.selectedIndex].name
                val context = adapter.context
                // The entry whose name equals this string resource takes the voicemail path; all
                // others are dialed by number.
                if (name == context.resources.getString(2131953519)) {
                    val presenter = adapter.presenter
                    // When the current user is not user 0, voicemail is allowed only in voicemail
                    // user mode; otherwise a toast is shown and nothing is dialed.
                    if (!(UserProfileUtil.instance as Feature).isEnabled()) {
                        val voiceMailUserMode = UserStateUtil.isVoiceMailUserMode()
                        DebugLog.logBooleanValue("isVoiceMailUserMode : ", "SpeedDialPresenter", voiceMailUserMode)
                        if (!voiceMailUserMode) {
                            Toast.makeText(context, 2131953254, 0).show()
                            return
                        }
                    }
                    // Mobile calls must be allowed for the presenter's call context and config,
                    // else a toast is shown and the click stops.
                    if (!DialpadUtils.isMobileCallAllowed(presenter.callContext(), presenter.callConfig())) {
                        Toast.makeText(context, 2131953416, 0).show()
                        return
                    }
                    val interactor = presenter.interactor
                    val multiSim = (interactor.appUtils.telephonyModel() as TelephonyModel).isMultiSim()
                    val appUtils = interactor.appUtils
                    // A SIM has to be usable before voicemail can be called.
                    val simReady: Boolean
                    // Multi-SIM counts as ready when at least one SIM is inserted. Single SIM
                    // counts as ready for any sim state except 0 and 1, e.g. state 5 passes and
                    // state 1 fails.
                    if (multiSim) {
                        val insertedSimCount = (appUtils.telephonyModel() as TelephonyModel).getInsertedSimCount()
                        DebugLog.logIntValue(insertedSimCount, "insertedSimCount : ", "SpeedDialPresenter")
                        simReady = insertedSimCount > 0
                    } else {
                        val simState = ((appUtils.telephonyModel() as TelephonyModel).dataSource as TelephonyDataSource)
                            .telephonyManager.simState
                        DebugLog.logIntValue(simState, "simState :  ", "SpeedDialPresenter")
                        simReady = simState != 1 && simState != 0
                    }
                    if (!simReady) {
                        Toast.makeText(context, 2131953415, 0).show()
                        return
                    }
                    // The default slot decides both which voicemail number is checked and which
                    // slot callVoicemail uses.
                    val slotId = (appUtils.simModel() as SimModel).getDefaultSlotId()
                    Logger2.debug("SpeedDialPresenter", "slot id : " + slotId)
                    // When a voicemail number is optional, the lookup is skipped and voicemail is
                    // called directly.
                    if (!(appUtils.telephonyModel() as TelephonyModel).isVoicemailNumberOptional()) {
                        val voicemailNumber = (appUtils.simModel() as SimModel).getVoicemailNumber(slotId)
                        if (voicemailNumber.isNullOrEmpty()) {
                            Logger2.debug(
                                "SpeedDialPresenter",
                                "There is no voice mail number. Add number dialog will be launched"
                            )
                            // The dialog receives the slot's subscription id as sub_id and is
                            // anchored to the list's first child view, which is null for a list
                            // with no children.
                            val subId = (appUtils.simModel() as SimModel).getSubscriptionId(slotId)
                            val bundle = Bundle()
                            bundle.putInt("sub_id", subId)
                            val fragment = presenter.fragment
                            val anchor = fragment.speedDialList.getChildAt(0)
                            val dialog = AnchoredDialog()
                            dialog.arguments = bundle
                            dialog.anchorView = anchor
                            val activity = fragment.hostActivity()
                            // The dialog is shown only when the fragment has a host activity and a
                            // fragment manager; otherwise it is dropped, yet the delayed task
                            // below is still posted.
                            if (activity != null) {
                                val fragmentManager = activity.supportFragmentManager
                                if (fragmentManager != null) {
                                    dialog.show(fragmentManager, "DialpadVoicemailNumberAddDialog")
                                }
                            }
                            // Handler() binds to the calling thread's looper, and the runnable
                            // runs 75 ms later; the method returns without calling voicemail.
                            Handler().postDelayed(DeferredActionRunnable(0), 75L)
                            return
                        }
                    }
                    appUtils.callActions().callVoicemail(slotId)
                } else {
                    // Non-voicemail rows dial items[selectedIndex].number through a tel URI; a
                    // missing handler activity is logged, not rethrown.
                    val intent = Intent("android.intent.action.CALL_PRIVILEGED")
                    intent.setData(Uri.fromParts("tel", items[adapter.selectedIndex].number, null))
                    intent.setFlags(268435456)
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.warn("SpeedDialListAdapter", "OnClickListener ActivityNotFoundException " + e)
                    }
                }
            }
        }
    }
}

// The device owner is user 0 (as app.menu.BaseMenuHelper reads the same check).
private fun Feature.isEnabled(): Boolean = currentUserId() == 0
