package app.contacts.result

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.dialer.listeners3.PlaceDetailFragment
import app.place.model.PlacesEditorData
import dialer.placedetail.PlaceDetailPresenter

/**
 * Receives the editor data a save-to-contacts task built (app.datasource.DataSourceTask kind 1: the place's name,
 * numbers, address, web site and photo as contact data rows) and opens the contact editor with it. [requestCode] is
 * the save type the task was given: 61 a new contact (android.intent.action.INSERT; the task adds the name row only
 * then), any other (62) adding to an existing contact (INSERT_OR_EDIT), as the search screen's launchIntent tells
 * the two apart. Kind 2: [owner] is the place detail presenter; the editor opens as a pop-over anchored in its
 * fragment, as the place actions open theirs (the older places copy, app.fenvotia.PlacesActionLambda, does the same).
 */
class SaveResultConsumer(
    private val requestCode: Int,
    private val kind: Int,
    private val owner: Any
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            2 -> {
                val editorData = result as PlacesEditorData
                val fragment = (owner as PlaceDetailPresenter).host as PlaceDetailFragment
                // Nothing is opened once the fragment's view is gone.
                val view = fragment.view ?: return
                val popOverFrame = view.findViewById<View>(2131361958)
                val anchorView = popOverFrame?.findViewById<View>(2131361890) ?: popOverFrame
                val activity = fragment.requireActivity()
                try {
                    PopOverUtils.startActivityWithPopOver(
                        activity as AppCompatActivity,
                        createEditorIntent(editorData),
                        PopOverOptions(ScreenUtils.getRealScreenRect(activity), anchorView)
                    )
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("PlacesViewJumpUtils", "showContactEditor ActivityNotFoundException : $e")
                } catch (e: SecurityException) {
                    Logger2.error("PlacesViewJumpUtils", "showContactEditor SecurityException : $e")
                }
            }
            else -> throw IllegalArgumentException("SaveResultConsumer kind $kind")
        }
    }

    private fun createEditorIntent(editorData: PlacesEditorData): Intent {
        val intent = if (requestCode == 61) {
            Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        } else {
            Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
        }
        val rows = ArrayList<ContentValues>()
        editorData.contentValuesList?.forEach { if (it is ContentValues) rows.add(it) }
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, rows)
        return intent
    }
}
