package viewmodel

import contacts.storage.StorageViewModel
import io.reactivex.rxjava3.functions.Consumer

/**
 * Reacts to the storage popup's change streams for [viewModel]. Kind 0 takes contact group changes
 * (a custom list's count may change), kind 1 SIM name / RCS setting changes and the contact list
 * filter preference (labels and the selected row may change). Both rebuild the account rows
 * through the view model's account helper, which re-selects the current account and redraws.
 */
class StorageViewModelConsumer(@JvmField val viewModel: StorageViewModel, @JvmField val kind: Int) : Consumer<Any> {

    override fun accept(change: Any) {
        viewModel.accountHelper.refreshAllAccount()
    }
}
