package app.dialer.search2

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.OutcomeReceiver
import android.os.Trace
import android.telephony.satellite.wrapper.SatelliteManagerWrapper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import androidx.activity.j_2
import androidx.activity.k_2
import androidx.activity.l_2
import androidx.emoji2.text.o_2
import androidx.work.CoroutineWorker
import appdialog.DialogBase
import app.profile.AppModelSet
import app.brivarex.BadgeCallable
import app.brivarex.BrivaRexModel
import chipgroup.ChipGroupAnimatorListener
import chipgroup.ChipGroupExpandHelper
import chipgroup.ChipGroupRunnable
import chipgroup.ChipGroupUpdateListener
import chipgroup.ExpandableChipGroup
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.chip.SeslChipGroup
import com.google.android.material.chip.SeslExpandableContainer
import com.samsung.android.dialer.detail.calllog.view.dialog.AddTagTip
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import com.samsung.android.dialer.tab.view.TabLayout
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.yellowpage.core.contacts.widget.RoundedCornerNestedScrollView
import app.Logger2 as Logger
import galsalio.KisaGalsaLioHistoryPresenter
import profile.ContactsDelegate
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import app.dialpad5.DialpadFragment
import app.clicks.DialpadWidgetSearchListAdapter
import app.calllog3.DialpadTab
import dialtab.TabManager
import fontfile.FontFileUtils
import futures.CancelledState
import app.common.util.HashUtils
import app.reflect.DialerHelper
import app.dialer.DispatchHolder
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import kotlin.Lazy as Lazy2
import app.menu.BaseMenuHelper
import app.menu.MenuUpdateCallback
import pending.PendingTaskOwner
import app.photo2.PhotoModelImpl
import photodata.PhotoDataSource
import recycler.RecyclerAdapter
import repository.ModelRepository
import app.runtimeconfig.RuntimeConfigFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableSet
import app.support.Preconditions
import observer.CallbackObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Single
import dialer.sim.SelectPreferredSimDialogFragment
import speeddial.DispatchConsumer
import app.speeddial.async.SpeedDialPresenter
import app.storage.ImsUiListener
import app.storage.StoragePresenter
import app.contacts.sweep.ContactListSweepAction
import app.contacts.sweep.BelveRoSweepAction
import swipe.SwipeCommonHelper
import typefacecompat.TypefaceFactory
import java.io.File
import java.nio.MappedByteBuffer
import app.dialer.belvero.BelveRoFragment

/**
 * One Runnable shape for many posted callbacks: type picks the branch, and target is cast to the
 * class that branch expects. A mismatched pair throws ClassCastException when run. Any type
 * outside 0 to 27 falls through to the emoji font loading branch.
 */
