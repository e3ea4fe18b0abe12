/*
 * Runs short deferred jobs that other classes post as Runnables. Each instance carries a kind
 * number and the object to act on. run() casts that object to the type its kind needs and works on
 * it on whatever thread runs the post. The private extensions after the class give those branches
 * short names for fields and methods of the target types. Kind 5 and kind 22 read state through
 * them.
 */
package app.dialer.search2

import android.graphics.Typeface
import android.os.Trace
import android.util.Log
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AlertDialog
import app.profile.AppModelSet
import app.brivarex.BadgeCallable
import app.brivarex.BrivaRexModel
import com.samsung.android.dialer.detail.calllog.view.dialog.AddTagTip
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import com.samsung.android.dialer.tab.view.TabLayout
import com.samsung.android.yellowpage.core.contacts.widget.RoundedCornerNestedScrollView
import app.Logger2 as Logger
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import app.dialpad5.DialpadFragment
import app.calllog3.DialpadTab
import app.calllog3.TabManager2 as TabManager
import app.common.util.HashUtils
import app.reflect.DialerHelper
import app.dialer.DispatchHolder
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import app.menu.BaseMenuHelper
import app.menu.MenuUpdateCallback
import app.photo2.PhotoModelImpl
import app.photo.PhotoDataSource
import app.phone.AppServices as ModelRepository
import app.runtimeconfig.RuntimeConfigFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.support.Preconditions
import observer.CallbackObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Single
import app.speeddial.async.FunctionAdapter as DispatchConsumer
import dialer.speeddial.SpeedDialPresenter
import app.storage.ImsUiListener
import app.storage.StoragePresenter
import app.contacts.sweep.ContactListSweepAction
import java.io.File
import java.nio.MappedByteBuffer

/**
 * One Runnable shape for many posted callbacks: type picks the branch, and target is cast to the
 * class that branch expects. A mismatched pair throws ClassCastException when run. Any type
 * outside 0 to 27 falls through to the emoji font loading branch. The types nothing constructs whose
 * code names missing classes (0, 2, 9-12, 15, 18, 24-27) stand in DispatchRunnableLegacyKinds.kt.
 */
