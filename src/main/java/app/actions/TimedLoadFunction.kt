/*
 * Turns a Boolean emission into a deferred load tied to one timestamp: kind 0 runs a
 * RawContactCallable against the card repository, and any other kind runs a TrashTask against the
 * trash model.
 */
package app.actions

import app.di.ContactDetailContract
import app.data.RawContactCallable
import app.trash.TrashTask
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.canShowCards
import io.reactivex.rxjava3.core.Observable

class TimedLoadFunction : Function1<Boolean, Any?> {

    val kind: Int
    val source: ContactDetailContract
    val owner: ContactDetailUiModel
    val timestamp: Long
    constructor(source: ContactDetailContract, owner: ContactDetailUiModel, timestamp : Long, kind: Int) { this.kind = kind ; this.source = source ; this.owner = owner ; this.timestamp = timestamp}

    /**
     * The Boolean argument is unused. Both kinds wrap their task in Observable.fromCallable only when cards can be
     * shown, and return an empty Observable otherwise.
     */
    override fun invoke(it: Boolean): Any? {
        return when(kind) {
            // Observable.fromCallable calls the task only when the Observable is subscribed, and
            // again on each subscription, so building it here loads nothing.
            0 -> if((source as ContactDetailFragment).canShowCards()) Observable.fromCallable(RawContactCallable( timestamp, owner.dependencies.cardRepository,1))
                else Observable.empty<Any>()
            else -> {
                if((source as ContactDetailFragment).canShowCards()) Observable.fromCallable(TrashTask(owner.dependencies.trashModel, timestamp, 0))
                else Observable.empty<Any>()
            }
        }
    }
}
