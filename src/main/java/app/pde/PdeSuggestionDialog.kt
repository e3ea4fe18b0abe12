package app.pde

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.samsung.android.dialer.R
import com.samsung.android.sdk.moneta.basicdomain.entity.Person

/**
 * Offers the persons PDE suggests for a contact (DispatchLambda kind 27 shows it under the tag
 * "pde_suggestion_dialog" with type, name, suggestions and hasProfileCard set). Each suggestion is
 * listed by name; the picked one is handed to the host fragment as a fragment result under
 * [REQUEST_KEY] (its index, the suggestion type and the contact name), and the dialog closes.
 */
class PdeSuggestionDialog : DialogFragment() {

    var type: SuggestionType = SuggestionType.BY_NAME
    var name: String? = null
    var suggestions: List<*> = emptyList<Any?>()
    var hasProfileCard: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = suggestions.map { (it as? Person)?.name ?: name ?: "" }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.suggested_link_message)
            .setItems(labels) { _, which ->
                val result = Bundle()
                result.putInt(KEY_INDEX, which)
                result.putString(KEY_TYPE, type.name)
                result.putString(KEY_NAME, name)
                result.putBoolean(KEY_HAS_PROFILE_CARD, hasProfileCard)
                (suggestions.getOrNull(which) as? Person)?.id?.let { result.putString(KEY_PERSON_ID, it) }
                parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
                dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val REQUEST_KEY = "pde_suggestion_dialog"
        const val KEY_INDEX = "index"
        const val KEY_TYPE = "type"
        const val KEY_NAME = "name"
        const val KEY_HAS_PROFILE_CARD = "has_profile_card"
        const val KEY_PERSON_ID = "person_id"
    }
}
