/*
 * Offers up to three suggested photos for a contact, with not-now and add buttons handled by
 * SuggestedPhotosClickListener. The caller sets sortOrder, photos, name and isFiltering as plain
 * fields before showing the dialog. onCreate copies them once into a ContactListViewModel scoped
 * to this fragment. From then on onCreateDialog, onCancel and the click listener read the view
 * model, not the fields.
 */
package app.contactsearch

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.dialer.R
import androidx.appcompat.app.AlertDialog
import pde.PdeData

class SuggestedPhotosDialog : DialogFragment() {
    lateinit var viewModel: ContactListViewModel
    var sortOrder = ContactOrderType.BY_NAME
    var photos: List<PdeData>? = null
    var name = ""
    var isFiltering = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = viewModel.searchQuery
        val photos = viewModel.contacts

        // The query is needed for the message and the photos for the images. Without them the
        // fragment dismisses itself and returns the default dialog.
        if (name.isEmpty() || photos == null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }

        val view: View? = LayoutInflater.from(context).inflate(R.layout.suggested_photos_dialog_layout, null)
        if (view != null) {
            view.findViewById<TextView>(R.id.suggested_message_text_view)!!.let {
                val res = it.resources
                // BY_NAME picks the profile-picture or profile-card wording from isFiltering, and
                // BY_LINK uses the link wording. Each string takes the search query as its
                // argument.
                val resId = when (viewModel.sortOrder) {
                    ContactOrderType.BY_NAME -> if (viewModel.isFiltering) R.string.suggestion_message_for_profile_picture else R.string.suggestion_message_for_profile_card_and_picture
                    ContactOrderType.BY_LINK -> R.string.suggested_link_message
                }
                it.text = res.getString(resId, viewModel.searchQuery)
            }
        }

        val imageViews = arrayOf<ImageView?>(
                view?.findViewById(R.id.photo1),
                view?.findViewById(R.id.photo2),
                view?.findViewById(R.id.photo3)
        )

        // At most three images show. With 5 photos, those at index 3 and 4 are not displayed, yet
        // both listeners get the whole list, so not now hides all five.
        val maxIndex = Integer.min(photos.size, 3)
        for (i in 0 until maxIndex) {
            imageViews[i]?.let {
                it.visibility = View.VISIBLE
                it.setImageBitmap(photos[i].faceBitmap)
            }
        }

        val alertDialog = AlertDialog.Builder(requireContext()).apply {
            setView(view)
            setNegativeButton(R.string.not_now, SuggestedPhotosClickListener(this@SuggestedPhotosDialog, photos, SuggestedPhotosClickListener.NOT_NOW_BUTTON))
            setPositiveButton(R.string.add_button, SuggestedPhotosClickListener(this@SuggestedPhotosDialog, photos, SuggestedPhotosClickListener.ADD_BUTTON))
        }.create()
        alertDialog.g()
        return alertDialog
    }

    override fun onCancel(dialog: DialogInterface) {
        if (viewModel.contacts == null) {
            return
        }
        getSuggestionHost()?.let {
            // The host takes no further action when the suggestion is cancelled.
            val sortOrder = viewModel.sortOrder
            val name = viewModel.searchQuery
        }
    }

    /**
     * The parent fragment takes precedence over the activity. The result is null when neither
     * implements GroupCallback.
     */
    fun getSuggestionHost() = (parentFragment as? GroupCallback) ?: (activity as? GroupCallback)

    override fun onCreate(previous: Bundle?) {
        super.onCreate(previous)
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras).get(ContactListViewModel::class)
        // isLoaded limits the copy to the first onCreate, so a view model that already holds
        // values is not overwritten by the fields.
        if (!viewModel.isLoaded) {
            viewModel.sortOrder = sortOrder
            viewModel.searchQuery = name
            viewModel.contacts = photos
            viewModel.isFiltering = isFiltering
            viewModel.isLoaded = true
        }
    }
}
