package feature

import android.net.Uri
import app.dialer.ViewModelAdapter
import app.di2.ServiceContainer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import io.reactivex.rxjava3.core.Flowable
import veldenor.ContactLoadTask

/**
 * The lookup-URI load path's reload: on a change signal the contact behind uri is loaded again,
 * but only while the detail screen can show it; otherwise the signal gives nothing. kind 1 is
 * the profile path, kind 0 the other lookup URIs; both reload the same way.
 */
class SimStateTask(
    @JvmField val view: Any?,
    @JvmField val adapter: ViewModelAdapter,
    @JvmField val uri: Uri,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(signal: Any?): Any? {
        if (!(view as ContactDetailFragment).canShowMenuItems()) return Flowable.empty<Any>()
        val repository = (adapter.target as ServiceContainer).networkMonitor
        return Flowable.fromCallable(ContactLoadTask(repository, uri))
    }
}
