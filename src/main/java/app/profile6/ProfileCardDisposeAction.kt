package app.profile6

import android.net.Uri
import android.provider.ContactsContract
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action

/**
 * The release step of ProfileModel.getProfileCardObservable: unregisters the observers that
 * ProfileCardSubscriber registered and drops its SIM subscription.
 */
class ProfileCardDisposeAction(
    val model: ProfileModel,
    val providerForSa: ProfileObserver,
    val providerForCP: ProfileObserver,
    val bag: CompositeDisposable
) : Action {
    override fun run() {
        val observers = model.resourceProvider
        observers.unregisterContentObserver(Uri.parse(ProfileModel.SA_PROFILE_SINGLE_URI), providerForSa)
        observers.unregisterContentObserver(ContactsContract.Profile.CONTENT_URI, providerForCP)
        bag.clear()
    }
}
