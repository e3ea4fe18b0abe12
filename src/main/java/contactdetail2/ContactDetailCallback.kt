/*
 * Routes each result from the contact detail screen's card loading to the matching UI update,
 * chosen by the branch index fixed when the callback is constructed. Branch 0 compares new menu
 * data with the menu controller's current items and rebuilds the menus only when something
 * differs. Branch 1 sets the visibility of the history and storage buttons and starts the game,
 * relation, places, third-party, emergency and messenger card generators. It passes new instances
 * of this class with branches 4, 6, 7 and 8 as their result callbacks. Most other branches cast
 * their input to the expected type and bind it through the fragment's card binder, skipping the
 * binding when the binder is null. Generators and subscriptions are added to the presenter's
 * composite disposable so they can be released together.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import app.dispatch.Schedulers as SchedulerProvider
import app.callhistory.ClickListenerAdapter
import app.callhistory.MessengerClickListener
import app.common.DeviceSpec as ScreenUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.ui2.ButtonClickListener
import contactdetail.CommunicationHistoryAction
import contactdetail.ContactDetailFragment
import contactdetail.ContactDetailMoreMenu
import contactdetail.StorageLocationsAction
import com.samsung.android.dialer.R
import kotlin.Function1
import app.contactcard.ContactDetailMenuData
import app.contactcard.EmergencyInfoCardData
import app.card.ThirdPartyCardData
import app.card.ThirdPartyMessengerCardData
import app.filter.RawContact2 as RawContact
import app.text.DebugLog
import app.settings.SettingModel as ProfileFeatureImpl
import app.dispatch2.ResultLambda
import kotlin.Unit
import missedcall.notification.ActionAdapter
import app.contacts.sync.CmcStatusImpl
import voicemail.GameInfoCallback
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as Logger
import app.UserManagerHelper
import app.delegate.PlacesClickListener
import app.delegate.ThirdPartyClickListener
import logging.LogHelper
import app.contacts.ui.LogLambda
import callbacks.ConsumerAdapter
import app.contactinfo.ContactCardPresenter as CardDataGenerator
import app.contactinfo.EmergencyInfoCardDataGenerator
import app.contactinfo.GameInfoDataGenerator
import app.contactinfo.PlacesCardGenerator
import app.contactinfo.RelationCardGenerator
import app.contactinfo.ThirdPartyCardGenerator
import app.contactinfo.ThirdPartyMessengerCardGenerator
import accounttype.model.AccountTypeModel as AccountPolicy
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxjava3.internal.disposables.DisposableHelper

/** Result callbacks of the contact detail cards; [branch] selects which result is handled. */
class ContactDetailCallback(val presenter: ContactDetailUiModel, val branch: Int) : Function1<Any?, Any?> {

