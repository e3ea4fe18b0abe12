/*
 * Drives the search screen's no-results area: showNoMatchView2 must run first, because it inflates
 * the stub and fills the lateinit views that the other methods read. updateSearchEmptyState then
 * toggles the area, its loading or no-results text and the location-permission guide. Callbacks
 * registered on the progress views pass values through SearchEmptyConsumer into
 * updateEmptyViewHeightForOffset, which sizes the area. During a layout pass, the height change is
 * deferred to a DeferredActionRunnable of type 0.
 */
package app.dialer.search2
import android.util.TypedValue
import android.view.accessibility.AccessibilityEvent
import com.samsung.android.dialer.R

import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.calendar.CalendarLayoutUtils
import app.Logger2
import app.dialer.listeners.ActionClickListener
import androidx.appcompat.app.AppCompatActivity
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialtacts.common.contactslist.util.ImeInsetsAnimationCallback
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.sem.semSetButtonShapeEnabled

class SearchEmptyViewController {
    /**
     * Set only in showNoMatchView2. updateEmptyViewHeightForOffset checks isInitialized before
     * using it, but setSearchProgressView does not.
     */
    lateinit var activity: Activity
    lateinit var searchProgressText: TextView
    var searchProgressView: View? = null
    lateinit var searchNoMatchesView: View
    var nearbyPermissionGuideStub: ViewStub? = null
    var rootView: View? = null

