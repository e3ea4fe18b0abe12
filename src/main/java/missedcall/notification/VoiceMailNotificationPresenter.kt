/*
 * Builds and maintains voicemail notifications by filling the hooks of AbstractMissedCallNotifier.
 * It reads posted notifications and their keys under key 101 from the notification wrapper.
 * Entries load through a call-log query wrapped in a Single. Carrier, MVNO, default-dialer and
 * visual-voicemail checks decide whether notifications are permitted. Marking entries read runs as
 * Completables subscribed on the trampoline scheduler, with vvmActive choosing the mark mode.
 * Binding sets the title, a content intent to the voicemail tab, and a small icon chosen by SIM
 * slot and eSIM state.
 */
package missedcall.notification
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

import app.missedcall.presenter.MissedCallImageCache
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import app.sim2.SimModel
import app.base.service.NotificationManagerWrapper
import app.calllog.history.HistoryLoadRunnable
import app.calllog4.BaseCallLog
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.plus.NotificationData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contacts.list2.ResultMappingFunction
import app.contacts.sync.CmcSetting
import app.dialer.carrier.CarrierFeatureModel
import app.dispatch.Schedulers
import app.common.EsimUtil
import app.Logger2
import app.notification2.AbstractCallLogNotificationHelper
import app.notification2.VoiceMailNotificationViewHelper
import app.notify.NotificationListener
import app.sim.icon.SimIconDataSource
import calllog4.CallLogQueryTask
import calllog4.VoicemailMarkTask
import com.samsung.android.dialer.R
import device.config.DeviceConfigurationModel
import app.text.DebugLog
import dialer.speeddial.DeferredAction
import io.reactivex.rxjava3.core.Completable
import deferred.DeferredMapper as DeferredStream
import calllog3.FunctionAdapter as MultiCallback
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.regex.StringUtils

