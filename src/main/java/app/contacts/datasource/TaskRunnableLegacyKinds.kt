/*
 * Carries out posted work for several task kinds, split over four classes that each hold a kind
 * and a target and, in run, cast the target to the type that kind expects. A kind a class does not
 * list does nothing. The kinds share no state except statics they read or change: the pending
 * session list, the diagnostic configuration on CloudBackupHelper, and the backup state's pending
 * listeners. None returns a value, so results show only as changes to views, providers or those
 * statics.
 */
package app.contacts.datasource

import contactlist.presenter.ChnIndexDataLoader
import app.dialer.misc.BelveRoDataLoader
import app.fenvotia.BelveRoViewState
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.Logger2
import app.dialer.misc.BelveRoPresenter
import app.calls.ui2.VoicemailPlayerView
import app.util4.ModelNameUtils
import app.voicemail.player.PlayerClickListener
import app.voicemail.player.VoicemailPlayerPresenter
import java.util.concurrent.atomic.AtomicBoolean
import app.voicemail.fetch.ContentFetcher
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteException
import android.util.Log
import app.calls.state.CallHistoryState
import diagmonlogging.DiagMonConfig
import app.reflect.DialerHelper
import app.backup3.BackupRestoreState
import app.call.block.BlockNumberModel
import app.contacts.data.ContactDataSource
import com.samsung.android.dialer.DialerApplication
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import diagmon.CallDateFormatter
import diagmonlogging.CloudBackupHelper
import diagmonlogging.UncaughtHandler
import diagmontag.LogTag
import diagmonlogging.Agreement
import app.events.StateListener
import galsalio.KisaGalsaLioHistoryPresenter
import contactlist.presenter.ContactListMenuPresenterHelper
import app.text.DebugLog

// Kind 15 of TaskRunnable (the voicemail fetch timeout) is constructed only by src/app/voicemail/player/ContentResultConsumer, the lesser voicemail copy; nothing here constructs it.
internal class TaskRunnableLegacyKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            15 -> {
                val b = target as VoicemailPlayerPresenter
                Logger2.i("VoicemailPlayerPresenter", "voicemail fetch timed out")
                // The pending timeout subscription is disposed first, when one exists, before any
                // fallback work starts.
                val i1 = b.timeoutSubscription
                if (i1 != null) {
                    DisposableHelper.dispose(i1)
                }
                val q = b.serviceLocator.fetcher as ContentFetcher
                val n = q.registration
                // A missing registration or flag counts as false, and then the timeout does
                // nothing beyond that dispose.
                val get = (n?.flag as AtomicBoolean?)?.get() ?: false
                if (get) {
                    val q1 = b.view as VoicemailPlayerView
                    q.fetch(q1.context)
                    // The first timeout marks the presenter started before refreshing audio
                    // attributes, so any later timeout takes the else branch: controls are
                    // disabled, the label shows a resource string, and the delete icon is enabled
                    // with a click listener bound to this presenter.
                    if (!b.isStarted) {
                        b.isStarted = true
                        b.refreshAudioAttributes()
                    } else {
                        q1.disableControls()
                        val d1 = q1.viewHolder
                        val s1 = ModelNameUtils.getResourceString(q1.context, "getString(...)", 2131953522)
                        d1.labelView.setText(s1)
                        q1.deleteIcon.setEnabled(true)
                        q1.speakerChanged = true
                        val g_ = PlayerClickListener(b, 0)
                        q1.deleteIcon.setOnClickListener(g_)
                    }
                }
            }
        }
    }
}

