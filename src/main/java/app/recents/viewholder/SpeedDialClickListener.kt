/*
 * Handles taps on speed-dial rows in one of three modes chosen by type: 0 opens the quick-contact
 * card for the row's contact, 1 asks the adapter's presenter to load the row, and any other value
 * calls the row's number or, for the voicemail row, dials voicemail. Row positions come from view
 * tags (or, in the call mode, from the view id) and index the adapter's entries list. The call
 * mode first writes the position into the adapter's selectedIndex and then reads the entry through
 * it. The voicemail path checks user mode, DialpadUtils.isMobileCallAllowed and SIM presence in
 * that order, and stops with a toast at the first check that fails.
 */
package app.recents.viewholder

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.Logger2
import app.MultiUserHelper
import app.SaLogger
import app.UserManagerHelper
import app.sim2.SimModel
import app.calllog9.DialpadUtils
import app.dialer.carrier.CarrierFeatureModel
import app.dialer.sim.NoVoicemailNumberDialogFragment
import dialer.TelephonyDataSource
import app.telephony.TelephonyModel
import app.ui2.InputMethodUtils
import carrier.feature.CarrierFeatureDataSource
import com.samsung.android.dialer.R
import app.text.DebugLog
import logging.LogFormatter
import app.errorcodes.SpeedDialEntry
import app.contact.update.CallModelUiManager

/**
 * type is fixed for each instance, so one listener object serves one mode. The adapter's context
 * and entries are force-unwrapped, so both must be set before a click arrives.
 */
