/*
 * Runs one of two deferred actions when invoked as a no-argument function, chosen by the action
 * code. The three untyped slots receiver, argument and extra are read back with casts whose types
 * depend on that code, so whoever builds the task must fill them in the matching order. Action 3
 * clears the contact list selection and hands an app bar model to a callback. Action 4 runs a
 * helper first and may then apply a favourite photo suggestion. Any other code throws
 * IllegalArgumentException when invoked.
 */
package contactdetail

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import app.dialer.dispatch.TaskThunk as ActionHelper
import app.accessibility.WeakCaches
import app.contacts.list2.ContactListPresenter
import app.SaLogger
import app.common.LockTaskUtil
import androidx.appcompat.app.AppCompatActivity
import app.contacts.callbacks.ContactListListener
import app.contactphoto2.ContactListItem
import profile.suggest.ProfileSuggestionHelper as ListHost
import app.contact.ContactViewHolder
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.android.material.appbar.model.AppBarModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import java.util.UUID

class MultiActionTask(
    val receiver: Any?, val argument: Any?,
    val extra: Any?, val action: Int
) :
    () -> Any? {

    /**
     * Builds an action 3 task: the listener goes to receiver, the callback to argument and the
     * model to extra.
     */
    constructor(
        host: ListHost,
        listener: ContactListListener,
        onAppBarChanged: (AppBarModel<*>) -> Unit,
        model: AppBarModel<*>
    ) : this(listener, onAppBarChanged, model, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Both branches return Unit; a slot holding the wrong type throws ClassCastException at
        // its cast.
        return when (action) {
            3 -> {
                val listener = receiver as ContactListListener
                val onAppBarChanged = argument as (AppBarModel<*>) -> Unit
                val model = extra as AppBarModel<*>
                SaLogger.sendScreenLog("401", "4061")
                // The listener has to be a ContactListPresenter. The callback receives the model
                // only after the selection has been reset and the action bar updated.
                val presenter = listener as ContactListPresenter
                presenter.resetSelection()
                presenter.updateActionBar()
                onAppBarChanged(model)
                Unit
            }
            4 -> {
                val helper = receiver as ActionHelper
                val suggestion = argument as FavoritePhotoSuggestionData
                val listener = extra as ContactListListener
                // The helper runs before the log and the suggestion check, so it runs even when no
                // suggestion is applied.
                helper.invoke()
                SaLogger.sendScreenLog("401", "5808")
                // When no data is selected, only the helper and the screen log take effect.
                if (suggestion.selectedPdeData != null) {
                    (listener as ContactListPresenter).applyFavoritePhotoSuggestion(suggestion)
                }
                Unit
            }
            // Actions 0-2 and 5-11 and the old default (WorkManager progress) are constructed by nothing here:
            // MultiActionTaskLegacyKinds.kt.
            else -> throw IllegalArgumentException("MultiActionTask: unknown action $action")
        }
    }
}
