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
import profile.ContactsDelegate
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
import render.s
import callbacks.CallbackHandler
import contacts.source.PhoneAccountModel
import app.device.Feature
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

    val context: Any
    open var menu: Any? = null
    open var modelSet: Any? = null
    val tempPoint: Any
    val visibleState: Any
    lateinit var search: Any
    lateinit var callSetting: Any
    lateinit var makeVideoCallUsing: Any
    lateinit var makeCallsWith: Any
    open var disposables: Any? = null
    val scratchPath: Any
    var interpolation = false

    /**
     * Menu-helper form. Each visibility check is a lazy, so it runs on first read only and later
     * capability changes are not seen. interpolation stays false here.
     */
    constructor(context: Context, menu: Menu, modelSet: AppServices) {
        this.context = context
        this.menu = menu
        this.modelSet = modelSet
        tempPoint = lazy(MenuVisibilityCheck(this, 1))
        lazy(DefaultValueSupplier)
        disposables = CompositeDisposable()
        scratchPath = CompositeDisposable()
        visibleState = lazy(MenuVisibilityCheck(this, 0))
    }

    /**
     * Path-builder form. It holds one shape and two matrices per corner, and interpolation enables
     * clipping edges against corners.
     */
    constructor() {
        context = arrayOfNulls<s>(4)
        menu = arrayOfNulls<Matrix>(4)
        modelSet = arrayOfNulls<Matrix>(4)
        tempPoint = PointF()
        visibleState = Path()
        search = Path()
        callSetting = s()
        makeVideoCallUsing = FloatArray(2)
        makeCallsWith = FloatArray(2)
        disposables = Path()
        scratchPath = Path()
        interpolation = true
        for (i in 0 until 4) {
            (context as Array<s?>)[i] = s()
            (menu as Array<Matrix?>)[i] = Matrix()
            (modelSet as Array<Matrix?>)[i] = Matrix()
        }
    }

    companion object {
        @JvmStatic
        fun applyHint(item: MenuItem, showHint: Boolean) {
            // Only items of this type take a hint. A hint that is already set is kept, and only an
            // empty one gets the default string. False always clears it.
            if (item is m.m_2) {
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
        // Shown only when every condition holds, including more than one call-capable account.
        var isVisibleMakeCallsWith = (modelSet.getCallWaitingStore() as DeviceCapabilityModel).isPhoneSupported() &&
            (modelSet.getHapticFeedback() as CmcSettingManager).isSecondaryDevice() &&
            (modelSet.getHapticFeedback() as CmcSettingManager).isCmcActive() &&
            (UserProfileUtil.userInfoProvider as Feature).isEnabled() &&
            ((modelSet.getPagerStore() as SimModel).isSimNotReady() || (modelSet.getHapticFeedback() as CmcSettingManager).isDualDeviceActive()) &&
            (modelSet.getImageLoader() as PhoneAccountModel).getCallCapableAccountCount() > 1
        DebugLog.logInfoWithBoolean("isVisibleMakeCallsWith :", "BaseMenuHelper", isVisibleMakeCallsWith)
        (makeCallsWith as MenuItem).setVisible(isVisibleMakeCallsWith)
        updateVideoCallItem()
    }

    /**
     * Rewinds out and rebuilds the rectangle outline from four corner shapes joined by edges. If
     * state is non-null, it also records each corner's operations and matrix in slots 0-3 of n and
     * each edge's in slots 0-3 of o.
     */
    fun buildCornerPath(
        apps: c4.j_2,
        x: Float,
        viewRect: RectF,
        state: ContactsDelegate?,
        out: Path,
    ) {
        out.rewind()
        val tmpPath = visibleState as Path
        tmpPath.rewind()
        val cornersClipped = search as Path
        cornersClipped.rewind()
        cornersClipped.addRect(viewRect, Path.Direction.CW)

        val edgeTransforms = modelSet as Array<Matrix>
        val tmp = makeVideoCallUsing as FloatArray
        val cornerTransforms = menu as Array<Matrix>
        val cornerPaths = context as Array<s>

        // Corner order is 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left. Each corner is
        // drawn, moved to its rect corner and rotated.
        for (i in 0..3) {
            val cornerSize = when (i) {
                1 -> apps.g
                2 -> apps.h
                3 -> apps.e
                else -> apps.f
            }
            val cornerTreatment = when (i) {
                1 -> apps.c
                2 -> apps.d
                3 -> apps.a_4
                else -> apps.b
            }
            val tmpShapePath = cornerPaths[i]
            cornerTreatment.drawShape(tmpShapePath, x, cornerSize.a(viewRect))
            // For example, i=0 gives 90°, i=1 gives 180°, i=2 gives 270° and i=3 gives 0°.
            val angle = ((i + 1) % 4 * 90).toFloat()
            cornerTransforms[i].reset()
            val point = tempPoint as PointF
            when (i) {
                1 -> point.set(viewRect.right, viewRect.bottom)
                2 -> point.set(viewRect.left, viewRect.bottom)
                3 -> point.set(viewRect.left, viewRect.top)
                else -> point.set(viewRect.right, viewRect.top)
            }
            cornerTransforms[i].setTranslate(point.x, point.y)
            cornerTransforms[i].preRotate(angle)
            val shapePath = cornerPaths[i]
            tmp[0] = shapePath.c
            tmp[1] = shapePath.d
            cornerTransforms[i].mapPoints(tmp)
            // The edge transform starts at the corner's mapped end point and uses the same
            // rotation, so the edge continues from the corner.
            edgeTransforms[i].reset()
            edgeTransforms[i].setTranslate(tmp[0], tmp[1])
            edgeTransforms[i].preRotate(angle)
        }

        // Joins the corners in order: a line to each corner's start, then the corner, then an edge
        // to the next corner; index 3 wraps to 0.
        for (cornerIndex in 0..3) {
            val cornerStart = cornerPaths[cornerIndex]
            tmp[0] = cornerStart.a
            tmp[1] = cornerStart.b
            cornerTransforms[cornerIndex].mapPoints(tmp)
            if (cornerIndex == 0) {
                out.moveTo(tmp[0], tmp[1])
            } else {
                out.lineTo(tmp[0], tmp[1])
            }
            cornerPaths[cornerIndex].b(cornerTransforms[cornerIndex], out)
            if (state != null) {
                val sp = cornerPaths[cornerIndex]
                val matrix = cornerTransforms[cornerIndex]
                val st = state.delegate as c4.g_2
                st.p.set(cornerIndex, false)
                sp.a(sp.f)
                // Matrix and operation list are copied because these arrays are reused on every
                // call.
                val matrixCopy = Matrix(matrix)
                val operations = ArrayList(sp.h)
                st.n[cornerIndex] = c4.l_2(operations, matrixCopy)
            }
            val nextIndex = (cornerIndex + 1) % 4
            val cornerEnd = cornerPaths[cornerIndex]
            tmp[0] = cornerEnd.c
            tmp[1] = cornerEnd.d
            cornerTransforms[cornerIndex].mapPoints(tmp)
            val nextPath = cornerPaths[nextIndex]
            val nextPoint = makeCallsWith as FloatArray
            nextPoint[0] = nextPath.a
            nextPoint[1] = nextPath.b
            cornerTransforms[nextIndex].mapPoints(nextPoint)
            // Shortened by 0.001 and floored at 0. For example, ends 10 apart give 9.999, and
            // touching ends give 0.
            val edgeLength = Math.max(
                hypot(
                    (tmp[0] - nextPoint[0]).toDouble(),
                    (tmp[1] - nextPoint[1]).toDouble()
                ).toFloat() - 0.001f,
                0f
            )
            val offsetCorner = cornerPaths[cornerIndex]
            tmp[0] = offsetCorner.c
            tmp[1] = offsetCorner.d
            cornerTransforms[cornerIndex].mapPoints(tmp)
            // Distance of the edge from the center; not used further.
            val offset = if (cornerIndex == 1 || cornerIndex == 3) {
                abs(viewRect.centerX() - tmp[0])
            } else {
                abs(viewRect.centerY() - tmp[1])
            }
            val edgeShape = callSetting as s
            edgeShape.d(0f, 270f, 0f)
            edgeShape.c(edgeLength, 0f)
            val edgePath = disposables as Path
            edgePath.reset()
            edgeShape.b(edgeTransforms[cornerIndex], edgePath)
            // With interpolation on, an edge that overlaps either neighbouring corner goes into
            // tmpPath as its own sub-path, not into out.
            if (interpolation && (intersectsCorner(edgePath, cornerIndex) || intersectsCorner(edgePath, nextIndex))) {
                edgePath.op(edgePath, cornersClipped, Path.Op.DIFFERENCE)
                tmp[0] = edgeShape.a
                tmp[1] = edgeShape.b
                edgeTransforms[cornerIndex].mapPoints(tmp)
                tmpPath.moveTo(tmp[0], tmp[1])
                edgeShape.b(edgeTransforms[cornerIndex], tmpPath)
            } else {
                edgeShape.b(edgeTransforms[cornerIndex], out)
            }
            if (state != null) {
                val edgeMatrix = edgeTransforms[cornerIndex]
                val st = state.delegate as c4.g_2
                st.p.set(cornerIndex + 4, false)
                edgeShape.a(edgeShape.f)
                val matrixCopy = Matrix(edgeMatrix)
                val operations = ArrayList(edgeShape.h)
                st.o[cornerIndex] = c4.l_2(operations, matrixCopy)
            }
        }
        out.close()
        tmpPath.close()
        // The union runs only when at least one edge went to tmpPath.
        if (!tmpPath.isEmpty) {
            out.op(tmpPath, Path.Op.UNION)
        }
    }

    /**
     * Clears earlier subscriptions first, so only one badge observer is live. Each result reaches
     * updateContentDescription through the kind 0 callback.
     */
    fun subscribeToState() {
        val disposables = disposables as CompositeDisposable
        disposables.clear()
        val badgeStatus = (modelSet as AppServices).getClipboardHelper().fetchBadgeStatus()
        val scheduled = badgeStatus.q(AppSchedulers.io()).j(AppSchedulers.mainThread())
        val observer = ConsumerSingleObserver(
            FunctionAdapter(2, MenuUpdateCallback(this, 0)),
            CallbackHandler(6),
        )
        scheduled.o(observer)
        disposables.add(observer)
    }

    open fun getCallSettingItem(): MenuItem {
        return callSetting as MenuItem
    }

    /**
     * The hint shows when the badge query yields true or when any of the five update flags is set.
     */
    fun shouldShowHint(updates: Updates): Boolean {
        val badgeModel = (modelSet as AppServices).getClipboardHelper()
        val badgeSource = rxsource.DeferredSource(BadgeCallable(badgeModel, 1), 2)
        val timedSource = RxHelper.applySchedulers(SchedulerSetup.schedulers, badgeSource)
            .r(100L, TimeUnit.MILLISECONDS)
        val result = Gg.m_2(timedSource, DispatchingCallback(11), null).d()
        return result as Boolean ||
            updates.isDialerUpdated ||
            updates.isInCallUiUpdated ||
            updates.isTelephonyUiUpdated ||
            updates.isCallAssistantUpdated ||
            updates.isSimTransferUpdated
    }

    /**
     * The region is overwritten with its intersection with the corner's transformed shape, so the
     * caller's path changes too.
     */
    fun intersectsCorner(region: Path, index: Int): Boolean {
        val scratch = scratchPath as Path
        scratch.reset()
        val shapePath = (context as Array<s>)[index]
        val matrix = (menu as Array<Matrix>)[index]
        shapePath.b(matrix, scratch)

        val bounds = RectF()
        region.computeBounds(bounds, true)
        scratch.computeBounds(bounds, true)
        region.op(scratch, Path.Op.INTERSECT)
        region.computeBounds(bounds, true)

        // True whenever the intersection's bounds are non-empty.
        return !bounds.isEmpty || bounds.width() > 1f && bounds.height() > 1f
    }

    /**
     * Run when the menu is prepared while the toolbar's overflow menu is showing; the dialpad's
     * helpers clear their new-item badge here.
     */
    open fun onHidden() {
    }

    override fun refreshVisibility() {
        val visibleState = visibleState as Lazy<*>
        if (visibleState.value as Boolean) {
            getCallSettingItem().setVisible(true)
        }
        if (getCallSettingItem().isVisible() || visibleState.value as Boolean) {
            getCallSettingItem().setVisible(true)
            val dispatchRunnable = DispatchRunnable(5, this)
            CompletableFuture.runAsync(dispatchRunnable)
        }
        val disposables = disposables as CompositeDisposable
        // Clears the previous delayed task so repeated calls leave only one pending.
        disposables.clear()
        // The menu-helper constructor never sets interpolation, so that form always waits 2000 ms.
        val debounceTime = if (interpolation) 500 else 2000
        val delayed = Completable.complete().delay(debounceTime.toLong(), TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
        val scheduled = delayed.k(AppSchedulers.mainThread()).q(AppSchedulers.io())
        val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunnable(11, this))
        scheduled.o(observer)
        disposables.add(observer)
    }

    open fun updateMenuVisibility() {
        if ((visibleState as Lazy<*>).value as Boolean) {
            getCallSettingItem().setVisible(true)
            // All-false updates set the description and hint before the subscription delivers real
            // values.
            updateContentDescription(Updates(false, false, false, false, false))
            subscribeToState()
        } else {
            getCallSettingItem().setVisible(false)
            applyHint(getCallSettingItem(), false)
        }
    }

    fun updateContentDescription(updates: Updates) {
        applyHint(getCallSettingItem(), shouldShowHint(updates))
        val item = getCallSettingItem()
        val callSettingTitle = getCallSettingItem().getTitle()
        val shouldShowHint = shouldShowHint(updates)
        // A null title becomes empty, giving "Title , hint" when the hint applies.
        val contentDescription = StringBuilder(callSettingTitle ?: "")
        if (shouldShowHint) {
            contentDescription.append(" , ")
            val str = Logger.getAppContext().resources.getString(2131952709)
            contentDescription.append(str)
        }
        item.setContentDescription(contentDescription.toString())
    }

    /**
     * Status 0 hides the item, 2 shows it disabled, and any other value shows it enabled.
     */
    open fun updateVideoCallItem() {
        val modelSet = modelSet as AppServices
        val menuStatus = (modelSet.getBitmapPool() as ImsUiManager).getVideoCallMenuStatus()
        ModelNameUtils.logInfoWithInt(menuStatus, "Duo isVideoCallMenuShow ", "BaseMenuHelper")
        var enabled = false
        (makeVideoCallUsing as MenuItem).setVisible(menuStatus != 0)
        val item = makeVideoCallUsing as MenuItem
        if (menuStatus != 2) {
            enabled = true
        }
        item.setEnabled(enabled)
    }

    /**
     * Must run before any method that reads search, callSetting, makeVideoCallUsing or
     * makeCallsWith. Those are lateinit and throw until they are assigned here.
     */
    open fun bindMenuItems() {
        val menu = menu as Menu
        val item = menu.findItem(2131362414)
        item.setIconTintList((context as Context).getColorStateList(2131099656))
        item.setVisible(true)
        search = item
        makeVideoCallUsing = menu.findItem(2131363019)
        callSetting = menu.findItem(2131362985)
        makeCallsWith = menu.findItem(2131363306)
    }
}
