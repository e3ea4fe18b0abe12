package feature

import app.dialer.ViewModelAdapter
import app.di2.ServiceContainer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactmodel.ContactEntityTask2
import idcontact.ContactLoadTask2
import io.reactivex.rxjava3.core.Flowable

/**
 * The id load paths' reload: on a change signal the contact is loaded again, but only while the
 * detail screen can show it; otherwise the signal gives nothing. kind 1 reloads a contact known
 * only by its contact id, kind 0 a raw contact.
 */
class SessionActionTask(
    @JvmField val view: Any?,
    @JvmField val adapter: ViewModelAdapter,
    @JvmField val id: Long,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(signal: Any?): Any? {
        if (!(view as ContactDetailFragment).canShowMenuItems()) return Flowable.empty<Any>()
        val modelSet = adapter.target as ServiceContainer
        return when (kind) {
            1 -> Flowable.fromCallable(ContactLoadTask2(modelSet, id, 0))
            else -> Flowable.fromCallable(ContactEntityTask2(id, modelSet.networkMonitor, 5))
        }
    }
}
