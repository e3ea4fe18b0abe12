/*
 * Keeps one layout state per tab slot for the dialer's list and detail area and switches between
 * them as tabs change. onIndexChanged maps the tab type to one of four slots, creates that slot's
 * state on first use, invalidates it and hands it to every registered listener. clearDetail,
 * showDetail and collapseDetail replace a slot's state with the one its show or hide call returns,
 * then notify listeners the same way. On large screens, each tab change also sets the parent
 * padding, the two container widths, the rounded corners and the background. currentPos stays -1
 * until the first tab change, and parentView must be assigned before any large-screen layout runs.
 */
package app.dialer.main

import android.view.View
import app.common.DeviceSpecHolder
import app.Logger2
import app.util4.ModelNameUtils
import analytics.tracker.SwitchThunk
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import app.dialpad.listener.DialpadCallbackHolder as ActionCallback
import app.dialpad.listener.DialpadView as MutablePaneState
import activity2.IntListener as TabChangeListener
import app.dialer.ui.CallHistoryStateView as ImmutableOnePane
import app.dialer.ui.CollapsedViewState as DetailTwoPane
import app.dialer.ui.ContentOnlyViewState as DetailOnePane
import app.dialer.ui.ExpandedViewState as MutablePane
import app.intent.TwoPaneController
import app.dialer.provider.PaneState as MenuItemBase
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class TwoPaneManager(val activity: DialtactsActivity) : TabChangeListener {
    /**
     * Slot of the current tab, 0 to 3, or -1 before any tab change.
     */
    @JvmField var currentPos: Int = -1
    /**
     * Each listener receives every new pane state through setCallback, and a release call after a
     * detail collapse.
     */
    @JvmField val listeners: ArrayList<ActionCallback> = ArrayList()
    /**
     * Four slots, all empty at first; a slot is filled on the first switch to its tab and replaced
     * whenever its state changes.
     */
    @JvmField val panes: MutableList<MenuItemBase?> = arrayListOf<MenuItemBase?>(null, null, null, null)
    /**
     * Set from the device spec only when a new state for slots 0 to 2 is created, so it reflects
     * the last such creation.
     */
    var useLargeLayout: Boolean = false

    val splitController: TwoPaneController by lazy { LazyValueSupplier.DEFAULT_PROVIDER() as TwoPaneController }
    /**
     * Built on first use and stored in slot 3.
     */
    private lateinit var immutableOnePane: ImmutableOnePane
    lateinit var parentView: View
    private val roundedCornerView = lazy(SwitchThunk(12, this))

    /**
     * True while the current tab shows a detail: a detail-only pane, or the expanded three-view
     * state once a row was selected (the same test as app.dialer.ui.TwoPaneManager).
     */
    fun isDetailShowing(): Boolean {
        if (currentPos != -1) {
            val state = panes[currentPos]
            if (state is DetailOnePane || (state is app.dialer.ui.ExpandedViewState && state.selected)) {
                return true
            }
        }
        return false
    }

    /** True while the current pane is an expandable detail state that is visible (clearDetail can run). */
    fun isMutableDetailShown(): Boolean {
        if (currentPos != -1) {
            val state = panes[currentPos]
            if (state is MutablePaneState && state.isVisible()) {
                return true
            }
        }
        return false
    }

    /**
     * Requires a current slot holding a MutablePaneState. With currentPos -1 the lookup throws,
     * and any other state type fails the cast. When the replaced state reports type 2, listeners
     * are also released after receiving the new state.
     */
    fun clearDetail() {

        ModelNameUtils.logInfoWithInt(currentPos, "clearDetail currentPos : ", "TwoPaneManager")

        val pos = currentPos
        val mutablePaneState = panes[pos] as MutablePaneState
        panes[currentPos] = mutablePaneState.show()

        // Refresh the current pane
        val currentPane = panes[currentPos]!!
        currentPane.invalidate()

        // Notify all listeners
        listeners.forEach { listener ->
            listener.setCallback(currentPane)
        }

        if (mutablePaneState.getType() == 2) {
            listeners.forEach { listener ->
                listener.release()
            }
        }
    }

    /**
     * Tab type 1 maps to slot 0, 2 to slot 1, 3 to slot 2, and any other value, including 0, to
     * slot 3. Layout and background are refreshed even when the slot is unchanged.
     */
    override fun onIndexChanged(tabType: Int) {

        ModelNameUtils.logInfoWithInt(tabType, "onTabChanged tabType : ", "TwoPaneManager")

        var newPos = 3
        if (tabType != 1) {
            if (tabType != 2) {
                if (tabType == 3) {
                    newPos = 2
                }
            } else {
                newPos = 1
            }
        } else {
            newPos = 0
        }

        if (newPos != currentPos) {
            currentPos = newPos

            // Get or create pane
            var pane = panes.get(newPos)
            // Slot 3 gets the one-pane state. The other slots get an expanded state on tablet UI
            // or a collapsed one otherwise, tagged with the slot number. All three container views
            // must exist or the non-null assertions throw.
            if (pane == null) {
                val activity = activity
                val listView = activity.findViewById<View>(R.id.listview_container)
                // The detail pane: a one-pane state hides it, so the tab's content takes the row.
                val specialLayout = activity.findViewById<View>(R.id.list_root_layout)
                val detailContainer = activity.findViewById<View>(R.id.detail_container)

                if (currentPos == 3) {
                    listView!!
                    specialLayout!!
                    detailContainer!!
                    if (!::immutableOnePane.isInitialized) {
                        immutableOnePane = ImmutableOnePane(listView, specialLayout, detailContainer)
                    }
                    pane = immutableOnePane
                } else {
                    listView!!
                    specialLayout!!
                    detailContainer!!
                    val spec = DeviceSpecHolder.spec
                    val activityContext = activity

                    // Check if it is using large layout (tablet UI)
                    useLargeLayout = spec.isTabletUi(activityContext)

                    if (useLargeLayout) {
                        val mutablePane = MutablePane(listView, specialLayout, detailContainer)
                        mutablePane.stateValue = currentPos
                        pane = mutablePane
                    } else {
                        val detailTwoPane = DetailTwoPane(listView, specialLayout, detailContainer)
                        detailTwoPane.stateValue = currentPos
                        pane = detailTwoPane
                    }
                }
            }

            // Replace pane in list
            panes.set(newPos, pane)

            // Refresh the current pane
            val mutablePane = panes.get(currentPos)!!
            mutablePane.invalidate()

            // Notify listeners
            listeners.forEach { listener ->
                listener.setCallback(mutablePane)
            }

        }

        applyTabletLayout(tabType)
        updateBackground(tabType)
    }

    /**
     * Scans slots from 0; each slot whose state reports type 2 is replaced by its show result,
     * published, and followed by a release on every listener. Returns true as soon as the current
     * slot is collapsed, leaving later slots untouched, and false if the current slot needed no
     * collapse. A type-2 state that is not a DetailOnePane fails the cast.
     */
    fun collapseDetail(): Boolean {
        for (i in panes.indices) {
            val pane = panes.get(i)
            if (pane != null && pane.getType() == 2) {
                panes.set(i, (panes.get(i) as DetailOnePane).show())

                val collapsedPane = panes.get(i)!!
                collapsedPane.invalidate()

                listeners.forEach { listener ->
                    listener.setCallback(collapsedPane)
                }

                listeners.forEach { listener ->
                    listener.release()
                }

                if (currentPos == i) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Pads only when the screen is at least the minimum tablet width, the UI is in tablet mode and
     * the tab type is not 0. E.g. 1800 px against a 1600 px minimum on tab type 2 pads both sides
     * with the two-pane space and picks the non-split widths. Otherwise padding is 0 and the split
     * widths are used. Nothing changes on screens that are not large.
     */
    fun applyTabletLayout(tabType: Int) {
        val spec = DeviceSpecHolder.spec
        if (spec.isLargeScreen()) {
            val activity = activity
            val displayMetrics = activity.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels

            val minWidth = activity.resources.getDimensionPixelSize(R.dimen.tablet_dialtacts_min_width)

            val usePadding: Boolean = if (screenWidth >= minWidth) {
                spec.isTabletUi(activity) && tabType != 0
            } else {
                false
            }

            // Update parent view padding
            val parent = parentView

            val paddingHorizontal = if (usePadding) {
                val spaceRes = activity.resources.getDimensionPixelSize(R.dimen.tab_twopane_space)
                spaceRes
            } else {
                0
            }


            parent.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)

            // Update start container width
            val startContainer: View = activity.findViewById<View>(R.id.detail_container)!!
            val startLayoutParams = startContainer.layoutParams
            val startWidthRes = if (usePadding) R.dimen.tablet_calllog_list_width else R.dimen.tablet_calllog_list_width_split
            startLayoutParams.width = activity.resources.getDimensionPixelSize(startWidthRes)
            startContainer.layoutParams = startLayoutParams

            // Update end container width
            val endContainer: View = activity.findViewById<View>(R.id.detail_container_end)!!
            val endLayoutParams = endContainer.layoutParams
            val endWidthRes = if (usePadding) R.dimen.tablet_calllog_detail_width else R.dimen.tablet_calllog_detail_width_split
            endLayoutParams.width = activity.resources.getDimensionPixelSize(endWidthRes)
            endContainer.layoutParams = endLayoutParams

            // Update Rounded Corners based on Multi-Window mode
            if (activity.isInMultiWindowMode && !usePadding) {
                val semRoundedCorner = roundedCornerView.value as View

                semRoundedCorner.semSetRoundedCorners(5)
                semRoundedCorner.semSetRoundedCornerColor(5, activity.getColor(R.color.two_pane_black))
            } else {
                val semRoundedCorner = roundedCornerView.value as View

                // All corners (1 + 2 + 4 + 8) = 15 (0xF)
                semRoundedCorner.semSetRoundedCorners(0xf)
                semRoundedCorner.semSetRoundedCornerColor(0xf, activity.getColor(R.color.two_pane_black))
            }
        }
    }

    /**
     * Tab type 0 gets the search input colour. Other tabs get the secondary container colour in
     * tablet UI, or the normal background otherwise. Applied only on large screens.
     */
    fun updateBackground(tabType: Int) {
        val spec = DeviceSpecHolder.spec
        if (spec.isLargeScreen()) {
            val context = activity
            val backgroundColor = if (tabType == 0) {
                context.getColor(R.color.search_input)
            } else {
                if (spec.isTabletUi(context)) {
                    context.getColor(R.color.tw_secondary_container_bg_color)
                } else {
                    context.getColor(R.color.dialtacts_background_color)
                }
            }

            parentView.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Sets the visibility of the current slot's mutable state. With no current slot, or a
     * different state type, it only logs a debug line. The state is changed in place, so listeners
     * are not notified.
     */
    fun setMutablePaneMode(isMutable: Boolean) {

        val pos = currentPos
        if (pos == -1) {
            Logger2.debug("TwoPaneManager", "currentPos is invalid")
            return
        }

        val list = panes
        val currentPane = list[pos]

        if (!(currentPane is MutablePaneState)) {
            val msg = "Not Mutable Pane : $pos, ${list[currentPos]}"
            Logger2.debug("TwoPaneManager", msg)
            return
        }

        val mutablePane = list[currentPos] as MutablePaneState
        mutablePane.setVisible(isMutable)
    }

    /**
     * Replaces the current slot's state with its hide result and publishes it to listeners. Only a
     * missing current slot is guarded, so any state other than MutablePaneState fails the cast.
     */
    fun showDetail() {

        ModelNameUtils.logInfoWithInt(currentPos, "showDetail currentPos : ", "TwoPaneManager")

        // Check if currentPos is invalid
        val pos = currentPos
        if (pos == -1) {
            Logger2.debug("TwoPaneManager", "currentPos is invalid")
            return
        }

        // Update the pane state
        val input = panes[pos]
        panes[pos] = (input as MutablePaneState).hide()

        // Refresh the current pane
        val mutablePane = panes[currentPos]!!
        mutablePane.invalidate()

        // Notify all listeners
        listeners.forEach { listener ->
            listener.setCallback(mutablePane)
        }
    }
}
