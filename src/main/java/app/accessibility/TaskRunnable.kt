/*
 * Runs one small UI or housekeeping job, picked by the integer taskId, on the object passed in as
 * target. run is the only entry point. Each branch casts target to the type it needs, reads or
 * updates that object, and returns, and the instance keeps no state beyond its two constructor
 * values. Some branches start further work: id 6 posts an ActionRunnable to a view, and id 7
 * leaves an Rx subscription running after run returns. Any taskId without a branch throws.
 */
package app.accessibility

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.ui2.ScreenUtils

import com.google.android.material.textfield.TextInputLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.scloud.lib.setting.k_2

import app.dialog.ActionRunner
import dialpad4.ActionRunnable
import dialpad3.DialpadButtonPresenter
import dialpad3.DialpadSimCallback
import dialpad3.DialpadConsumerAdapter
import io.reactivex.rxjava3.core.Flowable
import app.factory3.CommonUtils
import app.dispatch.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import coverscreen.search.CoverScreenBelveRoFragment
import dialer.placedetail.PlaceDetailPresenter as ExpandViewHolder
import app.calllog8.AnalyticsLogger
import androidx.core.graphics.Insets
import app.calllog8.CallLogType
import speeddial.ui.SpeedDialSearchManager
import motion.RectSpringAnimator
import app.dialogs2.StatusWarningDialogFragment
import app.animation2.SearchFilterHolder
import callmessage.StorageAccountHelper
import app.contactlist.ContactRowState
import app.contactlist.ContactRowHolder
import app.settings.SettingModel
import androidx.fragment.app.Fragment
import app.fragment.ProfileCardPreviewFragment
import app.sync.PhotoModel
import photo.PhotoDataSource as ContactPhotoDataSource
import app.Logger2
import logging.LogFormatter
import app.regex.StringUtils
import app.text.DebugLog
import app.layout.PositionedView
import backup.BackupHelper
import app.contact.ContactViewHolder
import java.util.LinkedList

/**
 * Runs one of several deferred actions chosen by taskId. Each branch casts target to the type it
 * needs, so a mismatched target throws ClassCastException. Any id above 28 falls through to the
 * Fragment branch. The ids nothing constructs whose code names missing classes or members
 * (1, 2, 9, 12, 14, 15, 18, 19, 21, 22, 24; 19 only by the older GalsaLio fragment) stand in TaskRunnableLegacyKinds.kt, out of the build.
 */
