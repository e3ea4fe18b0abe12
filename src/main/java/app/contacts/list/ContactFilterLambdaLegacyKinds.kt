/*
 * Handles a finished update of a selection-window item: it logs the item and compares the old and
 * new selection keys. When the keys differ, it asks the repository to update items for the new key
 * on the io scheduler. In every case it then tells the view the item was updated, using the first
 * string as the item's identifier. The when has only an else branch, so every mode takes this
 * path, and each constructor argument is cast to its expected type at use.
 */
package app.contacts.list

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.broadcast.BroadcastListener
import app.broadcast.BroadcastRegistrar
import app.calllog.data.SelectionKey
import app.calllog.item.SelectionWindowItem
import app.calllog7.CallLogPickerImpl
import app.Logger2
import accounttype.model.AccountTypeModel
import app.dispatch.Schedulers as RxSchedulers
import app.text.DebugLog
import app.ui.restore.ViewRestorer
import app.ui.state.ViewState
import com.samsung.android.dialtacts.model.data.ContactListFilter
import java.util.Arrays
import kotlin.jvm.internal.Ref

// ContactFilterLambda's default mode (CallLogPickerImpl's selection-window update after a contact change): nothing in
// this tree constructs it (the live modes are 0 ContactListFilterModel, 1 SettingModelImpl, 2 FenmeVanInfoViewHolder).
// Moved aside unchanged.
internal class ContactFilterLambdaLegacyKinds(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int
) {
    fun invoke(arg: Any?) {
        when (mode) {
            else -> {
                val item = arg as SelectionWindowItem
                val picker = owner as CallLogPickerImpl
                DebugLog.logValue("onCompletedUpdateSelectionWindowItemForContactChange: ", item.description, "CallLogPickerImpl")
                val oldKey = second as SelectionKey
                val newKey = third as SelectionKey
                // isSameAs decides whether a repository update is started; equal keys go straight
                // to the view callback.
                val sameKey = oldKey.isSameAs(newKey)
                val components = picker.components
                if (!sameKey) {
                    val repository = components.selectionSource.repository()
                    val update = repository.updateItems(app.reflect.F_2.V(newKey))
                    // subscribe starts the update without waiting for it, so the view callback
                    // below runs right away rather than after the update completes.
                    update.subscribeOn(RxSchedulers.io()).subscribe()
                }
                components.view.onSelectionItemUpdated(first as String, item)
            }
        }
    }
}
