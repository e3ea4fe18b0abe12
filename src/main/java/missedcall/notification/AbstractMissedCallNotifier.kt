/*
 * Builds, posts and clears missed-call notifications from call-log entries, and leaves the log
 * query, the per-field binding and the read-marking to subclasses. loadNewLogs runs
 * createLogSource on the background scheduler, passes the result through a fixed chain of map
 * steps and emits the final list item by item to notification tasks, keeping the subscription in
 * loadDisposables. populateNotificationData turns one log into NotificationData: it picks a caller
 * label by priority, runs the bind hooks, then resolves a large icon from a photo URI, a cached
 * drawable, a letter tile or a resource icon. cancelAllNotifications and deleteNotifications first
 * clear the posted notifications through the view, and then, only when isReadyToNotify holds,
 * schedule a mark-read job in markReadDisposables. The companion flags and deleteQueue are static,
 * so an isDeletingAll set by one notifier also stops deleteNotifications in every other instance.
 */
package missedcall.notification

import app.dispatch.Schedulers as SchedulerProvider
import app.dialer.support.NotificationRegistry
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.UserManager
import android.text.TextUtils
import app.calendar.BitmapUtils
import app.ui2.PermissionUtils
import app.factory3.CommonUtils
import contactdetail.ContactDetailRunnable as LoadCompleteAction
import missedcall.notification.MissedCallIconFactory as MissedCallPhotoLoader
import app.nui2.framework.drawable.CustomDrawable
import contacts.storage.ContactLabels
import com.samsung.android.dialer.R
import app.calllog4.BaseCallLog
import app.text.DebugLog
import dialpad3.ReferenceDispatcher
import callerinfo.RallaTorContract
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.tab.MissedCallCheckFunction
import app.calls.plus.NotificationData
import app.contacts.list2.LazyProvider
import app.notify.NotificationListener
import calllog3.FunctionAdapter
import calllog3.FunctionAdapter as MultiCallback
import app.phone.AppServices as PhoneCommonModelSet
import app.missedcall.presenter.MissedCallImageCache
import app.notification2.AbstractCallLogNotificationHelper
import app.drawable.badge.LetterTileDrawable
import app.calllog9.DialpadUtils
import app.common.util.AppUtils
import app.Logger2
import app.MultiUserHelper
import app.PhoneNumbers
import urilog.UriLog
import app.variation.CarrierIds
import com.samsung.android.dialtacts.util.CscFeatureUtil
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

/**
 * The view must be an AbstractCallLogNotificationHelper, because cancelAllNotifications,
 * deleteNotifications, populateNotificationData and isReadyToNotify all cast it to reach its
 * service; any other NotificationListener makes those calls throw ClassCastException.
 */
abstract class AbstractMissedCallNotifier(val view: NotificationListener, @JvmField val dataManager: PhoneCommonModelSet, val schedulerProvider: SchedulerProvider, val settings: MissedCallImageCache) {

    /**
     * Every Logger2 and DebugLog call in this class outside the photo-loading steps uses this
     * value as its log tag.
     */
    abstract fun getTag(): String

    /**
     * The three lazies are cast where they are read: rallaTorProvider must yield a String,
     * rallaTorSource a Number and preferNotificationLogs a Boolean. Each value is computed on its
     * first read and then reused for the life of the instance.
     */
    val rallaTorProvider: Lazy<Any?> = lazy(LazyProvider(21))
    val rallaTorSource: Lazy<Any?> = lazy(LazyProviderTask(this, 0))
    val preferNotificationLogs: Lazy<Any?> = lazy(LazyProviderTask(this, 1))
    /**
     * This holds the subscriptions of the load pipeline started by loadNewLogs. clearDisposables
     * cancels them.
     */
    val loadDisposables = CompositeDisposable()
    /**
     * This holds at most the latest pending mark-read job, because each scheduling path clears it
     * before adding a new one.
     */
    @JvmField
    val markReadDisposables = CompositeDisposable()

    fun isGroupingEnabled(): Boolean = preferNotificationLogs.value as Boolean

    abstract fun getActiveNotifications(): ArrayList<*>

