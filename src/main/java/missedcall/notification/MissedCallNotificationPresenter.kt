/*
 * Specializes AbstractMissedCallNotifier for missed calls by filling a NotificationData through
 * bind hooks: title, small icon, content intent, carrier and multi-SIM action types, quantum-call
 * and FenmeVan or STIR/SHAKEN styling. FenmeVan data comes first from the log's business-calling
 * fields and otherwise from a ten-field pipe-separated string. A file-provider image URI in either
 * source is kept only if read permission is granted. Several hooks write data.action, so the final
 * action depends on the order in which the base class calls them. The other overrides query active
 * notifications of type 3, build the call-log Single, and mark logs read on the io scheduler.
 */
package missedcall.notification

import app.missedcall.presenter.MissedCallImageCache
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import calllogquery.CallLogQuery
import app.variation.CarrierIds
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierInfo
import com.samsung.android.dialer.R
import app.common.util.AppUtils
import app.contacts.sync.CmcSetting as ContinuityModel
import app.text.DebugLog
import app.calllog9.DialpadUtils
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.contacts.list2.ResultMappingFunction as LoggingFunction
import logging.LogFormatter
import app.calllog7.MarkCallsReadRunnable as MarkReadAction
import app.calls.plus.FenmeVanData
import notificationdata.CustomType
import app.calls.plus.NotificationData
import app.base.service.NotificationManagerWrapper
import app.notification2.AbstractCallLogNotificationHelper
import app.notification2.MissedCallNotificationViewHelper
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.sim2.SimModel
import dialer.speeddial.DeferredAction as UserIdAction
import app.BatteryUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.MultiUserHelper
import app.UserManagerHelper
import java.util.regex.Pattern
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import calllog3.FunctionAdapter as PresenterConsumer
import missedcall.notification.LogMessageTask as PresenterAction

/**
 * Missed-call notifier that fills NotificationData with FenmeVan style, custom action types,
 * content intent, small icon and title.
 */
