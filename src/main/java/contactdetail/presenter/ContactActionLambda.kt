/*
 * Routes the presenter's async results by kind. Kind 0 runs an assistant menu action, several
 * kinds reload the contact, kind 4 forwards a saved raw contact, and the remaining kinds hand a
 * Throwable to error handling. Each kind fixes the type that value must have, and a value of
 * another type fails the cast.
 */
package contactdetail.presenter

import android.content.Intent
import app.Logger2
import contacts.delta.ContactSaveResult
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import kotlin.jvm.internal.Lambda

class ContactActionLambda(val presenter: ContactDetailPresenter, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    override fun invoke(value: Any?)
    {
        when (this.kind)
        {
            0 ->
            {
                val action: String = value as String
                Logger2.i("ContactDetailPresenter", "onActionAssistantMenu : $action")
                // Only the four known action strings are handled: add and remove favorite call
                // requestUpdate with true and false, delete opens the dialog with false, and any
                // other string throws UnsupportedOperationException.
                when (action)
                {
                    "android.intent.assistant.contactdetail.addfavorite" -> presenter.requestUpdate(true)
                    "android.intent.assistant.contactdetail.removefavorite" -> presenter.requestUpdate(false)
                    "android.intent.assistant.contactdetail.edit" ->
                    {
                        // This is null while the card manager has no menu generator, and it is passed on
                        // unchanged.
                        val intent: Intent? = presenter.presenterHelper.menuGenerator?.createEditIntent()
                        (presenter.view as ContactDetailFragment).launchIntent(intent, true, null, 3)
                    }
                    
                    "android.intent.assistant.contactdetail.delete" -> presenter.openDeleteContactDialog(false)
                    else -> throw UnsupportedOperationException("unknown action : $action")
                }
            }
            
            // Kind 1 reports a sync error, while kinds 2, 6 and 9 and every unlisted kind, such as
            // 10, go to onLoadError.
            1 -> presenter.onSyncError(value as Throwable)
            2 -> ContactDetailPresenter.onLoadError(presenter, value as Throwable)
            3 ->
            {
                // Kinds 3 and 8 reload only on a true result; false keeps the current detail as it
                // is.
                if (value as Boolean)
                {
                    presenter.loadContact()
                }
            }
            
            4 ->
            {
                val save: ContactSaveResult = value as ContactSaveResult
                // A result without a uri does nothing. With one, the raw contact item is sent in
                // an intent limited to this app's package, and the fragment finishes or returns
                // only after launching it.
                if (save.uri != null)
                {
                    var intent: Intent = Intent("com.samsung.contacts.detail.FORWARD_TO_INTERMEDIATE")
                    intent.setPackage(this.presenter.context.packageName)
                    intent.setDataAndType(save.uri, "vnd.android.cursor.item/raw_contact")
                    val fragment = presenter.view as ContactDetailFragment
                    fragment.launchIntent(intent)
                    fragment.finishOrReturn()
                }
            }
            
            // Kinds 5, 7 and 16 reload without looking at value.
            5 -> presenter.loadContact()
            6 -> ContactDetailPresenter.onLoadError(presenter, value as Throwable)
            7 ->
            {
                Logger2.i("ContactDetailPresenter", "saveVibrationRingtone complete.")
                presenter.loadContact()
            }
            
            8 ->
            {
                if (value as Boolean)
                {
                    presenter.loadContact()
                }
            }
            
            9 -> ContactDetailPresenter.onLoadError(presenter, value as Throwable)
            // A relation row was updated (DispatchLambda's relation branch): reload so the detail
            // shows the new relation.
            16 -> presenter.loadContact()
            else -> ContactDetailPresenter.onLoadError(presenter, value as Throwable)
        }
    }
}