class TaskRunnable(
    val taskId: Int,
    val target: Any?,
) : Runnable {

    /**
     * Running one instance twice repeats its branch. For id 7 a second run replaces the first
     * subscription, because simDisposables is cleared before the new one is added.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val vh = target as ContactViewHolder
                // The resource id serves only as a tag key. The tag is reset to false only when it
                // currently equals true, so a missing tag or any other value is left alone.
                vh.itemView.getTag(R.integer.actions_fade_out_duration).takeIf { it == true }?.let {
                    vh.itemView.setTag(R.integer.actions_fade_out_duration, false)
                }
            }
            3 -> {
                (target as TextInputLayout).editText?.requestLayout()
            }
            4 -> {
                val frag = target as ProfileCardPreviewFragment
                frag.updateDialogLayout()
            }
            5 -> {
                // Deletes cached files older than an hour and revokes the search apps' access to them.
                val ds = target as PhotoModel
                // A null cache directory aborts the job with a RuntimeException. A null result
                // from listFiles instead skips the loop and logs all counters as zero.
                val dir = Logger2.context().cacheDir ?: throw RuntimeException()
                val files = dir.listFiles()
                var fileCount = 0
                var tryCount = 0
                var success = 0
                files?.forEach { f ->
                    ++fileCount
                    // File names are read as millisecond timestamps. Names that do not parse give
                    // -1 and are never deleted. For example, a file named 1000 checked at 3601000
                    // is 3600000 ms old, which reaches the threshold, so it is deleted.
                    val timestamp = f.name?.toLongOrNull() ?: -1L
                    if (timestamp > 0 && System.currentTimeMillis() - timestamp >= 3600000) {
                        ++tryCount
                        val path = f.path
                        // Revocation is attempted only after a successful delete. Its failure is
                        // only logged, so success still counts that file.
                        if (f.delete()) {
                            val source = ds.source
                            try {
                                val uri = source.getContactFileUri(path)
                                val ctx = Logger2.context()
                                ctx.revokeUriPermission("com.samsung.android.app.galaxyfinder", uri, 1)
                                ctx.revokeUriPermission("com.samsung.android.app.searchwidget", uri, 1)
                                ctx.revokeUriPermission("com.sec.android.app.launcher", uri, 1)
                            } catch (e: Exception) {
                                DebugLog.error(e, "revoking uri permission failed: ", "PhotoDataSource")
                            }
                            ++success
                        }
                    }
                }
                // fileCount covers every cache entry, tryCount covers the old ones, and success
                // covers those actually deleted.
                LogFormatter.log(StringUtils.format(fileCount, tryCount, "fileCount : ", ", tryCount : ", ", success : "), success, "PhotoModel")
            }
            6 -> {
                // Computes the spacing around each visible button and posts it to the container.
                val container = target as LinearLayout
                val buttons = mutableListOf<Button>()
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    // Invisible buttons still count here; only GONE ones are skipped because they
                    // take no space.
                    if (child is Button && child.visibility != View.GONE) {
                        buttons.add(child)
                    }
                }
                // Order is reversed only for a horizontal container laid out right to left, so
                // index 0 is always the leftmost or topmost button.
                val isRtl = container.layoutDirection == View.LAYOUT_DIRECTION_RTL && container.orientation == 0
                if (isRtl) {
                    buttons.reverse()
                }
                var positioned: BackupHelper? = null
                // With no qualifying buttons, positioned stays null and nothing is posted.
                if (buttons.size != 0) {
                    val height = container.height
                    val width = container.width
                    val bounds = Rect(0, 0, width, height)
                    val rects = mutableListOf<Rect>()
                    for (btn in buttons) {
                        rects.add(CallLogType.boundsInParent(container, btn))
                    }
                    val divider = if (container.orientation == 0) {
                        AnalyticsLogger(0, bounds)
                    } else {
                        AnalyticsLogger(1, bounds)
                    }
                    val first = k_2.h(rects, 1) as Rect
                    // The extra rect sits past the container's far edge. It is appended so that
                    // rects[idx + 1] exists for the last button. With width 100 and first.right
                    // 80, its left is 120.
                    val trailing = Rect(
                        width + maxOf(0, width - first.right),
                        height + maxOf(0, height - first.bottom),
                        width,
                        height
                    )
                    rects.add(trailing)
                    var prev = Rect(0, 0, 0, 0)
                    positioned = BackupHelper(container)
                    for (idx in buttons.indices) {
                        val cur = rects[idx]
                        val next = rects[idx + 1]
                        // For the vertical layout, the top and bottom insets reach halfway into
                        // the gaps shared with the neighbours, and left and right reach the
                        // container bounds. The first button instead takes its full gap from the
                        // top, because prev starts at zero.
                        val posSpec = if (divider.kind != 0) {
                            val b = divider.bounds
                            Insets.of(
                                cur.left - b.left,
                                if (idx == 0) cur.top - prev.bottom else maxOf(0, cur.top - prev.bottom) / 2,
                                b.right - cur.right,
                                maxOf(0, next.top - cur.bottom) / 2
                            )
                        } else {
                            val b = divider.bounds
                            Insets.of(
                                if (idx == 0) cur.left - prev.right else maxOf(0, cur.left - prev.right) / 2,
                                cur.top - b.top,
                                maxOf(0, next.left - cur.right) / 2,
                                b.bottom - cur.bottom
                            )
                        }
                        @Suppress("UNCHECKED_CAST")
                        (positioned.secondary as LinkedList<Any?>).add(PositionedView(1, buttons[idx], posSpec))
                        prev = cur
                    }
                }
                if (positioned != null) {
                    val client = positioned.primary as View
                    // Posting defers the follow-up work until after the current message on that
                    // view's thread.
                    client.post(ActionRunnable(12, positioned, ActionRunner(2, client)))
                }
            }
            7 -> {
                val presenter = target as DialpadButtonPresenter
                val disposables = presenter.simDisposables
                // Clearing first drops any earlier SIM-icon subscription so that only one stays
                // active.
                disposables.clear()
                val icon1 = (presenter.injectData.modelSet.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_1")
                val icon2 = (presenter.injectData.modelSet.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_2")
                // combineLatest emits only once both icon settings have produced a value, then
                // again on every later change of either. The values are discarded, so the callback
                // learns only that something changed.
                val zipped = Flowable.combineLatest(icon1, icon2) { _, _ -> true }.toObservable()
                val scoped = CommonUtils.observeOnScheduler(presenter.injectData.schedulerProvider, zipped)
                val hub = scoped.observeOn(Schedulers.mainThread())
                // Errors go to RxJava's default error consumer, and completion does nothing.
                disposables.add(hub.subscribe(
                    DialpadConsumerAdapter(1, DialpadSimCallback(presenter, 1)),
                    Functions.ERROR_CONSUMER,
                    Functions.EMPTY_ACTION
                ))
            }
            8 -> {
                (target as AppBarManager).mFloatingBar?.setSkipAnimation(false)
            }
            10 -> {
                val f = target as CoverScreenBelveRoFragment
                Logger2.log("CoverScreenBelveRoFragment", "notifyDataSetChangedPost")
                f.adapter.notifyDataSetChanged()
            }
            11 -> {
                val holder = target as ExpandViewHolder
                (holder.phoneNumber as TextView).measure(0, 0)
                val container = holder.phoneNumberContainerParent
                val availW = container.width - container.findViewById<View>(R.id.contact_photo_view)!!.width
                val parts = holder.phoneNumber.measuredWidth + (holder.morePhoneNumberArrow as View).width
                // The type label gets whatever width remains, but never less than the dimension.
                // Example: container 600 minus photo 100 leaves 500. Number 300 plus arrow 40
                // leaves 160, which wins over a 120 px dimension.
                holder.phoneNumberType.maxWidth = maxOf(
                    holder.phoneNumberType.context.resources.getDimensionPixelSize(
                        R.dimen.expanded_list_label_max_width
                    ),
                    availW - parts
                )
            }
            13 -> {
                val mgr = target as SpeedDialSearchManager
                val edit = mgr.searchTextView
                // The dropdown is refreshed only when it is already open; a closed popup is not
                // opened here.
                if (edit.isPopupShowing) {
                    edit.normalHorizontalDisplayType = mgr.speedDialPresenter.isNormalHorizontalDisplay
                    edit.showDropDown()
                }
            }
            16 -> {
                (target as ProfileCardPreview).videoContainer.foreground = null
            }
            17 -> {
                val animator = target as RectSpringAnimator
                // Every listener receives the same current rect. posted is cleared only after all
                // of them have run.
                for (listener in animator.updateListeners) {
                    listener.invoke(animator.currentRect)
                }
                animator.posted = false
            }
            20 -> {
                val activity = target as RecentCallsWidgetSettingsActivity
                RecentCallsWidgetSettingsActivity.zeroValue
                try {
                    // A failed click is logged and swallowed so the job does not propagate the
                    // exception.
                    activity.spinner.performClick()
                } catch (e: Exception) {
                    DebugLog.error(e, "Failed to perform spinner click ", "RecentCallsWidgetSettingsActivity")
                }
            }
            23 -> {
                // Estimates the expanded filter height when the filter layout has not been measured yet.
                val holder = target as SearchFilterHolder
                val expandedH = holder.filterLayout?.let {
                    // A laid-out height is used as is. Only a height of 0 or less triggers the
                    // estimate, and a null filter layout gives 0.
                    if (it.height > 0) it.height else {
                        val screenW = ScreenUtils.getDisplayWidth(holder.context as Activity)
                        val contentW = screenW - holder.dimenToPixel(R.dimen.list_default_padding) * 2 -
                            holder.dimenToPixel(R.dimen.filter_list_margin_horizontal) * 2
                        val timeW = holder.measureLabelWidth(holder.getResourceText(R.string.search_filter_time_yesterday)) +
                            holder.measureLabelWidth(holder.getResourceText(R.string.search_filter_time_7days)) +
                            holder.measureLabelWidth(holder.getResourceText(R.string.search_filter_time_30days))
                        // Integer division rounds down, and the +1 rounds up. With timeW 900 and
                        // contentW 400: 900/400 = 2, plus 1 gives 3 lines of time chips.
                        val timeLines = timeW / contentW + 1
                        var lines = 1
                        var accW = 0
                        // Category chips wrap greedily. With widths 150, 150, 150 and contentW
                        // 400, the running width reaches 450 on the third chip, so lines becomes 2
                        // and that line restarts at 150.
                        for (cat in holder.categoryList.orEmpty()) {
                            accW += holder.measureLabelWidth(cat.name)
                            if (accW > contentW) {
                                ++lines
                                accW = holder.measureLabelWidth(cat.name)
                            }
                        }
                        // Headers and list margins are counted twice, and each chip line adds one
                        // item height plus its bottom margin.
                        val totalH = holder.dimenToPixel(R.dimen.search_header_height) * 2 +
                            holder.dimenToPixel(R.dimen.recent_search_list_margin_top) * 2 +
                            holder.dimenToPixel(R.dimen.recent_search_list_margin_bottom) * 2 +
                            (holder.dimenToPixel(R.dimen.recent_search_item_height) +
                                holder.dimenToPixel(R.dimen.recent_search_item_margin_bottom)) * timeLines +
                            (holder.dimenToPixel(R.dimen.recent_search_item_height) +
                                holder.dimenToPixel(R.dimen.recent_search_item_margin_bottom)) * lines +
                            holder.dimenToPixel(R.dimen.filter_margin_bottom)
                        totalH
                    }
                } ?: 0
                holder.expandedHeight = expandedH
                DebugLog.warn("init mExpandedSearchFilterHeight: ", expandedH, holder.TAG)
                val state = holder.searchState
                // The search state takes the new height only while the filter is shown; otherwise
                // only expandedHeight changes.
                if (state.filter.showFilter) {
                    state.version = holder.expandedHeight
                }
            }
            25 -> {
                val helper = target as StorageAccountHelper
                (helper.accountCounts as TextView).visibility =
                    if (!helper.isCheckingCanceled) View.VISIBLE else View.GONE
            }
            26 -> {
                val row = target as ContactRowState
                row.highlighted = false
            }
            27 -> {
                val row = target as ContactRowHolder
                row.highlighted = false
            }
            28 -> {
                val dialog = target as StatusWarningDialogFragment
                // The IMS check receives status plus one. The slot it resolves is passed on
                // alongside the original slotId rather than replacing it.
                val resolvedSlot = dialog.imsRefreshSource.checkImsState(dialog.status + 1, true, dialog.slotId)
                dialog.callStateSource.checkVideoCallStatus(
                    dialog.anchorView,
                    dialog.activity,
                    dialog.simStateSource,
                    dialog.contactName,
                    dialog.accountHandle,
                    resolvedSlot,
                    dialog.callStateSource,
                    dialog.slotId
                )
            }
            // Ids above 28 (the Fragment branch) are built by nothing: moved to TaskRunnableLegacyKinds.
            else -> throw IllegalArgumentException("taskId $taskId is built by nothing here")
        }
    }
}
