/*
 * Turns one class into many callback types: each interface method casts the constructor's target
 * to the type its branch expects and works on that object. The mode picks the branch in accept,
 * subscribe and onActivityResult, while onApplyWindowInsets and onResult ignore it. A mode paired
 * with a target of the wrong type fails with ClassCastException at the cast, and modes with no
 * branch throw IllegalArgumentException. The target is the only state, and no call order is
 * needed.
 */
package app.search.listener

import app.Logger2 as AppLog
import loader.DataLoader
import app.contacts.list3.RxLoader
import app.dialer.ActivityResultSubject as TaskResult
import social.sync.ResultCallback as ProfileCardCallback
import app.query.ContactFilter
import app.intent.error.IntentException as ProfileCardException
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.CompletableEmitter
import app.profilecard.holder.StorageFragment
import app.parcel4.StringFormatter as StringBuilderHelpers
import app.missedcall.NotificationChannels
import app.missedcall.MissedCallServiceImpl as VoiceMailNotifier
import app.fenmevan.VoiceMailData as VoiceMailNotificationData
import app.dialer.main.DialtactsAppBarManager as InsetsState
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.samsung.android.dialer.search.activity.BelveRoActivity
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

// Shared callback whose behaviour is selected by [mode].
class CallbackDispatcher(@JvmField val mode: Int, @JvmField val target: Any) :
    ActivityResultCallback<ActivityResult?>, FlowableOnSubscribe<Any>, Consumer<Any>,
    OnApplyWindowInsetsListener, ProfileCardCallback,
    yellowpage.lifeservice.LifeServiceListener /* kind 18: LifeServiceView's layout-update callback (a marker) */ {

    /**
     * The insets are stored on the target only when they differ; Objects.equals also covers a null
     * lastInsets on the first call. The same insets object is returned, so the caller goes on with
     * them unmodified.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val state = this.target as InsetsState
        if (!Objects.equals(state.lastInsets, insets)) {
            state.lastInsets = insets
        }
        return insets
    }

    /**
     * The target must be a CompletableEmitter. Exactly one of onComplete or onError runs for each
     * result, and either call ends the emitter.
     */
    override fun onResult(result: TaskResult) {
        val subject = this.target as CompletableEmitter
        // social.sync.DeleteCallback hands the delete outcome over as a ContactFilter in first:
        // id 1 on success, id -1 with the failure message in text otherwise.
        val cardResult = result.first as ContactFilter
        // Only status 1 counts as success. Any other status fails the emitter with a message
        // carrying the status and the result's message, as the read and upsert paths
        // (app.factory.ProfileCardCallback) do.
        if (cardResult.id == 1) {
            subject.onComplete()
        } else {
            subject.onError(
                ProfileCardException(
                    0, null,
                    StringBuilderHelpers.startWithInt(cardResult.id, "can't delete ProfileCard: ", " - ")
                        .append(cardResult.text).toString()
                )
            )
        }
    }

    /**
     * Used as an RxJava Consumer. Mode 7 logs an error, 19 keeps an item, 20 pokes a loader and 27
     * posts a voicemail notification.
     */
    override fun accept(item: Any) {
        when (this.mode) {
            // Kinds 1, 6, 8-12, 21, 25 and the number kind (else) are constructed by nothing here; their branches are in CallbackDispatcherLegacyKinds.kt.
            1, 6, 8, 9, 10, 11, 12, 21, 25 -> throw IllegalArgumentException("CallbackDispatcher kind " + this.mode)
            7 -> {
                val e = item as Throwable
                AppLog.e("ContactListChnIndexDataLoaderHelper", "onLoadError : " + e.message)
                return
            }
            19 -> {
                (this.target as AtomicReference<Any?>).set(item)
                return
            }
            20 -> {
                val loader = this.target as RxLoader<*>
                AppLog.d("RxLoader", "onChange")
                // The item itself is ignored; every emission becomes one onChange(true) call on
                // the loader's observer.
                loader.observer.onChange(true)
                return
            }
            27 -> {
                val data = item as VoiceMailNotificationData
                val notifier = this.target as VoiceMailNotifier
                val context: Context? = notifier.context
                // With no context, no notification is posted and the item is dropped.
                if (context != null) {
                    notifier.voiceMailHelper
                    AppLog.d("CLN-VoiceMailHelper", "buildNotification")
                    // The notification is posted on the "voicemail" channel, with its title, text,
                    // icon and tap action taken from the item.
                    val builder = Notification.Builder(context, "voicemail").setContentTitle(data.title)
                        .setContentText(data.text).setSmallIcon(data.iconResId).setContentIntent(data.pendingIntent)
                    // An explicit intent to the receiver class carrying the delete action is
                    // broadcast when the user dismisses the notification.
                    val intent = Intent()
                    intent.setClassName(
                        context,
                        "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
                    )
                    intent.setAction("com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION")
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // notifications and refreshes it. Auto-cancel removes the notification when it
                    // is tapped.
                    val notification = builder.setDeleteIntent(
                        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    ).setTicker(data.text).setAutoCancel(true).build()
                    val systemService = context.getSystemService("notification") as NotificationManager
                    val notificationChannels: List<NotificationChannel>? = systemService.notificationChannels
                    // Channels are created only when the app has none registered. If any channel
                    // exists, creation is skipped.
                    if (notificationChannels == null || notificationChannels.size == 0) {
                        NotificationChannels.createChannels(context)
                    }
                    // The fixed tag and id mean a new voicemail notification replaces the one
                    // shown before instead of adding another.
                    systemService.notify("VoiceMailNotification", 101, notification)
                    AppLog.d("VoiceMailNotification", "notify")
                    AppLog.d("CLN-VoiceMailHelper", "notifyWithNotificationManager")
                }
                return
            }
            else -> throw IllegalArgumentException("CallbackDispatcher kind " + this.mode)
        }
    }

    /**
     * Used as a FlowableOnSubscribe, so the load runs on the subscribing thread each time
     * something subscribes.
     */
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        val source = this.target
        when (this.mode) {
            // Kind 2 and the cached-loader kind (else) are constructed by nothing here; they are in CallbackDispatcherLegacyKinds.kt.
            15 -> {
                val data = (source as DataLoader).load()
                // RxJava rejects null items, so a null load completes the stream with no items;
                // otherwise exactly one item is emitted.
                if (data != null) {
                    emitter.onNext(data)
                }
                emitter.onComplete()
                return
            }
            else -> throw IllegalArgumentException("CallbackDispatcher kind " + this.mode)
        }
    }

    // Kind 18 (YellowPageFragment's layout-update callback): the body's fragment is not in this tree; it is in CallbackDispatcherLegacyKinds.kt.
    fun runPendingAction() {
    }

    override fun onActivityResult(result: ActivityResult?) {
        val owner = this.target
        when (this.mode) {
            0 -> {
                val activity = owner as BelveRoActivity
                // A resultCode of -1 is Activity.RESULT_OK. A cancelled result or one with no data
                // leaves the search untouched.
                if (result != null && result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val stringExtra = data.getStringExtra("query")
                        val view: SearchView = activity.searchView
                        // Passing false only fills the search field and does not submit the query.
                        // The same string is then saved to the recent searches.
                        view.setQuery(stringExtra, false)
                        activity.recentSearchListPresenter.saveQuery(stringExtra)
                    }
                }
                return
            }
            else -> {
                val fragment = owner as StorageFragment
                // The non-null assertion throws if this branch is ever handed a null result.
                val storageResult = result!!
                AppLog.v("StorageFragment", "onActivityResult = " + storageResult)
                if (storageResult.resultCode == -1) {
                    val data = storageResult.data
                    if (data != null) {
                        AppLog.v("StorageFragment", "data = " + data)
                        data.getBooleanExtra("reFreshFlag", false)
                        // Kind 14: the storage-browser reopen and refresh name a fragment that is not in this tree; they are in CallbackDispatcherLegacyKinds.kt.
                    }
                }
                return
            }
        }
    }
}