    fun cancelAllNotifications(userId: Int) {
        Logger2.debug(getTag(), "cancelAllNotifications for user $userId")
        // The method acts only when userId equals the current user state. A request for any other
        // user is logged and then ignored.
        if (userId == MultiUserHelper.getUserState()) {

            // first clear notification
            view.onNotificationPosted(userId, (view as AbstractCallLogNotificationHelper).service, isGroupingEnabled())

            // When the user is locked or a permission is missing, the notifications are still
            // cleared, but the logs are not marked read.
            if (isReadyToNotify) {
                Logger2.debug(getTag(), "delayedMarkAllNewLogsAsRead")
                val compositeDisposable = markReadDisposables
                // clear() disposes a job that is still pending. A second cancel within the delay
                // therefore replaces the first one and does not add to it.
                if (compositeDisposable.size() != 0) {
                    compositeDisposable.clear()
                }
                // The flag is raised before scheduling, so any deleteNotifications call during the
                // delay returns early. onCancelError lowers it again.
                isDeletingAll.set(true)
                val markRead: Completable = Completable.fromAction(CancelProcessTask(this, userId, 1))
                // Completable.delay holds back only the completion signal. The action runs as soon
                // as subscribe() is called, on the calling thread, and doOnComplete fires about
                // 1000 ms later on the background scheduler.
                val delayed = markRead.delay(1000L, TimeUnit.MILLISECONDS, SchedulerProvider.background())
                val finished: Completable = delayed.doOnComplete(ResourceReleaseTask(0, this))
                compositeDisposable.add(finished.doOnError(MultiCallback(3, ErrorForwarder(this, 1))).subscribe())
            }
        }
    }

    /**
     * The Bundle supplies MISSED_CALL_USER_ID and then either MISSED_CALL_CALLID_LIST or
     * MISSED_CALL_CALLID.
     */
    fun deleteNotifications(intent: Bundle) {

        // Only these two guard checks run while the lock on deleteQueue is held. The clearing and
        // scheduling below run outside the lock.
        synchronized(deleteQueue) {
            if ((deleteQueue.items as ArrayList<*>).toList().isEmpty()) {
                Logger2.warn(getTag(), "nothing to delete")
                return
            }
            // While a delete-all is in progress, a single delete is dropped rather than queued.
            if (isDeletingAll.get()) {
                Logger2.warn(getTag(), "delete all is already processing")
                return
            }
        }

        // When the extra is absent, the request applies to the current user state.
        val userId = intent.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
        // When no notifications remain active, the request is handled like a delete-all. The
        // posted notifications are cleared and markAllRead runs at once, without the delay used in
        // the other branch.
        if (getActiveNotifications().isEmpty()) {
            Logger2.debug(getTag(), "getAllStatusBarNotification empty")

            // first clear notification
            view.onNotificationPosted(userId, (view as AbstractCallLogNotificationHelper).service, isGroupingEnabled())

            if (isReadyToNotify) {
                markAllRead(userId)
                return
            }
        } else {
            // The id list takes precedence over the single id. A null or empty list falls back to
            // MISSED_CALL_CALLID.
            val longArray = intent.getLongArray("MISSED_CALL_CALLID_LIST")
            val service = (view as AbstractCallLogNotificationHelper).service
            if (longArray != null && longArray.isNotEmpty()) {
                for (callId in longArray) {
                    view.clearMissedCall(service, callId, userId, isGroupingEnabled())
                }
            } else {
                // Bundle.getLong returns 0 when the key is missing, so in that case
                // clearMissedCall receives call id 0.
                val callId = intent.getLong("MISSED_CALL_CALLID")
                view.clearMissedCall(service, callId, userId, isGroupingEnabled())
            }

            if (isReadyToNotify) {
                Logger2.debug(getTag(), "delayedMarkNewLogsAsRead")
                val compositeDisposable = markReadDisposables
                // Disposing the pending timer debounces the mark-read job. For example, two
                // deletes 300 ms apart give one run, 500 ms after the second delete.
                if (compositeDisposable.size() != 0) {
                    compositeDisposable.clear()
                }
                val timer = Completable.timer(500L, TimeUnit.MILLISECONDS, SchedulerProvider.background())
                // CallbackCompletableObserver takes the error consumer first and the completion
                // action second. CancelProcessTask therefore runs only after the 500 ms timer
                // completes on the background scheduler.
                val observer = CallbackCompletableObserver(MultiCallback(2, ErrorForwarder(this, 0)), CancelProcessTask(this, userId, 0))
                timer.subscribe(observer)
                // The observer is added so that a later clear() can dispose the timer before it
                // fires.
                compositeDisposable.add(observer)
            }
        }
    }

    /**
     * deleteNotifications calls this directly when no notifications remain active, with no delay.
     */
    abstract fun markAllRead(userId: Int)

    /**
     * The clear happens only when forced is false. loadNewLogs passes true when the requested user
     * differs from the current user state, so only a load for the current user cancels the earlier
     * pipelines.
     */
    fun clearDisposables(forced: Boolean) {
        val disposable = loadDisposables
        if (disposable.size() != 0 && !forced) {
            Logger2.debug(getTag(), "compositeDisposable cleared")
            disposable.clear()
        }
    }

