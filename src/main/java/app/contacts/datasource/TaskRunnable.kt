/*
 * Runs one deferred action, as an RxJava Action, picked by the integer kind. Each branch casts the
 * untyped target to the one type it expects, so a kind paired with the wrong target fails with a
 * ClassCastException. Some branches release things: observers, receivers, cursors and a finished
 * delete-all pass. Others finish UI setup, cache voicemail numbers or load a default email address
 * into the profile cache. Kinds 2, 4, 5 and 15 throw UnsupportedOperationException, and any kind
 * without its own branch unregisters the target as a StateChangeReceiver.
 */
package app.contacts.datasource

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.widget.LinearLayout
import calllog3.CallLogListPresenter
import app.calllog6.CallLogFragment
import app.calls.ui.ContactListRecyclerViewManager
import app.calls.ui3.GalsaLioReceiver
import app.calls.ui3.presenter
import app.fenmevan.NotificationCancelManager
import app.Logger2
import app.device.EmergencyModeMonitor
import app.dialer.search2.DispatchRunnable
import app.peldevan.widget.EmailTypeConverter
import app.ims.IdChangeListener
import app.ims.ImsUiManager
import app.menu.BaseMenuHelper
import app.missedcall.MissedCallServiceImpl
import app.observer.StateChangeReceiver
import app.phone.PhoneUtils
import app.profile3.ProfileDataSource
import app.profile4.ProfileEntry
import app.profile4.SAProfileData
import app.profile4.TextHolder
import app.profile5.ProfileDataSource as SaProfileDataSource
import app.profile6.ProfileModel
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.work.ContactLookup
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.detail.calllog.view.dialog.AddTagTip
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager
import io.reactivex.rxjava3.functions.Action
import callhistory.CallHistoryPresenter
import app.factory.MobileServiceDataSource
import calllog.ui.CallHistoryFragment
import android.app.Activity
import app.dialer.listeners3.PlaceDetailFragment
import dialer.placedetail.PlaceDetailPresenter

/**
 * Runs one of several deferred tasks on [target]; [kind] selects which one.
 */
class TaskRunnable(val kind: Int, val target: Any) : Action {

