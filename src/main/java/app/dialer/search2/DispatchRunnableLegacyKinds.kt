/*
 * Runs one deferred step, chosen by type, on target, so that the step can be posted to a view or
 * handler. The steps cover list refreshes, relayouts, clearing busy or running flags, dismissing
 * the preferred-SIM dialog, a chip group collapse animation and an emoji font load. Each branch
 * casts target to the type it needs, so a mismatched pair throws ClassCastException when run, and
 * a type with no branch throws IllegalArgumentException. The private extension members at the end
 * map kind 6's dialog and listener names onto the fragment's alertDialog and adapter fields.
 */
package app.dialer.search2

import android.animation.ValueAnimator
import androidx.appcompat.app.AlertDialog
import app.clicks.DialpadWidgetSearchListAdapter
import dialer.sim.SelectPreferredSimDialogFragment
import android.os.OutcomeReceiver
import android.telephony.satellite.wrapper.SatelliteManagerWrapper
import android.view.View
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import profile.ContactsDelegate
import com.google.android.material.carousel.CarouselLayoutManager
import android.view.animation.AnimationUtils
import androidx.activity.j_2
import android.app.Activity
import androidx.activity.l_2
import androidx.work.CoroutineWorker
import chipgroup.ChipGroupAnimatorListener
import chipgroup.ChipGroupExpandHelper
import chipgroup.ChipGroupRunnable
import chipgroup.ChipGroupUpdateListener
import chipgroup.ExpandableChipGroup
import com.google.android.material.chip.SeslChipGroup
import com.google.android.material.chip.SeslExpandableContainer
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import galsalio.KisaGalsaLioHistoryPresenter
import futures.CancelledState
import pending.PendingTaskOwner
import swipe.SwipeCommonHelper
import app.dialer.belvero.BelveRoFragment
import app.Logger2 as Logger
import app.dialer.DispatchHolder
import recycler.RecyclerAdapter
import android.graphics.Typeface
import android.os.Trace
import androidx.emoji2.text.o_2
import app.reflect.DialerHelper
import fontfile.FontFileUtils
import typefacecompat.TypefaceFactory
import java.nio.MappedByteBuffer
import app.contacts.sweep.BelveRoSweepAction

