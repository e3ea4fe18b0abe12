/*
 * Controls whether four menu items are shown, enabled and badged: search, call setting, video call
 * and "make calls with". The decisions use device, SIM, account and update state read from the
 * AppServices model set. bindMenuItems must run first to fill the lateinit item fields, and
 * updateVisibility then handles the items in order: search, call setting, calls-with, video call.
 * The call-setting badge and content description come from an Rx badge-status fetch combined with
 * Updates flags, and refreshVisibility schedules a debounced follow-up. Both use one
 * CompositeDisposable, so each clears the other's pending work.
 */
package app.menu
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.content.Context
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import app.Logger2 as Logger
import app.common.UserProfileUtil
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts.datasource.TaskRunnable
import app.dispatch.Schedulers as AppSchedulers
import app.device2.DeviceCapabilityModel
import app.dialer.DispatchingCallback
import app.dialer.search2.DispatchRunnable
import app.brivarex.BadgeCallable
import app.brivarex.Updates
import app.ims.ImsUiManager
import app.phone.AppServices
import app.sim2.SimModel
import app.speeddial.async.FunctionAdapter
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.google.android.material.shape.ShapePath
import callbacks.CallbackHandler
import contacts.source.PhoneAccountModel
import app.device.UserInfoProvider
import menuitem.BadgeMenuItem
import app.rx.RxHelper
import app.dispatch.SchedulerSetup
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Serves either as the menu helper (created with a context, menu and model set) or as the
 * corner path builder (created without arguments); the type each field holds depends on
 * the constructor used.
 */
open class BaseMenuHelper : MenuCallback {

    /**
     * Menu-helper form: the Android Context. Path form: an array of four ShapePath.
     */
    val context: Any
    /**
     * Menu-helper form: the Menu searched by bindMenuItems. Path form: an array of four Matrix.
     */
    open var menu: Any? = null
    open var modelSet: Any? = null
    /**
     * Menu-helper form: a Lazy<Boolean> holding the secondary-device check. Path form: a PointF.
     */
    val tempPoint: Any
    /**
     * Menu-helper form: a Lazy<Boolean> deciding whether the call-setting item may be shown. Path
     * form: a Path.
     */
    val visibleState: Any
    /**
     * This field and the next three are set only by bindMenuItems in the menu-helper form, so
     * reading them before it runs throws.
     */
    lateinit var search: Any
    lateinit var callSetting: Any
    lateinit var makeVideoCallUsing: Any
    lateinit var makeCallsWith: Any
    /**
     * Menu-helper form: the CompositeDisposable shared by subscribeToState and refreshVisibility.
     * Path form: a Path.
     */
    open var disposables: Any? = null
    val scratchPath: Any
    /**
     * Selects a 500 ms debounce when true and 2000 ms when false. It starts false in the
     * menu-helper form and true in the path form.
     */
    var interpolation = false

    /**
     * TaskRunnable kind 11 (the debounced refresh posted by [refreshVisibility]) sets this after its first
     * visibility update; it is the same flag as [interpolation], so later refreshes wait 500 ms instead of 2000.
     */
    var simplifyEnabled: Boolean
        get() = interpolation
        set(value) { interpolation = value }

    constructor(context: Context, menu: Menu, modelSet: AppServices) {
        this.context = context
        this.menu = menu
        this.modelSet = modelSet
        // Kotlin lazy computes the check once on first read and caches it, so the result stays
        // fixed for this helper's lifetime.
        tempPoint = lazy(MenuVisibilityCheck(this, 1))
        lazy(DefaultValueSupplier)
        disposables = CompositeDisposable()
        scratchPath = CompositeDisposable()
        // Kind 0 reads tempPoint, so tempPoint must be assigned before this value is first read.
        visibleState = lazy(MenuVisibilityCheck(this, 0))
    }