// Kinds 3, 6, 8, 18, 20, 22 and 26 of TaskRunnable: nothing in this tree constructs them.
internal class TaskRunnableUnconstructedKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            0 -> {
                val b = target as MobileServiceDataSource
                val list = MobileServiceDataSource.pendingSessions
                // Both the list and each session are locked, so a session's reference count cannot
                // change between the zero check and the disconnect; sessions still referenced stay
                // in the list and are only logged.
                synchronized(list) {
                    val list1 = ArrayList<SessionHolder>()
                    for (j_ in list) {
                        synchronized(j_) {
                            if (j_.refCount == 0) {
                                b.disconnect(j_)
                                list1.add(j_)
                                Logger2.i("MobileServiceDataSource", "closeAllSession disconnected: " + j_)
                            } else {
                                Logger2.w("MobileServiceDataSource", "not disconnected: " + j_)
                            }
                        }
                    }
                    // Removal waits for this second loop so the list is not changed while the
                    // first loop is still iterating it.
                    for (j_ in list1) {
                        MobileServiceDataSource.pendingSessions.remove(j_)
                    }
                }
            }
            6 -> {
                val b = target as ContactListMenuPresenterHelper
                Logger2.d("ContactListPresenter.ContactListMenuPresenterHelper", "doOnDeleteCancel")
                b.view.onDeleteCancel()
            }
            3 -> {
                val b = target as BelveRoPresenter
                b.updatePermissionState()
            }
            8 -> {
                val b = target as ContactDataSource
                // One update turns sec_recently from 1 to 0 on every raw contact carrying it; a
                // provider that rejects the column raises SQLiteException, logged as unsupported,
                // and neither caught exception reaches the caller.
                val uri = ContactsContract.RawContacts.CONTENT_URI
                val values = ContentValues()
                values.put("sec_recently", "0")
                val ss = arrayOf("1")
                try {
                    b.contentResolver.update(uri, values, "sec_recently=?", ss)
                } catch (e1: SQLiteException) {
                    Logger2.i("ContactDataSource", "do not support Recently Added Contacts")
                    e1.printStackTrace()
                } catch (e1: IllegalStateException) {
                    Logger2.i("ContactDataSource", "IllegalStateException : " + e1)
                    e1.printStackTrace()
                }
            }
            18 -> {
                ImsSim1Manager.unregisterNetworkChangeReceiver(target as ImsSim1Manager)
            }
            20 -> {
                // Sets up diagnostic logging in two steps, a default configuration and then
                // uncaught exception logging; the second step reads the configuration the first
                // one stored in CloudBackupHelper.
                val p = DialerApplication.defaultValue
                val applicationContext = (target as DialerApplication).applicationContext
                Logger2.d("Dialer-DiagMonLog", "Dialer Diagmon setUp")
                CallDateFormatter.init(applicationContext, "YOUR_DIAGMON_SERVICE_ID")
                // Configuration type 3 or an already stored configuration leaves the existing
                // setup in place; only the last branch builds a new one.
                if (CloudBackupHelper.configurationType == 3) {
                    CallDateFormatter.warn("setDefaultConfiguration can't be used because CustomLogging is using")
                } else if (CloudBackupHelper.configuration != null) {
                    CallDateFormatter.warn("setDefaultConfiguration is already set")
                } else {
                    var versionCode = 0
                    try {
                        versionCode = applicationContext.packageManager
                            .getPackageInfo("com.sec.android.diagmonagent", 0).versionCode
                    } catch (e1: PackageManager.NameNotFoundException) {
                        CallDateFormatter.error("DMA Client is not exist")
                        versionCode = 0
                    }
                    // A missing agent package yields version code 0, so no configuration is stored
                    // and the second step then logs that it cannot enable exception logging.
                    if (versionCode == 0) {
                        Log.w(LogTag.TAG, "It is not supported : NO_DMA")
                    } else {
                        val c_ = DiagMonConfig()
                        c_.ringtoneUri = ""
                        c_.dmaType = ""
                        c_.extra = ""
                        c_.viewRequests = applicationContext
                        c_.isLoading = false
                        c_.dmaType = DialerHelper.getAppVersionName(applicationContext)
                        // The agreement object is created only for agreement type 1, which is also
                        // the only case that reads it below.
                        if (CloudBackupHelper.getAgreementType(applicationContext) == 1) {
                            val q_ = Agreement()
                            q_.accepted = false
                            q_.value = ""
                            c_.agreement = q_
                        }
                        c_.ringtoneUri = "YOUR_DIAGMON_SERVICE_ID"
                        c_.extra = "D"
                        // Worked case with extra set to D: under agreement type 1 the agreement
                        // value becomes D and is accepted; S would be mapped to Y and also
                        // accepted, while any other value, or an empty one, is rejected. For other
                        // agreement types, extra D or S sets isLoading to true instead, so with D
                        // it is true.
                        if (CloudBackupHelper.getAgreementType(applicationContext) == 1) {
                            val e1 = c_.extra as String
                            val f = c_.agreement as Agreement
                            f.value = e1
                            if ("S" == e1) {
                                f.value = "Y"
                            }
                            if (!f.value.isEmpty()) {
                                if ("Y" != f.value && "D" != f.value) {
                                    Log.w(LogTag.TAG, "Wrong agreement : " + e1)
                                    f.accepted = false
                                } else {
                                    f.accepted = true
                                }
                            } else {
                                Log.w(LogTag.TAG, "Empty agreement")
                                f.accepted = false
                            }
                        } else if ("D" != (c_.extra as String) && "S" != (c_.extra as String)) {
                            c_.isLoading = false
                        } else {
                            c_.isLoading = true
                        }
                        // The configuration is stored and the type set to 2 before it is applied,
                        // which lets the type check in the second step pass.
                        CloudBackupHelper.configuration = c_
                        CloudBackupHelper.configurationType = 2
                        CallDateFormatter.debug("setConfiguration type : " + DebugLog.modeName(2))
                        CloudBackupHelper.applyConfiguration()
                    }
                }
                // Any exception in this step is logged, not thrown, so a failed setup does not end
                // the task.
                try {
                    val a1 = CloudBackupHelper.configuration
                    if (a1 == null) {
                        Log.w(LogTag.TAG, "UncaughtExceptionLogging can't be enabled because Configuration is null")
                    } else {
                        CallDateFormatter.init(a1.viewRequests as Context, a1.ringtoneUri as String)
                        // Exception logging is installed at most once: type 1 or an already set
                        // uncaughtLogging flag only logs a warning.
                        if (CloudBackupHelper.configurationType == 1) {
                            CallDateFormatter.warn("You first have to call configuration method")
                        } else if (CloudBackupHelper.uncaughtLogging) {
                            CallDateFormatter.warn("UncaughtExceptionLogging is already enabled")
                        } else {
                            CloudBackupHelper.uncaughtLogging = true
                            // The previous default handler is saved and passed into the new
                            // handler, so it stays reachable after the replacement.
                            CloudBackupHelper.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                            Thread.setDefaultUncaughtExceptionHandler(
                                UncaughtHandler(applicationContext, CloudBackupHelper.previousHandler, CloudBackupHelper.configuration)
                            )
                        }
                    }
                } catch (e1: Exception) {
                    CallDateFormatter.error("failed to enableUncaughtExceptionLogging" + e1)
                }
            }
            22 -> {
                // Blocks the presenter's phone number through the block model held by its service
                // container.
                val b = target as KisaGalsaLioHistoryPresenter
                ((b.serviceContainer as CallHistoryState).systemInfo as BlockNumberModel).blockNumber(b.phoneNumber as String, false)
            }
            26 -> {
                val b = target as StateListener
                BackupRestoreState.pending.remove(b)
            }
        }
    }
}