    /**
     * Fills NotificationData from one call-log entry, picks its label and builds its large icon,
     * then applies grouping and posts it. applyContactInfo through applyExtras must run before the
     * photo loader is built, because the loader reads fenmeVanData and simIconRes from the object.
     */
    open fun populateNotificationData(`object`: NotificationData, newLog: BaseCallLog, newLogCount: Int, userId: Int, showWhen: Boolean) {
        // NotificationData names: progressMax is the count, sortKey the number, group the name,
        // channelId the formatted number, visibility the account, timeoutMillis the call id and
        // priority the user id, as MissedCallNotificationTask and the view helpers read them.
        `object`.progressMax = newLogCount
        `object`.callType = newLog.callType
        `object`.duration = newLog.duration
        `object`.whenMillis = newLog.date
        `object`.sortKey = newLog.number
        `object`.group = newLog.name
        `object`.channelId = newLog.formattedNumber
        `object`.visibility = newLog.accountId
        `object`.timeoutMillis = newLog.id
        val notificationView = view as AbstractCallLogNotificationHelper
        `object`.color = notificationView.service.getColor(R.color.notification_missedcall_bg)
        `object`.priority = userId

        val formattedNumber = newLog.formattedNumber
        // The label prefers the formatted number. An empty formatted number falls back to the raw
        // number, which can be null.
        val number: String? = if (formattedNumber != null && formattedNumber.length != 0) newLog.formattedNumber else newLog.number
        val name = newLog.name
        val sourceLazy = rallaTorSource
        val providerLazy = rallaTorProvider

        // pick the first available label: name, tag, ECID, CNAP, special name, asserted name, smart call, number
        val displayName: String
        if (name != null && name.length != 0) {
            Logger2.debug(getTag(), "name")
            // When displayNameSource equals 20, the name is wrapped by PhoneNumbers.wrapLtr. The
            // !! throws if that call returns null.
            if (newLog.displayNameSource == 20) {
                displayName = PhoneNumbers.wrapLtr(newLog.name)!!
            } else {
                displayName = newLog.name ?: ""
            }
        } else {
            val tag = newLog.tag
            if (tag != null && tag.length != 0) {
                Logger2.debug(getTag(), "tag")
                if (number != null && number.length != 0) {
                    // The tag is followed by the number in parentheses. For example, tag "Office"
                    // and number "12345" give "Office (12345)".
                    displayName = newLog.tag!! + " (" + number + ")"
                } else {
                    displayName = newLog.tag!!
                }
            } else if (isEcidLog(newLog)) {
                Logger2.debug(getTag(), "ecidName")
                val ecid = newLog.ecidInfo!!
                // The number is appended only when ECID is enabled and the carrier id equals 11. A
                // null number then leaves a trailing space, so name "A" gives "A ".
                displayName = ecid.name + (if (CscFeatureUtil.getEnableEcid() && CarrierIds.getCarrierId() == 11) " " + (number ?: "") else "")
            } else {
                val cnapName = newLog.cnapName
                // A CNAP name is used only when CommonUtils does not report it as hidden for this
                // network name, asserted name and fenmeVan info.
                if (cnapName != null && cnapName.length != 0 && !CommonUtils.isCnapNameHidden(newLog.cnapName, newLog.networkName, newLog.assertedDisplayName, newLog.fenmeVanInfo)) {
                    Logger2.debug(getTag(), "cnapName")
                    displayName = newLog.cnapName!!
                } else if (!TextUtils.isEmpty(ContactLabels.getSpecialName(newLog.presentation, newLog.number))) {
                    Logger2.debug(getTag(), "specialName")
                    displayName = ContactLabels.getSpecialName(newLog.presentation, newLog.number)!!
                } else {
                    val assertedDisplayName = newLog.assertedDisplayName
                    // The asserted name is used only when the carrier feature supports asserted
                    // identity, even when the name is present.
                    if (assertedDisplayName != null && assertedDisplayName.length != 0 && CscFeatureUtil.isAssertedIdentitySupported()) {
                        Logger2.debug(getTag(), "assertedDisplayName")
                        displayName = newLog.assertedDisplayName!!
                    } else {
                        var isRallaTor = CommonUtils.isRallaTorLog(newLog.rallaTorData, newLog.cnapName, newLog.contactId, newLog.features)
                        // In "kt_optional" mode, a smart-call log counts only when its provider
                        // name matches, ignoring case, the name picked by the source index. An
                        // index other than 0 or 1 picks the empty string, which matches only an
                        // empty provider name.
                        if ("kt_optional".equals(providerLazy.value as String)) {
                            if (isRallaTor) {
                                val sourceIndex = (sourceLazy.value as Number).toInt()
                                val provider = if (sourceIndex != 0) (if (sourceIndex != 1) "" else "Hiya") else "whowho"
                                val rallaTorData = newLog.rallaTorData
                                isRallaTor = provider.equals(rallaTorData?.providerName(), ignoreCase = true)
                            } else {
                                isRallaTor = false
                            }
                        }
                        if (isRallaTor) {
                            Logger2.debug(getTag(), "rallaTor")
                            val rallaTorData = newLog.rallaTorData!!
                            var rallaTorName = rallaTorData.displayName()
                            // The literal text "null" is treated the same as an empty display name
                            // and is replaced by fallbackName.
                            if (rallaTorName.equals("null") || rallaTorName.length == 0) {
                                rallaTorName = rallaTorData.fallbackName()
                            }
                            displayName = rallaTorName
                        } else {
                            val summary = newLog.aiAnswerSummary
                            // The label spans two lines. The first line is the display number. The
                            // second is the optional caller text followed by " / ", and then the
                            // summary, for example "12345\nCaller X / summary".
                            if (summary != null && summary.length != 0) {
                                val phoneNumber = getDisplayPhoneNumber(newLog)
                                Logger2.debug(getTag(), "aiAnswerSummary")
                                val caller = newLog.aiAnswerCaller
                                val callerText = if (caller != null && caller.length != 0) notificationView.service.getString(R.string.ai_answer_caller, newLog.aiAnswerCaller) + " / " else ""
                                displayName = phoneNumber + "\n" + callerText + (newLog.aiAnswerSummary ?: "")
                            } else {
                                // This is the last fallback. It can be the empty string when both
                                // numbers are empty or wrapLtr returns null.
                                displayName = getDisplayPhoneNumber(newLog)
                            }
                        }
                    }
                }
            }
        }

        // text is the caller label, subText the ticker ("Missed call from ..."); the title is set
        // by bindCallerInfo. ongoing is the default style, progressMillis the contact id and
        // hasLargeIcon marks a call that is already notified.
        `object`.text = displayName
        `object`.subText = getSearchKey(displayName)
        // The default style is chosen when showWhen is false or grouping is off. Only grouped
        // notifications that show their time turn it off.
        `object`.ongoing = !showWhen || !isGroupingEnabled()
        `object`.progressMillis = newLog.contactId
        `object`.hasLargeIcon = isPrivateCall(newLog, userId)
        bindCallDetails(`object`, newLog)
        bindAppearance(`object`)
        bindCallInfo(`object`, newLog)
        bindCallerInfo(`object`, newLog)

        val fenmeVanData = `object`.style
        val provider = providerLazy.value as String
        val sourceIndex = (sourceLazy.value as Number).toInt()
        val simIconRes = `object`.number
        val isMissedCallPresenter = this is MissedCallNotificationPresenter
        val loader = MissedCallPhotoLoader(fenmeVanData, newLog, dataManager, view, settings, provider, sourceIndex, simIconRes, isMissedCallPresenter)
        val baseBitmaps = settings.rawBitmapCache
        val contactBitmaps = settings.savedIconCache
        val drawables = settings.drawableIconCache
        // The loader is given an explicit user only for a grouped, time-showing notification on a
        // multi-user device. Otherwise loader.userId keeps its own value, which the content-URI
        // step below compares with -1.
        if (AppUtils.isMultiUserEnabled() && isGroupingEnabled() && showWhen) {
            loader.userId = userId
        }

        val resources = loader.resources
        val bitmap: Bitmap?
        if (resources == null) {
            bitmap = null
        } else {
            val rallaTorData = loader.rallaTorData
            var photoUri = loader.photoUri
            // A photo URI already known to the loader wins, and the lookup below is skipped.
            if (photoUri != null) {
                UriLog.log(photoUri, "photoUri : ", "CLN-PhotoLoader")
            } else {
                // The lookup tries, in order, the smart-call cached image, then the fenmeVan
                // image, then the ECID image. A null result means that no photo is used.
                photoUri = run lookup@{
                    // This repeats the smart-call test used for the label, so the label and the
                    // icon agree on whether the log counts as a smart call.
                    var isRallaTor = CommonUtils.isRallaTorLog(newLog.rallaTorData, newLog.cnapName, newLog.contactId, newLog.features)
                    if ("kt_optional".equals(provider)) {
                        if (isRallaTor) {
                            val providerName = if (sourceIndex != 0) (if (sourceIndex != 1) "" else "Hiya") else "whowho"
                            val logRallaTorData = newLog.rallaTorData
                            isRallaTor = providerName.equals(logRallaTorData?.providerName(), ignoreCase = true)
                        } else {
                            isRallaTor = false
                        }
                    }
                    if (isRallaTor) {
                        // The loader's rallaTorData must be non-null whenever the log counts as a
                        // smart call.
                        if (rallaTorData!!.imageUrl().length > 0) {
                            Logger2.warn("CLN-PhotoLoader", "callerImageUri : " + rallaTorData.imageUrl())
                            val rallaTorModel = dataManager.getRallaTorModel()
                            val imageUrl = rallaTorData.imageUrl()
                            val dataSource = rallaTorModel.dataSource
                            val packageName = (dataSource.contextLazy.value as Context).packageName
                            val selectionArgs = if (packageName != null && packageName.length != 0) arrayOf(imageUrl, packageName) else arrayOf(imageUrl)
                            // The image-cache provider is queried by source URL. cursor.use closes
                            // the cursor and also handles a null cursor.
                            val cursor = dataSource.contentResolver.query(RallaTorContract.IMAGE_CACHE_URI, null, "srcUrl = ? ", selectionArgs, null)
                            val localUri = cursor.use { c ->
                                if (c != null && c.moveToFirst()) {
                                    val value = c.getString(c.getColumnIndexOrThrow("localUri"))
                                    Logger2.warn("RallaTorProviderDataSource", "localUri: $value")
                                    value
                                } else {
                                    null
                                }
                            }
                            // A smart call with a non-empty image URL returns here whether or not
                            // the cache holds it, so the fenmeVan and ECID images are not tried
                            // for it.
                            return@lookup if (localUri != null) Uri.parse(localUri) else null
                        }
                    }
                    // The check receives whether the log is linked to a saved contact (contactId
                    // other than 0).
                    val isFenmeVanSupported = DialpadUtils.isVbcAllowed(newLog.contactId != 0L)
                    val loaderFenmeVan = loader.fenmeVanData
                    val hasFenmeVanImage: Boolean
                    if (isFenmeVanSupported) {
                        val fenmeVanInfo = newLog.fenmeVanInfo
                        hasFenmeVanImage = fenmeVanInfo != null && fenmeVanInfo.length != 0 || loaderFenmeVan != null && loaderFenmeVan.imageUrl.length > 0
                    } else {
                        hasFenmeVanImage = false
                    }
                    if (hasFenmeVanImage) {
                        val uri = Uri.parse(loaderFenmeVan!!.imageUrl)
                        UriLog.log(uri, "TMB FenmeVan Image Uri : ", "CLN-PhotoLoader")
                        uri
                    } else if (!CscFeatureUtil.getEnableEcid()) {
                        null
                    } else {
                        val ecid = newLog.ecidInfo
                        // An ECID image is used only for a log with no contact id and with an ECID
                        // entry that reports an image.
                        if (ecid == null || newLog.contactId != 0L || !ecid.hasImage) {
                            null
                        } else {
                            val uri = ecid.imageUri
                            UriLog.log(uri, "ecid ImageUri : ", "CLN-PhotoLoader")
                            uri
                        }
                    }
                }
            }

            val context = loader.context
            var drawable: Drawable?
            if (photoUri != null) {
                // drawableIconCache is keyed by URI. A hit skips the network or content read
                // completely.
                drawable = drawables[photoUri] as Drawable?
                if (drawable == null) {
                    val scheme = photoUri.scheme
                    DebugLog.log("scheme : ", scheme, "CLN-PhotoLoader")
                    var loaded: Drawable? = null
                    // For HTTP schemes the image is fetched with HttpURLConnection on the calling
                    // thread. Any exception is logged and leaves loaded null.
                    if (MissedCallPhotoLoader.HTTP_SCHEMES.contains(scheme)) {
                        try {
                            val connection: URLConnection = URL(photoUri.toString()).openConnection()
                            BufferedInputStream((connection as HttpURLConnection).inputStream).use { stream ->
                                val decoded = BitmapFactory.decodeStream(stream)
                                if (decoded == null) {
                                    Logger2.error("CLN-PhotoLoader", "Bitmap is null")
                                } else {
                                    val roundedDrawable = CustomDrawable(resources, decoded)
                                    roundedDrawable.d.isAntiAlias = true
                                    roundedDrawable.invalidateSelf()
                                    roundedDrawable.b()
                                    loaded = roundedDrawable
                                }
                            }
                        } catch (e: Exception) {
                            DebugLog.logError(e, "http scheme ", "CLN-PhotoLoader")
                        }
                    } else {
                        val uri: Uri
                        if (loader.userId != -1) {
                            Logger2.debug("CLN-PhotoLoader", "userId of missed call is not current id")
                            uri = photoUri.buildUpon().encodedAuthority(loader.userId.toString() + "@" + photoUri.encodedAuthority).build()
                        } else {
                            uri = photoUri
                        }
                        // Only IOException and SecurityException are caught and turned into null.
                        // Any other exception leaves populateNotificationData.
                        loaded = try {
                            context.contentResolver.openInputStream(uri).use { stream ->
                                if (stream == null) {
                                    Logger2.error("CLN-PhotoLoader", "InputStream is null")
                                    null
                                } else {
                                    val decoded = BitmapFactory.decodeStream(stream)
                                    if (decoded == null) {
                                        Logger2.error("CLN-PhotoLoader", "Bitmap is null")
                                        null
                                    } else {
                                        CustomDrawable(resources, decoded).also {
                                            it.d.isAntiAlias = true
                                            it.invalidateSelf()
                                            it.b()
                                        }
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            Logger2.error("CLN-PhotoLoader", e.toString())
                            null
                        } catch (e: SecurityException) {
                            Logger2.error("CLN-PhotoLoader", "no read permission for image uri : $e")
                            null
                        }
                    }
                    val result = loaded
                    // Only a successful load is cached, so a failed URI is tried again on the next
                    // notification.
                    if (result != null) {
                        Logger2.warn("CLN-PhotoLoader", "drawableIcon : $result")
                        drawables[photoUri] = result
                    }
                    drawable = result
                }
            } else {
                drawable = null
            }

            val simId = loader.simId
            val isMultiSim = loader.isMultiSim
            val iconSize = loader.iconSize
            if (drawable != null) {
                // A SIM badge is drawn only on a multi-SIM device when simId is neither -1 nor 0.
                // This check comes before the smart-call badge, so a SIM badge wins.
                if (isMultiSim && simId != -1 && simId != 0) {
                    Logger2.debug("CLN-PhotoLoader", "return getBitmapWithOverlay (multiSim) from drawable")
                    bitmap = loader.getBitmapWithOverlay(drawable, simIconRes)
                } else if (rallaTorData != null && rallaTorData.hasCallerInfo() && !rallaTorData.providerName().equals("whowho") && rallaTorData.category() == 1) {
                    Logger2.debug("CLN-PhotoLoader", "return getBitmapWithOverlay (rallaTor) from drawable")
                    bitmap = loader.getBitmapWithOverlay(drawable, R.drawable.voicecall_rallator_ic_unsaved_safe_s_wrapper)
                } else {
                    Logger2.debug("CLN-PhotoLoader", "return getBitmapFromDrawable")
                    // Without an overlay, the drawable is scaled into an iconSize by iconSize ARGB
                    // bitmap.
                    bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                }
            } else {
                // With no photo, a resource icon is chosen. For the provider matched ignoring
                // case, category 1, 2 or 3, and 4 map to three icons and any other value to a
                // fourth. Other providers map 1, 2 and 3 to their own icons and any other value to
                // the default caller icon.
                val hasCallerInfo = rallaTorData != null && rallaTorData.hasCallerInfo()
                val iconRes: Int
                if (hasCallerInfo) {
                    if ("whowho".equals(rallaTorData!!.providerName(), ignoreCase = true)) {
                        iconRes = when (rallaTorData.category()) {
                            1 -> R.drawable.phone_recents_whowho_profile_ic_safe
                            2, 3 -> R.drawable.phone_recents_whowho_profile_ic_spam
                            4 -> R.drawable.phone_recents_whowho_profile_ic_share
                            else -> R.drawable.phone_recents_whowho_profile_ic_shop
                        }
                    } else {
                        iconRes = when (rallaTorData.category()) {
                            1 -> R.drawable.voicecall_rallator_ic_unsaved_safe_wrapper
                            2 -> R.drawable.voicecall_rallator_ic_unsaved_unclear_wrapper
                            3 -> R.drawable.voicecall_rallator_ic_unsaved_scam_wrapper
                            else -> R.drawable.contacts_default_caller_id_list
                        }
                    }
                } else {
                    iconRes = R.drawable.contacts_default_caller_id_list
                }

                val contactId = loader.contactId
                var iconBitmap: Bitmap?
                if (contactId != 0L && loader.contactKind != 2L) {
                    Logger2.debug("CLN-PhotoLoader", "saved contact image")
                    iconBitmap = contactBitmaps[contactId] as Bitmap?
                    if (iconBitmap == null) {
                        val tile = LetterTileDrawable(context)
                        tile.displayName = newLog.name
                        tile.identifier = newLog.lookupKey
                        tile.setCircular(true)
                        tile.tileColor = -1
                        tile.contactId = contactId
                        tile.letterTextSize = resources.getDimensionPixelSize(R.dimen.notification_missedcall_letter_tile_text_size)
                        tile.isNotification = true
                        iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(iconBitmap)
                        tile.setBounds(0, 0, canvas.width, canvas.height)
                        tile.draw(canvas)
                        contactBitmaps[contactId] = iconBitmap
                    }
                } else {
                    // A resource icon is cached twice. The raw bitmap is cached per resource id,
                    // and the iconified result is cached in one of two caches depending on caller
                    // info, because createIconBitmap takes that flag.
                    val plainBitmaps = settings.iconifiedBitmapCache
                    val rallaTorBitmaps = settings.iconifiedRallaTorBitmapCache
                    var baseBitmap: Bitmap? = baseBitmaps.get(iconRes)
                    if (baseBitmap == null) {
                        Logger2.debug("CLN-PhotoLoader", "MissedCallImageCache bitmap is null")
                        val generated: Bitmap = BitmapUtils.drawableToBitmap(resources.getDrawable(iconRes, null))
                        baseBitmap = generated
                        baseBitmaps.set(iconRes, generated)
                    }
                    if (hasCallerInfo) {
                        iconBitmap = rallaTorBitmaps.get(iconRes)
                        if (iconBitmap == null) {
                            iconBitmap = loader.createIconBitmap(baseBitmap, iconRes, true)
                            // A null result from createIconBitmap is not cached, so it is built
                            // again next time.
                            if (iconBitmap != null) {
                                rallaTorBitmaps.set(iconRes, iconBitmap)
                            }
                        }
                    } else {
                        iconBitmap = plainBitmaps.get(iconRes)
                        if (iconBitmap == null) {
                            iconBitmap = loader.createIconBitmap(baseBitmap, iconRes, false)
                            if (iconBitmap != null) {
                                plainBitmaps.set(iconRes, iconBitmap)
                            }
                        }
                    }
                }

                // The overlay canvas is iconSize plus overlayPadding wide. For example, iconSize
                // 96, padding 8 and overlaySize 40 give a 104-pixel canvas, with the icon at 0–96
                // and the SIM badge at 64–104.
                if (isMultiSim && simId != -1 && simId != 0 && iconBitmap != null) {
                    Logger2.debug("CLN-PhotoLoader", "return getBitmapWithOverlay (multiSim) from special case")
                    val fullSize = loader.overlayPadding + iconSize
                    bitmap = Bitmap.createBitmap(fullSize, fullSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawBitmap(iconBitmap, Rect(0, 0, iconBitmap.width, iconBitmap.height), Rect(0, 0, iconSize, iconSize), null)
                    val simDrawable = context.getDrawable(simIconRes)
                    if (simDrawable != null) {
                        val start = fullSize - loader.overlaySize
                        simDrawable.setBounds(start, start, fullSize, fullSize)
                        simDrawable.draw(canvas)
                    }
                } else {
                    bitmap = iconBitmap
                }
            }
        }

        // A null bitmap leaves the notification without a large icon. bindActions and bindBadge
        // run only after the icon is set.
        `object`.largeIcon = bitmap
        bindActions(`object`, showWhen, userId)
        bindBadge(`object`)
    }

    abstract fun processNewLogs(logs: ArrayList<Any>, userId: Int)

    /**
     * loadNewLogs subscribes to this source on the background scheduler and passes its value to
     * the first map step.
     */
    abstract fun createLogSource(userId: Int): Single<*>
    abstract fun shouldShow(isVoiceMail: Boolean): Boolean

    /**
     * The formatted number is preferred, and the raw number is used only when the formatted one is
     * null or empty. Either is wrapped with wrapLtr, and a null result gives "".
     */
    fun getDisplayPhoneNumber(entry: BaseCallLog): String {
        if (TextUtils.isEmpty(entry.formattedNumber)) {
            Logger2.debug(getTag(), "phoneNumber")
            val phoneNumber = PhoneNumbers.wrapLtr(entry.number)
            if (phoneNumber != null) {
                return phoneNumber
            }
        } else {
            Logger2.debug(getTag(), "formattedPhoneNumber")
            val phoneNumber = PhoneNumbers.wrapLtr(entry.formattedNumber)
            if (phoneNumber != null) {
                return phoneNumber
            }
        }
        return ""
    }

    /**
     * The value is recomputed on every read. It requires an unlocked user and all of
     * REQUIRED_PERMISSIONS, and the !! throws if no UserManager is available.
     */
    val isReadyToNotify: Boolean
        get() {
            val service: Context = (view as AbstractCallLogNotificationHelper).service
            return service.getSystemService(UserManager::class.java)!!.isUserUnlocked && PermissionUtils.hasAllPermissions(service, REQUIRED_PERMISSIONS)
        }

    abstract fun isPrivateCall(newLog: BaseCallLog, userId: Int): Boolean

    abstract fun isPermissionGranted(): Boolean

    /**
     * Lowering the flag lets later deleteNotifications calls proceed after a failed delete-all.
     */
    fun onCancelError(e: Throwable) {
        val tag = getTag()
        DebugLog.log("onCancelError ", e.message, tag)
        isDeletingAll.set(false)
    }

    fun loadNewLogs(type: Int, userId: Int) {

        // Type 0 only cancels the notifications. Every other type runs the load pipeline.
        if (type == 0) {
            cancelAllNotifications(userId)
            return
        }

        // Without the permissions checked by isPermissionGranted, nothing is loaded and no
        // disposable is added.
        if (isPermissionGranted()) {
            // Despite its name, this flag is true when userId differs from the current user state.
            // The same value goes to clearDisposables and to every task that takes it.
            val isCurrentUser = userId != MultiUserHelper.getUserState()

            clearDisposables(isCurrentUser)
            Logger2.debug(getTag(), "loadNewLogs")

            val source: Single<*> = createLogSource(userId)
            val subscribed: Single<*> = source.subscribeOn(SchedulerProvider.background())
            val sendToGear = ReferenceDispatcher(1, this, AbstractMissedCallNotifier::class.java, "sendIntentToGear", "sendIntentToGear(Ljava/util/List;)Ljava/util/List;", 0, 21)
            // The steps are chained in order: the referenced method, then CallLogNotificationFilter kinds 2
            // and 0, then MissedCallCheckFunction, then a final step with CallLogNotificationFilter 1. Each step
            // receives the previous step's result, so reordering changes what each one sees.
            @Suppress("UNCHECKED_CAST")
            val gearStep = (subscribed as Single<Any>).map<Any>(MultiCallback(4, sendToGear))
            val logsStep = gearStep.map<Any>(MultiCallback(7, CallLogNotificationFilter(this, userId, 2)))
            val checkStep = logsStep.map<Any>(FunctionAdapter(29, CallLogNotificationFilter(this, userId, 0)))
            val missedCallStep = checkStep.map<Any>(MultiCallback(0, MissedCallCheckFunction(userId, this, isCurrentUser)))
            // The last step's list is emitted item by item, so each notification reaches onNext.
            val lastStep = MultiCallback(1, CallLogNotificationFilter(this, userId, 1))
            @Suppress("UNCHECKED_CAST")
            val filtered: Flowable<*> = missedCallStep.flattenAsFlowable<Any> { value -> lastStep.apply(value) as Iterable<Any> }
            // onNext, onError and onComplete are handled by the two MissedCallNotificationTask
            // kinds and by the completion action, each given the same user flag.
            val disposable: Disposable = filtered.subscribe(
                MultiCallback(5, MissedCallNotificationTask(0, this, isCurrentUser)),
                MultiCallback(6, MissedCallNotificationTask(1, this, isCurrentUser)),
                LoadCompleteAction(this, isCurrentUser, 2)
            )
            // The disposable is kept so that the next load for the current user can cancel this
            // pipeline.
            loadDisposables.add(disposable)
        }
    }

    /**
     * populateNotificationData calls the bind hooks in this order: details, appearance, call info,
     * caller info, then actions and badge after the icon is built.
     */
    abstract fun bindCallDetails(data: NotificationData, newLog: BaseCallLog)

    abstract fun getSearchKey(name: String): String

    abstract fun isPrimaryUser(): Boolean

    abstract fun bindBadge(data: NotificationData)

    abstract fun bindAppearance(data: NotificationData)

    abstract fun bindVisibility(data: NotificationData, enabled: Boolean)

    abstract fun bindCallInfo(data: NotificationData, newLog: BaseCallLog)

    abstract fun bindActions(data: NotificationData, showWhen: Boolean, userId: Int)

    abstract fun bindCallerInfo(data: NotificationData, newLog: BaseCallLog)

    companion object {

        // The queue is static and is also the lock object in deleteNotifications, so its emptiness
        // check is shared by every notifier.
        @JvmField
        val deleteQueue = NotificationRegistry(26)

        @JvmField
        val isDeletingAll = AtomicBoolean(false)

        @JvmField
        val isLoadingLogs = AtomicBoolean(false)

        @JvmField
        val isMarkingRead = AtomicBoolean(false)

        // isReadyToNotify requires every one of these permissions, not just one of them.
        @JvmField
        val REQUIRED_PERMISSIONS = arrayOf("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "android.permission.READ_PHONE_STATE")

        @JvmStatic
        fun isEcidLog(newLog: BaseCallLog): Boolean {
            // A log counts as ECID only when ECID is enabled, the log has no contact id and its
            // ECID entry has a non-empty name. The label branch relies on this to read ecidInfo
            // with !!.
            if (CscFeatureUtil.getEnableEcid()) {
                val ecid = newLog.ecidInfo
                if (ecid != null && newLog.contactId == 0L && !TextUtils.isEmpty(ecid.name)) {
                    return true
                }
            }
            return false
        }
    }
}
