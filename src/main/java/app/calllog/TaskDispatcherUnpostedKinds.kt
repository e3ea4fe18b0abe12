/*
 * Runs one of several unrelated jobs picked by opcode, each reading its inputs from target and
 * argument, which run() casts to the types that opcode expects. A value of the wrong type for the
 * opcode throws ClassCastException at that cast. Any opcode without its own branch, such as 6, 8,
 * 10 to 16 or 21 to 24, falls to the else branch, which expects a Transition and a
 * FloatingTransitionSpec. The class keeps no state beyond its three constructor values. Opcode 9
 * can start a TaskDispatcher on a new thread, and opcode 5 ends by finishing the capture activity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import androidx.room.TransactionExecutor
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
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.dialer.belvero.BottomBarHolder
import app.dialer.belvero.BelveRoFragment
import app.dialer.belvero.BelveRoTabHostFragment
import androidx.appcompat.app.AppCompatActivity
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
import callback.ResultCallback
import com.google.zxing.ResultMetadataType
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

// The opcodes of TaskDispatcher that nothing in this program constructs, moved here unchanged; this file stays out of the build.
// (Opcode 21, the bottom layout switch, is back in TaskDispatcher: SwitchingCallback kind 16 builds it.)
internal class TaskDispatcherUnpostedKinds(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            // Opcode 0 passes the intent to the presenter's list view, then refreshes that same
            // view, so the refresh comes after whatever handleIntent changed.
            0 -> (target as BelveRoPresenter).let {
                val i = argument as Intent
                it.listView.handleIntent(i)
                it.listView.refresh()
            }
            1 -> {
                val checked = (target as Runnable)
                val holder = (argument as TransactionExecutor)
                try {
                    checked.run()
                } finally {
                    // finally runs a() even when the runnable throws, and the exception still
                    // propagates.
                    holder.scheduleNext()
                }
            }
            // Only InterruptedException and ExecutionException are caught here; any other
            // exception from get() propagates out of run().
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
            // Opcode 3 wraps the callback together with its host activity, so the activity's
            // registry holds the ResultCallback wrapper, not the raw callback.
            3 -> {
                val host = target as AppCompatActivity
                val callback = argument as Callback
                host.callbackRegistry.register(ResultCallback(callback, host))
            }
            // Opcode 4 hands the saved map straight to SelectionRestorer. The cast checks only
            // that the argument is a LongSparseArray, not what its elements are.
            4 -> SelectionRestorer.restore(
                target as SelectionState,
                argument as LongSparseArray<*>)
            // Opcode 5 turns a decoded barcode into the scan activity's result: an optional saved
            // frame image, then an intent carrying the text, the format and any metadata extras,
            // set as the result before the capture finishes.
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
                    // A null strides array makes YuvImage assume unpadded rows and derive the row
                    // bytes from the width and format. The rectangle above covers the whole frame,
                    // so every pixel is encoded.
                    val yuvImage = YuvImage(
                        rawImage.data,
                        frame.imageFormat,
                        rawImage.width,
                        rawImage.height,
                        null
                    )
                    val byteArrayOS =
                        ByteArrayOutputStream()
                    // This JPEG at quality 90 is an intermediate copy, made so that BitmapFactory
                    // can decode the YUV data into a Bitmap.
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
                        // createTempFile puts a unique part between the prefix and the suffix, so
                        // each scan writes its own file in the activity's cache directory.
                        image = File.createTempFile(
                            "barcodeimage", ".jpg",
                            capture.cacheDir
                        )
                        val fos =
                            FileOutputStream(image)
                        // Quality 100 is applied to the already halved and rotated bitmap, so the
                        // file holds the downsampled, upright frame.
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
                // SCAN_RESULT and SCAN_RESULT_FORMAT are always set; every extra after them
                // depends on what the decode produced.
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
                    // The extension is stored as a string, whatever type the metadata value has.
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata[ResultMetadataType.UPC_EAN_EXTENSION]!!.toString()
                        )
                    }
                    // Any Number is accepted and narrowed with toInt(), so 90.0 becomes 90. A
                    // missing entry adds no extra.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ORIENTATION",
                            orientation.toInt()
                        )
                    }
                    // The level is passed on only when present; a missing entry gives null and
                    // adds no extra.
                    val ecLevel =
                        metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            ecLevel
                        )
                    }
                    // The cast is unchecked: only the Iterable itself is checked, and each element
                    // is put as a ByteArray extra.
                    @Suppress("UNCHECKED_CAST")
                    val byteSegments =
                        metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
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
            7 -> {
                val callHistoryAdapter = target as CardActionListener
                // Refreshes positions 0 to size; an empty list refreshes a count of 0.
                callHistoryAdapter.refreshItems(0, (argument as List<*>).size)
            }
            // Opcode 9 processes one pending sync request and logs whether it finished, along with
            // how long it waited.
            9 -> {
                val controller = target as LibSyncScheduleManager
                val req = argument as SyncRequest
                try {
                    val finished = LibSyncScheduleManager.processRequest(controller, req)
                    // The delay in milliseconds between the request being made and its processing
                    // finishing.
                    val pending = System.currentTimeMillis() - req.requestedAt
                    // Example: requestedAt 10000 and a clock reading of 10450 log pending=450.
                    Log.i(
                        "LibSyncScheduleManager",
                        "handlePendingRequest : finished  - $finished,$req, pending=$pending"
                    )
                    // An unfinished request starts a policy reload through opcode 10 on a new
                    // thread, one thread per unfinished request.
                    if (!finished) {
                        // Reload the performance policy on a background thread
                        val policyManager = controller.policyManager as SyncPerformancePolicyManager
                        // The new thread is started but not joined, so run() returns, and the
                        // finally block decrements the count, without waiting for the reload.
                        Thread(TaskDispatcher(10, policyManager, PolicyCallback(0))).start()
                    }
                } finally {
                    // The decrement is in finally so the pending count drops exactly once per
                    // request, even when processRequest throws.
                    PendingRequests.count.decrementAndGet()
                }
            }
            // Opcode 17 forwards the loaded Typeface to the callback unchanged.
            17 -> (target as FontLoadCallback).onFontLoaded(argument as Typeface)
            18 -> {
                val tabLayout = target as TabLayout
                val tabView = argument as TabItemView
                // The animator is inflated through the TabLayout's context, so the resource
                // resolves against that context's resources and theme.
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
                val callHistoryListHolder = target as TransactionExecutor
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    // Same as opcode 1 with the roles swapped: a() runs whether or not the
                    // runnable throws.
                    callHistoryListHolder.scheduleNext()
                }
            }
            // Opcode 20 delivers Empty.INSTANCE as the event, so the observer is notified with no
            // payload. The source must be an EventDispatcher, or the cast throws.
            20 -> {
                val cleargood = target as EventSource
                val listener = argument as EventObserver
                (cleargood as EventDispatcher).dispatch(listener, Empty.INSTANCE)
            }
            // Opcode 25 logs first and then offers the setting fetched at this moment, so the sink
            // gets the value current when the task runs, not when it was built.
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
                            // Each listener receives the same key with false as its second
                            // argument, in the order the listeners are stored.
                            it.onEvent(key, false)
                        }
                }
            }
            // Opcode 27 adds the item to the holder's handler with the fixed value 3; the handler
            // must be a TaggedHolder, or the cast throws.
            27 -> {
                val taggedHolder = target as Holder
                val entry = argument as Item
                (taggedHolder.handler as TaggedHolder).addEntry(entry, 3)
            }
            // Opcode 28 clears the slot animation handle, sets the helper's spring parameters and
            // a target scale of 1.0 on both axes, and only after that applies the end state to the
            // transition.
            28 -> {
                val transition = target as FloatingSlotTransitions
                val endState = argument as ViewStateHolder
                transition.slotAnimationHandle = null
                transition.slotVisibilityHelper.setSpringParams(1.0f, 420.0f)
                transition.slotVisibilityHelper.setTargetScale(1.0f, 1.0f)
                endState.applyTo(transition)
            }
            else -> {
                // This branch also catches every opcode not listed above, including negative ones.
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
                // Each motion is started only after its spring has been assigned, X first and then
                // Y.
                transition.scaleXMotion.start()
                transition.scaleYMotion.start()
            }
        }
    }
}
