/*
 * Applies values emitted by card data generators and subjects to the contact detail fragment, with
 * caseIndex choosing the branch. Cases 0 to 8 each update one part: the reject icon, a file status
 * icon on a matching row, the relationship adapter, the option menu, and the emergency, places,
 * quantum, third-party and messenger cards. Any other index, which CardLoadCallback reaches with
 * 9, shows or hides the info card and sets up the history and edit buttons. It then starts the
 * relation, places, third-party, emergency and messenger generators, adds each one to
 * compositeDisposable and subscribes it to a new callback whose index sends the results back into
 * the branches above. Every branch casts cardManager.view to ContactDetailFragment, so the
 * helper's view must be that fragment.
 */
package contactdetail.presenter

import accounttype.model.AccountTypeModel
import app.calendar.ActionClickListener
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.dialer.ContextHolder as FragmentCallback
import app.carddata.ViewItemDataGenerator as EmergencyInfoCardDataGenerator
import app.carddata.PlacesCardDataGenerator
import app.carddata.RelationCardDataGenerator
import app.carddata.ThirdPartyCardDataGenerator
import app.carddata.ThirdPartyMessengerCardDataGenerator
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailActions
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailClickListener
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.DetailMenuController as ContactDetailMenuController
import contactdetail.RingtoneVibrationController
import app.media.MultiHandler
import app.DisplayDeviceUtil
import app.Logger2
import app.common.UserStateUtil
import app.contactcard.CardItem
import app.contactcard.ContactSuggestion
import app.contactcard.ContactDetailMenuData
import app.contactcard.EmergencyInfoCardData
import app.contactcard.QuantumContactsItem
import app.contactcard.ThirdPartyCardData
import app.contactcard.ThirdPartyMessengerCardData
import app.text.DebugLog
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import app.settings.SettingModel as SettingModelImpl
import kotlin.jvm.internal.Lambda
import logging.LogFormat
import io.reactivex.rxjava3.subjects.ReplaySubject
import app.contactcard.TimedCardItem
import app.filter.RawContact2

/**
 * Subscribers receive a new instance of this class for each stream, and caseIndex decides how the
 * value is used.
 */
