/*
 * Routes several callback interfaces (activity results, and RxJava's Consumer, Function and
 * Predicate) to one stored target chosen at construction. Only onActivityResult branches by kind,
 * where 1 selects the additional-content dialog and any other value selects the delete-call-log
 * dialog. The other methods cast target to a function and call it with their argument, and each
 * branch of their when blocks makes the same call. A target whose type does not match its kind
 * fails with ClassCastException when called.
 */
package app.callhistory

import android.Manifest
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.dialer.data.AdditionalContentData
import app.dialer.data.AdditionalContentType
import app.dialer.dialog.AdditionalContentDialogFragment
import app.dialer.dialog.DeleteCallLogDialog
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.navigation.NavigationBarView
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
// Wraps a callback target; kind selects which target type and branch is used.
class CallbackDispatcher(val kind: Int, val target: Any?) : ActivityResultCallback<Any?>,
    Consumer<Any>, Function<Any, Any>, Predicate<Any> {

    /**
     * The result is read as a map keyed by permission name, and a non-map result throws at the
     * cast.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            1 -> {
                val fragment: AdditionalContentDialogFragment = target as AdditionalContentDialogFragment
                val results: Map<*, *> = result as Map<*, *>
                // Comparing with == true treats a missing key and a false value alike, so only a
                // granted READ_SMS changes the dialog.
                if (results[Manifest.permission.READ_SMS] == true) {
                    val contentItems: List<*> = fragment.contentItems
                    // Finds the row of the MESSAGE entry so that the same index can be marked in
                    // both the fragment's state and its list view.
                    val index = contentItems.indexOfFirst {
                        (it as AdditionalContentData).type == AdditionalContentType.MESSAGE
                    }
                    // The backing state and the visible list row are both set, so the list view
                    // shows the same checked state that the fragment stores.
                    fragment.checkedStates[index] = true
                    val dialog = fragment.dialog
                    (dialog as AlertDialog).listView.setItemChecked(index, true)
                }
            }
            else -> {
                val fragment: DeleteCallLogDialog = target as DeleteCallLogDialog
                val results: Map<*, *> = result as Map<*, *>
                if (results[Manifest.permission.READ_MEDIA_AUDIO] == true) {
                    // The safe call does nothing when the check box is null.
                    fragment.deleteRecordsCheckBox?.isChecked = true
                }
            }
        }
    }

    /**
     * Whatever the kind, p0 is passed to target as a one-argument function, and its result is
     * discarded.
     */
    override fun accept(p0: Any) {
        when (kind) {
            3 -> (target as (Any?) -> Unit)(p0)
            4 -> (target as (Any?) -> Unit)(p0)
            5 -> (target as (Any?) -> Unit)(p0)
            6 -> (target as (Any?) -> Unit)(p0)
            8 -> (target as (Any?) -> Unit)(p0)
            9 -> (target as (Any?) -> Unit)(p0)
            10 -> (target as (Any?) -> Unit)(p0)
            11 -> (target as (Any?) -> Unit)(p0)
            12 -> (target as (Any?) -> Unit)(p0)
            13 -> (target as (Any?) -> Unit)(p0)
            14 -> (target as (Any?) -> Unit)(p0)
            15 -> (target as (Any?) -> Unit)(p0)
            16 -> (target as (Any?) -> Unit)(p0)
            17 -> (target as (Any?) -> Unit)(p0)
            18 -> (target as (Any?) -> Unit)(p0)
            19 -> (target as (Any?) -> Unit)(p0)
            20 -> (target as (Any?) -> Unit)(p0)
            21 -> (target as (Any?) -> Unit)(p0)
            else -> (target as (Any?) -> Unit)(p0)
        }
    }

    /** RxJava takes no null from a mapper, so a null result fails here as it would there. */
    override fun apply(p0: Any): Any =
        applyOrNull(p0) ?: throw NullPointerException("The mapper function returned a null value.")

    /**
     * Returns the target's result unchanged, null included. For example, a target that returns
     * null makes this return null while apply throws NullPointerException.
     */
    fun applyOrNull(p0: Any): Any? {
        return when (kind) {
            7 -> (target as (Any) -> Any?)(p0)
            23 -> (target as (Any) -> Any?)(p0)
            24 -> (target as (Any) -> Any?)(p0)
            25 -> (target as (Any) -> Any?)(p0)
            26 -> (target as (Any) -> Any?)(p0)
            27 -> (target as (Any) -> Any?)(p0)
            else -> (target as (Any) -> Any?)(p0)
        }
    }

    /**
     * Ignores kind and returns the target's Boolean for p0.
     */
    override fun test(p0: Any): Boolean {
        return (target as (Any) -> Boolean)(p0)
    }

}