class DispatchRunnable(val type : Int, val target : Any) : Runnable {
    override fun run() {
        // Only the kinds with a branch below do anything; any other type, such as 0, 2, 6 or 21,
        // returns without doing anything.
        when(type) {
            1 -> {
                val presenter = target as StoragePresenter
                // The flag keeps the listener from being registered twice when this kind is posted
                // more than once. It is set only after registerUiUpdateListener returns, so a
                // throw there leaves it false and a later post tries again.
                if (!presenter.isListenerRegistered) {
                    presenter.listener = ImsUiListener(0, presenter)
                    // Reading the lazy value creates the call host on first use if nothing has
                    // read it yet.
                    val callHost = presenter.modelSet.callHostLazy.value
                    val listener = presenter.listener as ImsUiListener
                    callHost.registerUiUpdateListener(listener)
                    presenter.isListenerRegistered = true
                }
            }
            3 -> {
                val dataHolder = target as DispatchHolder
                val speedDialSearchEditText: AutoCompleteTextView =
                    dataHolder.searchTextView as SpeedDialSearchEditText
                // Only a suggestion popup already on screen is refreshed; a closed one stays
                // closed. The display type is copied from the presenter before showDropDown, so
                // the popup is shown again after the field has the presenter's current setting.
                if (speedDialSearchEditText.isPopupShowing) {
                    val speedDialSearchEditText2: SpeedDialSearchEditText =
                        dataHolder.searchTextView as SpeedDialSearchEditText
                    speedDialSearchEditText2.setNormalHorizontalDisplayType((dataHolder.delegate as SpeedDialPresenter).horizontalDisplayType())
                    val speedDialSearchEditText3: SpeedDialSearchEditText =
                        dataHolder.searchTextView as SpeedDialSearchEditText
                    speedDialSearchEditText3.showDropDown()
                }
            }
            4 -> {
                val menuItem = target as MenuItem
                menuItem.isEnabled = true
            }
            5 -> {
                val mBaseMenuHelper = target as BaseMenuHelper
                val compositeDisposable = mBaseMenuHelper.disposables as CompositeDisposable
                // Clearing first disposes any badge load still running from an earlier post, so
                // only the newest load can reach the menu callback.
                compositeDisposable.clear()
                val badgeModel: BrivaRexModel = (mBaseMenuHelper.modelRepository as ModelRepository).badgeModel()
                // The callable runs on the io scheduler, because subscribeOn applies wherever it
                // sits in the chain. Its result is delivered on the main thread, through the
                // menu-update callback bound to this helper.
                val badgeSingle = Single.fromCallable(BadgeCallable(badgeModel, 1))
                val scheduledSingle = badgeSingle.observeOn(AppSchedulers.mainThread()).subscribeOn(AppSchedulers.io())
                val observer = CallbackObserver(
                    DispatchConsumer(3, MenuUpdateCallback(mBaseMenuHelper, 1)),
                    1,
                    Preconditions.pool17
                )
                scheduledSingle.subscribe(observer)
                // Keeping the observer in the helper's composite lets the next post of this kind,
                // or any other clear of that composite, cancel it.
                compositeDisposable.add(observer)
            }
            // Kind 6 (posted only by dialer.sim.SelectPreferredSimDialogFragment, constructed by nothing) moved to
            // DispatchRunnableLegacyKinds.kt.
            7 -> {
                val roundedCornerNestedScrollView = target as RoundedCornerNestedScrollView
                val str = "RoundedCornerNestedScrollView"
                // The log line reads child 0 first, and getChildAt returns null when the view has
                // no child. The resulting exception is caught before either height is stored, so
                // the stored heights and corners stay as they were.
                try {
                    Log.e(
                        str,
                        "onLayout height = " + roundedCornerNestedScrollView.getHeight() + " childHeight = " + roundedCornerNestedScrollView.getChildAt(
                            0
                        ).getHeight()
                    )
                    roundedCornerNestedScrollView.viewHeight = roundedCornerNestedScrollView.getHeight()
                    roundedCornerNestedScrollView.childHeight =
                        roundedCornerNestedScrollView.getChildAt(0).getHeight()
                    roundedCornerNestedScrollView.updateCorners()
                } catch (e2: Exception) {
                    Log.e(str, e2.message!!)
                }
            }
            13 -> {
                val dialPadTab = target as DialpadTab
                val dialpadPresenter: DialpadPresenter = dialPadTab.dialpadPresenter
                // When the presenter reports that input is preserved, the typed number is left in
                // place and nothing is logged.
                if (!dialpadPresenter.isInputPreserved) {
                    Logger.debug("DialPadTab", "clearInputFieldData")
                    val dialpadFragment: DialpadFragment = dialPadTab.dialpadFragment
                    dialpadFragment.clearInputFieldData()
                    Logger.debug("DialPadTab", "clearInputFieldData end")
                }
            }
            14 -> {
                val tabManager = target as TabManager
                val tabLayout: TabLayout = tabManager.tabScrollView
                tabLayout.setBadgeText(0)
            }
            16 -> {
                val runtimeConfigFragment = target as RuntimeConfigFragment
                runtimeConfigFragment.refresh()
            }
            19 -> {
                val contactListSweepAction : ContactListSweepAction = target as ContactListSweepAction
                contactListSweepAction.swipeState.isRunning = false
            }
            // Kind 21 (posted only by app.clicks.DialpadWidgetSearchListAdapter, constructed by nothing) moved to
            // DispatchRunnableLegacyKinds.kt.
            22 -> {
                val photoDataSource = (target as PhotoModelImpl).dataSource as PhotoDataSource
                // Throws RuntimeException if the app context has no cache directory, before any
                // file is counted.
                val cacheDir: File = Logger.appContext().getCacheDir() ?: throw RuntimeException()
                var fileCount = 0
                var tryCount = 0
                var successCount = 0
                // listFiles returns null when the directory cannot be listed; then all three
                // counts stay 0 and only the summary log runs.
                val files: Array<File>? = cacheDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        ++fileCount
                        val name = file.getName()
                        // Only a file whose whole name parses as a Long gets a created time; any
                        // other name keeps -1 and is never deleted. Example: a file named
                        // thumb.jpg stays, while one named with a millisecond time two hours
                        // before now is deleted.
                        var createdTime = -1L
                        if (name != null) {
                            try {
                                createdTime = name.toLong()
                            } catch (e: NumberFormatException) {
                                // not a timestamp-named file
                            }
                        }
                        // remove cached photo files older than one hour
                        if (createdTime > 0L && System.currentTimeMillis() - createdTime >= 3600000L) {
                            // tryCount counts old files that were attempted, and successCount only
                            // those File.delete removed. A file that refuses deletion stays in the
                            // cache and is tried again on the next run.
                            ++tryCount
                            val path = file.getPath()
                            if (file.delete()) {
                                // Read grants (mode 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION) to
                                // three outside packages are revoked only after the file is gone.
                                // A failure while revoking is logged, and the file still counts as
                                // a success.
                                try {
                                    val uri = photoDataSource.getUriForPath(path)
                                    val context = Logger.appContext()
                                    context.revokeUriPermission("com.samsung.android.app.galaxyfinder", uri, 1)
                                    context.revokeUriPermission("com.samsung.android.app.searchwidget", uri, 1)
                                    context.revokeUriPermission("com.sec.android.app.launcher", uri, 1)
                                } catch (e: Exception) {
                                    DebugLog.logException(e, "revoking uri permission failed: ", "PhotoDataSource")
                                }
                                ++successCount
                            }
                        }
                    }
                }
                // One summary line per run. For example, 5 files of which 2 are old and both
                // delete gives fileCount 5, tryCount 2 and success 2.
                DebugLog.logWithValue(HashUtils.buildMessage("fileCount : ", fileCount, ", tryCount : ", tryCount, ", success : "), successCount, "PhotoModel")
            }
            23 -> {
                (target as AddTagTip).dismissTip()
            }
        }
    }
}