    /**
     * One TextView serves both states: loading text at the progress size, or no-results text at
     * the normal size. Either way it is left visible.
     */
    fun setSearchProgressView(isSearching: Boolean) {
        DebugLog.logInfoWithBoolean("setSearchProgressView ", "BelveRoEmpty", isSearching)
        if (isSearching) {
            searchProgressText.setText(R.string.list_filter_showing_loading)
            searchProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.search_empty_text_size_progress).toFloat())
            searchProgressText.setVisibility(View.VISIBLE)
        } else {
            searchProgressText.setText(R.string.list_filter_no_results)
            // Notifies accessibility services only when the no-results text is shown, not the
            // loading text.
            searchProgressText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
            searchProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.search_empty_text_size).toFloat())
            searchProgressText.setVisibility(View.VISIBLE)
        }
    }

    fun showNoMatchView2(activity: AppCompatActivity, view: View) {
        this.activity = activity
        Logger2.info("BelveRoEmpty", "showNoMatchView() case1")
        rootView = view.findViewById(R.id.dialer_search_content_layout)
        val viewById = view.findViewById<View>(R.id.search_no_matches)
        // Runs once per view: after inflation the stub leaves the hierarchy, so a second call
        // would no longer find a ViewStub here.
        searchNoMatchesView = (viewById as ViewStub).inflate()
        searchProgressText = searchNoMatchesView.findViewById<View>(R.id.progress_text) as TextView
        searchProgressView = searchNoMatchesView.findViewById(R.id.progress_container)
        // The consumer's type, 0 here and 1 below, changes nothing, since both branches of
        // SearchEmptyConsumer call the same method.
        searchProgressText.setWindowInsetsAnimationCallback(ImeInsetsAnimationCallback(SearchEmptyConsumer(this, 0)))
        searchProgressView!!.setWindowInsetsAnimationCallback(ImeInsetsAnimationCallback(SearchEmptyConsumer(this, 1)))
        // The guide stub is inflated at once. Later setVisibility calls on the stub then apply to
        // the inflated guide instead of inflating it.
        nearbyPermissionGuideStub = searchNoMatchesView.findViewById<View>(R.id.stub_nearby_places_permission_guide_no_contacts) as ViewStub
        (nearbyPermissionGuideStub!!.inflate().findViewById<View>(R.id.nearby_places_permission_guide_no_contacts_layout) as RoundedCornerLinearLayout).setRoundedCorners(15)
        // Nullable cast: if the layout has no such button, no click listener or button shape is
        // set.
        val viewById2 = searchNoMatchesView.findViewById<View>(R.id.nearby_places_permission_guide_btn) as TextView?
        if (viewById2 != null) {
            viewById2.setOnClickListener(ActionClickListener(3, this))
            viewById2.semSetButtonShapeEnabled(true)
        }
    }

    /**
     * Needs showNoMatchView2 to have run, because searchNoMatchesView and rootView!! are used
     * without checks. The guide is shown only when permission is denied.
     */
    fun updateSearchEmptyState(isSearchEmpty: Boolean, isNearbyPermissionDenied: Boolean, isSearching: Boolean) {
        val show: Boolean = isSearchEmpty
        if (show) {
            // Falls back to looking up the progress container if it is still null.
            if (searchProgressView == null) {
                searchProgressView = searchNoMatchesView.findViewById(R.id.progress_container)
            }
            showSearchProgress(isSearching)
            setSearchProgressView(isSearching)
            searchNoMatchesView.setVisibility(View.VISIBLE)
            // The background color is set each time the area is shown and is not reset when it is
            // hidden.
            rootView!!.setBackgroundColor(rootView!!.resources.getColor(R.color.list_filter_showing_background, null))
            if (isNearbyPermissionDenied) {
                Logger2.info("BelveRoEmpty", "[nearbyPlace] location permission OFF")
                if (nearbyPermissionGuideStub != null) {
                    nearbyPermissionGuideStub!!.setVisibility(View.VISIBLE)
                }
            } else {
                Logger2.info("BelveRoEmpty", "[nearbyPlace] location permission ON")
                if (nearbyPermissionGuideStub != null) {
                    nearbyPermissionGuideStub!!.setVisibility(View.GONE)
                }
            }
        } else {
            searchNoMatchesView.setVisibility(View.GONE)
            showSearchProgress(false)
        }
    }

    /**
     * Shows only the guide and leaves the rest of the area unchanged. If the stub was never found,
     * it just logs.
     */
    fun showNearbyPermissionGuide() {
        Logger2.debug("BelveRoEmpty", "[nearbyPlace] showNearbyPermissionGuide")
        if (nearbyPermissionGuideStub != null) {
            nearbyPermissionGuideStub!!.setVisibility(View.VISIBLE)
            return
        }
        Logger2.debug("BelveRoEmpty", "[nearbyPlace] mStubNearbyPermissionGuideNoContacts is NULL")
    }

    fun showSearchProgress(isSearching: Boolean) {
        DebugLog.logDebugWithBoolean("showSearchProgress ", "BelveRoEmpty", isSearching)
        if (searchProgressView != null) {
            searchProgressView!!.setVisibility(if (isSearching) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Resizes only a visible area, and only when the height differs. Example: usableHeight 800
     * over a current 600 outside layout sets 800 and requests layout.
     */
    fun updateEmptyViewHeight(usableHeight: Int) {
        if (searchNoMatchesView.visibility == View.VISIBLE) {
            ModelNameUtils.logInfoWithInt(usableHeight, "updateEmptyViewHeight, usableHeight ", "BelveRoEmpty")
            if (searchNoMatchesView.layoutParams.height != usableHeight) {
                if (searchNoMatchesView.isInLayout()) {
                    // Inside a layout pass the change goes to
                    // CalendarLayoutUtils.runOnGlobalLayout as a DeferredActionRunnable of type 0,
                    // which later sets the same height and requests layout.
                    CalendarLayoutUtils.runOnGlobalLayout(searchNoMatchesView, DeferredActionRunnable(usableHeight, 0, this))
                } else {
                    searchNoMatchesView.layoutParams.height = usableHeight
                    searchNoMatchesView.requestLayout()
                }
            }
        }
    }

    /**
     * Adds the gap between the tabs' bottom and the app bar's bottom to offset. Tabs bottom 400,
     * app bar bottom 300 and offset 500 give 600. Without an initialized activity or a tabs view,
     * the base stays -1, so 500 gives 499.
     */
    fun updateEmptyViewHeightForOffset(offset: Int) {
        var l = -1
        if (this::activity.isInitialized) {
            val tabs = activity.findViewById<View>(R.id.tabs)
            val appBar = activity.findViewById<AppBarLayout>(R.id.integrated_search_appbar)
            if (tabs != null) {
                // When tabs exist, the app bar is asserted non-null, so a missing app bar throws
                // here.
                l = tabs.bottom - appBar!!.bottom
            }
        }
        updateEmptyViewHeight(l + offset)
    }

    companion object {
        @JvmField
        val requiredPermissions = arrayOf<String>("android.permission.ACCESS_FINE_LOCATION")
    }
}
