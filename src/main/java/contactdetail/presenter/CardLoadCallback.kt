/*
 * Reacts to card data emitted while the contact detail screen loads, with caseIndex choosing the
 * branch. Case 0 binds the communication card, then routes relationCollector's values on the main
 * thread to ContactCardCallback case 0 and pushes TRUE into attrSubscription. Case 1 binds the
 * contact info card, routes relationCollector to ContactCardCallback case 1, and replaces the
 * observer on attrSubscription with one that runs ContactCardCallback case 9. Any other case hands
 * a TimedCardItem list to bindRelationItems together with relationCollector. Each observer created
 * here is added to the helper's compositeDisposable, so its lifetime ends with that container.
 */
package contactdetail.presenter

import calllog3.CallbackAdapter
import android.content.Intent
import android.util.Log
import app.dialer.DispatchingCallback
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.Logger2
import app.contactcard.CardData
import app.contactcard.ContactInfoCardData
import app.dispatch.Schedulers as AppSchedulers
import app.tracking.TaggedHandler as CommunicationListener
import kotlin.jvm.internal.Lambda
import listeners.ContactInfoClickListener
import observer.CallbackObserver
import contactlog.ContactLogger as LaunchLog
import io.reactivex.rxjava3.subjects.ReplaySubject
import app.contactcard.TimedCardItem
import task.BackgroundTask
import java.util.ArrayList

/**
 * relationCollector is the replay subject that ContactCardCallback creates for relation data;
 * caseIndex 2 is the value it uses there, and that value falls into the else branch.
 */
class CardLoadCallback(
    @JvmField val cardManager: ContactDetailHelper,
    @JvmField val relationCollector: ReplaySubject<Any>,
    @JvmField val caseIndex: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val relationCardData = value as CardData

                // The data is stored on the helper before the card is bound, so it is available to
                // other helper code afterwards.
                cardManager.destroyAdapter = relationCardData
                val readOnly = cardManager.readOnly
                val isProfile = cardManager.isProfile
                val contactDetailFragment = cardManager.view as ContactDetailFragment
                Logger2.info("ContactDetailFragment", "[dts] showCommunicationCard")
                contactDetailFragment.communicationCard!!.setListener(
                    CommunicationListener(24, contactDetailFragment),
                )

                val intent: Intent? = contactDetailFragment.intent
                // z is true only when an intent exists and carries "is_raw_contact_detail" set to
                // true; a missing intent or a missing extra both give false.
                val z = intent != null && intent.getBooleanExtra("is_raw_contact_detail", false)
                contactDetailFragment.communicationCard!!.bind(
                    relationCardData,
                    z,
                    readOnly,
                    isProfile,
                )

                // The observer works on views, so values are delivered on the main thread; as a
                // replay subject, relationCollector also replays values emitted before this
                // subscription.
                val observable = relationCollector.observeOn(AppSchedulers.mainThread())
                val observer = CallbackObserver(
                    CallbackAdapter(13, ContactCardCallback(cardManager, 0)),
                    DispatchingCallback(27),
                    BackgroundTask(18),
                )
                observable.subscribe(observer)
                cardManager.compositeDisposable.add(observer)
                // An observer that case 1 subscribes to attrSubscription passes such values on to
                // ContactCardCallback case 9, which shows the contact info card.
                cardManager.attrSubscription.onNext(java.lang.Boolean.TRUE)
                cardManager.updateProfileCard()
            }

            1 -> {
                // The cast allows null, and a null value is stored and bound as it is.
                val contactInfoCard = value as ContactInfoCardData?
                cardManager.contactInfoList = contactInfoCard
                val isBusy = cardManager.isBusy
                val readOnly = cardManager.readOnly
                val contactDetailFragment = cardManager.view as ContactDetailFragment
                Logger2.info("ContactDetailFragment", "[dts] prepareContactInfoCard")
                contactDetailFragment.contactInfoCard.bind(
                    contactInfoCard,
                    if (isBusy) null else ContactInfoClickListener(contactDetailFragment),
                    readOnly,
                )
                // The shared counter limits this log: it runs only while the count is at most 10,
                // and each run adds one. The first field is nextInt() % 100, which ranges from -99
                // to 99 because nextInt can be negative.
                if (LaunchLog.detailLogCount <= 10) {
                    Log.i(
                        "ContactKLVC",
                        "${LaunchLog.random.nextInt() % 100}|${System.currentTimeMillis()}|onDetailLoaded",
                    )
                    LaunchLog.detailLogCount++
                }

                val observable = relationCollector.observeOn(AppSchedulers.mainThread())
                val infoObserver = CallbackObserver(
                    CallbackAdapter(12, ContactCardCallback(cardManager, 1)),
                    DispatchingCallback(26),
                    BackgroundTask(17),
                )
                observable.subscribe(infoObserver)
                val disposables = cardManager.compositeDisposable
                disposables.add(infoObserver)
                // The previous loadObserver is handed to disposeSubscription before a new one is
                // stored below, so the field always refers to the latest observer on
                // attrSubscription.
                cardManager.disposeSubscription(cardManager.loadObserver)

                val loadingObservable = cardManager.attrSubscription.observeOn(AppSchedulers.mainThread())
                val loadingObserver = CallbackObserver(
                    CallbackAdapter(11, ContactCardCallback(cardManager, 9)),
                    DispatchingCallback(25),
                    BackgroundTask(16),
                )
                loadingObservable.subscribe(loadingObserver)
                cardManager.loadObserver = loadingObserver
                disposables.add(loadingObserver)
            }

            else -> {
                // The relation generator delivers this list through CardLoadCallback created with
                // caseIndex 2.
                @Suppress("UNCHECKED_CAST")
                val relations = value as ArrayList<TimedCardItem>
                cardManager.bindRelationItems(relations, relationCollector)
            }
        }
    }
}
