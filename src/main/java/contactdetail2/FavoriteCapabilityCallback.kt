/*
 * Handles two favourite-related results for the contact detail presenter, chosen by actionType.
 * Type 0 reacts to the Boolean outcome of a favourite change, and any other value forwards a list
 * of phone numbers to the presenter's capabilityClient. isFavorite tells an add from a removal and
 * is also passed along with the numbers. Each call returns Unit.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.content.Context
import com.samsung.android.dialer.R
import contactdetail.ContactDetailFragment
import app.text.DebugLog

class FavoriteCapabilityCallback(
    val presenter: ContactDetailPresenter,
    val isFavorite: Boolean,
    val actionType: Int,
) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        when (actionType) {
            0 -> {
                // A false result does nothing. On true, the added or removed string is passed to
                // model.blockNumber, an inactive fragment refreshes at once while an active one
                // goes through refreshHandler, and only an add then calls onFavoriteAdded.
                if (param as Boolean) {
                    val currentPresenter = presenter
                    val model = currentPresenter.detailModel
                    val context: Context = currentPresenter.context
                    val addedMessage = if (isFavorite)
                        context.getString(R.string.menu_favorite_added_tts)
                    else
                        context.getString(R.string.menu_favorite_removed_tts)
                    model.blockNumber(addedMessage)
                    if (!(currentPresenter.view as ContactDetailFragment).isActive) {
                        currentPresenter.refreshContactDetail()
                    } else {
                        currentPresenter.refreshHandler.requestRefresh()
                    }
                    if (isFavorite) {
                        currentPresenter.onFavoriteAdded()
                    }
                }
                return Unit
            }
            else -> {
                // The unchecked List cast fails on null or on a non-list. The items are copied
                // into a new ArrayList before the call, and contactData!! throws when the
                // presenter holds no contact.
                val numbers = param as List<*>
                DebugLog.infoWithInt(
                    "checkCapability: phoneNumberList.size()= ",
                    numbers.size,
                    "ContactDetailPresenter",
                )
                val currentPresenter = presenter
                val client = currentPresenter.capabilityClient
                val numberList = ArrayList(numbers)
                val profile = currentPresenter.isProfile
                val contactData = currentPresenter.contactData!!
                client.j(
                    numberList,
                    true,
                    profile,
                    contactData.contactKey,
                    currentPresenter.currentAccount(),
                    isFavorite,
                )
                return Unit
            }
        }
    }
}