    override fun run() {
        when (kind) {
            // Kinds 3, 6, 8, 18, 20, 22 and 26 (constructed by nothing here) moved to TaskRunnableLegacyKinds.kt; they fall to else.
            // Kind 0 (the close-all sweep of the older copy of the mobile-service data source) is constructed by nothing here (the running
            // app.factory copy closes its sessions through app.dialer.dispatch.TaskRunner 9): TaskRunnableUnconstructedKinds.
            1 -> {
                // Decrements the key's revision while holding the lock on the shared
                // pendingSessions, so the change and the logged value stay in step with other code
                // that locks it; for example, revision 3 becomes 2 and "2" is logged.
                val b = target as app.factory.CacheKey
                synchronized(app.factory.MobileServiceDataSource.pendingSessions) {
                    b.revision -= 1
                    val i1 = b.revision
                    Logger2.i("MobileServiceDataSource", "disconnect end : " + b + ", " + i1)
                }
            }
            // Kinds 2 and 4 are posted only by app.dialer.misc.BelveRoDataLoader, which only the unconstructed
            // misc BelveRoPresenter builds: TaskRunnableOlderSearchKinds in TaskRunnableLegacyKinds.kt.
            2, 4 -> throw UnsupportedOperationException("kind $kind moved to TaskRunnableOlderSearchKinds: only the misc BelveRo loader posts it")
            // Kind 5 is posted only by contactlist.presenter.ChnIndexDataLoader, which nothing constructs
            // (app.contactlist2's loader is the running one): TaskRunnableOlderIndexKinds in TaskRunnableLegacyKinds.kt.
            5 -> throw UnsupportedOperationException("kind 5 moved to TaskRunnableOlderIndexKinds: only the older index loader posts it")
            7 -> {
                val b = target as ContentObserver
                Logger2.d("ContactListFilterModel", "unregisterContentObserver")
                // Unregisters through the context held by Logger2, so the observer must have been
                // registered on that same resolver.
                Logger2.context.contentResolver.unregisterContentObserver(b)
            }
            9 -> {
                // 500 ms after the last generic motion event the list's view mode returns to 0 (as ResourceReleaseTask 3).
                (target as ContactListRecyclerViewManager).presenter.onViewModeChanged(0)
            }
            // The monitor registers its one observer of both settings itself.
            10 -> (target as EmergencyModeMonitor).registerObserver()
            11 -> {
                val b = target as BaseMenuHelper
                b.updateMenuVisibility()
                // The flag is set only after the visibility update has run.
                b.simplifyEnabled = true
            }
            12 -> {
                // Kind 12 does nothing except log.
                Logger2.d("ContactListPresenter", "onLoaderReset ")
            }
            13 -> {
                val b = target as CallLogFragment
                b.resetViews()
            }
            14 -> {
                val b = target as MissedCallServiceImpl
                (MissedCallServiceImpl.deleteQueue.items as ArrayList<*>).clear()
                NotificationCancelManager.cancelAll()
                // The running flag is cleared only after the queue is emptied and the
                // notifications are cancelled, then the service's context is ended.
                MissedCallServiceImpl.deleteAllRunning.set(false)
                b.endContext()
                Logger2.d("CLN-ServiceImpl", "finish delete all")
            }
            15 -> throw UnsupportedOperationException("kind 15 moved to TaskRunnableLegacyKinds: only the lesser voicemail player posts it")
            16 -> {
                val b = target as AddTagTip
                // Posting defers DispatchRunnable kind 23 to the anchor view's message queue
                // rather than running it here.
                b.anchorView.post(DispatchRunnable(23, b))
            }
            17 -> {
                val b = target as ProfileModel
                // hasElsaNor() picks the source: true reads the SA data source, false queries the
                // profile provider. In both paths only the first email found is written to the
                // cache, and nothing is written when none exists or its address is empty.
                val h1 = b.hasElsaNor()
                val e1 = b.cacheDataSource
                if (h1) {
                    val b1 = b.saDataSource
                    Logger2.i("ProfileModel-SA", "getEmailData")
                    val list = ArrayList<TextHolder>()
                    // Only the third of the five lists is read afterwards, as the email results.
                    val f_ = SAProfileData(ArrayList(), ArrayList(), list, ArrayList(), ArrayList())
                    (b1.saSource as SaProfileDataSource).getMultiItems(f_)
                    val a_: ProfileEntry? = if (list.size > 0) {
                        // Text fields map into ProfileEntry in the same order the provider branch
                        // uses for the type label, data3 and data1.
                        ProfileEntry(list[0].secondaryText, list[0].tertiaryText, list[0].primaryText)
                    } else {
                        null
                    }
                    if (a_ != null) {
                        val c2 = a_.address
                        if (!TextUtils.isEmpty(c2)) {
                            // The label is turned back into a type code for the cache; the second
                            // argument is always 0 here.
                            e1.setDefaultEmailAddress(EmailTypeConverter.labelToType(a_.typeLabel), 0, c2, a_.label)
                        }
                    }
                } else {
                    val a1 = b.cpDataSource
                    Logger2.i("ProfileModel-CP", "getEmailData")
                    val n = a1.dataSource
                    val list = ArrayList<ProfileEntry>()
                    // Without a raw contact id no query runs, the list stays empty and no default
                    // email is set.
                    val s1 = n.getRawContactId()
                    if (s1 != null) {
                        val uri = Uri.parse("content://com.android.contacts/profile/data")
                        // Projection order fixes the getString indexes below: 0 is the type
                        // (data2), 1 the custom label (data3), 2 the address (data1).
                        val ss = arrayOf("data2", "data3", "data1")
                        val ss1 = arrayOf(s1, "vnd.android.cursor.item/email_v2")
                        try {
                            val cursor = n.resolver.query(uri, ss, "raw_contact_id = ? AND mimetype = ?", ss1, null)
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        // A null or non-numeric type throws NumberFormatException;
                                        // the inner catch closes the cursor and rethrows, and the
                                        // outer catch prints it, so rows read before the bad one
                                        // are kept.
                                        val parseInt = Integer.parseInt(cursor.getString(0))
                                        val string = cursor.getString(1)
                                        val string1 = cursor.getString(2)
                                        list.add(
                                            ProfileEntry(
                                                ContactLookup.toLabel(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(parseInt)),
                                                string,
                                                string1
                                            )
                                        )
                                    }
                                } catch (e2: Throwable) {
                                    try {
                                        // Closes the cursor on failure and attaches any close
                                        // error as suppressed, so the first exception is the one
                                        // rethrown.
                                        cursor.close()
                                    } catch (e3: Throwable) {
                                        e2.addSuppressed(e3)
                                    }
                                    throw e2
                                }
                            }
                            if (cursor != null) {
                                // Normal path: the cursor is closed once every row has been read.
                                cursor.close()
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    // The first row wins; with two email rows, whichever the provider returned
                    // first becomes the default.
                    val a_: ProfileEntry? = if (list.size > 0) list[0] else null
                    if (a_ != null) {
                        val c3 = a_.address
                        if (!TextUtils.isEmpty(c3)) {
                            e1.setDefaultEmailAddress(EmailTypeConverter.labelToType(a_.typeLabel), 0, c3, a_.label)
                        }
                    }
                }
            }
            19 -> {
                ImsSim2Manager.unregisterNetworkReceiver(target as ImsSim2Manager)
            }
            21 -> {
                val b0 = DialtactsActivity.defaultTabIndex
                val b = target as DialtactsActivity
                // Begin and end use the same section name so the trace pairs them around the
                // registration steps.
                PhoneUtils.beginAsyncTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
                val a1 = b.activityListenerManager
                val j_ = b.modelSet.getImsUiManager()
                val value = a1.imsListener
                // Registers the activity's IMS listener so the IMS UI manager can send it UI
                // updates.
                j_.registerUiUpdateListener(value)
                b.permissionManager.handleLaunchIntent(b.intent.action)
                val o_ = b.tabManager
                val g_ = b.appBarManager
                val r_ = o_.getViewManager()
                // The app bar manager becomes the badge view of the tab manager's view manager.
                r_.badgeView = g_
                PhoneUtils.endAsyncTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
            }
            23 -> {
                val b = target as LinearLayout
                b.setEnabled(true)
            }
            24 -> {
                val b = target as GalsaLioReceiver
                // Both casts require the call history presenter and its view to be these exact
                // types.
                val a1 = (b.callHistory.presenter as CallHistoryPresenter).view as CallHistoryFragment
                Logger2.d("CallHistoryFragment", "showKisaReportFailureToast")
                a1.showToast(2131952426)
            }
            27 -> {
                val b = target as CallLogListPresenter
                val n = b.injectData
                // Slot 0 is always read. Slot 1 is read only on a multi-SIM model, so a single-SIM
                // device caches [slot-0 number, null].
                val s1 = (n.modelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(0)
                DebugLog.log("initializeVoiceMailNumbers Slot1 : ", s1, "CallLogListImpl")
                val g1 = n.modelSet
                var s: String? = null
                if ((g1.pagerStore as SimModel).isMultiSimModel()) {
                    s = (g1.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(1)
                    DebugLog.log("initializeVoiceMailNumbers Slot2 : ", s, "CallLogListImpl")
                }
                // The presenter's reused array must hold at least two entries, because only
                // indexes 0 and 1 are overwritten.
                val ss = b.tempStrings
                ss[0] = s1
                ss[1] = s
                n.callLogHelper.setCachedVoicemailNumbers(ss)
            }
            28 -> {
                (target as DataCursor).close()
            }
            25 -> {
                val b = target as PlaceDetailPresenter
                Logger2.d("PlaceDetailPresenter", "onEmptyPlaceDataLoaded")
                val b1 = b.host as PlaceDetailFragment
                // In a compact layout the detail is deleted through the helper, if one is set.
                // Otherwise the activity is finished only while the fragment is attached, and
                // nothing happens when it is detached.
                if (b1.isCompactLayout) {
                    val n0 = b1.contactHelper
                    n0?.deleteDetail()
                } else if (b1.isAttached()) {
                    val activity: Activity? = b1.getActivity()
                    activity?.finish()
                }
            }
            else -> {
                val b = target as StateChangeReceiver
                Logger2.d("CarrierFeatureModel", "Somebody is unregistering")
                // The receiver must have been registered on the context held by Logger2.
                Logger2.context.unregisterReceiver(b)
            }
        }
    }
}
