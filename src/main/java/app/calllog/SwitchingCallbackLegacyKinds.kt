/*
 * Dispatches on kind to one of many callbacks. target and argument are fixed when the object is
 * built, and result is the value passed on each call. Several branches (2, 3, 7, 8, 18, 23, 28)
 * take a Disposable as result and use the call to register a listener, callback, receiver or
 * observer. Other branches forward a value: they publish it, deliver it, store it or complete a
 * future with it. Every kind not listed goes to the else branch, which updates a ComposeHost. The
 * kinds are distinct constants, so the order of the branches in the when does not change which one
 * runs.
 */
package app.calllog

import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.view.View
import androidx.lifecycle.b1_2
import app.actions.ActionCallback
import app.actions.CallStateWatcher
import app.actions.ContactDetailUiModel
import collectionutil.CollectionUtils as CollectionUtils2
import app.blur2.ProjectionLayout
import app.callbacks.CallbackHolder
import callback.ResultCallback
import app.callbacks.ResultCallback2
import app.calllog6.CallHistoryModel
import app.calllog.history.HistoryLoadRunnable
import app.calllog2.BelraRelDataSource
import app.calllogutils.CallLogUtils
import app.dialer.support2.ActionDispatcher
import collectionutil.CollectionUtils
import app.completable.CallbackAdapter
import app.dispatch2.ComposeHost
import app.contact.data.DataItem
import app.contact.data.LongDataItem
import calllog4.CallLogBatchTask2
import kotlin.Result
import kotlin.Unit
import app.data.ProfileDataSource
import app.text.DebugLog
import app.dialog.DialogDummy
import dialpad3.DialpadSearchImpl
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadFragment
import app.group.GroupListDataSource
import app.belvero.FenvoTiaLoader
import app.belvero.BelveRoBrowserPresenter
import app.kids.ContactActionsHolder
import app.kids.KidsClientHolder
import app.kids.ParentalControlListener
import app.listener2.ValueListener
import logging.LogUtils as ValueLogger
import app.factory.CacheKey
import app.factory.MobileServiceDataSource
import app.factory.ProfileCardCallback as SubjectCallback
import app.calllog3.CallLogChangeObserver
import com.google.android.gms.internal.people.ClientHandle
import app.pair.PairHolder
import core.PopupTracker
import app.profile6.ProfileModel
import app.filter.BackupProfileData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import app.dialer.dispatch.EventReceiver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.calllog4.BaseCallLog
import app.searchmodel.CallLogRow
import app.dialer.ui3.DialerListView
import app.settings.restore.RecentCallsBackupHelper
import app.settings.restore.RestoreSettingTask
import io.reactivex.rxjava3.subjects.CompletableSubject
import app.subjects.EventSubject
import app.parcel2.AccountResponse
import app.tasks.ListenerAction
import app.telephony.ActiveDataSubscriptionListener
import app.telephony.CallStateListener
import app.telephony.TelephonyModel
import dialer.TelephonyDataSource
import app.Logger2
import app.widget.recent.RecentCallsWidgetDaoHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialer.backup.BackupDialerSetting
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import app.filter.ContactData2
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataList as c_2
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
import com.samsung.android.stella.sdk.StellaSdkClient
import elderix.v1.CallLog
import elderix.v1.CallType
import elderix.v1.MediaType
import java.io.FileNotFoundException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

