package app.calllog

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.room.e0_2
import androidx.work.multiprocess.RemoteWorkManagerClient
import com.google.android.material.tabs.TabLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2 as ThirdPartyMessengerCardView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.scloud.lib.setting.LibSyncScheduleManager
import com.samsung.android.scloud.lib.setting.PendingRequests
import com.samsung.android.scloud.lib.setting.PerformancePolicy
import com.samsung.android.scloud.lib.setting.PolicyCallback
import com.samsung.android.scloud.lib.setting.PolicyStore
import com.samsung.android.scloud.lib.setting.SyncRequest
import app.contactdetail.ContactDetailFragment
import app.dialer.belvero.BottomBarHolder
import app.dialer.belvero.BelveRoFragment
import app.dialer.belvero.BelveRoTabHostFragment
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.callhistory.CardActionListener
import app.ui2.AnimationCurves
import app.ui2.InputMethodUtils
import app.calllog.animation.VisibilityAnimatorListener
import media.layout.BitmapUtils
import media.layout.ProfileCardUtils
import app.dialer.ui.BottomLayoutAction
import app.contactphoto.FavoriteCardAdapter
import app.contactphoto.HeaderItemHolder
import app.callduration.CallDurationItemDecoration
import app.pair.GoogleContactsSyncSource
import app.blur2.FloatingSlotTransitions
import app.blur2.FloatingTransitionSpec
import app.blur2.Transition
import app.blur2.ViewStateHolder
import app.util5.TaggedHolder
import app.parcel4.ActionPopupWindow
import barcode.CaptureController
import barcode.ScanResult
import callbacks.Callback
import activity.ResultCallback
import com.google.zxing.ResultMetadataType as MetadataType
import dynamics.Spring
import app.contactlist2.EventDispatcher
import events.EventObserver
import events.EventSource
import favorites.FavoriteItem
import fonts.FontLoadCallback
import futures.ResultFuture
import holders.Holder
import cache.keys.Key
import app.Logger2 as AppLogger
import scan.ScanCallback
import selection.SelectionRestorer
import app.selection.SelectionState
import shared.Empty
import sinks.SettingSink
import syncpolicy.SyncPerformancePolicyManager
import tabs.TabItemView
import work.Item
import work.Registry
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.function.Consumer

/**
 * Runnable that runs one deferred action chosen by opcode. target and argument must match the
 * types cast in that branch, or run throws ClassCastException.
 */
