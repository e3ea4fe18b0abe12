/*
 * Builds the reactive step run for a contact action. Kinds 0 and 1 take a Boolean emission and,
 * only when the detail fragment can show menu items, wrap a RawContactTask or TrashTask for
 * contactId in Flowable.fromCallable; otherwise they emit nothing. Any other kind treats target as
 * a MobileServiceModel and argument as a profile card data item, and chains a profile card update
 * after the session flow.
 */
package app.contact2

import io.reactivex.rxjava3.core.Flowable
import app.factory.CacheKey as SessionHolder
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.profile2.RawContactTask
import app.trash.TrashTask
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.model.data.ProfileCardDataFactory
import app.contact.data.LongDataItem as ProfileCardDataItem
import model.service.MobileServiceModel

class SessionActionFunction (private val target: Any?, private val argument: Any?, private val
    contactId: Long, private val kind: Int): Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?) = when (this.kind) {
        0 -> {
            p1 as Boolean
            if ((target as ContactDetailFragment).canShowMenuItems())
                // fromCallable defers the task until subscription, so nothing runs when the
                // Flowable is merely built.
                Flowable.fromCallable(RawContactTask(this.contactId, ((argument as ViewModelAdapter).target as ServiceContainer).disposables, 5) as java.util.concurrent.Callable<Any>)
            else {
                Flowable.empty<Any>()
            }
        }
        1 -> {
            p1 as Boolean
            if ((target as ContactDetailFragment).canShowMenuItems())
                Flowable.fromCallable(TrashTask(((argument as ViewModelAdapter).target as ServiceContainer).pathResolver, this.contactId, 0))
            else {
                Flowable.empty<Any>()
            }
        }
        else -> {
            val session = p1 as SessionHolder
            val sessionFlow = MobileServiceModel.createSessionFlow((target as MobileServiceModel), session)
            val info = ProfileCardDataFactory.fromDataItem((argument as ProfileCardDataItem), true)

            // The update Maybe is subscribed only once sessionFlow completes, and not at all if
            // sessionFlow fails.
            sessionFlow.andThen(target.updateProfileCardImpl(session, target.buildProfileCardParams(info, contactId)) as io.reactivex.rxjava3.core.Maybe<Any>)

        }
    }
}
