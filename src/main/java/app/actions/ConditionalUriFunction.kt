/*
 * Turns a Boolean emission into a stream of cards for one contact URI, and the Boolean itself is
 * never read. Both kinds do the same thing, so the kind passed to the constructor has no effect on
 * the result. The source must be a ContactDetailFragment; any other ContactDetailContract makes
 * the cast throw ClassCastException.
 */
package app.actions

import android.net.Uri
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.canShowCards
import app.di.ContactDetailContract
import io.reactivex.rxjava3.core.Observable

class ConditionalUriFunction : Function1<Boolean, Any?> {
    val kind: Int
    val source: ContactDetailContract
    val helper: ContactDetailUiModel
    val uri: Uri
    constructor(
        source: ContactDetailContract,
        helper: ContactDetailUiModel,
        uri: Uri,
        kind: Int
    ) {
        this.kind = kind
        this.source = source
        this.helper = helper
        this.uri = uri
    }

    override fun invoke(it: Boolean): Any? {
        return when (kind) {
            0 -> {
                // Cards are loaded only when the fragment can show them. Otherwise an empty Observable is
                // returned.
                if ((source as ContactDetailFragment).canShowCards()) helper.dependencies.cardRepository.loadCards(uri)
                else Observable.empty<Any>()
            }
            else -> {
                // Any kind other than 0 repeats the kind 0 branch exactly.
                if ((source as ContactDetailFragment).canShowCards()) helper.dependencies.cardRepository.loadCards(uri)
                else Observable.empty<Any>()
            }
        }
    }
}