// Kinds 2 and 4 of TaskRunnable: posted only by app.dialer.misc.BelveRoDataLoader, built by no presenter in reach.
internal class TaskRunnableOlderSearchKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            2 -> {
                BelveRoDataLoader.doDefaultUpdateDataList(target as BelveRoDataLoader)
            }
            4 -> {
                val b = target as BelveRoViewState
                Logger2.i("BelveRoPresenter.BelveRoProgressBarPresenterHelper", "showProgressBarView")
                val c1 = b.contactDataSource
                // With no data source the activity step is skipped, but the progress bar is still
                // shown.
                if (c1 != null) {
                    val activity = c1 as BelveRoActivity
                    Logger2.i("BelveRoActivity", "onUpdateFragmentsVisibility")
                    // searchActive guards the visibility update, so repeated calls while search is
                    // active do not update fragments again.
                    if (!activity.searchActive) {
                        activity.searchActive = true
                        activity.updateFragmentsVisibility(true)
                    }
                }
                b.listView.showProgress(true)
            }
        }
    }
}

// TaskRunnable kind 5: posted only by contactlist.presenter.ChnIndexDataLoader, the older index loader nothing constructs.
internal class TaskRunnableOlderIndexKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            // Resets the loader's last position to -1 when the index load completes.
            5 -> {
                (target as ChnIndexDataLoader).lastPosition = -1
                Logger2.d("ContactListChnIndexDataLoaderHelper", "ChnIndex-onChnIndexComplete")
            }
        }
    }
}
