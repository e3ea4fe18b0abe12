package contactdetail.presenter

import android.content.Context
import app.dialer.ViewModelAdapter
import app.di.ContactDetailContract.View as ContactDetailView2
import app.di2.ServiceContainer
import app.filter.ContactData2
import app.network.SearchTarget
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import loader.ContactInfoLoader
import loader.ExtraInfoLoader
import loader.PhoneInfoLoader
import loader.QmLoader

/**
 * The presenter's card generation state (ContactDetailPresenter.cardGenerator). PresenterTask
 * copies the loaded contact and the presenter's display values into it before it builds the card
 * loaders, which take their values from here, and keeps the running loaders: each one is cancelled
 * before its replacement starts, and all are held by the presenter's disposables.
 */
class ContactDetailCardGenerator(
    val context: Context,
    val modelHolder: ViewModelAdapter,
    val view: ContactDetailView2,
    val models: ServiceContainer,
    val contactsHelper: ContactDetailHelper,
    val disposables: CompositeDisposable
) {
    var contactData: ContactData2? = null
    var dataItemsMap: HashMap<String, List<*>> = HashMap()
    var displayMode = 0
    var isLoading = false
    var isRestricted = false
    var isProfile = false
    var isExpanded = false
    var contactId = 0L
    var isHidden = false
    var lookupKey: String? = null
    var accountState: Any? = null
    var phoneNumberAllowedMap: Map<String, Boolean?>? = null
    var qmSessionStateMonitorWrapper: SearchTarget? = null

    var contactInfoLoader: ContactInfoLoader? = null
    var phoneInfoLoader: PhoneInfoLoader? = null
    var qmLoader: QmLoader? = null
    var extraInfoLoader: ExtraInfoLoader? = null

    /** The model the phone card checks calls against (the model set's device capability). */
    val deviceCapability: Any?
        get() = models.deviceCapabilityModel

    /** Takes an earlier loader out of the disposables and disposes it; null (none yet) does nothing. */
    fun cancelLoader(loader: Disposable?) {
        if (loader != null) {
            disposables.remove(loader)
        }
    }
}