    /**
     * Needed because the input is cast to generic types such as SparseArray<ContactDetailMenuData>
     * and ArrayList, which the runtime cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (branch) {
            0 -> {
                // Branch 0: o is the freshly built menu data, keyed in a SparseArray.
                val menuDataList = o as SparseArray<ContactDetailMenuData>
                val fragment = presenter.contactDetailView as ContactDetailFragment
                DebugLog.logWithCount("setOptionMenu: ", menuDataList.size(), "ContactDetailFragment")
                val menuController = fragment.menuController
                val shouldInvalidate: Boolean
                // The forced-invalidate flag is consumed here: it is reset to false, so the next
                // call falls back to comparing the items.
                if (menuController.needToInvalidate) {
                    Logger.verbose("ContactDetailMenuController", "shouldInvalidate : needToInvalidate is true.")
                    menuController.needToInvalidate = false
                    shouldInvalidate = true
                } else if (menuController.menuItems.size() == menuDataList.size()) {
                    var changed = false
                    val size = menuDataList.size()
                    for (i in 0 until size) {
                        // The != operator compares with equals, so equal but distinct
                        // ContactDetailMenuData objects count as unchanged.
                        if ((menuController.menuItems.valueAt(i) as ContactDetailMenuData) != menuDataList.valueAt(i)) {
                            Logger.verbose("ContactDetailMenuController",
                                    "shouldInvalidate : some item of menuDataList is different.")
                            changed = true
                            break
                        }
                    }
                    if (!changed) {
                        Logger.verbose("ContactDetailMenuController", "shouldInvalidate : false")
                    }
                    // False only when every position matched, which lets the rebuild below be
                    // skipped.
                    shouldInvalidate = changed
                } else {
                    Logger.verbose("ContactDetailMenuController",
                            "shouldInvalidate : menuDataLists have different sizes.")
                    // A size difference always forces a rebuild, even if the shared positions
                    // match.
                    shouldInvalidate = true
                }
                if (shouldInvalidate) {
                    // An open more-menu popup is dismissed and cleared before the controller gets
                    // new items, so the popup does not keep showing the old entries.
                    val moreMenu = fragment.moreMenu.value as ContactDetailMoreMenu
                    val popupWindow = moreMenu.popupWindow
                    if (popupWindow != null && popupWindow.isShowing) {
                        val shownPopupWindow = moreMenu.popupWindow
                        if (shownPopupWindow != null) {
                            shownPopupWindow.dismiss()
                        }
                        moreMenu.popupWindow = null
                    }
                    val controller = fragment.menuController
                    val toolbar = fragment.toolbar
                    val bottomNavigationView = fragment.bottomNavigationView
                    val floatingBottomLayout = fragment.floatingBottomLayout
                    val menuEnabled = fragment.isMenuEnabled()
                    // The returned view model is not used here.
                    fragment.getDetailViewModel()
                    val tabletLayout = ScreenUtils.getInstance().isTabletUi(fragment.requireContext())
                    // The new items and the three host views are assigned to the controller before
                    // updateMenuVisibility is called with the enabled state and the tablet-layout
                    // flag.
                    controller.menuItems = menuDataList
                    controller.toolbar = toolbar
                    controller.bottomNavigationView = bottomNavigationView
                    controller.floatingBottomLayout = floatingBottomLayout
                    controller.updateMenuVisibility(menuEnabled, false, tabletLayout)
                }
                // While a merge is in progress, the bottom navigation and floating layout are
                // hidden whether or not the menus were rebuilt. floatingBottomLayout must be
                // non-null here, or the !! throws.
                if (fragment.getDetailViewModel().tryingMergeContact.get()) {
                    fragment.bottomNavigationView.visibility = View.GONE
                    fragment.floatingBottomLayout!!.visibility = View.GONE
                }
                // The layout is refreshed on every branch-0 call, including when the menu data was
                // unchanged.
                fragment.contactDetailView.refreshLayout()
            }
            // Branch 1 ignores o and works entirely from the presenter's state.
            1 -> {
                val manager = presenter
                val saveSubject = manager.saveSubject
                val updateSubject = manager.updateSubject
                val view = manager.contactDetailView
                val schedulerProvider = manager.schedulerProvider
                val context = manager.context
                val useCases = manager.useCases
                val profileFeature = useCases.profileFeature
                val cmcStatus = useCases.cmcStatus
                val compositeDisposable = manager.compositeDisposable
                // Any earlier game-info generator is removed first, so repeated calls do not leave
                // an old load running alongside the new one.
                manager.removeDisposable(manager.gameInfoGenerator)
                // Only special contacts get a game-info card. Its result goes to GameInfoCallback
                // with the best contact number tag.
                if (manager.isSpecialContact()) {
                    val contactData = manager.contactData
                    val bestContactNumberTag = contactData.bestContactNumberTag
                    val gameInfoGenerator = GameInfoDataGenerator(manager.context, manager.cacheMap,
                            contactData.gameCharacterInfo, contactData.hasSimpleBestNumber(), manager.schedulerProvider)
                    manager.gameInfoGenerator = gameInfoGenerator
                    compositeDisposable.add(gameInfoGenerator)
                    manager.gameInfoGenerator!!.loadCardData(GameInfoCallback(manager, 3, bestContactNumberTag))
                } else {
                    // For all other contacts, the game profile view and its button are hidden.
                    val detailFragment = view as ContactDetailFragment
                    val binder = detailFragment.cardBinder
                    if (binder != null) {
                        binder.gameProfileView?.visibility = View.GONE
                    }
                    detailFragment.hideGamingProfileButton()
                }

                val fragment = view as ContactDetailFragment
                Logger.info("ContactDetailFragment", "[dts] showContactInfoCard")
                val infoBinder = fragment.cardBinder
                if (infoBinder != null) {
                    // The contact info card is shown unconditionally, before any of the optional
                    // cards are decided.
                    infoBinder.contactInfoCard?.showCard()
                }

                // Shown only for a contact that is not a profile, special or discarded, while
                // neither the update subject nor the save subject holds true. One more condition
                // must hold: the contact has call history, or CMC is active on a secondary device,
                // or unpack is supported. Because && binds tighter than ||, the CMC case needs
                // both isCmcActive and isSecondaryDevice.
                if (!manager.isProfile && !manager.isSpecialContact() && !manager.isDiscardedContact
                        && !(updateSubject.value as Boolean) && !(saveSubject.value as Boolean)
                        && ((manager.callHistoryState.hasHistory.value as AtomicBoolean).get()
                                || (cmcStatus as CmcStatusImpl).isCmcActive() && cmcStatus.isSecondaryDevice()
                                || CscFeatureUtil.isSupportUnpack())) {
                    val blocked = manager.isInteractionBlocked
                    val isRawContact = manager.isRawContact
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val historyAction = CommunicationHistoryAction(binder, 2)
                        // The !! requires the detail layout to contain the communication history
                        // button.
                        val button: View = binder.contactDetailView.findViewById<Button>(R.id.communication_history_button)!!
                        button.visibility = View.VISIBLE
                        button.setOnClickListener(ButtonClickListener(2, historyAction, button, isRawContact))
                        // When interaction is blocked, the button stays visible but cannot be
                        // clicked and is excluded from accessibility.
                        button.isClickable = !blocked
                        button.importantForAccessibility = if (blocked) {
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        } else {
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        }
                    }
                } else {
                    // In every other case, the button is hidden and its listener removed, so a
                    // hidden button keeps no stale action.
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val button: View = binder.contactDetailView.findViewById<Button>(R.id.communication_history_button)!!
                        button.visibility = View.GONE
                        button.setOnClickListener(null)
                    }
                }

                // The storage locations button is considered only for a writable, non-raw,
                // non-discarded, non-profile, non-special contact. contactData must be non-null
                // here because of the !!.
                if (!manager.isRawContact && !manager.isDiscardedContact && !manager.isProfile
                        && !manager.contactData!!.isReadOnly() && !manager.isSpecialContact()) {
                    val rawContacts = manager.contactData.rawContacts
                    // Writable when some raw contact is neither a coreapps account nor a restricted local account
                    var hasWritableAccount = false
                    // An empty raw contact list leaves hasWritableAccount false, so the button is
                    // hidden.
                    if (!rawContacts.isEmpty()) {
                        val iterator = rawContacts.iterator()
                        while (iterator.hasNext()) {
                            val rawContact = iterator.next() as RawContact
                            // A raw contact is skipped when its type is the coreapps type. It is
                            // also skipped when it has a read-only type while the account filter
                            // is enabled, unless the type is the local phone type. Example: a
                            // read-only type counts as writable when the filter is disabled and is
                            // skipped when it is enabled. The first writable raw contact ends the
                            // search.
                            if (!("com.samsung.android.coreapps" == rawContact.accountType
                                            || Logger.isReadOnlyAccountType(rawContact.accountType)
                                            && (useCases.accountPolicy as AccountPolicy).isAccountFilterEnabled()
                                            && "vnd.sec.contact.phone" != rawContact.accountType)) {
                                hasWritableAccount = true
                                break
                            }
                        }
                    }
                    if (hasWritableAccount) {
                        val blocked = manager.isInteractionBlocked
                        val binder = fragment.cardBinder
                        if (binder != null) {
                            val storageAction = StorageLocationsAction(binder, 1)
                            val detailView = binder.contactDetailView
                            val button: View = detailView.findViewById<Button>(R.id.storage_locations_button)!!
                            button.visibility = View.VISIBLE
                            button.setOnClickListener(ClickListenerAdapter(6, storageAction))
                            button.isClickable = !blocked
                            button.importantForAccessibility = if (blocked) {
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            } else {
                                View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            }
                            // updateButtonsLayout runs after each visibility change in all three
                            // paths, so the button row is laid out again whether the button
                            // appeared or disappeared.
                            detailView.updateButtonsLayout()
                        }
                        Logger.info("ContactDetailCardManager", "Has writable account : true")
                    } else {
                        val binder = fragment.cardBinder
                        if (binder != null) {
                            val detailView = binder.contactDetailView
                            val button: View = detailView.findViewById<Button>(R.id.storage_locations_button)!!
                            button.visibility = View.GONE
                            button.setOnClickListener(null)
                            detailView.updateButtonsLayout()
                        }
                        Logger.info("ContactDetailCardManager", "Has writable account : false")
                    }
                } else {
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val detailView = binder.contactDetailView
                        val button: View = detailView.findViewById<Button>(R.id.storage_locations_button)!!
                        button.visibility = View.GONE
                        button.setOnClickListener(null)
                        detailView.updateButtonsLayout()
                    }
                }

                val isRawContact = manager.isRawContact
                // The remaining cards are requested only for contacts that are neither raw nor
                // discarded. Otherwise, only a log line is written.
                if (!isRawContact && !manager.isDiscardedContact) {
                    // Relation cards apply only to a non-empty profile with relation support. For
                    // any other contact, relationAvailable is false.
                    val relationAvailable = if (manager.isProfile) {
                        !manager.contactData.isEmpty()
                                && (profileFeature as ProfileFeatureImpl).isProfileRelationSupported()
                    } else {
                        false
                    }
                    DebugLog.logWithFlag("isProfileRelationAvailable: ", "ContactDetailCardManager", relationAvailable)
                    if (relationAvailable) {
                        val relationDisposable = manager.relationDisposable
                        if (relationDisposable != null) {
                            // The previous relation subscription is removed from
                            // compositeDisposable and disposed before a new generator
                            // starts.
                            compositeDisposable.delete(relationDisposable)
                            DisposableHelper.dispose(relationDisposable)
                        }
                        // A replay subject over an unbounded buffer (rx ReplaySubject.create()), handed to the generator and the callback.
                        val serializedSubject = io.reactivex.rxjava3.subjects.ReplaySubject.create<Any>()
                        val relationGenerator: CardDataGenerator = RelationCardGenerator(manager.context,
                                manager.contactData, manager.cacheMap, manager.schedulerProvider, useCases,
                                serializedSubject, manager.lastDisplayedText)
                        compositeDisposable.add(relationGenerator)
                        // The relation result is delivered through GroupListCallback, which
                        // receives the same replay subject.
                        relationGenerator.loadCardData(GroupListCallback(manager, serializedSubject, 2))
                    } else {
                        // Without relation support, an empty list is shown, clearing any earlier
                        // relations.
                        manager.showMyRelations(ArrayList(), null)
                    }

                    val placeSupported = (profileFeature as ProfileFeatureImpl).isProfilePlaceSupported()
                    DebugLog.logWithFlag("isSupportProfilePlace: ", "ContactDetailCardManager", placeSupported)
                    // Places are loaded only for a non-empty profile with place support and
                    // sharing allowed. The result arrives in branch 6, which stores it on the
                    // presenter.
                    if (placeSupported && manager.isProfile && !manager.contactData.isEmpty()
                            && manager.isProfileSharingAllowed && !manager.isDiscardedContact) {
                        val placesGenerator = PlacesCardGenerator(context, schedulerProvider, manager.cacheMap)
                        manager.placesCardGenerator = placesGenerator
                        compositeDisposable.add(placesGenerator)
                        manager.placesCardGenerator!!.loadCardData(ContactDetailCallback(manager, 6))
                    } else {
                        // Otherwise, the places card is bound with null data but still receives a
                        // click listener.
                        val binder = fragment.cardBinder
                        if (binder != null) {
                            val placesClickListener = PlacesClickListener(binder.placeActionHandler,
                                    binder.placeDatabase, binder.intentLauncher, binder.fragment)
                            binder.placesCardView?.bind(null, placesClickListener)
                        }
                    }

                    // The third-party card is requested for every contact that reaches this point.
                    // Its result arrives in branch 4.
                    val thirdPartyGenerator: CardDataGenerator = ThirdPartyCardGenerator(context, schedulerProvider,
                            manager.cacheMap, manager.isProfile)
                    compositeDisposable.add(thirdPartyGenerator)
                    thirdPartyGenerator.loadCardData(ContactDetailCallback(manager, 4))
                    // The emergency generator runs only for a non-special profile while neither
                    // the save nor the update subject holds true and storage is not ready.
                    if (manager.isProfile && !(saveSubject.value as Boolean) && !(updateSubject.value as Boolean)
                            && !UserManagerHelper.isStorageReady() && !manager.isSpecialContact()) {
                        val emergencyGenerator: CardDataGenerator = EmergencyInfoCardDataGenerator(context,
                                schedulerProvider, useCases)
                        compositeDisposable.add(emergencyGenerator)
                        emergencyGenerator.loadCardData(ContactDetailCallback(manager, 8))
                    } else {
                        // In every other case, an empty emergency card with zero ICE contacts is
                        // shown directly, so the card always receives data.
                        val emergencyData = EmergencyInfoCardData()
                        emergencyData.viewItems = ArrayList()
                        emergencyData.numberOfIceContacts = 0
                        fragment.showEmergencyInfoCard(emergencyData)
                    }

                    // The messenger card result arrives in branch 7. isDiscardedContact is passed
                    // as-is, and it is false on this path.
                    val messengerGenerator: CardDataGenerator = ThirdPartyMessengerCardGenerator(manager.context,
                            manager.schedulerProvider, manager.contactData, manager.cacheMap, useCases,
                            manager.isDiscardedContact)
                    compositeDisposable.add(messengerGenerator)
                    messengerGenerator.loadCardData(ContactDetailCallback(manager, 7))
                    // Called after every card load above has been requested; results reach the
                    // fragment later through the callbacks.
                    fragment.contactDetailView.onCardsRequested()
                } else {
                    LogHelper.logFlags("Is Raw contact?  ", isRawContact, "  Is Discarded Contact?  ",
                            manager.isDiscardedContact, "ContactDetailCardManager")
                }
            }
            2 -> {
                // Branch 2: o is a Long matched against each card item's timestamp field. Example:
                // with items stamped 10, 20 and 30, input 20 marks only the second row.
                val dataId = o as Long
                val binder = (presenter.contactDetailView as ContactDetailFragment).cardBinder
                if (binder != null) {
                    val infoCardView = binder.contactInfoCard
                    if (infoCardView != null) {
                        val size = infoCardView.viewInfoList.size
                        for (i in 0 until size) {
                            if ((infoCardView.viewInfoList[i] as app.contactcard.CardItem).timestamp == dataId) {
                                val itemView = infoCardView.viewList[i] as View
                                val iconContainer = itemView.findViewById<ViewGroup>(R.id.header_icon_container)!!
                                // If the reject icon is already present in the matched row,
                                // nothing is added, so repeated results do not stack icons.
                                if (iconContainer.findViewById<View>(R.id.reject_icon_view) != null) {
                                    break
                                }
                                val rejectIcon = ImageView(infoCardView.context)
                                rejectIcon.setImageResource(R.drawable.contacts_details_block_contact_modified)
                                rejectIcon.layoutParams = ViewGroup.MarginLayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                rejectIcon.id = R.id.reject_icon_view
                                // Inserting at index 0 puts the reject icon before any icons
                                // already in the header container.
                                iconContainer.addView(rejectIcon, 0)
                                val contentsContainer = itemView.findViewById<View>(R.id.contents_container)
                                // The content description comes from dataItems at the same index
                                // i. It is set on the contents container when present, and
                                // otherwise on the whole row.
                                if (contentsContainer != null) {
                                    contentsContainer.contentDescription =
                                            infoCardView.dataItems[i].contentInfo.contentDescription
                                } else {
                                    itemView.contentDescription =
                                            infoCardView.dataItems[i].contentInfo.contentDescription
                                }
                                itemView.invalidate()
                                // Only the first row with a matching timestamp is changed.
                                break
                            }
                        }
                    }
                }
            }
            3 -> {
                // Branch 3: o is a Boolean passed on to the communication card's history update.
                val isLoaded = o as Boolean
                val binder = (presenter.contactDetailView as ContactDetailFragment).cardBinder
                if (binder != null) {
                    binder.communicationCardView?.updateHistory(isLoaded)
                }
            }
            4 -> {
                // Branch 4: the blocked flag is read when the result arrives, not when the load
                // was started.
                val thirdPartyCardData = o as ThirdPartyCardData
                val blocked = presenter.isInteractionBlocked
                val binder = (presenter.contactDetailView as ContactDetailFragment).cardBinder
                if (binder != null) {
                    val intentLauncher = binder.intentLauncher
                    val resources = binder.contactDetailView.resources
                    val thirdPartyClickListener = ThirdPartyClickListener(intentLauncher, resources, binder.fragment)
                    binder.thirdPartyCardView?.bind(thirdPartyCardData, thirdPartyClickListener, blocked)
                }
            }
            5 -> {
                // Branch 5: o is the error from loading linked photos. It is logged, and the
                // linked photo card is hidden.
                val throwable = o as Throwable
                Logger.error("ContactDetailCardManager",
                        "getLinkedPhotoDataRx onError : " + throwable.message + "}")
                (presenter.contactDetailView as ContactDetailFragment).hideLinkedPhotoCard()
            }
            6 -> {
                // Branch 6: the places list is stored on the presenter before binding, so the
                // presenter keeps the latest list even when the binder is null.
                val cardData = o as ArrayList<*>
                presenter.placesCardData = cardData
                val binder = (presenter.contactDetailView as ContactDetailFragment).cardBinder
                if (binder != null) {
                    val placesClickListener = PlacesClickListener(binder.placeActionHandler,
                            binder.placeDatabase, binder.intentLauncher, binder.fragment)
                    binder.placesCardView?.bind(cardData, placesClickListener)
                }
            }
            7 -> {
                val messengerCardData = o as ThirdPartyMessengerCardData
                val isDiscardedContact = presenter.isDiscardedContact
                val blocked = presenter.isInteractionBlocked
                val binder = (presenter.contactDetailView as ContactDetailFragment).cardBinder
                if (binder != null) {
                    // Branch 7: discarded contacts get a null click listener, so the messenger
                    // card is bound without click handling.
                    val messengerClickListener = if (isDiscardedContact) {
                        null
                    } else {
                        MessengerClickListener(binder.fragment)
                    }
                    binder.thirdPartyMessengerCardView?.bind(messengerCardData, messengerClickListener, blocked)
                }
            }
            8 -> {
                // Branch 8: the emergency card data is shown as delivered, with no binder check.
                val cardData = o as EmergencyInfoCardData
                (presenter.contactDetailView as ContactDetailFragment).showEmergencyInfoCard(cardData)
            }
            9 -> {
                // Branch 9: o is the relation list. A null list throws NullPointerException
                // because of the !!.
                val relationList = (o as ArrayList<*>?)!!
                val fragment = presenter.contactDetailView as ContactDetailFragment
                val binder = fragment.cardBinder
                if (binder != null) {
                    val relationClick = binder::onMyRelationClick
                    val infoCardView = binder.contactInfoCard
                    if (infoCardView != null) {
                        val relationClickListener = ClickListenerAdapter(4, relationClick)
                        val adapter = infoCardView.relationShipFormatter
                        if (adapter != null) {
                            // The adapter gets the new list and click listener before
                            // notifyDataSetChanged, so the redraw already uses them.
                            adapter.mRelationships = relationList
                            adapter.mClickListener = relationClickListener
                            adapter.notifyDataSetChanged()
                        }
                        val currentAdapter = infoCardView.relationShipFormatter
                        if (currentAdapter != null) {
                            // mFallbackRelationships (the original list) gets the same list as items.
                            currentAdapter.mFallbackRelationships = relationList
                        }
                    }
                }
            }
            else -> {
                // Any branch value not listed above handles the linked photo result, which is a
                // possibly null list.
                val linkedPhotos = o as List<*>?
                val manager = presenter
                // The previous linked-photo subscription is released first, so only the newest
                // subscription can deliver.
                manager.removeDisposable(manager.linkedPhotoDisposable)
                // A null or empty list hides the linked photo card instead of subscribing.
                if (!linkedPhotos.isNullOrEmpty()) {
                    val source = manager.linkedPhotoSource.d(SchedulerProvider.mainThread())
                    val onSubscribe = ConsumerAdapter(10, LogLambda(7))
                    val onSuccess = ConsumerAdapter(11, ResultLambda(26, linkedPhotos, manager))
                    val onError = ConsumerAdapter(12, LogLambda(8))
                    val onComplete = ActionAdapter(9)
                    // The observer bundles the success, error and completion callbacks. It is also
                    // the Disposable stored on the presenter.
                    val observer = io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver(onSuccess, onError, onComplete)
                    // A NullPointerException is rethrown unchanged, and throwIfFatal rethrows
                    // fatal errors. Any other error is reported to RxJavaPlugins.onError and then
                    // rethrown as the cause of a NullPointerException.
                    try {
                        source.doOnSubscribe(onSubscribe).subscribe(observer)
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e)
                        io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(e)
                        val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                        npe.initCause(e)
                        throw npe
                    }
                    // The observer is kept so that the next call can remove it through
                    // removeDisposable. Adding it to the composite disposable also ties it to the
                    // screen's disposal.
                    manager.linkedPhotoDisposable = observer
                    manager.compositeDisposable.add(observer)
                } else {
                    (manager.contactDetailView as ContactDetailFragment).hideLinkedPhotoCard()
                }
            }
        }
        return Unit
    }
}