// Kind 7 (the view's own post from onLayout): its stored height (the Java field, not View.getHeight) and the
// bottom-layout update that compares it with the child's height.
private var RoundedCornerNestedScrollView.viewHeight: Int
    get() = height
    set(value) {
        height = value
    }

private fun RoundedCornerNestedScrollView.updateCorners() = updateBottomLayout()

// Kinds 19 and 20 (posted 1 s after an unhandled sweep): the sweep state's lock on swipe drawing is lifted.
private var app.contacts.sweep.SweepState.isRunning: Boolean
    get() = swipeLocked
    set(value) {
        swipeLocked = value
    }

// Kind 5 (BaseMenuHelper.refreshVisibility): the helper's model set and its update-badge model.
private val BaseMenuHelper.modelRepository: Any?
    get() = modelSet

/**
 * Throws NullPointerException when getClipboardHelper returns null. Kind 5 then fails after the
 * earlier load was cleared and before a new one is scheduled.
 */
private fun ModelRepository.badgeModel(): BrivaRexModel = getClipboardHelper()!!

// Kind 3 (the speed-dial search field, posted 300 ms after a layout change): SpeedDialFragment's holder keeps the
// presenter in primary and the search field in secondary.
private val DispatchHolder.searchTextView: Any?
    get() = secondary

private val DispatchHolder.delegate: Any?
    get() = primary

private fun SpeedDialSearchEditText.setNormalHorizontalDisplayType(normal: Boolean) {
    normalHorizontalDisplayType = normal
}

private fun SpeedDialPresenter.horizontalDisplayType(): Boolean = isNormalHorizontalDisplayType()

/** Kind 22 (the photo cache clean-up): the content URI other apps were granted for a cached contact file. */
private fun PhotoDataSource.getUriForPath(path: String): android.net.Uri = getContactFileUri(path)

/** The dialpad tab's reset: the presenter empties its number store and the input field (resetDigits). */
private fun DialpadFragment.clearInputFieldData() {
    // The presenter route comes first. The view's input manager is cleared directly only when the
    // fragment has no presenter, and nothing happens if that manager is null too.
    val dialpadPresenter = presenter
    if (dialpadPresenter != null) {
        dialpadPresenter.resetDigits()
    } else {
        inputFieldViewManager?.clearInput()
    }
}

