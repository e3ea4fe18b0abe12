/*
 * Callbacks for the contact list view, with an integer mode that picks how onResult reads its
 * argument. In mode 2 a search query returned by an activity is put into the action-mode search
 * view. In any other mode the current media permission level is worked out and handed once to the
 * presenter's pending searchHelper. updateEmptyState adds or removes the adapter's "EMPTY" footer
 * row, and onApplyWindowInsets logs the navigation-bar bottom inset.
 */
package app.contacts.ui

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import app.Logger2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.call.model.MediaPermissionState
import app.contacts.list2.ContactListPresenter
import app.result.ActivityResult
import listeners.ResultListener
import app.ui2.PermissionUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment

/**
 * mode is fixed at construction, so one instance only ever handles one kind of result.
 */
class ContactListCallbacks2(val fragment: ContactListFragment, val mode: Int) : ResultListener, OnApplyWindowInsetsListener {
    
    fun updateEmptyState(show: Boolean) {
        // The !! throws when the fragment has no adapter, even if the UI is not ready yet.
        val adapter = fragment.adapter!!
        if (fragment.isUiReady()) {
            if (show) {
                // Checking first keeps a second show=true call from adding a duplicate "EMPTY"
                // row.
                if (!adapter.extraItems.contains("EMPTY")) {
                    adapter.extraItems.add("EMPTY")
                }
            } else {
                adapter.removeExtraItem("EMPTY")
            }
            // A full refresh is used because the footer list changed without position information.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResult(result: Any?) {
        when (mode) {
            2 -> {
                // Mode 2: Activity Result for Search
                val activityResult = result as ActivityResult?
                if (activityResult != null && activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data != null) {
                        val query = data.getStringExtra("query")
                        val searchHandler = fragment.getActionModeSearchView()
                        if (searchHandler != null) {
                            searchHandler.setQuery(query, false)
                        }
                    }
                }
            }
            else -> {
                // Media permission result
                result as Map<*, *>
                // The map result is only cast, never read, so the state comes from the permissions
                // granted at this moment.
                val contactPresenter = fragment.getContactListPresenter()
                val context = fragment.getHostContext()

                // Order matters: holding all of MEDIA_PERMISSIONS gives FULL even if the
                // user-selected permission is also held, and LIMITED is chosen only when that
                // single permission is held without the full set.
                val permissionState = when {
                    PermissionUtils.hasAllPermissions(context, PermissionUtils.MEDIA_PERMISSIONS) -> {
                        MediaPermissionState.FULL
                    }
                    PermissionUtils.hasPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") -> {
                        MediaPermissionState.LIMITED
                    }
                    else -> {
                        MediaPermissionState.DENIED
                    }
                }
                // This cast throws ClassCastException if the fragment returns a different
                // presenter type.
                val pres = contactPresenter as ContactListPresenter
                val helper = pres.searchHelper
                // Clearing the field before invoking makes the callback one-shot, so a second
                // result finds null and does nothing.
                pres.searchHelper = null
                
                if (helper != null) {
                    helper.invoke(permissionState)
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val navBarType = WindowInsets.Type.navigationBars()
        val insets = windowInsets.getInsets(navBarType)
        fragment.getContactListStrategy()
        val bottomInset = insets.bottom
        
        Logger2.i("ContactListEmptyStrategy", "setEmptyViewInsets : $bottomInset")
        
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}

/** The list adapter's footer rows ("EMPTY", "BOTTOM_PADDING" ...), under the names updateEmptyState uses. */
private val app.calls.ui.ContactListAdapter.extraItems: ArrayList<String?>
    get() = footerTypes

/**
 * Delegates to the adapter's removeFooterView with the same footer name.
 */
private fun app.calls.ui.ContactListAdapter.removeExtraItem(footerType: String) = removeFooterView(footerType)
