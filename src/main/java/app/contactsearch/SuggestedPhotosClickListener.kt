/*
 * Handles the not-now and add buttons of SuggestedPhotosDialog for a contact detail host. Not now
 * logs an event and marks every suggested photo's data id hidden on the I/O scheduler. Add either
 * applies a lone photo straight away or opens SuggestedPhotoSelectionDialog so the user can pick
 * one. Both paths do nothing when the dialog has no suggestion host.
 */
package app.contactsearch

import app.SaLogger
import android.content.DialogInterface
import contactdetail.ContactDetailFragment
import io.reactivex.rxjava3.core.Completable
import pde.PdeData

class SuggestedPhotosClickListener(private val dialog: SuggestedPhotosDialog, private val photos: List<PdeData>, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, id: Int) {
        when (action) {
            NOT_NOW_BUTTON -> {
                dialog.getSuggestionHost()?.let {
                    // The host is required to be a ContactDetailFragment; the plain cast throws
                    // for any other GroupCallback.
                    val fragment = it as ContactDetailFragment
                    fragment.screenLog.sendEvent("5805")
                    val detailViewModel = fragment.detailViewModel
                    val disposables = detailViewModel.disposables
                    val repository = detailViewModel.repository
                    val contactUri = detailViewModel.contactUri!!
                    // Photos without a dataId are skipped, so they stay unhidden.
                    val dataIds = photos.mapNotNull { photo -> photo.dataId }
                    val pdeDao = repository.database.pdeDao
                    // Keeping the subscription in the view model's disposables ties the background
                    // write to that container.
                    disposables.add(
                            Completable.fromAction { pdeDao.hideSuggestions(contactUri, dataIds) }
                                    .subscribeOn(detailViewModel.schedulers.io())
                                    .subscribe()
                    )
                }
            }
            else -> {
                dialog.getSuggestionHost()?.let {
                    val name = dialog.viewModel.searchQuery
                    val isFiltering = dialog.viewModel.isFiltering
                    val fragment = it as ContactDetailFragment
                    SaLogger.sendDetailLog(fragment.screenLog.screenId, "5806", "0")
                    // Exactly one photo skips the picker. Zero photos also take the else branch
                    // and open a picker with no entries.
                    if (photos.size == 1) {
                        fragment.detailViewModel.applySuggestedPhoto(photos[0], name)
                    } else {
                        fragment.screenLog.sendEvent("5807")
                        val selectionDialog = SuggestedPhotoSelectionDialog()
                        selectionDialog.name = name
                        selectionDialog.pdeData = photos
                        selectionDialog.profilePicture = isFiltering
                        // The selection dialog's cancel button invokes onAddClick, so this routes
                        // cancellation back to the fragment.
                        selectionDialog.onAddClick = { fragment.onSuggestedPhotoSelectionCancelled() }
                        selectionDialog.onPhotoChosen = { photo -> fragment.onSuggestedPhotoChosen(photos, name, photo) }
                        selectionDialog.show(fragment.childFragmentManager, "suggested_photo_selection_dialog_tag")
                    }
                }
            }
        }
    }

    companion object {
        const val NOT_NOW_BUTTON = 0
        const val ADD_BUTTON = 1
    }
}