class DispatchRunnable(val type : Int, val target : Any) : Runnable {
    override fun run() {
        when(type) {
            0 -> {
                val fragment = target as BelveRoFragment
                Logger.debug("BelveRoFragment", "notifyDataSetChangedPost")
                // listAdapter may be null, and then this post does nothing.
                val adapter: RecyclerAdapter? = fragment.listAdapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val presenter = target as StoragePresenter
                // The flag makes registration happen at most once per presenter, however often
                // this is posted. It is set only after addListener returns, so a throw there
                // leaves it unset.
                if (!presenter.isListenerRegistered) {
                    presenter.listener = ImsUiListener(0, presenter)
                    // Reading the lazy value here means the call host is resolved on the first run
                    // that registers, not earlier.
                    val callHost = (presenter.modelSet as AppModelSet).callHostLazy.value
                    val listener = presenter.listener as ImsUiListener
                    callHost.registerUiUpdateListener(listener)
                    presenter.isListenerRegistered = true
                }
            }
            2 -> {
                PreviewLayout.updateLayout(target as PreviewLayout)
            }
            3 -> {
                val dataHolder = target as DispatchHolder
                val speedDialSearchEditText: AutoCompleteTextView =
                    dataHolder.searchTextView as SpeedDialSearchEditText
                // The popup is refreshed only when it is already showing; a hidden drop-down is
                // never opened by this post.
                if (speedDialSearchEditText.isPopupShowing) {
                    val speedDialSearchEditText2: SpeedDialSearchEditText =
                        dataHolder.searchTextView as SpeedDialSearchEditText
                    // The display type is reapplied before showDropDown so the redrawn popup uses
                    // the presenter's current value.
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
                // Clearing first disposes any badge load still in flight. Repeated posts then
                // leave at most one subscription, and an older result cannot reach the menu after
                // a newer request.
                val compositeDisposable = mBaseMenuHelper.disposables as DisposableSet
                compositeDisposable.clear()
                val badgeModel: BrivaRexModel = (mBaseMenuHelper.modelRepository as ModelRepository).badgeModel()
                val badgeSingle = Single.fromCallable(BadgeCallable(badgeModel, 1))
                // The badge is computed on the io scheduler and delivered on the main thread,
                // where menu items may be touched.
                val scheduledSingle = badgeSingle.observeOn(AppSchedulers.mainThread()).subscribeOn(AppSchedulers.io())
                val observer = CallbackObserver(
                    DispatchConsumer(3, MenuUpdateCallback(mBaseMenuHelper, 1)),
                    1,
                    Preconditions.errorConsumer
                )
                scheduledSingle.subscribe(observer)
                // Added to the set so the next clear cancels it.
                compositeDisposable.add(observer)
            }
            6 -> {
                val selectPreferredSimDialogFragment = target as SelectPreferredSimDialogFragment
                Logger.debug("SelectPreferredSimDialogFragment", "dismissDialog")
                // simDialog may already be null. The dismiss is then skipped, but the fields are
                // still cleared and the fragment is still dismissed.
                val alertDialog: DialogBase? = selectPreferredSimDialogFragment.simDialog
                alertDialog?.dismiss()
                // Both references are dropped before dismissFragment, so nothing reaches this
                // fragment through them afterwards.
                selectPreferredSimDialogFragment.simDialog = null
                selectPreferredSimDialogFragment.simDialogListener = null
                selectPreferredSimDialogFragment.dismissFragment()
            }
            7 -> {
                val roundedCornerNestedScrollView = target as RoundedCornerNestedScrollView
                val str = "RoundedCornerNestedScrollView"
                // getChildAt(0) returns null when there is no child. The resulting exception is
                // logged here instead of escaping the posted runnable.
                try {
                    Log.e(
                        str,
                        "onLayout height = " + roundedCornerNestedScrollView.getHeight() + " childHeight = " + roundedCornerNestedScrollView.getChildAt(
                            0
                        ).getHeight()
                    )
                    // Both heights are stored before updateCorners runs.
                    roundedCornerNestedScrollView.viewHeight = roundedCornerNestedScrollView.getHeight()
                    roundedCornerNestedScrollView.childHeight =
                        roundedCornerNestedScrollView.getChildAt(0).getHeight()
                    roundedCornerNestedScrollView.updateCorners()
                } catch (e2: Exception) {
                    Log.e(str, e2.message!!)
                }
            }
            8 -> {
                (target as CarouselLayoutManager).t0()
            }
            9 -> {
                val kisaGalsaLioHistoryPresenter = target as KisaGalsaLioHistoryPresenter
                // Each missing piece only logs. The empty view is updated only when the view
                // exists and has layout params.
                val noContactsView: View? = kisaGalsaLioHistoryPresenter.noContactsView as View?
                if (noContactsView == null) {
                    Logger.info("ContactListPhoneEmpty", "mNoContacts == null")
                } else {
                    if (noContactsView.getLayoutParams() == null) {
                        Logger.info("ContactListPhoneEmpty", "mNoContacts.getLayoutParams() == null")
                    } else {
                        kisaGalsaLioHistoryPresenter.updateEmptyView(kisaGalsaLioHistoryPresenter.emptyState)
                    }
                }
            }
            10 -> {
                val coroutineWorker = target as CoroutineWorker
                // the work future was cancelled: cancel the coroutine job as well
                if (coroutineWorker.r.m is CancelledState) {
                    coroutineWorker.q.b(null)
                }
            }
            11 -> {
                val seslChipGroup = target as SeslChipGroup
                val expandHelper = seslChipGroup.x as ChipGroupExpandHelper
                val expandableChipGroup: ExpandableChipGroup = expandHelper.expandableChipGroup
                val expandableContainer: SeslExpandableContainer = expandableChipGroup.expandableContainer
                if (expandableContainer.q) {
                    expandableContainer.post(ChipGroupRunnable(expandableChipGroup, 0))
                }
                // When the last chip is gone, the group collapses: the animator runs from 1 to 0,
                // and the update listener gets the container height captured just before start.
                if (expandableChipGroup.chipContainer.getChildCount() == 0) {
                    expandableContainer.o.setVisibility(8)
                    val ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f)
                    val context = expandHelper.context
                    // collapse animation duration and interpolator resources
                    ofFloat.setDuration(context.getResources().getInteger(2131427524).toLong())
                    ofFloat.setInterpolator(AnimationUtils.loadInterpolator(context, 2131492901))
                    ofFloat.addListener(ChipGroupAnimatorListener(expandableChipGroup, 1))
                    val height = expandableContainer.getHeight().toFloat()
                    ofFloat.addUpdateListener(
                        ChipGroupUpdateListener(
                            expandableChipGroup,
                            height,
                            0
                        )
                    )
                    ofFloat.start()
                }
            }
            12 -> {
                val swipeHelper = target as SwipeCommonHelper
                swipeHelper.isBusy = false
            }
            13 -> {
                val dialPadTab = target as DialpadTab
                val dialpadPresenter: DialpadPresenter = dialPadTab.dialpadPresenter
                // When the presenter preserves input, the typed digits are left in place.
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
            15 -> {
                val dispatchHolder = target as DispatchHolder
                Logger.info("ContactListActionModeSearch", "clearSearchViewFocus")
                val contactSearchView: ContactSearchView =
                    dispatchHolder.delegate as ContactSearchView
                contactSearchView.clearFocus()
            }
            16 -> {
                val runtimeConfigFragment = target as RuntimeConfigFragment
                runtimeConfigFragment.refresh()
            }
            17 -> {
                DialpadPresenterContract.update(((target as ContactsDelegate).presenterContract as DialpadPresenterContract))
            }
            18 -> {
                // The flag is cleared before execute, so anything in execute that checks it sees
                // the task as no longer scheduled.
                val pendingTask = (target as PendingTaskOwner).task
                pendingTask.isScheduled = false
                pendingTask.execute()
            }
            19 -> {
                val contactListSweepAction : ContactListSweepAction = target as ContactListSweepAction
                contactListSweepAction.swipeState.isRunning = false
            }
            20 -> {
                val belveRoSweepAction : BelveRoSweepAction = target as BelveRoSweepAction
                belveRoSweepAction.swipeState.isRunning = false
            }
            21 -> {
                val adapter: RecyclerAdapter = target as DialpadWidgetSearchListAdapter
                Logger.debug("DialpadWidgetSearchListAdapter", "notifyDataSetChangedPost")
                adapter.notifyDataSetChanged()
            }
            22 -> {
                val photoDataSource = (target as PhotoModelImpl).dataSource as PhotoDataSource
                // A null cache directory is treated as fatal and throws out of the posted
                // runnable.
                val cacheDir: File = Logger.appContext().getCacheDir() ?: throw RuntimeException()
                var fileCount = 0
                var tryCount = 0
                var successCount = 0
                // listFiles returns null when the directory cannot be read. Nothing is deleted
                // then, and all three counts log as 0.
                val files: Array<File>? = cacheDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        ++fileCount
                        val name = file.getName()
                        // File names are read as epoch milliseconds. -1 marks a name that is not a
                        // number, and any name not above 0 is skipped. A file named T is removed
                        // once the clock reads T + 3600000 or later.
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
                            ++tryCount
                            val path = file.getPath()
                            // successCount counts deletions, so a failed revoke still counts as a
                            // success. tryCount minus successCount is the number of files that
                            // could not be deleted.
                            if (file.delete()) {
                                try {
                                    // After the file is gone, read access that other apps were
                                    // granted on its URI is withdrawn. Flag 1 is
                                    // Intent.FLAG_GRANT_READ_URI_PERMISSION.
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
                DebugLog.logWithValue(HashUtils.buildMessage("fileCount : ", fileCount, ", tryCount : ", tryCount, ", success : "), successCount, "PhotoModel")
            }
            23 -> {
                AddTagTip.dismissTip(target as AddTagTip)
            }
            24 -> {
                SatelliteManagerWrapper.c(target as OutcomeReceiver<*, Throwable>)
            }
            25 -> {
                (target as k_2).invalidateOptionsMenu()
            }
            26 -> {
                val pendingReportFullyDrawn = (target as j_2)
                val runnable = pendingReportFullyDrawn.n
                // The pending runnable runs at most once. It is cleared afterwards, so a later
                // post of this type does nothing.
                if (runnable != null) {
                    runnable.run()
                    pendingReportFullyDrawn.n = null
                }
            }
            27 -> {
                l_2.a(target as l_2)
            }
            else -> {
                val emojiCompatInitCallable = target as o_2
                // When t is already null, no font is fetched at all.
                synchronized(emojiCompatInitCallable.p) {
                    if (emojiCompatInitCallable.t == null) {
                        return
                    }
                }
                try {
                    val fetchFonts = emojiCompatInitCallable.d()
                    val fetchResultStatusCode = fetchFonts.resultCode
                    if (fetchResultStatusCode == 2) {
                        synchronized(emojiCompatInitCallable.p) {
                        }
                    }
                    // Any non-zero result code, including 2, goes to the catch below as a failure
                    // carrying the code in its message.
                    if (fetchResultStatusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($fetchResultStatusCode)")
                    }
                    val metadataLoader2 : DialerHelper
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // Both the typeface and the memory-mapped font file are needed; either one
                        // being null is reported as a failure.
                        val buildTypeface: Typeface? = TypefaceFactory.createFromFontInfo(emojiCompatInitCallable.m, arrayOf(fetchFonts), 0)
                        val mmap: MappedByteBuffer? = FontFileUtils.mmap(emojiCompatInitCallable.m, fetchFonts.uri)
                        if (mmap == null || buildTypeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        // Each section is ended in a finally, so a throw inside still balances the
                        // Trace.beginSection calls.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            metadataLoader2 = DialerHelper(buildTypeface, FontFileUtils.readMetadata(mmap))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // t is read again under the lock rather than reusing the earlier check. If it
                    // is null by now, the callback is skipped.
                    synchronized(emojiCompatInitCallable.p) {
                        val metadataLoader = emojiCompatInitCallable.t
                        if (metadataLoader != null) {
                            metadataLoader.onLoaded(metadataLoader2)
                        }
                    }
                    // b() is called on both the success path and the failure path.
                    emojiCompatInitCallable.b()
                } catch (e22: Throwable) {
                    synchronized(emojiCompatInitCallable.p) {
                        val metadataLoader = emojiCompatInitCallable.t
                        if (metadataLoader != null) {
                            metadataLoader.onFailed(e22)
                        }
                    }
                    emojiCompatInitCallable.b()
                }
            }
        }
    }
}