class SpeedDialClickListener(
    private val adapter: SpeedDialListAdapter,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                var quickContactIndex = -1
                // A tapped ImageView is the photo itself. For any other view, the photo child
                // holds the position in its tag. If neither exists, the index stays at -1.
                if (view is ImageView) {
                    quickContactIndex = view.tag as Int
                } else {
                    view.findViewById<View>(R.id.contact_item_photo)?.let {
                        quickContactIndex = it.tag as Int
                    }
                }
                // A negative index, such as the default -1 when a row has no photo child, is
                // logged and the tap is ignored.
                if (quickContactIndex < 0) {
                    DebugLog.logInt(
                        "spdlQuickContactListener, index = ",
                        quickContactIndex,
                        "SpeedDialListAdapter"
                    )
                    return
                }
                val listAdapter = adapter
                val ctx = listAdapter.context!!
                // A position past the end of entries ends the click silently.
                val id = try {
                    listAdapter.entries!![quickContactIndex]!!.rawContactId
                } catch (e: IndexOutOfBoundsException) {
                    return
                }
                var contactId: String? = null
                // contactId starts as the raw id only for profile ids and is null otherwise. A
                // matching RawContacts row then replaces it with that row's contact_id. So a
                // non-profile id with no matching row ends the click at the empty check below.
                if (!id.isNullOrEmpty()) {
                    contactId = if (ContactsContract.isProfileId(java.lang.Long.parseLong(id))) id else null
                    // Resolve the contact id of the raw contact
                    ctx.contentResolver.query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        SpeedDialListAdapter.PROJECTION,
                        LogFormatter.concat(java.lang.Long.parseLong(id), "_id="),
                        null,
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            contactId = it.getString(it.getColumnIndexOrThrow("contact_id"))
                        }
                    }
                }
                if (contactId.isNullOrEmpty()) {
                    return
                }
                val withAppendedId = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI,
                    java.lang.Long.valueOf(contactId)
                )
                // The class name pins the target activity, so the intent fails with
                // ActivityNotFoundException (logged below) when that component is not installed.
                Intent().let {
                    it.setClassName(
                        "com.samsung.android.app.contacts",
                        "com.samsung.android.contacts.detail.ContactDetailActivity"
                    )
                    it.action = "android.provider.action.QUICK_CONTACT"
                    it.data = withAppendedId
                    it.putExtra("revealAnim", true)
                    it.putExtra("android.provider.extra.MODE", 4)
                    // ctx is cast to Activity here, so in this mode the adapter's context must be
                    // an Activity.
                    try {
                        (ctx as Activity).startActivityForResult(it, 0)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.error(
                            "SpeedDialListAdapter",
                            "OnClickListener ActivityNotFoundException $e"
                        )
                    }
                }
            }

            1 -> {
                val listAdapter = adapter
                // The tapped view's tag holds the row position. An out-of-range array access
                // inside loadItemAt is logged rather than thrown.
                val intValue = view.tag as Int
                try {
                    // The screen log is sent before loading, so it is recorded even when loading
                    // throws.
                    SaLogger.sendScreenLog("118", "1407")
                    listAdapter.speedDialPresenter.loadItemAt(intValue)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Logger2.error(
                        "SpeedDialListAdapter",
                        "OnClickListener ArrayIndexOutOfBoundsException $e"
                    )
                }
            }

            else -> {
                // A row container carries its position in its tag. Any other view's own id is used
                // as the position.
                var index = if (view.id == R.id.contact_info_container) {
                    view.tag as Int
                } else {
                    view.id
                }
                val listAdapter = adapter
                // From here on, the entry is read through selectedIndex rather than through index.
                listAdapter.selectedIndex = index
                val entries = listAdapter.entries!! as ArrayList<SpeedDialEntry>
                val ctx = listAdapter.context!!
                val spdlPresenter = listAdapter.speedDialPresenter
                LogFormatter.logValues(
                    index,
                    index,
                    "spdlCallListener, index = : + ",
                    " + selectedNumber = : + ",
                    "SpeedDialListAdapter"
                )

                // The voicemail row is recognised only by its label matching the localized
                // voicemail string.
                if (entries[listAdapter.selectedIndex].name == ctx.resources.getString(
                        R.string.voicemail
                    )
                ) {
                    val injectData = spdlPresenter.injectData
                    // The toast shows only when all three calls return false: no multi-user
                    // feature, storage not ready, and user mode not allowed.
                    val isVoiceMailUserMode = !MultiUserHelper.isFeatureAvailable &&
                        !UserManagerHelper.isStorageReady() &&
                        !Logger2.isAllowedUserMode()
                    DebugLog.logBoolean("isVoiceMailUserMode : ", "SpeedDialPresenter", isVoiceMailUserMode)
                    if (isVoiceMailUserMode) {
                        Toast.makeText(
                            ctx,
                            R.string.subuser_mode_voicemail_not_allowed,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The second gate is fed the presenter's maxCount and isSupported. A false
                    // result shows the voicemail-server toast and stops.
                    if (!DialpadUtils.isMobileCallAllowed(
                            spdlPresenter.maxCount,
                            spdlPresenter.isSupported
                        )
                    ) {
                        Toast.makeText(
                            ctx,
                            R.string.unable_to_connect_to_voicemail_server,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    val modelSet = injectData.modelSet
                    val modelSet2 = injectData.modelSet
                    var insertedSimCount = 0
                    // Multi-SIM devices count the inserted cards. Single-SIM devices read the
                    // telephony manager's SIM state instead.
                    if ((modelSet.getSimModel() as SimModel).isMultiSimModel()) {
                        insertedSimCount = (modelSet2.getSimModel() as SimModel).countInsertedSim()
                        DebugLog.logInt(
                            "insertedSimCount : ",
                            insertedSimCount,
                            "SpeedDialPresenter"
                        )
                    } else {
                        val simState =
                            ((modelSet2.getSimModel() as SimModel).telephonySource as TelephonyDataSource).telephonyManager.simState
                        DebugLog.logInt("simState :  ", simState, "SpeedDialPresenter")
                        // 0 and 1 are the unknown and absent SIM states
                        val noSim = simState == 1 || simState == 0
                        // Example: a ready SIM (state 5) gives insertedSimCount 1. An absent one
                        // (state 1) leaves 0 and leads to the SIM toast below.
                        if (!noSim) {
                            insertedSimCount = 1
                        }
                    }
                    if (insertedSimCount > 0) {
                        // The slot's subscription id feeds all three voicemail outcomes below.
                        val slotSubscriptionId =
                            (modelSet2.getTelephonyModel() as TelephonyModel).getSlotSubscriptionId()
                        Logger2.log(
                            "SpeedDialPresenter",
                            "slot id : $slotSubscriptionId"
                        )

                        // An always-ask SIM preference, or a carrier that forbids editing the
                        // voicemail number, dials voicemail at once without checking whether a
                        // number is stored.
                        if ((modelSet2.getSimModel() as SimModel).isPreferredSimAlwaysAsk() ||
                            ((modelSet2.getCarrierFeatureModel() as CarrierFeatureModel).carrierFeatures as CarrierFeatureDataSource).isDisableEditingVmNumber(
                                slotSubscriptionId
                            )
                        ) {
                            modelSet2.getCallModelUiManager().callVoiceMail(slotSubscriptionId)
                        } else if ((modelSet2.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(
                                slotSubscriptionId
                            )
                                .isNullOrEmpty()
                        ) {
                            // With no stored number, no call is made. A dialog offering to add one
                            // is shown instead.
                            Logger2.log(
                                "SpeedDialPresenter",
                                "There is no voice mail number. Add number dialog will be launched"
                            )
                            val simState2 =
                                (modelSet2.getTelephonyModel() as TelephonyModel).getSlotSimState(
                                    slotSubscriptionId
                                )
                            val bundle = Bundle()
                            bundle.putInt("sub_id", simState2)
                            val view = spdlPresenter.view
                            // The dialog is anchored to the list's first child. getChildAt returns
                            // null when the list has no children.
                            val childAt = view.speedDialList.getChildAt(0)
                            val dialog = NoVoicemailNumberDialogFragment()
                            dialog.arguments = bundle
                            dialog.anchorView = childAt
                            // Without an activity or fragment manager, the dialog is not shown.
                            // Execution still falls through to hide the keyboard.
                            view.activity?.supportFragmentManager?.let {
                                dialog.show(
                                    it,
                                    "DialpadVoicemailNumberAddDialog"
                                )
                            }
                        } else {
                            modelSet2.getCallModelUiManager().callVoiceMail(slotSubscriptionId)
                        }
                        // Reached after each of the three voicemail outcomes.
                        InputMethodUtils.hideSoftInputDelayed()
                        return
                    }
                    // A SIM count of 0 ends here with a toast.
                    Toast.makeText(
                        ctx,
                        R.string.unable_to_check_sim_card,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Ordinary rows place a call with a tel URI built from the entry's number. For
                // example, number 1234 gives tel:1234.
                val intent = Intent("android.intent.action.CALL_PRIVILEGED")
                intent.data =
                    Uri.fromParts(
                        "tel",
                        entries[listAdapter.selectedIndex].number,
                        null as String?
                    )
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // A missing handler is only logged, so the tap then has no visible effect.
                try {
                    ctx.startActivity(
                        intent
                    )
                } catch (e2: ActivityNotFoundException) {
                    Logger2.error(
                        "SpeedDialListAdapter",
                        "OnClickListener ActivityNotFoundException $e2"
                    )
                }
            }
        }
    }
}

// Names this listener uses for members their owners hold under other names (one thing, two names).

/** The entry's label: the voicemail row is recognised by it (as SpeedDialListAdapter does). */
private val SpeedDialEntry.name: String?
    get() = label

/** The SIM model's telephony source (the SIM info it was built with). */
private val SimModel.telephonySource: Any
    get() = simInfo

/** Calls voicemail on the slot (the voicemail: URI through the call router). */
private fun CallModelUiManager.callVoiceMail(slotId: Int?) = placeVvmCall(slotId)
