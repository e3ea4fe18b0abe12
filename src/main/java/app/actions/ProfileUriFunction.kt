/*
 * Performs one of two URI actions, and the constructor used fixes which: the ContactDetailContract
 * one sets kind 0, which loads cards with flag for uri when the fragment can show them, and the
 * ContentObserverDataSource one sets kind 1, which registers an observer on uri.
 */
package app.actions

import android.net.Uri
import app.observer.ContentObserverDataSource
import app.dialer.dispatch.DataChangeObserver
import app.di.ContactDetailContract
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.canShowCards
import io.reactivex.rxjava3.core.Observable

class ProfileUriFunction : Function1<Any?, Any?> {
    val kind: Int
    val target: Any?
    val uri: Uri
    val flag: Boolean
    /**
     * Holds a ContactDetailUiModel for kind 0 and a DataChangeObserver for kind 1; invoke casts it
     * by kind.
     */
    val extra: Any?
    constructor(target: ContentObserverDataSource, uri: Uri, flag: Boolean, extra: DataChangeObserver) { this.kind = 1 ; this.target = target ; this.uri = uri ; this.flag = flag ; this.extra = extra}
    constructor(target: ContactDetailContract, extra: ContactDetailUiModel, uri: Uri, flag: Boolean) { this.kind = 0 ; this.target = target ; this.extra = extra ; this.uri = uri ; this.flag = flag}

    override fun invoke(value: Any?): Any? {
        return when(kind) {
            0 -> {
                // The value is unused. Cards are loaded with flag only when the fragment can show
                // them. Otherwise an empty Observable is returned.
                if ((target as ContactDetailFragment).canShowCards()) (extra as ContactDetailUiModel).dependencies.cardRepository.loadCardsWithFlag(flag, uri)
                else Observable.empty<Any>()
            }
            else -> {
                (target as ContentObserverDataSource).registerContentObserver(uri, flag, extra as DataChangeObserver)
                // Each invoke calls registerContentObserver again with the same arguments.
                Unit
            }
        }
    }
}
