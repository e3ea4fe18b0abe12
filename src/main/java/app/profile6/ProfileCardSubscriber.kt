package app.profile6

import android.net.Uri
import android.provider.ContactsContract
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The subscribe step of ProfileModel.getProfileCardObservable: registers the account-side observer
 * on both account profile URIs and the provider-side observer on the device profile, and forwards
 * SIM changes into the same event source. ProfileCardDisposeAction undoes all of it.
 */
class ProfileCardSubscriber(
    val model: ProfileModel,
    val providerForSa: ProfileObserver,
    val providerForCP: ProfileObserver,
    val bag: CompositeDisposable,
    val simChanged: Flowable<*>,
    val profileCardEvent: PublishSubject<Any>
) : (Any?) -> Any? {
    override fun invoke(subscription: Any?): Any? {
        val observers = model.resourceProvider
        observers.registerContentObserver(Uri.parse(ProfileModel.SA_PROFILE_SINGLE_URI), false, providerForSa)
        observers.registerContentObserver(Uri.parse(ProfileModel.SA_PROFILE_MULTI_URI), false, providerForSa)
        observers.registerContentObserver(ContactsContract.Profile.CONTENT_URI, true, providerForCP)
        // A SIM change counts as a profile change: without an account the number shown comes from
        // the SIM.
        bag.add(simChanged.subscribe({ profileCardEvent.onNext(true) }, { }))
        return Unit
    }
}
