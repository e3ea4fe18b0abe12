/*
 * Handles the outcome of a game profile lookup for the contact detail presenter, choosing the
 * handling by taskType. Type 0 treats the argument as a Throwable, logs its message and binds the
 * captured contact. Any other type treats it as GameCharacterInfo and pushes an updated copy of
 * the contact, or else ends the game info refresh.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import app.filter.ContactData2
import app.filter.GameCharacterInfo
import logutil.LogConcat
import app.Logger2

class ContactDetailCallback2(
    val presenter: ContactDetailPresenter,
    val contactData: ContactData2,
    val taskType: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (taskType) {
            0 -> {
                val th = p1 as Throwable
                LogConcat.log("resolve game profile lookupUri failed : ", th.message, "ContactDetailPresenter")
                val presenterVar = presenter
                presenterVar.contactData = contactData
                presenterVar.bindContact(contactData)
                return Unit
            }
            else -> {
                val gameCharInfo = p1 as GameCharacterInfo
                val presenterVar2 = presenter
                val currentCd = presenterVar2.contactData
                val originalCd = contactData

                // The identity check (===) drops a result when the presenter has moved to another
                // contact object since the lookup began. An unchanged character info also ends the
                // refresh without an update.
                if (currentCd === originalCd && originalCd.gameCharacterInfo != gameCharInfo) {
                    Logger2.debug("ContactDetailPresenter", "[dts] game character info changed")
                    val updatedCd = ContactData2(originalCd.lookupUri, originalCd)
                    updatedCd.gameCharacterInfo = gameCharInfo
                    updatedCd.isGameInfoUpdated = true
                    presenterVar2.updateContact(updatedCd)
                } else {
                    Logger2.debug("ContactDetailPresenter", "[dts] game character info not changed")
                    presenterVar2.finishGameInfoRefresh()
                }
                return Unit
            }
        }
    }
}
