/*
 * Holds the search field and its listeners for the speed-dial screen. SpeedDialFragment assigns
 * the views and listener fields while building the screen, and cleanSearchView undoes that wiring.
 * The listener fields keep the exact instances attached so they can be removed later.
 */
package speeddial.ui

import app.callhistory.WindowFocusDispatcher
import app.dialer.dialog.LayoutChangeDispatcher
import app.dialer.belvero.SearchTextWatcher
import app.accessibility.TaskRunnable
import android.view.View
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import dialer.speeddial.SpeedDialPresenter

class SpeedDialSearchManager(val speedDialPresenter: SpeedDialPresenter) {
    var isActive: Boolean = false
    var isReady: Boolean = true

    lateinit var searchTextView: SpeedDialSearchEditText
    lateinit var underBar: View

    var textWatcher: SearchTextWatcher? = null
    var windowFocusListener: WindowFocusDispatcher? = null
    var layoutChangeListener: LayoutChangeDispatcher? = null

    /**
     * A single instance is kept so removeCallbacks in cleanSearchView can cancel it if it was
     * posted.
     */
    val hideRunnable = TaskRunnable(13, this)

    /**
     * This does nothing when no listener is stored. The isAlive check avoids the
     * IllegalStateException a dead ViewTreeObserver throws, and the field is cleared either way.
     */
    fun removeWindowFocusListener() {
        windowFocusListener?.let {
            if (searchTextView.viewTreeObserver.isAlive) {
                searchTextView.viewTreeObserver.removeOnWindowFocusChangeListener(it)
            }
            windowFocusListener = null
        }
    }

    // Detaches every listener from the search field and empties its suggestions
    fun cleanSearchView() {
        // Returns early if onCreateView never assigned the field, so it can be called from
        // onDestroy unconditionally.
        if (!::searchTextView.isInitialized) return

        isActive = false
        removeWindowFocusListener()
        searchTextView.removeCallbacks(hideRunnable)
        textWatcher?.let { searchTextView.removeTextChangedListener(it) }
        textWatcher = null
        // underBar is assumed set whenever layoutChangeListener is non-null; the fragment assigns
        // underBar first.
        layoutChangeListener?.let { underBar.removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
        searchTextView.onItemClickListener = null
        searchTextView.setOnClickListener(null)
        searchTextView.setOnEditorActionListener(null)
        searchTextView.onFocusChangeListener = null
        searchTextView.clearFocus()
        searchTextView.dismissDropDown()
        val adapter = searchTextView.searchAdapter
        // The items and query are reset before notifying, so the adapter shows an empty list.
        adapter.items.clear()
        adapter.query = ""
        adapter.notifyDataSetChanged()
    }
}