    constructor() {
        context = arrayOfNulls<ShapePath>(4)
        menu = arrayOfNulls<Matrix>(4)
        modelSet = arrayOfNulls<Matrix>(4)
        tempPoint = PointF()
        visibleState = Path()
        search = Path()
        callSetting = ShapePath()
        makeVideoCallUsing = FloatArray(2)
        makeCallsWith = FloatArray(2)
        disposables = Path()
        scratchPath = Path()
        interpolation = true
        // arrayOfNulls leaves every slot null, so all four slots of each array are filled here
        // before any use.
        for (i in 0 until 4) {
            context[i] = ShapePath()
            (menu as Array<Matrix?>)[i] = Matrix()
            (modelSet as Array<Matrix?>)[i] = Matrix()
        }
    }

    companion object {
        @JvmStatic
        fun applyHint(item: MenuItem, showHint: Boolean) {
            if (item is BadgeMenuItem) {
                if (showHint) {
                    if (TextUtils.isEmpty(item.P)) {
                        val appContext = Logger.getAppContext()
                        item.i(appContext.resources.getString(2131952710))
                    }
                } else {
                    item.i(null)
                }
            }
        }
    }

    override fun updateVisibility() {
        (search as MenuItem).setVisible(true)
        updateMenuVisibility()
        Logger.log("BaseMenuHelper", "updateCmcBadge")
        val modelSet = modelSet as AppServices
        // Every condition must hold: phone supported, secondary device, CMC active, current user
        // 0, SIM not ready or dual device active, and more than one call-capable account. For
        // example, with exactly one call-capable account, 1 > 1 is false and the item is hidden.
        var isVisibleMakeCallsWith = (modelSet.getCallWaitingStore() as DeviceCapabilityModel).isPhoneSupported() &&
            (modelSet.getHapticFeedback() as CmcSettingManager).isSecondaryDevice() &&
            (modelSet.getHapticFeedback() as CmcSettingManager).isCmcActive() &&
            UserProfileUtil.userInfoProvider.isEnabled() &&
            ((modelSet.getPagerStore() as SimModel).isSimNotReady() || (modelSet.getHapticFeedback() as CmcSettingManager).isDualDeviceActive()) &&
            (modelSet.getImageLoader() as PhoneAccountModel).getCallCapableAccountCount() > 1
        DebugLog.logInfoWithBoolean("isVisibleMakeCallsWith :", "BaseMenuHelper", isVisibleMakeCallsWith)
        (makeCallsWith as MenuItem).setVisible(isVisibleMakeCallsWith)
        updateVideoCallItem()
    }

    fun subscribeToState() {
        val disposables = disposables as CompositeDisposable
        // Clearing disposes the previous badge subscription and any debounced refresh still
        // pending from refreshVisibility.
        disposables.clear()
        val badgeStatus = (modelSet as AppServices).getClipboardHelper()!!.fetchBadgeStatus()
        val scheduled = badgeStatus.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
        // Errors go to CallbackHandler(6). Successes go to MenuUpdateCallback kind 0, which casts
        // the value to Updates and rebuilds the content description.
        val observer = ConsumerSingleObserver(
            FunctionAdapter(2, MenuUpdateCallback(this, 0)),
            CallbackHandler(6),
        )
        scheduled.subscribe(observer)
        disposables.add(observer)
    }

    open fun getCallSettingItem(): MenuItem {
        return callSetting as MenuItem
    }

    /**
     * Blocks the calling thread for up to 100 ms while waiting for the badge flag; on any error,
     * including the timeout, the value from DispatchingCallback(11) is used instead. The result is
     * then ORed with the five Updates flags. For example, a false badge flag with isDialerUpdated
     * true still returns true.
     */
    fun shouldShowHint(updates: Updates): Boolean {
        val badgeModel = (modelSet as AppServices).getClipboardHelper()!!
        val badgeSource = rxsource.DeferredSource(BadgeCallable(badgeModel, 1), 2)
        val timedSource = RxHelper.applySchedulers(SchedulerSetup.schedulers, badgeSource)
            .timeout(100L, TimeUnit.MILLISECONDS)
        val result = timedSource.onErrorReturn { error -> DispatchingCallback(11).apply(error) }.blockingGet()
        return result as Boolean ||
            updates.isDialerUpdated ||
            updates.isInCallUiUpdated ||
            updates.isTelephonyUiUpdated ||
            updates.isCallAssistantUpdated ||
            updates.isSimTransferUpdated
    }

