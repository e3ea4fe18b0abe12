/*
 * Runs one of several unrelated deferred tasks: the constructor keeps a target, an integer task id
 * and an argument, and run() switches on the id and casts target and argument to the types that
 * branch expects, so a mismatched pair throws ClassCastException only when run. Branches share
 * nothing but the process-wide PerformancePolicyStore and SyncCounters state that kinds 8 and 9
 * touch, and kind 8 can start kind 9 of MultiTaskRunnable on a new thread.
 */
package app.storage
import io.reactivex.rxjava3.processors.PublishProcessor
import app.helper.StartActivityHelper
import app.calllog6.CallLogActionModeManager
import app.calllog3.TabManager2
import app.calllog3.YellowPageTab
import app.fenvotia.ActionConsumer
import app.Logger2
import account3.AccountInfo as AccountEntry
import syncpolicy.SyncPerformancePolicyManager as ContactHolder
import app.executor.Closeable2
import fragment.BaseFragment
import app.handler.MessageCallback
import analytics.tracker.NetworkHelper as AsyncLayoutInflateManager
import app.layout.AsyncInflater
import app.contactlist.ContactListController
import com.samsung.android.scloud.lib.setting.PerformancePolicy
import com.samsung.android.scloud.lib.setting.PolicyStore as PerformancePolicyStore
import app.mapping.SyncCounters
import social.sync.SyncRequest
import app.config.GoogleDeviceContactsSyncDataSource
import app.touch.ExpandInsets
import app.touch.TouchTargetDelegate
import app.touchaction.TouchTargetAction
import app.callbacks4.TaggedHolder as TouchDelegateBuilder
import logging.LogBuilder
import bitmap.BitmapUtils
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.SplitInfo
import androidx.window.layout.WindowLayoutInfo
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Random
import java.util.function.Consumer