// SwitchingCallback's kinds 1, 2, 3, 6, 14, 17, 18, 19, 23, 26 and the old else kind: constructed by nothing here;
// 24 and 28: built only by out-of-reach or moved-aside code.
internal class SwitchingCallbackLegacyKinds(val kind: Int, val target: Any?, val argument: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(result: Any?): Any? = when (kind) {
        1 -> {
            val data = target as ContactDetailUiModel
            val atomicBoolean = argument as AtomicBoolean
            val item = result as String
            // The number is set on the validator before compare runs, and compare is given the
            // same string for both of its arguments.
            data.component.numberValidator.setNumber(item)
            // This changes the flag only while it is still true, and sets it to false when the
            // validator reports a match. Once the flag is false it stays false for later numbers.
            atomicBoolean.compareAndSet(true, !data.component.numberValidator.compare(item, item))
            Unit
        }
        2 -> {
            val data = target as ContactDetailUiModel
            val stateWatcher = argument as CallStateWatcher
            result as Disposable
            val telephony = data.component.telephony
            // The telephony callback runs on the main thread's executor.
            val mainExecutor = Logger2.context().mainExecutor
            ((telephony as TelephonyModel).dataSource as TelephonyDataSource).telephonyManager.registerTelephonyCallback(
                mainExecutor,
                stateWatcher
            )
            Unit
        }
        3 -> {
            val data = target as ContactDetailUiModel
            val callback = argument as ActionCallback
            result as Disposable
            (data.component.actionDispatcher as ActionDispatcher).registerCallback(callback)
            Unit
        }
        6 -> {
            val holder = target as b1_2
            val changedData = argument as ContactData2
            val onPress = result as Boolean
            (holder.d as DialerListView).showMessage(R.string.call_log_set_as_default_changed)
            (holder.a as BelveRoBrowserPresenter).defaultData = changedData
            Unit
        }
        // Kinds 7 and 8 forward the same three arguments to the SIM-specific static
        // registerReceiver and return its result unchanged.
        7 -> ImsSim1Manager.registerReceiver(
            target as ImsSim1Manager,
            argument as IntentFilter,
            result as Disposable
        )
        8 -> ImsSim2Manager.registerReceiver(
            target as ImsSim2Manager,
            argument as IntentFilter,
            result as Disposable
        )
        // Kinds 9 and 10 treat argument as a one-argument function and result as a kotlin.Result,
        // and return what the static call returns.
        9 -> StellaSdkClient.wrapObserver(
            target as StellaSdkClient,
            argument as Function1<Any?, Any?>,
            result as Result<Any?>
        )
        10 -> StellaSdkClient.notifyOnce(
            target as AtomicBoolean,
            argument as Function1<Any?, Any?>,
            result as Result<Any?>
        )
        24 -> {
            val data = target as kotlin.jvm.internal.u_2
            val future = argument as CompletableFuture<Any?>
            val accountResponse = result as AccountResponse
            // The also block stores the sync setting on the holder while the same value is logged.
            // The future is then completed with that stored value, so the holder and the future's
            // waiter see the same setting.
            ValueLogger.logValue(
                "onSuccess sync setting  ",
                accountResponse.syncSetting.also { data.a = it },
                "GoogleDeviceContactsSyncDataSource"
            )
            future.complete(data.a)
            Unit
        }
        28 -> {
            val data = target as GroupListDataSource
            val changeObserver = argument as CallLogChangeObserver
            result as Disposable
            Logger2.error("GroupListDataSource", "listenGroupChange - start")
            // notifyForDescendants is false, so the observer is notified for changes to the groups
            // URI itself and not for URIs below it.
            data.contentResolver.registerContentObserver(
                ContactsContract.Groups.CONTENT_URI,
                false,
                changeObserver
            )
            Unit
        }
        14 -> {
            val holder = target as RecentCallsWidgetDaoHolder
            val settings = argument as RecentCallsWidgetSettingsData
            val connection = result as DialogDummy
            // The DAO's save result is returned directly, without Unit.
            holder.dao.save(connection, settings)
        }
        17 -> {
            val data = target as ResultCallback2
            val item = argument as ResultCallback
            val mobileServiceData = result
            // The tag comes from the callback object. The result is delivered unchanged and may be
            // null, since it is not cast.
            val tag = data.getTag()
            Logger2.info(tag, "onSuccess")
            item.deliver(mobileServiceData)
            Unit
        }
        18 -> {
            val holder = target as KidsClientHolder
            val listener = argument as ParentalControlListener
            result as Disposable
            // The listener is registered only when this check returns 0. Otherwise nothing is
            // registered and nothing is reported.
            if (com.google.android.gms.common.d_2.d.b(
                    Logger2.context(),
                    com.google.android.gms.common.e_2.a
                ) == 0
            ) {
                Logger2.debug("ParentalControlDataSource", "registerParentalControlsListener")
                val client = holder.client
                // The listener is added to the client's list before the registration call, and the
                // same listener goes into the removal action.
                client.k.add(listener)
                // The listener is wrapped together with the client for the registration call, and
                // a ListenerAction built with the same listener goes along with it.
                client.e(
                    com.google.android.gms.internal.kids.a_2(listener, client),
                    ListenerAction(5, listener)
                )
            }
            Unit
        }
        19 -> {
            val profileModel = target as ProfileModel
            val subject = argument as EventSubject
            result as Boolean
            // A change that arrives while the model is pending is dropped, not queued, so
            // subscribers see only changes made outside that state.
            if (!profileModel.isPending()) {
                Logger2.debug("ProfileModel", "SimState onChangeCalled and delivered")
                subject.onNext(true)
            } else {
                Logger2.debug("ProfileModel", "SimState onChangeCalled but not delivered")
            }
            Unit
        }
        23 -> {
            val clientHandle = target as ClientHandle
            val listener = argument as PairHolder
            result as Disposable
            val client = clientHandle.client.value as com.google.android.gms.internal.people.t_2
            val looper: Looper = client.g
            com.google.android.gms.common.internal.v_2.e(looper, "Looper must not be null")
            // The listener is wrapped with the client's looper and the key
            // "dataChangedListenerKey". The same wrapper goes into the register action and is
            // stored on the registration.
            val holder = com.google.android.gms.common.api.internal.h_2(
                looper,
                listener,
                "dataChangedListenerKey"
            )
            val register = com.google.android.gms.internal.people.r_2(client, holder, 1)
            val unregister = com.google.android.gms.internal.people.s_2(client, 0)
            val registration = com.google.android.gms.common.api.internal.i()
            registration.a = true
            registration.e = holder
            registration.c = register
            registration.d = unregister
            registration.f = arrayOf<com.google.android.gms.common.c_2>(com.google.android.gms.internal.people.m_2.a)
            registration.b = 2729
            // The registration object is filled field by field before its built form is handed to
            // the client.
            client.b(registration.b())
            Unit
        }
        26 -> {
            val list = target as List<*>
            val floatingTabEditor = argument as PopupTracker
            val it = result as View
            // A view matches only when it is in the list, is attached to a window, and shares the
            // anchor's root view. A detached view is never compared.
            if (list.contains(it) && it.isAttachedToWindow) {
                // Root views are compared with ==, so this is true only when both views sit under
                // the same root.
                it.rootView == (floatingTabEditor.anchor as ProjectionLayout).rootView
            } else {
                false
            }
        }
        else -> {
            val owner = target as ComposeHost
            val listener = argument as ValueListener?
            owner.update(result)
            // A null listener is skipped, and the owner still gets the update.
            listener?.onValue(result)
            Unit
        }
    }
}
