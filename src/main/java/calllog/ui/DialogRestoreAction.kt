/*
 * Reopens a dialog after the fragment's view is recreated. When invoked with a view, it checks the
 * saved bundle's showing flag and passes the saved list to the fragment.
 */
package calllog.ui

import android.os.Bundle
import android.view.View
import app.dialer.data.AdditionalContentData
import app.dialer.data.CallToShowData
import app.dispatch.TaskRunnable

// Mode 0 reopens the call-to-show dialog from the saved state, any other mode the additional content dialog
class DialogRestoreAction(
    val savedBundle: Bundle?,
    val fragment: CallLogFragment,
    val mode: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val fragment = fragment
                // A null bundle or a false flag reopens nothing.
                if (savedBundle != null &&
                    savedBundle.getBoolean("KEY_IS_CALL_TO_SHOW_DIALOG_SHOWING", false)
                ) {
                    val list = savedBundle.getParcelableArrayList(
                        "KEY_CALL_TO_SHOW_ARRAYS",
                        CallToShowData::class.java
                    )
                    // The !! throws if the flag was saved without its list.
                    fragment.showCallToItems(view, list!!)
                }
                // The 300 ms task is posted for mode 0 whether or not the dialog was reopened.
                view.postDelayed(
                    TaskRunnable(fragment, savedBundle, view, 16),
                    300L
                )
            }

            else -> {
                if (savedBundle != null &&
                    savedBundle.getBoolean("KEY_IS_ADDITIONAL_CONTENT_DIALOG_SHOWING", false)
                ) {
                    val list = savedBundle.getParcelableArrayList(
                        "KEY_ADDITIONAL_CONTENT_ARRAY",
                        AdditionalContentData::class.java
                    )
                    fragment.showAdditionalContent(list!!, view)
                }
            }
        }
    }
}