// The task ids of MultiTaskRunnable that nothing in this program posts (14 only from DispatchTask kind 6, itself moved out;
// 18 for the second copy of the Google contacts-sync source, app.pair.GoogleContactsSyncSource being the kept one), moved here unchanged; this file stays out of the build.
internal class MultiTaskRunnableUnpostedKinds(val target: Any?, val taskId: Int, val argument: Any?) : Runnable {
    override fun run() {
        // Ids are matched exactly; an id with no branch here (1, 4, 5, 11, 12, 13, 17, or any
        // above 20) makes run() do nothing.
        when (taskId) {
            0 -> (target as StorageAccountHelper).refreshAccount(argument as AccountEntry)
            // Kind 18 emits the data source's current sync setting on the processor, on the thread
            // that runs this task.
            18 -> {
                val dataSource = target as GoogleDeviceContactsSyncDataSource
                val syncStatusChanged = argument as PublishProcessor<Any>
                Logger2.info("GoogleDeviceContactsSyncDataSource", "onDeviceContactsSyncSettingUpdated ")
                syncStatusChanged.onNext(dataSource.fetchSyncSetting())
            }
            // Kind 2 starts the intent only while the host fragment reports active; otherwise the
            // intent is dropped, not kept for later.
            2 -> {
                val helper = target as StartActivityHelper
                if ((helper.host as BaseFragment).isActive()) {
                    helper.startActivity(argument as Intent)
                }
            }
            // Kind 3 cancels the inner future, allowing interruption of a running task, only when
            // wrapper.C.m is an a2.a_2; otherwise the inner future is left untouched.
            3 -> {
                val wrapper = target as Q1.y_2
                val innerFuture = argument as com.google.common.util.concurrent.ListenableFuture<*> // n4.a_2
                if (wrapper.C.m is a2.a_2) innerFuture.cancel(true)
            }
            6 -> ((target as B2.c_2).o as Y1.c_2).N(argument as Q1.k_2, 3)
            // Kind 7 builds a scan-result intent from the argument; the image steps run only when
            // the flag d is set.
            7 -> {
                val decoder = (target as Y1.f_2).m as U4.h
                // Stays null when the flag is off or the file cannot be written, which leaves
                // SCAN_RESULT_IMAGE_PATH out of the intent.
                var cachedImageFile: String? = null
                if (decoder.d) {
                    val result = (argument as U4.b_2).b
                    val bitmap = result.a.let { YuvImage(it.c, result.b, it.a, it.b, null) }
                    val out = ByteArrayOutputStream()
                    bitmap.compressToJpeg(Rect(0, 0, result.a.a, result.a.b), 90, out)
                    val rawImage = out.toByteArray()
                    // inSampleSize 2 halves each side: a 1280 by 720 frame decodes as 640 by 360,
                    // a quarter of the pixels.
                    val options = BitmapFactory.Options().apply { inSampleSize = 2 }
                    val image = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size, options)

                    val rotationDegrees = result.c
                    // A non-zero angle makes a rotated copy, so 90 degrees turns a 640 by 360
                    // bitmap into 360 by 640; 0 reuses the decoded bitmap.
                    val rotatedImage = if (rotationDegrees != 0) {
                        val transform = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
                        Bitmap.createBitmap(image, 0, 0, image.width, image.height, transform, false)
                    } else image

                    try {
                        val file = File.createTempFile("barcodeimage", ".jpg", decoder.a.getCacheDir())
                        val outputStream = FileOutputStream(file)
                        rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.close()
                        cachedImageFile = file.absolutePath
                    } catch (e2: IOException) {
                        Log.w("h", "Unable to create temporary file and store bitmap! $e2")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                // The argument is cast again for each extra; the text and format extras are always
                // added, the others only when present.
                intent.putExtra("SCAN_RESULT", (argument as U4.b_2).a.a)
                intent.putExtra("SCAN_RESULT_FORMAT", (argument as U4.b_2).a.d.toString())
                val byteArray = (argument as U4.b_2).a.b
                if (byteArray != null && byteArray.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", byteArray)
                }
                val metadata = (argument as U4.b_2).a.e
                if (metadata != null) {
                    if (metadata.containsKey(com.google.zxing.ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[com.google.zxing.ResultMetadataType.UPC_EAN_EXTENSION]!!.toString())
                    }
                    val orientation = metadata[com.google.zxing.ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ec = metadata[com.google.zxing.ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ec != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec)
                    }
                    val byteSegments = metadata[com.google.zxing.ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        var n = 0
                        for (segment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$n", segment)
                            n += 1
                        }
                    }
                }
                if (cachedImageFile != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", cachedImageFile)
                }
                decoder.a.setResult(-1, intent)
                decoder.a()
            }
            // Kind 8 runs one pending sync request and logs how long it waited, now minus its
            // requestTime: made at 10,000 ms and finished at 12,500 ms, it logs pending=2500.
            8 -> {
                val list = target as ContactListController
                val oldList = argument as SyncRequest
                try {
                    val ret = ContactListController.processRequest(list, oldList)
                    val pendingTime = System.currentTimeMillis() - oldList.requestTime
                    Log.i("LibSyncScheduleManager", "handlePendingRequest : finished  - " + ret + "," + oldList + ", pending=" + pendingTime)
                    // A false result starts a policy load on a new thread through
                    // MultiTaskRunnable kind 9, with ActionConsumer 7 as the callback.
                    if (!ret) {
                        val policyManager = list.policyManager as ContactHolder
                        val consumer = ActionConsumer(7)
                        Thread(MultiTaskRunnable(policyManager, 9, consumer)).start()
                    }
                } finally {
                    // Runs whether processRequest returns or throws, so each handled request
                    // lowers the shared pending count exactly once.
                    SyncCounters.pendingCount.decrementAndGet()
                }
            }
            // Kind 9 marks the shared policy with state 2, asks the provider at requester.uri for
            // the policy, and ends by passing the stored policy to the callback.
            9 -> {
                val requester = target as ContactHolder
                val callback = argument as Consumer<PerformancePolicy>
                Log.i("SyncPerformancePolicyManager", "loadPolicy start : " + (requester.authority))
                synchronized(PerformancePolicyStore.lock) {
                    PerformancePolicyStore.policy.state = 2
                }

                try {
                    val authority = requester.authority
                    val arg = Bundle()
                    arg.putString("authority", authority)
                    arg.putLong("library_version", 20170)
                    arg.putBoolean("is_sync_setting_required", false)
                    val result = requester.context.contentResolver.call(requester.uri, "get_performance_policy", null, arg)
                    // On success the returned bundle is only logged and the stored policy is left
                    // as it was.
                    Log.i("SyncPerformancePolicyManager", "loadPolicy: " + ContactHolder.bundleToString(result))
                } catch (e: Throwable) {
                    Log.i("SyncPerformancePolicyManager", "loadPolicy error : " + e.message)
                    val failedPolicy = PerformancePolicy()
                    failedPolicy.state = 4
                    synchronized(PerformancePolicyStore.lock) {
                        PerformancePolicyStore.policy = failedPolicy
                    }
                }
                // Read under the lock after the try: the failed policy after an error, otherwise
                // whatever the store holds now.
                val policy = synchronized(PerformancePolicyStore.lock) {
                    PerformancePolicyStore.policy
                }
                callback.accept(policy)
                Log.i("SyncPerformancePolicyManager", "loadPolicy completed : " + requester.authority)
            }
            10 -> {
                val listeners = target as List<*>
                val tracker = argument as androidx.work.impl.constraints.trackers.ConstraintTracker<Any?>
                // Every listener receives the same tracker.state, in list order.
                listeners.forEach { listener -> (listener as androidx.work.impl.constraints.ConstraintListener<Any?>).onConstraintChanged(tracker.state) }
            }
            // Kind 15 runs the task and then lets the executor schedule its next one even when the
            // task throws; the exception still leaves run().
            15 -> {
                val task = argument as Runnable
                val executor = target as Closeable2
                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            16 -> {
                target as ProfileInstallerInitializer
                val handler = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper()) // l1.h.a
                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the delay below is 5000
                // to 5999 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                val context = argument as Context
                // After the delay, the write goes to a new pool with no core threads and zero
                // keep-alive, so it runs off the main thread and the pool's thread ends once idle.
                handler.postDelayed({ java.util.concurrent.ThreadPoolExecutor(0, 1, 0L, java.util.concurrent.TimeUnit.MILLISECONDS, java.util.concurrent.LinkedBlockingQueue()).execute { androidx.profileinstaller.ProfileInstaller.writeProfile(context) } }, (nextInt + 5000).toLong())
            }
            19 -> (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            20 -> {
                val manager = target as CallLogActionModeManager
                // A missing KEY_DELETE_CALL_LOG_ID array yields an empty set, not null, and
                // repeated ids collapse into one entry.
                val set = (argument as Bundle).getLongArray("KEY_DELETE_CALL_LOG_ID")
                val ids = set?.toSet() ?: emptySet()
                val anchorView = manager.findBottomNavigationView()
                manager.undoHelper.owner.listener.onDeleteUndo(ids, anchorView)
            }
            // Kind 14 decides under the lock on worker.r: with worker.s set, future.j receives
            // Result.retry(); otherwise innerFuture goes to future.l.
            14 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as com.google.common.util.concurrent.ListenableFuture<Nothing> // n4.a_2
                synchronized(worker.r) {
                    if (worker.s) {
                        worker.future.j(androidx.work.ListenableWorker.Result.retry()) // P1.k_2: Result.retry()
                    } else {
                        worker.future.l(innerFuture)
                    }
                }
            }
        }
    }
}