class VoiceMailNotificationPresenter(view: VoiceMailNotificationViewHelper,
                               serviceProvider: PhoneCommonModelSet,
                               schedulerProvider: Schedulers,
    imageCache: MissedCallImageCache
                               ) : AbstractMissedCallNotifier(view, serviceProvider, schedulerProvider, imageCache) {

    /**
     * The same view the base class receives, kept under its NotificationListener type. Methods
     * needing a Context cast it to AbstractCallLogNotificationHelper, so the view passed in must
     * be one.
     */
    private val view3: NotificationListener

    /**
     * Chooses the read-marking mode, 1 when set and 0 otherwise. When the visual voicemail package
     * is installed, it also decides whether notifications are permitted.
     */
    var vvmActive = false

    private val serviceProvider3: PhoneCommonModelSet
    private val schedulerProvider3: Schedulers

    init {
        view3 = view
        serviceProvider3 = serviceProvider
        schedulerProvider3 = schedulerProvider
    }

    /**
     * Adds nothing to the notification.
     */
    override fun bindCallDetails(notification: NotificationData,
        newLogs: BaseCallLog
    ) {
    }

    /**
     * Lists the notifications currently posted under key 101; isPrimaryUser counts this same list.
     */
    override fun getActiveNotifications(): ArrayList<android.service.notification.StatusBarNotification> {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val model = serviceProvider.notificationWrapper()

        return model.getActiveNotifications(101)
    }

    override fun createLogSource(index: Int): Single<*> {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val callLogModel = serviceProvider.getCallLogModel()
        // The mode value 1 passed here is kept as it stands, and the query task is wrapped into a
        // Single<*>.
        val delegate = CallLogQueryTask(callLogModel, 1)

        // fromCallable defers the query until the Single is subscribed, and each subscription runs
        // it again.
        return Single.fromCallable(delegate as java.util.concurrent.Callable<Any>)
    }

    @org.jetbrains.annotations.NotNull
    override fun getTag(): String {
        return "CLN-VoiceMailNotificationPresenter"
    }

    @org.jetbrains.annotations.NotNull
    override fun getSearchKey(s: String): String {
        val abstractNotificationView = view3 as AbstractCallLogNotificationHelper
        val context: Context = abstractNotificationView.service
        val resources: Resources? = context.getResources()
        if (resources != null) {
            val string: String? = resources.getString(R.string.notification_new_voicemail_ticker, s)
            if (string != null) {
                return string
            }
        }
        return ""
    }

    /**
     * Returns false whatever z is.
     */
    override fun shouldShow(z: Boolean): Boolean {
        return false
    }

    override fun isPermissionGranted(): Boolean {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val isMultiSimInserted: Boolean = (serviceProvider.getSimModel() as SimModel).isMultiSimInserted()
        // Precedence is (not carrier and not restricted MVNO) or default dialer. So the block is
        // skipped only when the carrier or MVNO check is true and the app is not the default
        // dialer.
        if (!(serviceProvider.getCarrierFeatureModel() as CarrierFeatureModel).isOrangeCarrier(isMultiSimInserted) &&
            !(serviceProvider.getSimModel() as SimModel).isRestrictedMvno(isMultiSimInserted) ||
            (serviceProvider.getDeviceConfigurationModel() as DeviceConfigurationModel).isDefaultDialer()
        ) {
            val TAG = "CLN-VoiceMailNotificationPresenter"
            val isVvmAppInstalled = Logger2.isPackageInstalled("com.samsung.vvm")
            DebugLog.logFlag("isVvmAppInstalled ", TAG, isVvmAppInstalled)
            // Example: package installed and vvmActive false gives false; package not installed
            // gives true whatever vvmActive is.
            return !isVvmAppInstalled || this.vvmActive
        }
        val s = "disable notification : contoso carrier and default dialer is not fabrikam"
        val TAG = "CLN-VoiceMailNotificationPresenter"
        Logger2.log(TAG, s)
        // Reached only in the carrier or MVNO case without default-dialer status.
        return false
    }

    override fun isPrivateCall(newLogs: BaseCallLog,
        index: Int
    ): Boolean {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val model = serviceProvider.notificationWrapper()

        // An entry counts as already posted when the tag built from index and the log id is among
        // the posted keys.
        val activeNotifications = model.getNotificationKeys(101)
        val number: Long = newLogs!!.id
        val abstractNotificationView = view3 as AbstractCallLogNotificationHelper
        return activeNotifications.contains(abstractNotificationView.createTag(index, number))
    }

    override fun isPrimaryUser(): Boolean {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val model = serviceProvider.notificationWrapper()

        val activeNotifications = model.getActiveNotifications(101)
        val isPrimaryUser2: Boolean
        // True once 25 or more notifications are posted under key 101; 24 gives false.
        if (activeNotifications.size >= 25) {
            isPrimaryUser2 = true
        } else {
            isPrimaryUser2 = false
        }

        return isPrimaryUser2
    }

    override fun markAllRead(index: Int) {
        val TAG = "CLN-VoiceMailNotificationPresenter"
        DebugLog.logFlag("markAllNewLogsAsRead ", TAG, vvmActive)
        val markTask: Completable
        // Mode 1 when vvmActive is set, else 0; both tasks are wrapped and subscribed the same
        // way.
        if (this.vvmActive) {
            val serviceProvider: PhoneCommonModelSet = serviceProvider3
            val callLogModel = serviceProvider.getCallLogModel()
            val markReadTask = VoicemailMarkTask(callLogModel, 1)

            markTask = DeferredStream(2, markReadTask)
        } else {
            val serviceProvider: PhoneCommonModelSet = serviceProvider3
            val callLogModel = serviceProvider.getCallLogModel()
            val delegate = VoicemailMarkTask(callLogModel, 0)

            markTask = DeferredStream(2, delegate)
        }

        val schedulerProvider2: Schedulers = schedulerProvider3
        // The trampoline scheduler runs the subscription on the calling thread instead of a
        // background pool.
        val scheduledTask = markTask.subscribeOn(Schedulers.trampoline())
        val logTask = LogMessageTask(this)
        val errorMapper = ResultMappingFunction(22, this)
        val errorCallback = MultiCallback(10, errorMapper)
        // CallbackCompletableObserver takes the error callback first, so failures go through
        // errorCallback and completion runs LogMessageTask.
        scheduledTask.subscribe(CallbackCompletableObserver(errorCallback, logTask))
    }

    override fun processNewLogs(newLogs: ArrayList<Any>,
        index: Int
    ) {
        // Copied once, so the log line and the task see the same value even if the field changes
        // later.
        val vvmActive = this.vvmActive

        val TAG = "CLN-VoiceMailNotificationPresenter"
        Logger2.log(TAG, "markNewLogsAsRead " + newLogs + " //" + vvmActive)

        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val callLogModel = serviceProvider.getCallLogModel()
        val obj = HistoryLoadRunnable(vvmActive, callLogModel, newLogs, index)

        val markTask = DeferredStream(2, obj)
        val schedulerProvider2: Schedulers = schedulerProvider3
        val scheduledTask = markTask.subscribeOn(Schedulers.trampoline())
        // On completion DeferredAction runs with the same index; errors go through the mapper
        // wrapped in MultiCallback.
        val function = DeferredAction(index, 4, this)
        val errorMapper = ResultMappingFunction(23, this)
        val callback = MultiCallback(11, errorMapper)
        scheduledTask.subscribe(CallbackCompletableObserver(callback, function))
    }

    override fun bindBadge(notification: NotificationData) {
    }

    override fun bindAppearance(notification: NotificationData) {
        // Throws NullPointerException if dataManager is unset at bind time.
        val dataManager2: PhoneCommonModelSet = dataManager!!
        val simdatasource2 = dataManager2.getSimModel() as SimModel
        val isMultiSimInserted = simdatasource2.isMultiSimInserted()

        // A single SIM without several secondary devices leaves number untouched. Otherwise number
        // gets the SIM icon for the notification's visibility value.
        if (!isMultiSimInserted && !(dataManager2.getContinuityModel() as CmcSetting).hasMultipleSecondaryDevices()) {
            return
        }
        val visibility = notification!!.visibility
        notification.number = (dataManager2.getSimModel() as SimModel).getSimIconWithCmc2(visibility)
    }

    override fun bindVisibility(notification: NotificationData,
        callLogVisible: Boolean
    ) {
        val intent = Intent("com.android.phone.action.VVM_TAB")
        val packageName: String = Logger2.getAppContext().packageName
        intent.setPackage(packageName)

        val abstractNotificationView = view3 as AbstractCallLogNotificationHelper
        val context3: Context = abstractNotificationView.service
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
        // this action and package. FLAG_IMMUTABLE stops senders from changing its intent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        notification!!.contentIntent = PendingIntent.getActivity(context3, 0, intent, flags)
    }

    override fun populateNotificationData(notification: NotificationData,
        newLogs: BaseCallLog,
        index: Int,
        notiCount: Int,
        missedCallsVisible: Boolean
    ) {
        val matchScore = newLogs!!.matchScore
        val hasBadge: Boolean
        // hasBadge is true only when matchScore is exactly 1800, and it is set before the base
        // method runs.
        if (matchScore == 1800) {
            hasBadge = true
        } else {
            hasBadge = false
        }

        notification!!.hasBadge = hasBadge
        super.populateNotificationData(notification, newLogs, index, notiCount, missedCallsVisible)
    }

    override fun bindCallInfo(notification: NotificationData,
                              newLogs: BaseCallLog
        ) {
    }

    override fun bindActions(notification: NotificationData,
        newLogs: Boolean,
        index: Int
    ) {
        val serviceProvider: PhoneCommonModelSet = serviceProvider3
        val isMultiSimInserted: Boolean = (serviceProvider.getSimModel() as SimModel).isMultiSimInserted()

        // A single SIM without several secondary devices always gets the default voicemail icon.
        if (!isMultiSimInserted && !(serviceProvider.getContinuityModel() as CmcSetting).hasMultipleSecondaryDevices()) {
            notification!!.smallIconRes = android.R.drawable.stat_notify_voicemail
            return
        }
        val visibility = notification!!.visibility

        val iconSourceSimCard = serviceProvider.getSimModel() as SimModel
        val simIconSource = iconSourceSimCard.simIconSource
        var iconNumber = 1
        var isEsimEnabled: Boolean
        // eSIM check by value: 0 or 1 asks EsimUtil.isEsimSlot, 2 checks isEsimCardOnPd(0), 3
        // checks isEsimCardOnPd(1), and any other value counts as no eSIM.
        if (visibility != 0 && visibility != 1) {
            if (visibility != 2) {
                if (visibility != 3) {
                    isEsimEnabled = false
                } else {
                    isEsimEnabled = iconSourceSimCard.isEsimCardOnPd(1)
                }
            } else {
                isEsimEnabled = iconSourceSimCard.isEsimCardOnPd(0)
            }
        } else {
            isEsimEnabled = EsimUtil.isEsimSlot(visibility)
        }
        val dataSource = iconSourceSimCard.telephonySource

        val simIcon: Int

        // A value of -1 skips the table and ends with the default voicemail icon.
        if (visibility != -1) {
            var simIconIndex = (simIconSource as SimIconDataSource).getSimIconIndex(visibility, dataSource)
            if (isEsimEnabled) {
                // eSIM icons are stored after the physical SIM icons
                simIconIndex += 41
                DebugLog.logNumber("EsimState ", simIconIndex, "SimDataSource")
            }
            val callStatusIcons = SimIconDataSource.userIcons
            // When the index is not a key, values 0 and 2 fall back to key 0 and others keep key
            // 1. For example, value 3 on eSIM with index 2 becomes 43; if 43 is absent, key 1's
            // icon is used.
            if (callStatusIcons.indexOfKey(simIconIndex) < 0) {
                if (visibility == 0 || visibility == 2) {
                    iconNumber = 0
                }
            } else {
                iconNumber = simIconIndex
            }

            var iconRes = callStatusIcons.get(iconNumber)
            com.samsung.android.scloud.lib.setting.k_2.u(
                StringUtils.concat(visibility, iconRes, "getVoiceMailSimIcon(", ") simIcon: ", ", iconIdx: "),
                simIconIndex, "SimDataSource")
            // A zero resource from the table is treated like -1, so the default voicemail icon is
            // set below.
            if (iconRes == 0) {
                iconRes = -1
            }

            simIcon = iconRes
        } else {
            simIcon = -1
        }

        val i = simIcon
        notification.smallIconRes = if (i != -1) i else android.R.drawable.stat_notify_voicemail
    }

    override fun bindCallerInfo(
        notification: NotificationData,
        newLogs: BaseCallLog
    ) {
        var title: String? = null
        // The carrier feature flag picks which title string is used; a null result leaves the
        // title empty rather than null.
        if (CscFeatureUtil.isCarrierVoicemailTitle()) {
            val abstractNotificationView = view3 as AbstractCallLogNotificationHelper
            val context = abstractNotificationView.service
            val resources: Resources? = context.getResources()
            if (resources != null) {
                title = resources.getString(R.string.notification_voicemail_title_for_vzw)
            }
        } else {
            val abstractNotificationView2 = view3 as AbstractCallLogNotificationHelper
            val context2 = abstractNotificationView2.service
            val resources: Resources? = context2.getResources()
            if (resources != null) {
                title = resources.getString(R.string.notification_voicemail_title)
            }
        }

        notification.title = if (title == null) "" else title
    }
}

/**
 * The SIM icon source the voicemail icon reads: the shared SimIconDataSource (ModelFactory kind 15,
 * the one the app's other SIM-icon users get through Decorator). SimModel's own iconSource is the
 * other icon table (app.sim.SimIconSource), which has no call-status icons.
 */
private val SimModel.simIconSource: Any
    get() = decorator.Decorator.decorate(contract.ModelFactory(15))

/** The SIM configuration the icon index is read from (SimIconDataSource.getSimIconIndex takes it). */
private val SimModel.telephonySource: dialer.FenmeVanConfig
    get() = simInfo
