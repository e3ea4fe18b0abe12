package app.calllog.picker

import com.google.android.material.appbar.AppBarLayout

/**
 * The call-log picker's app-bar observer (CallLogPickerFragment.appBarController, built in onViewCreated with the
 * fragment and its app bar; AppBarOffsetListener kind 0 hands it each offset as the fragment's appBarObserver).
 * The picker's count title depends on whether the app bar is hidden ("select items" only while it shows, as
 * CallLogPickerFragment2.updateTitle reads it), so each offset change refreshes that title. Written from use.
 */
class PickerAppBarController {
    var fragment: CallLogPickerFragment? = null
    var appBarLayout: AppBarLayout? = null

    /** The last offset handed in; the title is refreshed only when it changes. */
    var lastOffset: Int = Int.MIN_VALUE
        private set

    fun dispatchOffset(verticalOffset: Int) {
        if (verticalOffset == lastOffset) {
            return
        }
        lastOffset = verticalOffset
        // The view manager is built in setupViews, before onViewCreated registers the offset listener.
        val picker = fragment ?: return
        picker.callLogPickerViewManager.updateTitle()
    }
}

/** AppBarOffsetListener kind 0's name for the picker's app-bar controller. */
internal val CallLogPickerFragment.appBarObserver: PickerAppBarController
    get() = appBarController