    /**
     * Run when the menu is prepared while the toolbar's overflow menu is showing; the dialpad's
     * helpers clear their new-item badge here.
     */
    open fun onHidden() {
    }

    /**
     * Calling this again within the delay disposes the earlier timer, so only the last call
     * reaches TaskRunnable(11). That runs on the main thread after 2000 ms, or after 500 ms once
     * interpolation is true.
     */
    override fun refreshVisibility() {
        val visibleState = visibleState as Lazy<*>
        if (visibleState.value as Boolean) {
            getCallSettingItem().setVisible(true)
        }
        if (getCallSettingItem().isVisible() || visibleState.value as Boolean) {
            getCallSettingItem().setVisible(true)
            val dispatchRunnable = DispatchRunnable(5, this)
            // runAsync without an executor runs the runnable on the common ForkJoinPool, off the
            // calling thread.
            CompletableFuture.runAsync(dispatchRunnable)
        }
        val disposables = disposables as CompositeDisposable
        disposables.clear()
        val debounceTime = if (interpolation) 500 else 2000
        val delayed = Completable.complete().delay(debounceTime.toLong(), TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
        val scheduled = delayed.observeOn(AppSchedulers.mainThread()).subscribeOn(AppSchedulers.io())
        val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunnable(11, this))
        scheduled.subscribe(observer)
        disposables.add(observer)
    }

    open fun updateMenuVisibility() {
        if ((visibleState as Lazy<*>).value as Boolean) {
            getCallSettingItem().setVisible(true)
            // All-false Updates means the first hint depends only on the badge status.
            // subscribeToState then supplies the real Updates asynchronously.
            updateContentDescription(Updates(false, false, false, false, false))
            subscribeToState()
        } else {
            getCallSettingItem().setVisible(false)
            applyHint(getCallSettingItem(), false)
        }
    }

    fun updateContentDescription(updates: Updates) {
        // The description is the title, or empty if the title is null, followed by " , " and a
        // string resource when the hint applies. The same rule decides the badge.
        applyHint(getCallSettingItem(), shouldShowHint(updates))
        val item = getCallSettingItem()
        val callSettingTitle = getCallSettingItem().getTitle()
        val shouldShowHint = shouldShowHint(updates)
        val contentDescription = StringBuilder(callSettingTitle ?: "")
        if (shouldShowHint) {
            contentDescription.append(" , ")
            val str = Logger.getAppContext().resources.getString(2131952709)
            contentDescription.append(str)
        }
        item.setContentDescription(contentDescription.toString())
    }

    open fun updateVideoCallItem() {
        val modelSet = modelSet as AppServices
        val menuStatus = (modelSet.getBitmapPool() as ImsUiManager).getVideoCallMenuStatus()
        ModelNameUtils.logInfoWithInt(menuStatus, "Duo isVideoCallMenuShow ", "BaseMenuHelper")
        // Status 0 hides the item. Status 2 shows it but disabled. Any other value shows it
        // enabled.
        var enabled = false
        (makeVideoCallUsing as MenuItem).setVisible(menuStatus != 0)
        val item = makeVideoCallUsing as MenuItem
        if (menuStatus != 2) {
            enabled = true
        }
        item.setEnabled(enabled)
    }

    open fun bindMenuItems() {
        val menu = menu as Menu
        // Each menu item is found by its resource id. The search item also gets a tint and is
        // forced visible.
        val item = menu.findItem(2131362414)
        item.setIconTintList((context as Context).getColorStateList(2131099656))
        item.setVisible(true)
        search = item
        makeVideoCallUsing = menu.findItem(2131363019)
        callSetting = menu.findItem(2131362985)
        makeCallsWith = menu.findItem(2131363306)
    }
}

// The update-badge hint of the call settings item is the SESL menu item's badge text.
private val BadgeMenuItem.P: CharSequence?
    get() = badgeText

/**
 * Passing null clears the badge.
 */
private fun BadgeMenuItem.i(text: CharSequence?) = setBadgeText(text)

// "Make calls with" (CMC) is offered to the device owner only: the current user is user 0.
private fun UserInfoProvider.isEnabled(): Boolean = currentUserId() == 0