class ContactCardCallback(
    @JvmField val cardManager: ContactDetailHelper,
    @JvmField val caseIndex: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val showListView = value as Boolean
                with(cardManager.view as ContactDetailFragment) {
                    // The value is the first number's rejected (blocked) state, which the number's
                    // view item factory emits (PhoneNumberViewItemFactory.callStateSubscription).
                    communicationCard!!.showRejectIcon(showListView)
                }
            }
            1 -> {
                // The value is read as a Long and compared with each row's timestamp; only the
                // first matching row is handled. For example, with rows timestamped 5, 9 and 9 and
                // a value of 9, only the second row is changed.
                val fileId = (value as Number).toLong()
                val infoCard = (cardManager.view as ContactDetailFragment).contactInfoCard!!
                var i = 0
                while (i < infoCard.viewInfoList.size) {
                    if ((infoCard.viewInfoList[i] as CardItem).timestamp == fileId) {
                        val viewAt = infoCard.viewList[i] as View
                        val itemView = viewAt.findViewById<ViewGroup>(R.id.items_field)!!
                        // The icon is added only if the row has no item_status view yet. After it
                        // is inserted, the icon gets that id, so later emissions for the same row
                        // add nothing.
                        if (itemView.findViewById<View>(R.id.item_status) == null) {
                            val context = infoCard.context
                            val imageView = ImageView(context)
                            imageView.setImageResource(R.drawable.contact_details_file_icon)
                            imageView.layoutParams =
                                ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                )
                            // Index 0 places the icon before the row's existing children.
                            itemView.addView(imageView, 0)
                            imageView.id = R.id.item_status
                            val viewById = viewAt.findViewById<View?>(R.id.item_title)
                            // The account text becomes the content description of the title when
                            // the row has one, and of the whole row otherwise; selectedAccount
                            // must be a String or the cast throws.
                            if (viewById != null) {
                                viewById.contentDescription =
                                    (infoCard.viewInfoList[i] as CardItem).contentsInfo.selectedAccount as String
                            } else {
                                viewAt.contentDescription =
                                    (infoCard.viewInfoList[i] as CardItem).contentsInfo.selectedAccount as String
                            }
                            (infoCard.viewList[i] as View).invalidate()
                        }
                        // The loop stops at the first match, even when that row already had its
                        // icon.
                        break
                    }
                    i++
                }
            }
            2 -> {
                val items = value as ArrayList<*>
                with(cardManager.view as ContactDetailFragment) {
                    val clickListener = ContactDetailClickListener(this, 6)
                    val adapter = contactInfoCard!!.relationShipFormatter
                    // When the info card has no relationship adapter, the list is dropped.
                    if (adapter != null) {
                        adapter.mRelationships = items
                        adapter.mClickListener = clickListener
                        adapter.notifyDataSetChanged()
                        adapter.mFallbackRelationships = items
                    }
                }
            }
            3 -> {
                // The menu data arrives as a SparseArray keyed by menu entry.
                val menuData = value as SparseArray<ContactDetailMenuData>
                with(cardManager.view as ContactDetailFragment) {
                    Logger2.verbose("ContactDetailFragment", "setOptionMenu: " + menuData.size())
                    // The controller is created once for this view and reused. Its menuItems start
                    // empty, so an empty first menu compares as equal and is not rebuilt.
                    if (menuController == null) {
                        val context = getHostContext()
                        val detailPresenter = presenter as ContactDetailPresenter
                        // Its dialogs (the options, ringtone and shortcut choices) open on this
                        // fragment.
                        val delegator = MultiHandler(2, this)
                        val cardMenu = RingtoneVibrationController(requireContext(), detailPresenter, delegator, contactDetailView!!, this)
                        menuController = ContactDetailMenuController(context, delegator, cardMenu, detailPresenter.eventLogger)
                    }
                    val controller = menuController!!
                    // The menu is rebuilt only when forced or when its items changed
                    val shouldInvalidate = if (controller.needToInvalidate) {
                        Logger2.debug("ContactDetailMenuController", "shouldInvalidate 1: true")
                        // needToInvalidate works once and is cleared, so the next call compares the
                        // data again.
                        controller.needToInvalidate = false
                        true
                    } else if (controller.menuItems.size() == menuData.size()) {
                        val size = menuData.size()
                        var changed = false
                        for (i in 0 until size) {
                            if (!(controller.menuItems.valueAt(i) as ContactDetailMenuData)
                                    .equals(menuData.valueAt(i) as ContactDetailMenuData)
                            ) {
                                Logger2.debug("ContactDetailMenuController", "shouldInvalidate 3: true")
                                changed = true
                                break
                            }
                        }
                        if (!changed) {
                            Logger2.debug("ContactDetailMenuController", "shouldInvalidate 4: false")
                        }
                        changed
                    } else {
                        Logger2.debug("ContactDetailMenuController", "shouldInvalidate 2: true")
                        true
                    }

                    if (shouldInvalidate) {
                        // Any open popup is dismissed before the menu items are replaced.
                        dismissPopupDialog()
                        // The controller gets the new list and the current toolbar and bottom
                        // navigation; the toolbar carries the menu where the screen anchors on it.
                        controller.menuItems = menuData
                        controller.toolbar = toolbar
                        controller.bottomNavigationView = bottomNavigation
                        // Visibility depends on whether the toolbar anchors the menu, whether
                        // actions are disabled, and whether the device is a cover display.
                        controller.updateMenuVisibility(shouldUseToolbarAnchor(), (presenter as ContactDetailPresenter).actionsDisabled.get(), DisplayDeviceUtil.isCoverDisplayDevice())
                    }

                    // This check runs whether or not the menu was rebuilt, so disabled actions
                    // always leave the bottom navigation hidden.
                    if ((presenter as ContactDetailPresenter).actionsDisabled.get()) {
                        bottomNavigation!!.visibility = View.GONE
                    }
                }
            }
            4 -> {
                val emergencyInfo = value as EmergencyInfoCardData
                (cardManager.view as ContactDetailFragment).showEmergencyInfoCard(emergencyInfo)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val places = value as ArrayList<ContactSuggestion>
                // The places list is kept on the helper as well as bound to the card.
                cardManager.cards = places
                val detailFragment = cardManager.view as ContactDetailFragment
                detailFragment.placesCard.bind(places, FragmentCallback(detailFragment))
            }
            6 -> {
                val data = value as QuantumContactsItem
                val readOnly = cardManager.readOnly
                (cardManager.view as ContactDetailFragment)
                    .bindQuantumContactsCard(data, readOnly)
            }
            7 -> {
                val thirdPartyData = value as ThirdPartyCardData
                val readOnly = cardManager.readOnly
                with(cardManager.view as ContactDetailFragment) {
                    thirdPartyCard!!.bindCardData(thirdPartyData, ContactDetailActions(this), readOnly)
                }
            }
            8 -> {
                val messengerData = value as ThirdPartyMessengerCardData
                val isBusy = cardManager.isBusy
                val readOnly = cardManager.readOnly
                (cardManager.view as ContactDetailFragment)
                    .bindThirdPartyMessengerCards(messengerData, isBusy, readOnly)
            }
            else -> {
                val isContactStateChanged = value as Boolean?
                val fragment = cardManager.view as ContactDetailFragment
                Logger2.info("ContactDetailFragment", "[dts] showContactInfoCard")
                val infoCard = fragment.contactInfoCard!!
                // The card's content is hidden only when it has no relations and no view items.
                // For example, relationCount 0 with viewInfoSize 2 keeps it visible. Hiding
                // affects only the content container, while showing applies to both the card and
                // the container.
                if (infoCard.relationCount <= 0 && infoCard.viewInfoSize <= 0) {
                    infoCard.setViewsVisibility(View.GONE, infoCard.contentContainer)
                } else {
                    infoCard.setViewsVisibility(View.VISIBLE, infoCard, infoCard.contentContainer)
                }

                // isAvailable decides whether the history row and its button are shown.
                val historyVisible = cardManager.isAvailable()
                val view = cardManager.view
                if (historyVisible) {
                    val readOnly = cardManager.readOnly
                    val isRawContact = cardManager.isRawContact
                    val detailFragment = view as ContactDetailFragment
                    detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131362231)!!.visibility = View.VISIBLE
                    val button = detailFragment.contactDetailView!!.findViewById<Button>(2131362230)!!
                    detailFragment.setButtonMaxWidth(button)
                    button.setOnClickListener(ActionClickListener(1, detailFragment, button, isRawContact))
                    // In read-only mode the button keeps its listener but is not clickable and is
                    // left out of accessibility.
                    button.isClickable = !readOnly
                    if (readOnly) {
                        button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    } else {
                        button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                } else {
                    val detailFragment = view as ContactDetailFragment
                    val layout = detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131362231)!!
                    val button = detailFragment.contactDetailView!!.findViewById<Button>(2131362230)!!
                    layout.visibility = View.GONE
                    // The hidden row also loses its click listener.
                    button.setOnClickListener(null)
                }

                val isRawContact = cardManager.isRawContact
                val dependencies = cardManager.initializeCallbacks
                // The edit button is shown only when the contact has a writable raw contact
                run editButton@{
                    // The edit row is considered only for a contact that is not raw, not busy and
                    // not a profile, and whose data is not read-only. Every other case reaches the
                    // hiding code at the end of this block.
                    if (!isRawContact && !cardManager.isBusy && !cardManager.isProfile) {
                        if (!cardManager.contactData.isReadOnly()) {
                            // The aggregate's elements are the contact's raw contacts (RawContact2).
                            val rawContacts = cardManager.contactData.getAggregatedDetails()
                            if (!rawContacts.isEmpty()) {
                                for (rawContact in rawContacts.map { it as RawContact2 }) {
                                    // A raw contact is skipped when Logger2 treats its account
                                    // type as read-only, the account filter is enabled, and the
                                    // type is not "vnd.sec.contact.phone". The first raw contact
                                    // that is not skipped shows the edit button. For example, with
                                    // two raw contacts where the first is skipped, the second one
                                    // shows it.
                                    if (Logger2.isReadOnlyAccountType(rawContact.accountType) &&
                                        (dependencies.accountTypeModel as AccountTypeModel).isAccountFilterEnabled() &&
                                        "vnd.sec.contact.phone" != rawContact.accountType
                                    ) {
                                        continue
                                    }
                                    val readOnly = cardManager.readOnly
                                    val detailFragment = view as ContactDetailFragment
                                    detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131363804)!!.visibility =
                                        View.VISIBLE
                                    val button = detailFragment.contactDetailView!!.findViewById<Button>(2131363803)!!
                                    detailFragment.setButtonMaxWidth(button)
                                    button.setOnClickListener(ContactDetailClickListener(detailFragment, 5))
                                    button.isClickable = !readOnly
                                    if (readOnly) {
                                        button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                                    } else {
                                        button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                                    }
                                    val historyButtonVisible = cardManager.isAvailable()
                                    // When the history button is hidden and a host context exists,
                                    // the edit row gets a top margin taken from a dimension
                                    // resource.
                                    if (!historyButtonVisible && detailFragment.getHostContext() != null) {
                                        val layout =
                                            detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131363804)!!
                                        val layoutParams = layout.layoutParams as LinearLayout.LayoutParams
                                        layoutParams.topMargin = detailFragment.getHostContext()!!.resources
                                            .getDimension(2131165574).toInt()
                                        layout.layoutParams = layoutParams
                                    }
                                    DebugLog.logFlag(
                                        "Has writable account : true, history button : ",
                                        "ContactDetailCardManager",
                                        historyButtonVisible,
                                    )
                                    // The block ends at the first writable raw contact, so the
                                    // edit row is set up once.
                                    return@editButton
                                }
                            }
                            // Reached when the list is empty or every raw contact was skipped; the
                            // edit row is hidden and its listener cleared.
                            val detailFragment = view as ContactDetailFragment
                            val layout = detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131363804)!!
                            val button = detailFragment.contactDetailView!!.findViewById<Button>(2131363803)!!
                            layout.visibility = View.GONE
                            button.setOnClickListener(null)
                            Logger2.info("ContactDetailCardManager", "Has writable account : false")
                            return@editButton
                        }
                    }
                    // Reached when the contact is raw, busy or a profile, or its data is
                    // read-only.
                    val detailFragment = view as ContactDetailFragment
                    val layout = detailFragment.contactDetailView!!.findViewById<LinearLayout>(2131363804)!!
                    val button = detailFragment.contactDetailView!!.findViewById<Button>(2131363803)!!
                    layout.visibility = View.GONE
                    button.setOnClickListener(null)
                }

                val isRawContactValue = cardManager.isRawContact
                // Raw or busy contacts start no generators here; the else branch only logs both
                // flags.
                if (!isRawContactValue && !cardManager.isBusy) {
                    val profileRelationAvailable = cardManager.isProfile &&
                        (dependencies.settingModel as SettingModelImpl).isProfileRelationSupported()
                    DebugLog.logFlag(
                        "isProfileRelationAvailable: ",
                        "ContactDetailCardManager",
                        profileRelationAvailable,
                    )
                    val disposables = cardManager.compositeDisposable
                    if (profileRelationAvailable) {
                        // An earlier relation subscription held in relationDisposable is removed
                        // from the composite and disposed before the new generator starts.
                        val relationObserver = cardManager.relationDisposable
                        if (relationObserver != null) {
                            disposables.delete(relationObserver)
                            DisposableHelper.dispose(relationObserver)
                        }
                        // The sink is handed both to the generator and to CardLoadCallback, which
                        // binds relations against it.
                        // A replay subject over an unbounded buffer: late observers still get
                        // every relation value.
                        val relationSink = ReplaySubject.create<Any>()
                        val relationGenerator = RelationCardDataGenerator(
                            cardManager.context,
                            cardManager.contactData,
                            (cardManager.mimeDataMap as Map<String, List<*>>),
                            cardManager.schedulers,
                            cardManager.initializeCallbacks,
                            relationSink,
                            cardManager.sourceId,
                        )
                        disposables.add(relationGenerator)
                        // The generator's output reaches CardLoadCallback case 2, which passes the
                        // list and this sink to bindRelationItems.
                        relationGenerator.subscribe(CardLoadCallback(cardManager, relationSink, 2))
                    } else {
                        // Without profile relation support, an empty list with no collector is
                        // bound.
                        cardManager.bindRelationItems(ArrayList<TimedCardItem>(), null)
                    }

                    val placesSupported =
                        (dependencies.settingModel as SettingModelImpl).isProfilePlaceSupported()
                    DebugLog.logFlag("isSupportProfilePlace: ", "ContactDetailCardManager", placesSupported)
                    val contactsHelper = cardManager.schedulers
                    val context = cardManager.context
                    // Places load only when the setting supports them, the contact is the profile,
                    // places are allowed and the helper is not busy.
                    if (placesSupported && cardManager.isProfile && cardManager.isPlacesAllowed && !cardManager.isBusy) {
                        val placesGenerator = PlacesCardDataGenerator(context, contactsHelper, (cardManager.mimeDataMap as Map<String, List<*>>))
                        cardManager.placesDataGenerator = placesGenerator
                        disposables.add(placesGenerator)
                        // The generator is also kept in placesDataGenerator, and its output
                        // reaches case 5.
                        cardManager.placesDataGenerator!!.subscribe(ContactCardCallback(cardManager, 5))
                    } else {
                        val detailFragment = view as ContactDetailFragment
                        // Binding null leaves the places card without data.
                        detailFragment.placesCard.bind(null, FragmentCallback(detailFragment))
                    }

                    val thirdPartyGenerator = ThirdPartyCardDataGenerator(
                        context,
                        contactsHelper,
                        (cardManager.mimeDataMap as Map<String, List<*>>),
                        cardManager.isProfile,
                    )
                    disposables.add(thirdPartyGenerator)
                    // Third-party data always loads on this path and reaches case 7.
                    thirdPartyGenerator.subscribe(ContactCardCallback(cardManager, 7))

                    // The emergency card loads only for the user's own profile, when it is neither
                    // disabled nor restricted and the user is not restricted. The card manager's two
                    // lazy checks are these (emergency info disabled, emergency info restricted).
                    if (cardManager.isProfile &&
                        !cardManager.primaryCheck.value &&
                        !cardManager.secondaryCheck.value &&
                        !UserStateUtil.isRestrictedUser()
                    ) {
                        val emergencyGenerator = EmergencyInfoCardDataGenerator(context, contactsHelper, dependencies)
                        disposables.add(emergencyGenerator)
                        emergencyGenerator.subscribe(ContactCardCallback(cardManager, 4))
                    } else {
                        // When the conditions fail, an empty card with no view items and zero ICE
                        // contacts is shown instead.
                        val emergencyInfo = EmergencyInfoCardData()
                        emergencyInfo.viewItems = ArrayList()
                        emergencyInfo.numberOfIceContacts = 0
                        view.showEmergencyInfoCard(emergencyInfo)
                    }

                    val messengerGenerator = ThirdPartyMessengerCardDataGenerator(
                        cardManager.context,
                        cardManager.schedulers,
                        cardManager.contactData,
                        (cardManager.mimeDataMap as Map<String, List<*>>),
                        cardManager.initializeCallbacks,
                        cardManager.isBusy,
                    )
                    disposables.add(messengerGenerator)
                    // Messenger data reaches case 8, and isBusy is passed to both the generator
                    // and that branch.
                    messengerGenerator.subscribe(ContactCardCallback(cardManager, 8))
                } else {
                    LogFormat.logFlags(
                        "Is Raw contact?  ",
                        isRawContactValue,
                        "  Is Discarded Contact?  ",
                        cardManager.isBusy,
                        "ContactDetailCardManager",
                    )
                }
            }
        }
    }
}