// These types of DispatchRunnable are constructed by nothing here; this file stays out of the build.
internal class DispatchRunnableLegacyKinds(val type: Int, val target: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as BelveRoFragment
                Logger.debug("BelveRoFragment", "notifyDataSetChangedPost")
                // A fragment whose list adapter is still null skips the refresh instead of
                // throwing.
                val adapter: RecyclerAdapter? = fragment.listAdapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                PreviewLayout.updateLayout(target as PreviewLayout)
            }
            9 -> {
                val kisaGalsaLioHistoryPresenter = target as KisaGalsaLioHistoryPresenter
                // The empty view is refreshed from the presenter's stored emptyState only once the
                // view exists and has layout params. Each missing step is logged under
                // ContactListPhoneEmpty, and nothing else happens.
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
                // The post of ChipGroupRunnable mode 0 depends only on this boolean of the
                // container and happens whether or not the collapse below runs.
                if (expandableContainer.q) {
                    expandableContainer.post(ChipGroupRunnable(expandableChipGroup, 0))
                }
                // Once no chips remain, a view of the container is set to View.GONE (8) and a
                // 1-to-0 ValueAnimator runs with duration and interpolator read from resources.
                // The update listener is given the container's height as measured when this runs,
                // for example 120.0 for a 120 px container.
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
                // The flag is cleared here, when this posted runnable runs, so it stays set until
                // then.
                swipeHelper.isBusy = false
            }
            15 -> {
                val dispatchHolder = target as DispatchHolder
                Logger.info("ContactListActionModeSearch", "clearSearchViewFocus")
                val contactSearchView: ContactSearchView =
                    dispatchHolder.delegate as ContactSearchView
                // Focus is cleared through the holder's delegate, which must be a
                // ContactSearchView.
                contactSearchView.clearFocus()
            }
            18 -> {
                val pendingTask = (target as PendingTaskOwner).task
                // isScheduled is cleared before execute, so the task already reads as unscheduled
                // while it executes, even if execute throws.
                pendingTask.isScheduled = false
                pendingTask.execute()
            }
            24 -> {
                SatelliteManagerWrapper.c(target as OutcomeReceiver<*, Throwable>)
            }
            25 -> {
                (target as Activity).invalidateOptionsMenu()
            }
            26 -> {
                val pendingReportFullyDrawn = (target as j_2)
                val runnable = pendingReportFullyDrawn.n
                // The stored runnable runs only if one is set, and the field is then cleared, so
                // another run of this kind does nothing until the field is set again.
                if (runnable != null) {
                    runnable.run()
                    pendingReportFullyDrawn.n = null
                }
            }
            27 -> {
                l_2.a(target as l_2)
            }
            // The former else branch (EmojiCompat's font-request loader inlined): no caller constructs a kind that reaches it;
            // it is given number 28 here only to stand beside the other moved kinds.
            28 -> {
                val emojiCompatInitCallable = target as o_2
                // A null t at the start ends the branch under the lock on p, before any font
                // fetch.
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
                    // Any result code other than 0, including 2 after its empty locked block, is
                    // thrown and lands in the catch below, which reports it through onFailed.
                    if (fetchResultStatusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($fetchResultStatusCode)")
                    }
                    val metadataLoader2 : DialerHelper
                    // The nested try/finally blocks close both trace sections in reverse order
                    // even when building throws. A null typeface or a null mapped buffer is turned
                    // into an exception.
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val buildTypeface: Typeface? = TypefaceFactory.createFromFontInfo(emojiCompatInitCallable.m, arrayOf(fetchFonts), 0)
                        val mmap: MappedByteBuffer? = FontFileUtils.mmap(emojiCompatInitCallable.m, fetchFonts.uri)
                        if (mmap == null || buildTypeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            metadataLoader2 = DialerHelper(buildTypeface, FontFileUtils.readMetadata(mmap))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The result is handed over under the same lock, and only if t is still set at
                    // that moment. b() is called after success and after failure alike.
                    synchronized(emojiCompatInitCallable.p) {
                        val metadataLoader = emojiCompatInitCallable.t
                        if (metadataLoader != null) {
                            metadataLoader.onLoaded(metadataLoader2)
                        }
                    }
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
            // Kind 8 is posted only by DispatchingLayoutChangeListener kind 5 (constructed by nothing; DispatchingLayoutChangeListenerLegacyKinds).
            8 -> {
                (target as CarouselLayoutManager).t0()
            }
            // Kind 17 is posted only by OrientationListener type 0, whose constructor nothing calls (OrientationListenerLegacyKinds).
            17 -> {
                DialpadPresenterContract.update(((target as ContactsDelegate).presenterContract as DialpadPresenterContract))
            }
            // Kind 20 is posted only by app.contacts.sweep.BelveRoSweepAction, which only the older belvero/BelveRoFragment builds.
            20 -> {
                val belveRoSweepAction : BelveRoSweepAction = target as BelveRoSweepAction
                // Only the swipe state's running flag is reset; nothing else about the sweep
                // changes here.
                belveRoSweepAction.swipeState.isRunning = false
            }
            // Kind 6 is posted only by dialer.sim.SelectPreferredSimDialogFragment, which nothing constructs.
            6 -> {
                // Dismisses the dialog if one exists and drops the dialog and adapter references
                // through the extension members below. It then dismisses the fragment while
                // allowing state loss, so this can run after the host has saved its state.
                val selectPreferredSimDialogFragment = target as SelectPreferredSimDialogFragment
                Logger.debug("SelectPreferredSimDialogFragment", "dismissDialog")
                val alertDialog: AlertDialog? = selectPreferredSimDialogFragment.simDialog
                alertDialog?.dismiss()
                selectPreferredSimDialogFragment.simDialog = null
                selectPreferredSimDialogFragment.simDialogListener = null
                selectPreferredSimDialogFragment.dismissFragment()
            }
            // Kind 21 is posted only by app.clicks.DialpadWidgetSearchListAdapter:516, which nothing constructs.
            21 -> {
                val adapter = target as DialpadWidgetSearchListAdapter
                Logger.debug("DialpadWidgetSearchListAdapter", "notifyDataSetChangedPost")
                adapter.notifyDataSetChanged()
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}

// Kind 6 (the preferred-SIM pick): the fragment's SIM dialog and the list adapter it shows, then the fragment goes.
private var SelectPreferredSimDialogFragment.simDialog: AlertDialog?
    get() = alertDialog
    set(value) {
        alertDialog = value
    }

/**
 * Reads return the adapter. Writes of a non-null value are ignored, so only clearing takes effect.
 */
private var SelectPreferredSimDialogFragment.simDialogListener: Any?
    get() = adapter
    set(value) {
        // Kind 6 only ever clears it.
        if (value == null) {
            adapter = null
        }
    }

private fun SelectPreferredSimDialogFragment.dismissFragment() = dismissAllowingStateLoss()
