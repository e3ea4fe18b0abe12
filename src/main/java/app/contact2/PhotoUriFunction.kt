/*
 * Maps a Boolean emission to a photo stream for the contact detail. When the fragment allows menu
 * items, it observes the photo Uri through the disposables of the holder's ServiceContainer;
 * otherwise it yields an empty Flowable. Every kind takes the same path.
 */
package app.contact2

import io.reactivex.rxjava3.core.Flowable
import android.net.Uri
import app.di.ContactDetailContract.View as ContactDetailView2
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

class PhotoUriFunction (private val contactView: ContactDetailView2, private val
holder: ViewModelAdapter, private val photoUri: Uri, private val kind: Int): Function1<Any?,
        Any?> {
    override operator fun invoke(p1: Any?) = when (this.kind) {
        0 -> {
            // The Boolean value itself is ignored; the cast only requires the emission to be a
            // Boolean.
            p1 as Boolean
            if ((contactView as
                        ContactDetailFragment).canShowMenuItems()) {
                val b = this.holder.target as ServiceContainer
                val  dis = b.disposables
                dis.observe(this.photoUri)
            } else {
                Flowable.empty<Any>()
            }
        }
        else -> {
            p1 as Boolean
            if ((contactView as
                        ContactDetailFragment).canShowMenuItems()) {
                val b = this.holder.target as ServiceContainer
                val  dis = b.disposables
                dis.observe(this.photoUri)
            } else {
                Flowable.empty<Any>()
            }
        }
    }
}