class MissedCallNotificationPresenter(view: MissedCallNotificationViewHelper,
        val dependencies: PhoneCommonModelSet,
        schedulerProvider: SchedulerProvider,
        imageCache: MissedCallImageCache) :
    AbstractMissedCallNotifier(view, dependencies, schedulerProvider, imageCache) {

    /**
     * The view under its base helper type, used for its service context and for building
     * notification tags.
     */
    val notificationView: AbstractCallLogNotificationHelper = view

    companion object {
        private const val TAG = "CLN-MissedCallNotificationPresenter"
        /**
         * Fallback for getInt when the permission bundle lacks isGrantedImageUri, so a missing key
         * counts as not granted.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * A verified call (STIR/SHAKEN PASSED) with no number and no ECID log takes the STIR/SHAKEN
     * action and returns early, even when no FenmeVan data was built.
     */
    override fun bindCallDetails(data: NotificationData, newLog: BaseCallLog) {
        val phoneNumber = newLog.phoneNumber
        // An empty number alone is not enough: an ECID log, or any verification state other than
        // PASSED, skips this branch.
        if ((phoneNumber == null || phoneNumber.isEmpty()) && !AbstractMissedCallNotifier.isEcidLog(newLog) &&
            newLog.verificationState == StirShakenStatus.PASSED) {
            // For a special carrier without RCD, such a call falls through to the general FenmeVan
            // path below.
            if (PhoneUtils.isNotSpecialCarrier(CarrierInfo.getSalesCode()) || DialpadUtils.isRcdSupported()) {
                // RCD support wins over the plain type; for example, a carrier that is not special
                // and has no RCD gets STIRSHAKE_CUSTOM_TYPE.
                if (DialpadUtils.isRcdSupported()) {
                    data.action = CustomType.RCD_STIRSHAKEN_CUSTOM_TYPE
                } else {
                    data.action = CustomType.STIRSHAKE_CUSTOM_TYPE
                }
                val fenmeVanData = buildFenmeVanData(newLog)
                if (fenmeVanData == null) {
                    // The null style is still assigned here and the action stays set, unlike the
                    // general path, which returns with no action.
                    Logger2.log(TAG, "invalid fenmeVan stirShaken")
                }
                data.style = fenmeVanData
                // Returning here keeps the FenmeVan action below from being set on a STIR/SHAKEN
                // call.
                return
            }
        }
        val fenmeVanData = buildFenmeVanData(newLog)
        if (fenmeVanData == null) {
            Logger2.log(TAG, "invalid fenmeVan")
            // The style is cleared explicitly and no action is set.
            data.style = null
            return
        }
        data.style = fenmeVanData
        // Entries with a positive data id get the style but never the FenmeVan action.
        if (newLog.dataId > 0L) {
            Logger2.log(TAG, "saved contact with fenmeVan")
            return
        }
        data.action = CustomType.FENMEVAN_CUSTOM_TYPE
    }

    /**
     * Returns null whenever VBC/RCD is off. Otherwise the business-calling fields come first:
     * priority 1 gives importance "1", sourceLabel gives the subject, cachedLabel gives the logo,
     * and a non-empty formatted number sets hasLocation. The fenmeVan string is read only when all
     * four are empty.
     */
    fun buildFenmeVanData(k: BaseCallLog): FenmeVanData? {
        if (DialpadUtils.isVbcOrRcdEnabled()) {
            val presentation = k.priority
            var importance = ""
            if (presentation == 1) {
                importance = "1"
            }
            var subject = ""
            val sourceLabel = k.sourceLabel
            if (sourceLabel != null) {
                subject = sourceLabel
            }
            val logo = resolveImageUri(k.cachedLabel)
            val number = k.formattedNumber
            // A null or empty formatted number counts as public, and hasLocation is its negation.
            val isPublicNumber = number == null || number.length == 0
            val hasLocation = !isPublicNumber
            // Null only when importance, subject and logo are all empty and there is no formatted
            // number.
            val fenmeVanData: FenmeVanData?
            if (importance.isEmpty() && subject.isEmpty() && logo.isEmpty() && isPublicNumber) {
                fenmeVanData = null
            } else {
                Logger2.log(
                    TAG,
                    "buildFenmeVanDataFromBusinessCalling. importance=" + importance + ", subject=" + (subject.length > 0) +
                        ", background=" + (logo.length > 0) + ", hasLocation=" + hasLocation)
                fenmeVanData = FenmeVanData(importance, subject, hasLocation = hasLocation, background = logo)
            }
            if (fenmeVanData != null) {
                return fenmeVanData
            }

            val fenmeVanString = k.fenmeVan
            // A null or empty fenmeVan string falls through to the final return null.
            if (fenmeVanString != null && fenmeVanString.length != 0) {
                Logger2.logVerbose(TAG, "fenmeVanString : $fenmeVanString")
                @Suppress("UNCHECKED_CAST")
                val parsedData =
                    fenmeVanString.split(Pattern.quote("|")).toTypedArray()

                // Falls back to the plain separator when the quoted one does not yield ten fields
                if (parsedData.size != 10) {
                    @Suppress("UNCHECKED_CAST")
                    val fallbackData =
                        fenmeVanString.split("|").toTypedArray()
                    // Exactly ten fields are required. For example, a string with nine separators
                    // gives ten fields and is parsed; any other count returns null.
                    if (fallbackData.size != 10) {
                        Logger2.logVerbose(TAG, "parsedData error : fenmeVanString")
                        return null
                    }
                    Logger2.logVerbose(TAG, "set fenmeVanString ")
                    return parseFenmeVanData(fallbackData)
                }
                Logger2.logVerbose(TAG, "set fenmeVanString again")
                return parseFenmeVanData(parsedData)
            }
        }
        return null
    }

    /**
     * Reads fields 0 (importance), 1 (subject), 3 (location, only checked for being non-empty) and
     * 4 (image URI) and ignores the rest. The array must hold at least five entries, which the
     * ten-field check in buildFenmeVanData ensures.
     */
    fun parseFenmeVanData(parsedData: Array<String>): FenmeVanData {
        val importance = parsedData[0]
        val subject = parsedData[1]
        val location = parsedData[3]
        val hasLocation = location.length > 0
        val background = resolveImageUri(parsedData[4])
        return FenmeVanData(importance, subject, hasLocation = hasLocation, background = background)
    }

    /**
     * A URI matched against the file-provider authority is kept only when the FenmeVan model
     * reports it granted (1). A failure or refusal yields "". Other non-null URIs pass through
     * unchanged, and null becomes "".
     */
    fun resolveImageUri(imageUri: String?): String {
        if (imageUri != null && imageUri.length != 0 &&
            imageUri.contains("com.samsung.android.incallui.fileprovider", false)) {
            val granted: Int
            try {
                val inputData = Bundle()
                inputData.putString("imageUri", imageUri)
                // Any exception thrown while asking for the permission drops the image rather than
                // propagating.
                granted = dependencies.getImsUiManager().imsDependency.getFenmeVanModel()
                    .getReadUriPermissions(inputData).getInt("isGrantedImageUri", DEFAULT_VALUE)
            } catch (e: Exception) {
                LogFormatter.logWithMessage("getReadUriPermissions error: ", e.message, TAG)
                return ""
            }
            // Only exactly 1 keeps the URI. A missing key (0) or any other value falls through to
            // "".
            if (granted == 1) {
                return imageUri
            }
        } else if (imageUri != null) {
            return imageUri
        }
        return ""
    }

    public override fun getActiveNotifications(): ArrayList<android.service.notification.StatusBarNotification> {
        // The same type value 3 is passed here, in isPrivateCall and in isPrimaryUser.
        return dependencies.notificationWrapper().getActiveNotifications(3)
    }

    public override fun createLogSource(queryMode: Int): Single<*> {
        val callLogModel = dependencies.getCallLogModel()
        // Single.fromCallable defers the query until subscription and emits its result. The
        // caller's mode is passed with a fixed second argument of 2.
        val query = CallLogQuery(queryMode, 2, callLogModel)
        return Single.fromCallable(query)
    }

    override fun getTag(): String {
        return TAG
    }

    public override fun getSearchKey(searchKey: String): String {
        // Formats the missed-call ticker with the given key, and a null result becomes "".
        return notificationView.service
                .getString(R.string.notification_missedCallTicker, searchKey) ?: ""
    }

    public override fun shouldShow(visible: Boolean): Boolean {
        // Requires that minimal battery mode is off and the reminder package is enabled. With
        // grouping on, visible must also be false.
        return !BatteryUtil.isMinimalBatteryUseMode() && Logger2.isPackageEnabled("com.samsung.android.app.reminder") &&
                (!isGroupingEnabled() || !visible)
    }

    public override fun isPermissionGranted(): Boolean {
        // Permission is always reported as granted.
        return true
    }

    public override fun isPrivateCall(newLog: BaseCallLog, userId: Int): Boolean {
        val tags = dependencies.notificationWrapper().getNotificationKeys(3)
        val contactId = newLog.id
        // True when an active type-3 notification already carries the tag built from userId and
        // the log's id.
        return tags.contains(notificationView.createTag(userId, contactId))
    }

    public override fun isPrimaryUser(): Boolean {
        // True once 25 or more type-3 notifications are active; for example, 24 gives false.
        return dependencies.notificationWrapper().getActiveNotifications(3).size >= 25
    }

    public override fun markAllRead(userId: Int) {
        // clearDisposables receives true when userId differs from MultiUserHelper.getUserState().
        clearDisposables(userId != MultiUserHelper.getUserState())

        Logger2.log(TAG, "markAllNewLogsAsRead")
        val callLogModel = dependencies.getCallLogModel()
        val markAction = UserIdAction(userId, 6, callLogModel)
        val completable: Completable = Completable.fromAction(markAction)
        // The marking runs on the io scheduler. PresenterAction(0) runs on completion and
        // PresenterConsumer runs on error.
        val scheduled = completable.subscribeOn(SchedulerProvider.io())
        val onComplete = PresenterAction(0)
        val onError = PresenterConsumer(8, LoggingFunction(21))
        // The subscription is not kept by this method.
        scheduled.subscribe(CallbackCompletableObserver(onError, onComplete))
    }

    public override fun processNewLogs(newLogs: ArrayList<Any>, userId: Int) {
        clearDisposables(userId != MultiUserHelper.getUserState())

        DebugLog.logWithCount("markNewLogsAsRead - delete count : ", newLogs.size, TAG)
        val callLogModel = dependencies.getCallLogModel()
        // Marks only the given logs, passing 2, whereas markAllRead passes 6 and no list.
        val markAction = MarkReadAction(callLogModel, newLogs, userId, 2)
        val completable: Completable = Completable.fromAction(markAction)
        val scheduled = completable.subscribeOn(SchedulerProvider.io())
        val onComplete = UserIdAction(userId, 3, this)
        // With ON_ERROR_MISSING, an error from the marking goes to RxJava's global error handler.
        // On completion a UserIdAction built with this presenter runs.
        scheduled.subscribe(CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onComplete))
    }

    public override fun bindBadge(data: NotificationData) {
        // Uses channelId when non-empty, otherwise sortKey. For example, channelId "" and sortKey
        // "*7712" gives "*7712".
        var logSortKey: String? = data.channelId
        if (logSortKey == null || logSortKey.length == 0) {
            logSortKey = null
        }
        if (logSortKey == null) {
            logSortKey = data.sortKey
        }
        // Only region carrier id 22 with a key starting with "*77" gets the dual-number action.
        if (CarrierIds.getRegionCarrierId() == 22 && logSortKey != null && logSortKey.startsWith("*77")) {
            data.action = CustomType.DUALNUMBER_CUSTOM_TYPE
        }
    }

    public override fun bindAppearance(data: NotificationData) {
        val models = dependencies
        // Leaves data unchanged unless multiple SIMs are inserted or the continuity model has
        // multiple secondary devices.
        if (!(models.getSimModel() as SimModel).isMultiSimInserted() &&
            !(models.getContinuityModel() as ContinuityModel).hasMultipleSecondaryDevices()) {
            return
        }
        val visibility = data.visibility
        data.number = (models.getSimModel() as SimModel).getSimIconWithCmc2(visibility)
        // data.number is overwritten with the SIM icon value in every case, but a result of -1
        // leaves the action unchanged.
        if (data.number != -1) {
            data.action = CustomType.MULTISIM_CUSTOM_TYPE
        }
    }

    public override fun bindVisibility(data: NotificationData, userSwitch: Boolean) {
        val s = ""
        val notificationView = this.notificationView
        val intent: Intent
        // On a user switch the intent targets NotificationActionActivity and carries the user id
        // from data.priority. Otherwise it opens recent calls in DialtactsActivity.
        if (userSwitch) {
            intent = Intent()
            val packageName = notificationView.service.packageName
            // A null package name becomes "", so setClassName always gets a string.
            intent.setClassName(packageName ?: s,
                                "com.samsung.android.dialer.notification.view.NotificationActionActivity")
            intent.setAction("ACTION_SWITCH_USER_FROM_NOTIFICATION")
            intent.putExtra("MISSED_CALL_USER_ID", data.priority)
        } else {
            intent = Intent("com.android.phone.action.RECENT_CALLS", null)
            val packageName = notificationView.service.packageName
            intent.setClassName(packageName ?: s, "com.samsung.android.dialer.DialtactsActivity")
            intent.putExtra("FROM_NOTIFICATION", true)
        }
        // The task stack uses the service of the base view, reached by casting view.
        val builder = TaskStackBuilder.create((view as AbstractCallLogNotificationHelper).service)
        builder.addNextIntent(intent)
        // Request code is per user on a user switch, with FLAG_IMMUTABLE so a sender cannot fill in
        // or alter the intent, and FLAG_UPDATE_CURRENT so extras stay current.
        val pendingIntent = builder.getPendingIntent(if (userSwitch) data.priority else 0,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        data.contentIntent = pendingIntent
    }

    public override fun bindCallInfo(data: NotificationData, newLog: BaseCallLog) {
        DebugLog.logWithValue("quantumcall ", newLog.quantumCall, TAG)
        val quantumCall = newLog.quantumCall
        // Any non-empty quantumCall other than "4" sets the action. For example, "1" does, while
        // "4" and "" do not.
        if (quantumCall != null && quantumCall.length != 0 && "4" != newLog.quantumCall) {
            data.action = CustomType.QUANTUMCALL_CUSTOM_TYPE
        }
    }

    public override fun bindActions(data: NotificationData, userSwitch: Boolean, userId: Int) {
        // The plain missed-call icon is used unless feature U, grouping and userSwitch all hold.
        // Then a userId equal to the headless user count picks the first two-phone icon, and any
        // other id picks the second.
        val iconResId = if (!CscFeatureUtil.isFeatureUEnabled() || !isGroupingEnabled() || !userSwitch)
            R.drawable.stat_notify_missed_call
        else if (userId == UserManagerHelper.getHeadlessUserCount())
            R.drawable.stat_sys_twophone_1_missed
        else
            R.drawable.stat_sys_twophone_2_missed
        data.smallIconRes = iconResId
    }

    public override fun bindCallerInfo(data: NotificationData, newLog: BaseCallLog) {
        val context = notificationView.service
        // The enterprise check is made on dataId, and a match selects the work-call title.
        var title: String? = if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(newLog.dataId))
            context.getString(R.string.notification_missedWorkCallTitle)
        else
            context.getString(R.string.notification_missedCallTitle)

        // getString may return null here, so title always receives a string.
        if (title == null) {
            title = ""
        }
        data.title = title
    }

}