class TaskDispatcher(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Performs the deferred action captured in this task.
     *
     * The action depends on the stored opcode. Each branch casts `target` and `argument` to the expected
     * types and executes the corresponding side effect (view updates, animations, UI refreshes, Android
     * APIs, or other component operations).
     */
    override fun run() {
        when (opcode) {
            0 -> (target as BelveRoPresenter).let {
                val i = argument as Intent
                it.listView.handleIntent(i)
                it.listView.refresh()
            }
            1 -> {
                val checked = (target as Runnable)
                val holder = (argument as e0_2)
                try {
                    checked.run()
                } finally {
                    // finally runs a() even when the runnable throws, and the exception still
                    // propagates.
                    holder.a()
                }
            }
            2 -> (target as RemoteWorkManagerClient).let {
                val future = (argument as ResultFuture<*>)
                try {
                    // get() blocks this thread until the future completes. On success nothing
                    // further happens; a() runs only on interruption or failure.
                    future.get()
                } catch (e: InterruptedException) {
                    it.a()
                } catch (e: ExecutionException) {
                    it.a()
                }
            }
            3 -> {
                val host = target as HostActivity
                val callback = argument as Callback
                host.callbackRegistry.register(ResultCallback(callback, host))
            }
            4 -> SelectionRestorer.restore(
                target as SelectionState,
                argument as LongSparseArray<*>)
            5 -> {
                val scanCallback = target as ScanCallback
                val scanResult = argument as ScanResult
                val rawResult = scanResult.decodeResult
                val controller = scanCallback.owner as CaptureController
                val capture = controller.activity
                var barcodeImagePath: String? = null
                // The frame is saved as an image only when an image path was requested. Otherwise
                // no image path extra is added.
                if (controller.returnImagePath) {
                    val frame = scanResult.frame
                    val rawImage = frame.image
                    val rotation = frame.rotation
                    val rgbImage = Rect(0, 0, rawImage.width, rawImage.height)
                    val yuvImage = YuvImage(
                        rawImage.data,
                        frame.imageFormat,
                        rawImage.width,
                        rawImage.height,
                        null
                    )
                    val byteArrayOS =
                        ByteArrayOutputStream()
                    yuvImage.compressToJpeg(rgbImage, 90, byteArrayOS)
                    val jpgData = byteArrayOS.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 halves each side, so a 640x480 frame decodes to 320x240,
                    // a quarter of the pixels.
                    options.inSampleSize = 2
                    var bitmap: Bitmap =
                        BitmapFactory.decodeByteArray(
                            jpgData,
                            0,
                            jpgData.size,
                            options
                        )
                    // A rotated copy is made only for non-zero rotation. At 90 or 270 degrees,
                    // width and height swap.
                    if (rotation != 0) {
                        val matrix =
                            Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width,
                            bitmap.height, matrix, false
                        )
                    }
                    val image: File
                    try {
                        image = File.createTempFile(
                            "barcodeimage", ".jpg",
                            capture.cacheDir
                        )
                        val fos =
                            FileOutputStream(image)
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG, 100,
                            fos
                        )
                        fos.close()
                        barcodeImagePath =
                            image.absolutePath
                    } catch (ioe_: IOException) {
                        Log.w(
                            "i",
                            "Unable to create temporary file and store bitmap! $ioe_"
                        )
                    }
                }
                var index: Int
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288) // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                intent.putExtra("SCAN_RESULT", rawResult.text)
                intent.putExtra(
                    "SCAN_RESULT_FORMAT",
                    rawResult.format.toString()
                )
                val rawBytes_ = rawResult.rawBytes
                // The raw bytes extra is added only for a non-empty array.
                if (rawBytes_ != null && rawBytes_.isNotEmpty()) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes_)
                }
                val metadata = rawResult.metadata
                if (metadata != null) {
                    if (metadata.containsKey(MetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata[MetadataType.UPC_EAN_EXTENSION]!!.toString()
                        )
                    }
                    val orientation = metadata[MetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ORIENTATION",
                            orientation.toInt()
                        )
                    }
                    val ecLevel =
                        metadata[MetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            ecLevel
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val byteSegments =
                        metadata[MetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        val prefix = "SCAN_RESULT_BYTE_SEGMENTS_"
                        // Segments are numbered from 0, as SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so
                        // on, in iteration order.
                        index = 0
                        for (segment in byteSegments) {
                            intent.putExtra(
                                "$prefix$index",
                                segment
                            )
                            index++
                        }
                    }
                }
                if (barcodeImagePath != null) {
                    intent.putExtra(
                        "SCAN_RESULT_IMAGE_PATH",
                        barcodeImagePath
                    )
                }
                // -1 is Activity.RESULT_OK. The result is set before the capture finishes, so the
                // caller receives it.
                capture.setResult(-1, intent)
                controller.finishCapture()
            }
            6 -> {
                val card = target as ContactDetailFragment
                // The type allows null, but the next check uses !!, so a null view throws
                // NullPointerException.
                val resultView = argument as CoordinatorLayout?
                var targetY = card.contactDetailView
                    .findViewById<LinearLayout>(R.id.my_relationship_view)
                    .top + card
                    .resources.getDimensionPixelSize(
                        R.dimen.detail_relationship_suggested_card_added_scroll_up
                    )
                // Example: relationship top 800 plus 40 scroll-up is 840. A hidden result view of
                // height 120 gives 720. A visible profile card then adds a 56 toolbar, giving 776.
                if (resultView!!.visibility != View.VISIBLE) {
                    targetY -= resultView.height
                }
                if (card.profileCardController?.getCardView()?.visibility == View.VISIBLE) {
                    targetY += card.toolbar.height
                }
                card.contactDetailView.scrollToOffset(targetY)
            }
            7 -> {
                val callHistoryAdapter = target as CardActionListener
                // Refreshes positions 0 to size; an empty list refreshes a count of 0.
                callHistoryAdapter.refreshItems(0, (argument as List<*>).size)
            }
            8 -> {
                val popup = target as ActionPopupWindow
                val anchor = argument as ThirdPartyMessengerCardView
                val popupView = popup.dropDownView
                // A popup without a drop-down view counts as height 0, leaving only the dimension
                // offset.
                val height = popupView?.measuredHeight ?: 0
                val offset = anchor.context.resources.getDimensionPixelSize(
                    R.dimen.contact_detail_list_popup_vertical_offset
                )
                val rootLocation = IntArray(2)
                // If hostView or its root is null, rootLocation stays {0, 0}.
                popup.hostView?.rootView?.getLocationOnScreen(rootLocation)
                val popupLocation = IntArray(2)
                popup.dropDownView?.getLocationOnScreen(popupLocation)
                val anchorTopOnScreen = rootLocation[1]
                val popupTopOnScreen = popupLocation[1]
                // When the root's top is below the popup's top, the offset is negated and the
                // popup moves up. With height 300 and offset 12 that is -312, otherwise 312.
                if (anchorTopOnScreen > popupTopOnScreen) {
                    popup.setVerticalOffset(-(height + offset))
                } else {
                    popup.setVerticalOffset(height + offset)
                }
                popup.show()
            }
            9 -> {
                val controller = target as LibSyncScheduleManager
                val req = argument as SyncRequest
                try {
                    val finished = LibSyncScheduleManager.processRequest(controller, req)
                    // The delay in milliseconds between the request being made and its processing
                    // finishing.
                    val pending = System.currentTimeMillis() - req.requestedAt
                    Log.i(
                        "LibSyncScheduleManager",
                        "handlePendingRequest : finished  - $finished,$req, pending=$pending"
                    )
                    // An unfinished request starts a policy reload through opcode 10 on a new
                    // thread, one thread per unfinished request.
                    if (!finished) {
                        // Reload the performance policy on a background thread
                        val policyManager = controller.policyManager as SyncPerformancePolicyManager
                        Thread(TaskDispatcher(10, policyManager, PolicyCallback(0))).start()
                    }
                } finally {
                    // The decrement is in finally so the pending count drops exactly once per
                    // request, even when processRequest throws.
                    PendingRequests.count.decrementAndGet()
                }
            }
            10 -> {
                val policyManager = target as SyncPerformancePolicyManager
                @Suppress("UNCHECKED_CAST")
                val callback = argument as Consumer<Any?>
                val pkg = "com.android.contacts"
                Log.i(
                    "SyncPerformancePolicyManager",
                    "loadPolicy start : $pkg"
                )
                // The state is set to 2 under the lock before the provider call, so readers of
                // PolicyStore see it while the load runs.
                synchronized(PolicyStore.lock) {
                    PolicyStore.policy.state = 2
                }
                try {
                    val args =
                        Bundle()
                    args.putString("authority", pkg)
                    args.putLong("library_version", 20170L)
                    args.putBoolean("is_sync_setting_required", false)
                    Log.i(
                        "SyncPerformancePolicyManager",
                        "loadPolicy: " + SyncPerformancePolicyManager.parsePolicy(
                            (policyManager.context as Context).contentResolver
                                .call(policyManager.uri as Uri, "get_performance_policy", null, args)
                        )
                    )
                } catch (t_: Throwable) {
                    Log.i(
                        "SyncPerformancePolicyManager",
                        "loadPolicy error : " + t_.message
                    )
                    // Any failure, including a missing provider or a null result that parsePolicy
                    // rejects, replaces the stored policy with a fresh one in state 4.
                    val errorPolicy = PerformancePolicy()
                    errorPolicy.state = 4
                    synchronized(PolicyStore.lock) {
                        PolicyStore.policy = errorPolicy
                    }
                }
                // On success this branch never assigns PolicyStore.policy; the callback gets
                // whatever the store holds once the call returns.
                val settings: PerformancePolicy
                synchronized(PolicyStore.lock) {
                    settings = PolicyStore.policy
                }
                // The callback runs after the lock is released, so it never holds
                // PolicyStore.lock.
                callback.accept(settings)
                Log.i(
                    "SyncPerformancePolicyManager",
                    "loadPolicy completed : $pkg"
                )
            }
            11 -> (target as FavoriteCardAdapter).updateItem(argument as FavoriteItem)
            12 -> {
                // The adapter instance is only checked; the header is bound statically
                target as FavoriteCardAdapter
                FavoriteCardAdapter.bindHeader(argument as HeaderItemHolder)
            }
            13 -> {
                val view = target as ViewGroup.MarginLayoutParams
                val dragLayout = argument as BottomBarHolder
                view.bottomMargin = dragLayout.bottomMargin
                // Assigning layoutParams back requests a layout. Changing the margin on the shared
                // params object alone would not.
                dragLayout.bar.layoutParams = view
            }
            14 -> {
                val flv = target as BelveRoFragment
                val blankOverlayContainer = argument as View
                // A hidden fragment gets no fade-in. Otherwise the overlay fades from 0 to 1 over
                // 150 ms.
                if (flv.isHidden) {
                    return
                }
                val alphaAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(
                        blankOverlayContainer,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
                    )
                alphaAnimator.duration = 150L
                alphaAnimator.interpolator = AnimationCurves.decelerateBezier
                alphaAnimator.addListener(
                    VisibilityAnimatorListener(
                        blankOverlayContainer, 4
                    )
                )
                alphaAnimator.addListener(
                    VisibilityAnimatorListener(
                        blankOverlayContainer, 3
                    )
                )
                alphaAnimator.start()
            }
            15 -> {
                val host2 = target as BelveRoTabHostFragment
                val intentIntegratedSeatch = argument as Intent
                // Each failed check returns from run, so none of the later steps happen.
                if (!host2.Z0() || host2.a1()) {
                    return
                }
                if (!host2.c1() || !host2.viewReady) {
                    return
                }
                val i = host2.pendingSearchIntent
                // The pending intent is handled only if it is still this same instance. If a newer
                // intent has replaced it, this task does nothing. Clearing it first means it is
                // handled once.
                if (i === intentIntegratedSeatch) {
                    host2.pendingSearchIntent = null
                    host2.handleSearchIntent(intentIntegratedSeatch)
                }
            }
            16 -> {
                val m_v = target as BelveRoTabHostFragment
                val v = argument as AutoCompleteTextView
                // The soft keyboard is requested only when it is not already shown.
                if (m_v.c1() &&
                    !InputMethodUtils.isSoftInputShown(
                            v,
                            1
                        )
                ) {
                    InputMethodUtils.showSoftInput(v)
                }
            }
            17 -> (target as FontLoadCallback).onFontLoaded(argument as Typeface)
            18 -> {
                val tabLayout = target as TabLayout
                val tabView = argument as TabItemView
                val animator = AnimatorInflater.loadStateListAnimator(
                    tabLayout.context,
                    R.animator.sesl_recoil_button_selector
                )
                tabView.stateListAnimator =
                    animator
                // jumpToCurrentState puts the new animator straight into the view's current state
                // instead of animating into it.
                tabView.stateListAnimator.jumpToCurrentState()
            }
            19 -> {
                val callHistoryListHolder = target as e0_2
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    // Same as opcode 1 with the roles swapped: a() runs whether or not the
                    // runnable throws.
                    callHistoryListHolder.a()
                }
            }
            20 -> {
                val cleargood = target as EventSource
                val listener = argument as EventObserver
                (cleargood as EventDispatcher).dispatch(listener, Empty.INSTANCE)
            }
            21 -> {
                val dra = target as DialtactsFloatingBottomLayout
                val view = argument as View
                dra.animateWithEnd(view, BottomLayoutAction(dra, 1))
            }
            22 -> {
                val cardPreview = target as ProfileCardPreview
                val bgBitmap = argument as Bitmap
                // Nothing is assigned once the preview is released. A null scaled bitmap clears
                // the foreground.
                if (!cardPreview.isReleased) {
                    val scaleBitmap = BitmapUtils.scaleBitmap(
                        bgBitmap,
                        cardPreview.videoContainer.width,
                        cardPreview.videoContainer.height
                    )
                    cardPreview.videoContainer.foreground =
                        if (scaleBitmap != null) {
                            BitmapDrawable(cardPreview.context.resources, scaleBitmap)
                        } else {
                            null
                        }
                }
            }
            23 -> {
                val bgBytes = target as ByteArray
                val cardPreview_ = argument as ProfileCardPreview
                // The bytes are decoded before the release check, so the decode cost is paid even
                // for a released preview.
                val b = BitmapFactory.decodeByteArray(
                    bgBytes,
                    0,
                    bgBytes.size
                )
                if (!cardPreview_.isReleased) {
                    val ratio =
                        ProfileCardUtils.getAspectRatio(cardPreview_.context)
                    var width = cardPreview_.videoContainer.width
                    var height = cardPreview_.videoContainer.height
                    // Derive the missing dimension from the aspect ratio when the container is not laid out
                    if (cardPreview_.videoContainer.width == 0 && cardPreview_.videoContainer.height == 0) {
                        width = (b.height * ratio).toInt()
                        height = b.height
                    } else if (cardPreview_.videoContainer.width == 0) {
                        width = (height * ratio).toInt()
                    } else if (cardPreview_.videoContainer.height == 0) {
                        height = (width / ratio).toInt()
                    }
                    val scaleBitmap = BitmapUtils.scaleBitmap(
                        b,
                        width,
                        height
                    )
                    cardPreview_.videoContainer.foreground =
                        if (scaleBitmap != null) {
                            BitmapDrawable(cardPreview_.context.resources, scaleBitmap)
                        } else {
                            null
                        }
                }
            }
            24 -> {
                val customTabLayout = target as ViewGroup
                val itemTouchHelper =
                    argument as RecentCallsWidgetSettingsActivity
                val padding = customTabLayout.measuredWidth -
                    itemTouchHelper.bgShapeRecyclerView.width
                val shapeSpacing = itemTouchHelper.applicationContext
                    .resources.getDimensionPixelSize(
                        R.dimen.widget_background_shape_first_item_margin_start
                    )
                // Half the leftover width, but never below shapeSpacing. For example, 1080
                // measured, 900 list and 24 spacing gives 90. A list wider than the layout makes
                // padding negative, so the spacing is used.
                var startPadding = padding / 2
                if (startPadding < shapeSpacing) {
                    startPadding = shapeSpacing
                }
                val mBgShapeItemDecoration = CallDurationItemDecoration(
                    startPadding,
                    1
                )
                // Every run adds one more decoration. Earlier ones are not removed here.
                itemTouchHelper.bgShapeRecyclerView.addItemDecoration(mBgShapeItemDecoration)
                val shapeAdapter = itemTouchHelper.shapeAdapter
                shapeAdapter.selectedShape = itemTouchHelper.currentSettingsValue.bgShape
                shapeAdapter.refresh()
            }
            25 -> (target as GoogleContactsSyncSource).let {
                val sink = (argument as SettingSink)
                AppLogger.log(
                    "GoogleDeviceContactsSyncDataSource",
                    "onDeviceContactsSyncSettingUpdated "
                )
                sink.offer(it.fetchSyncSetting())
            }
            26 -> {
                val modelEventRegistry = target as Registry
                val key = argument as Key
                // Listeners are called while the registry lock is held. A listener that blocks
                // holds up every other user of that lock.
                synchronized(modelEventRegistry.lock) {
                    modelEventRegistry
                        .listeners.forEach {
                            it.onEvent(key, false)
                        }
                }
            }
            27 -> {
                val taggedHolder = target as Holder
                val entry = argument as Item
                (taggedHolder.handler as TaggedHolder).addEntry(entry, 3)
            }
            28 -> {
                val transition = target as FloatingSlotTransitions
                val endState = argument as ViewStateHolder
                transition.slotAnimationHandle = null
                transition.slotVisibilityHelper.setSpringParams(1.0f, 420.0f)
                transition.slotVisibilityHelper.setTargetScale(1.0f, 1.0f)
                endState.applyTo(transition)
            }
            else -> {
                val transition = target as Transition
                val spec = argument as FloatingTransitionSpec
                transition.pendingAnimator = null
                // One Spring instance is shared by both axes, so X and Y scale always use the same
                // damping and stiffness.
                val spring = Spring(1f)
                spring.setDamping(spec.scaleTarget)
                spring.setStiffness(spec.offset)
                transition.scaleXMotion.spring = spring
                transition.scaleYMotion.spring = spring
                transition.scaleXMotion.start()
                transition.scaleYMotion.start()
            }
        }
    }
}
