/*
 * Turns a loaded contact into the contact detail screen's card state, as one task object whose
 * mode chooses the step it runs. Mode 0 groups the contact's data items by MIME type, collapses
 * and sorts them, and stores both that map and the phone-number allowed map on the presenter. Mode
 * 1 reads that state back, sets up or tears down the profile card and rebuilds every card loader
 * on the presenter's helper. It also schedules modes 2 and 3 as later callbacks. Modes 0 and 1
 * share their results only through presenter fields, so mode 0 must run before mode 1 reads them.
 */
package contactdetail.presenter
import android.view.View
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions

import accounttype.model.AccountTypeModel
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import calllog3.CallbackAdapter
// DataItemCollapser is in this package (it was imported as collapse.DataItemCollapser).
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.zenrero.ZenreRoModel
import contactdetail.presenter.ContactActionLambda as PresenterEventHandler
import sorting.ElementComparator
import collectionutil.CollectionUtils
import app.dialer.util.ColorUtils
import consumer.ListItemConsumer
import app.contacts.detail.LinkedContactDetail
import app.filter.RawContact2 as RawContactData
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import contactlist.presenter.ContactListCollectorConsumer
import app.dispatch.Schedulers as AppSchedulers
import app.carddata.ContactDetailMenuDataGenerator as ContactInfoLoader
import app.carddata.ContactInfoCardDataGenerator as ExtraInfoLoader
import app.carddata.CommunicationCardDataGenerator as PhoneInfoLoader
import contactdetail.presenter.CardLoadCallback as CardResultHandler
import app.carddata.ViewItemDataGenerator as QmLoader
import app.di2.ServiceContainer
import profile.BackgroundSourceCompanion
import app.profile6.ProfileModel
import app.network.SearchTarget
import app.qss.QssAuthStatus
import app.rx.RxHelper as SchedulerHelper
import app.settings.SettingModel
import app.Logger2
import app.common.PhoneNumberHelper
import app.PhoneNumbers
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors

/**
 * Implements both RxJava Action and Runnable; both interfaces declare a no-argument run(), so the
 * single override serves as a completion callback for Completable observers and as a plain
 * Runnable. The mode is fixed at construction; modes 0 to 4 have their own branches and any other
 * value reloads the presenter.
 */
class PresenterTask(
    val presenter: ContactDetailPresenter, val mode: Int
) : Action, Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // With no loaded contact there is nothing to group, so mode 0 returns early and
                // leaves the previous mimeDataMap and phoneNumberAllowedMap in place.
                val contactData = presenter.contactData ?: return
                val accountTypeModel = presenter.models.accountTypeModel
                val rawContacts = contactData.rawContacts
                val items = presenter.items
                val isProfile = presenter.isProfile
                val contactListAdapter = presenter.contactListAdapter

                Logger2.debug("ContactDetailPresenterDelegator", "[dts] buildDataItemsMap")
                // Maps each MIME type to the data items of that type, gathered from every raw
                // contact of the contact, so items from several accounts share one list.
                val dataItemsMap = HashMap<String, List<*>>()
                val iterator = rawContacts.iterator()
                while (iterator.hasNext()) {
                    val rawContactData = iterator.next()

                    for (dataItem in rawContactData.getDataItems(true) as ArrayList<DataItem>) {
                        // Items of a raw contact whose id is 0 are all skipped, so they never
                        // enter the map and get no raw_contact_id value.
                        if (rawContactData.rawContactId == 0L) {
                            continue
                        }
                        // The owning raw contact id is written into each item's values before any
                        // filtering, so even items dropped below carry it.
                        dataItem.values.put("raw_contact_id", rawContactData.rawContactId)
                        val mimeType = dataItem.mimeType ?: continue
                        val accountType = rawContactData.accountType
                        val dataSet = rawContactData.dataSet
                        // The data kind is looked up first on the raw contact's own account type
                        // and data set, then on the fixed fallback account type; an item whose
                        // MIME type neither account type knows is dropped.
                        var kind = (accountTypeModel as AccountTypeModel).accountTypeFor(accountType, dataSet)
                            ?.getKind(mimeType)
                        if (kind == null) {
                            kind = accountTypeModel.getAccountType("vnd.sec.contact.phone")?.getKind(mimeType)
                        }
                        if (kind != null) {
                            dataItem.dataKind = kind
                            // 제외된 MIME 타입이거나 표시할 값이 없으면 사진과 이름만 남긴다
                            if (items.contains(mimeType) || dataItem.getDisplayName(kind).isNullOrEmpty()) {
                                if (mimeType != "vnd.android.cursor.item/photo" && mimeType != "vnd.android.cursor.item/name") {
                                    continue
                                }
                            }
                            if (dataItemsMap[mimeType] == null) {
                                dataItemsMap[mimeType] = ArrayList<Any>()
                            }
                            (dataItemsMap.computeIfAbsent(mimeType) { ArrayList<Any>() } as MutableList<Any>).add(
                                dataItem
                            )
                        }
                    }
                }

                // For a profile, the phone items that pass the BackgroundSourceCompanion(26)
                // filter are collected into a new list, then each is passed to a ListItemConsumer
                // built with the full phone list.
                if (isProfile) {
                    val phoneList = dataItemsMap["vnd.android.cursor.item/phone_v2"] as List<Any>?
                    if (phoneList != null && !phoneList.isEmpty()) {
                        phoneList.stream().filter(BackgroundSourceCompanion(26)).collect(
                            Collectors.toList()
                        ).forEach(ListItemConsumer(1, phoneList))
                    }
                }
                // Every list in the map holds at least one item, because a list is only created
                // just before an item is added, so itemList[0] cannot fail. Postal addresses of a
                // profile are not collapsed; every other list is collapsed before being sorted
                // with the list adapter's comparator.
                for (itemList in dataItemsMap.values) {
                    itemList as MutableList<DataItem>
                    if (!isProfile || "vnd.android.cursor.item/postal-address_v2" != itemList[0].mimeType) {
                        DataItemCollapser.collapse(itemList)
                    }
                    itemList.sortWith(contactListAdapter.comparator as ElementComparator)
                }

                Logger2.debug("ContactDetailPresenterDelegator", "[dts] buildDataItemsMap end")
                // Published before the phone handling below. Mode 1 reads this field back, so it
                // must be set before that mode runs.
                presenter.mimeDataMap = dataItemsMap

                val phoneSourceList =
                    dataItemsMap["vnd.android.cursor.item/phone_v2"] as List<Any>?
                if (phoneSourceList != null) {
                    // Only PhoneDataItem instances from the phone list are kept; other objects
                    // under the same MIME type are ignored.
                    val phoneItems = ArrayList<Any>()
                    for (item in phoneSourceList) {
                        if (item is PhoneDataItem) {
                            phoneItems.add(item)
                        }
                    }
                    val pList = phoneItems.toMutableList() as ArrayList<PhoneDataItem>
                    val currentContact = presenter.contactData
                    val generator = presenter.modelHolder

                    if (currentContact != null) {
                        val allowedMap: LinkedHashMap<String, Boolean>
                        // Both branches build a map from a number string to TRUE, in item order.
                        // When phone number formatting is disabled the string is the raw number;
                        // otherwise it is the display name for the item's kind. A null becomes "",
                        // and duplicate strings collapse to one key.
                        if (currentContact.allowAllNumbers) {
                            val mapCapacity = ColorUtils.hashCapacity(
                                CollectionUtils.sizeOrDefault(
                                    pList
                                )
                            )
                            // The capacity comes from hashCapacity of the list size, floored at
                            // 16. If hashCapacity returns 4 for a single-number contact, the map
                            // starts at 16.
                            val linkedHashMap2 = LinkedHashMap<String, Boolean>(if (mapCapacity >= 16) mapCapacity else 16)
                            for (dataItem in pList) {
                                val str = if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                                    dataItem.number
                                } else {
                                    dataItem.getDisplayName(dataItem.dataKind)
                                } ?: ""
                                linkedHashMap2[str] = java.lang.Boolean.TRUE
                            }
                            allowedMap = linkedHashMap2
                        } else {
                            // Here each string first becomes a tel URI and its scheme-specific
                            // part is used as the key, so the keys pass through Uri's encoding and
                            // decoding rather than being stored as built.
                            val arrayList3 = ArrayList<Uri>(CollectionUtils.sizeOrDefault(pList))
                            for (dataItem in pList) {
                                val str = if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                                    dataItem.number
                                } else {
                                    dataItem.getDisplayName(dataItem.dataKind)
                                } ?: ""
                                arrayList3.add(Uri.fromParts("tel", str, null))
                            }
                            val uris = arrayList3.toList()

                            val mapCapacity2 = ColorUtils.hashCapacity(
                                CollectionUtils.sizeOrDefault(
                                    uris
                                )
                            )
                            val linkedHashMap3Local = LinkedHashMap<String, Boolean>(if (mapCapacity2 >= 16) mapCapacity2 else 16)
                            for (uri in uris) {
                                val schemeSpecificPart = uri.schemeSpecificPart
                                linkedHashMap3Local[schemeSpecificPart] = java.lang.Boolean.TRUE
                            }
                            allowedMap = linkedHashMap3Local
                        }
                        // Stored for mode 1, which hands this map to the phone and extra info
                        // loaders.
                        presenter.phoneNumberAllowedMap = allowedMap
                        Logger2.info("ContactDetailPresenter", "phoneNumberAllowedMap : $allowedMap")
                    }
                    val contactData2 = presenter.contactData
                    if (contactData2 != null) {
                        // The generator is told about the contact only when the contact has a
                        // phone list; without one, updateContact is not called.
                        generator.updateContact(contactData2)
                    }
                }
            }

            1 -> {
                Logger2.info("ContactDetailPresenter", "generateCards start")

                // Existing cards are refreshed with false before the profile card and the card
                // loaders are rebuilt below.
                presenter.refreshCards(false)

                val data = presenter.getPrimaryProfileCardData()
                val isLoading = presenter.isLoading
                val models = presenter.models
                val modelHolder = presenter.modelHolder
                val view = presenter.view

                // valid ends true only for card data that is not invalid and has either a
                // thumbnail or a background URI the resolver can open for reading. If opening
                // throws IOException, valid is false; use closes the descriptor once it has been
                // checked.
                var valid = false
                if (data != null && !data.isInvalid) {
                    // 썸네일이 없으면 배경 URI를 열 수 있는지 확인한다
                    valid = if (data.thumbnail != null) {
                        true
                    } else if (data.bgUri != null) {
                        val uri = Uri.parse(data.bgUri)

                        val fileAccess =
                            (modelHolder.target as ServiceContainer).profileCardEditorDataSource.resolver
                        try {
                            fileAccess.resolver.openAssetFileDescriptor(uri, "r")
                                ?.use { it.fileDescriptor != null } ?: false
                        } catch (e: IOException) {
                            Logger2.error("ProfileCardEditorDataSource", "isValidUri check error")
                            false
                        }
                    } else {
                        false
                    }

                    if (valid) {
                        // The first-time flag defaults to 1 when unset. Once a valid card is shown
                        // on a profile, it is written as 0, so this write happens at most while
                        // the stored value is still 1.
                        if (presenter.isProfile && Settings.Global.getInt(
                                ((modelHolder.target as ServiceContainer).settingModel as SettingModel)
                                    .store.contentResolver,
                                "need_to_show_profile_card_ftu",
                                1
                            ) == 1
                        ) {
                            ((modelHolder.target as ServiceContainer).settingModel as SettingModel)
                                .store.putInt(0, "need_to_show_profile_card_ftu")
                        }
                        // The card is enabled only when the contact is not hidden, is not a
                        // profile, is not a directory contact, is not restricted, restricted mode
                        // is off and nothing is loading. A profile presenter also needs a profile
                        // card, either its own or one in the profile repository. For example, a
                        // hidden contact always gets false.
                        val cardEnabled = if (!presenter.isHidden) {
                            // contactData was checked non-null by the caller of this mode; the !!
                            // throws if it has since been cleared.
                            val shownContact = presenter.contactData!!
                            if (!shownContact.isProfile() && !presenter.isRestricted) {
                                val latestContact = presenter.contactData!!
                                !latestContact.isDirectoryContact() &&
                                    (!presenter.isProfile || presenter.hasProfileCard() ||
                                        (models.profileModel as ProfileModel).repository.hasProfileCard()) &&
                                    !Logger2.isRestrictedMode() && !isLoading.get()
                            } else {
                                false
                            }
                        } else {
                            false
                        }

                        val isProfile = presenter.isProfile
                        val fragment = view as ContactDetailFragment
                        if (fragment.cardController != null) {
                            fragment.cardController!!.showProfileCard(data!!, cardEnabled, isProfile, fragment.shouldShowAssistantTip(), fragment.isResumed)
                        }
                    }
                }
                // Without a valid card, the preview is torn down in order: background URI and card
                // data are cleared, any load job is cancelled and playback is marked stopped.
                // After that, a video background is stopped, an image background's bitmap is
                // recycled and detached, and the media player is released.
                if (!valid) {
                    val fragment = view as ContactDetailFragment
                    if (fragment.cardController != null) {
                        val profileCard = fragment.cardController!!
                        profileCard.bgUri = null
                        val layout = profileCard.getPreviewLayout()
                        layout.cardData = null
                        val loadJob = layout.loadJob
                        if (loadJob != null) {
                            loadJob.cancel(null)
                        }
                        layout.isPlaying = false
                        val backgroundView = layout.backgroundViewIfSet
                        if (backgroundView != null && backgroundView is VideoView) {
                            backgroundView.stopPlayback()
                        }
                        val imageView = layout.backgroundViewIfSet
                        if (imageView != null && imageView is ImageBackgroundView) {
                            // The cast requires the image background's drawable to be a
                            // BitmapDrawable; setImageBitmap(null) after recycle keeps the view
                            // from drawing the recycled bitmap.
                            val bitmap = (imageView.getDrawable() as BitmapDrawable).bitmap
                            bitmap?.recycle()

                            val currentView = layout.backgroundView
                                ?: throw UninitializedPropertyAccessException(
                                    "lateinit property backgroundView has not been initialized"
                                )
                            (currentView as ImageBackgroundView).setImageBitmap(null)
                        }
                        val mediaPlayer = layout.mediaPlayer
                        mediaPlayer?.release()
                    }
                    // A profile gets the create-card prompt in place of its card; any other
                    // contact has the card hidden.
                    if (presenter.isProfile) {
                        if (fragment.cardController != null) {
                            fragment.cardController!!.showCreateProfileCard(fragment.shouldShowAssistantTip())
                        }
                    } else if (fragment.cardController != null) {
                        fragment.cardController!!.hideProfileCard(fragment.shouldShowAssistantTip())
                    }
                }

                // Mode 1 requires a loaded contact: the !! throws when contactData is null, unlike
                // mode 0 which returns.
                val contactData = presenter.contactData!!
                val dataItemsMap = presenter.mimeDataMap
                val displayMode = presenter.displayMode()
                val loading = isLoading.get()
                val isRestricted = presenter.isRestricted
                val isProfile = presenter.isProfile
                val isExpanded = presenter.isExpanded
                val contactId = presenter.contactId
                val isHidden = presenter.isHidden
                val lookupKey = presenter.lookupKey
                val phoneNumberAllowedMap = presenter.phoneNumberAllowedMap

                // All generator fields are set before any loader is built, because the loaders
                // take their values from the generator when constructed.
                // The card manager is the presenter's ContactDetailHelper: it holds the loaders, the
                // contact, the models and the display state the card callbacks read.
                val cardGenerator = presenter.presenterHelper
                val cardHelper = cardGenerator
                cardHelper.contactData = ContactDetailCardGenerator.toContactDetail(contactData)
                cardHelper.mimeDataMap = dataItemsMap as HashMap<String, List<DataItem>>
                cardGenerator.displayMode = displayMode
                cardGenerator.isLoading = loading
                // The menu generator's readOnly slot takes isRestricted.
                cardGenerator.readOnly = isRestricted
                cardGenerator.isProfile = isProfile
                cardGenerator.isExpanded = isExpanded
                cardGenerator.contactId = contactId
                // A discarded raw contact (isHidden) is the callbacks' isBusy.
                cardGenerator.isBusy = isHidden
                cardHelper.isRawContact = presenter.hasRawContactId
                cardHelper.sourceId = presenter.callerActivity
                // Places load only while profile sharing is on (the presenter's isTrusted).
                cardHelper.isPlacesAllowed = presenter.isTrusted
                cardGenerator.lookupKey = lookupKey
                val cardModels = cardHelper.initializeCallbacks
                cardGenerator.accountState = (cardModels.accountTypeModel as AccountTypeModel).hasAccounts()
                cardGenerator.phoneNumberAllowedMap = phoneNumberAllowedMap as Map<String, Boolean>?
                cardHelper.device_activation_source = SearchTarget(19)

                // Each loader below follows the same steps: dispose the helper's previous
                // subscription, build a new loader from the helper's current fields, store it, add
                // it to the shared composite disposable and subscribe its callback. Skipping the
                // dispose would leave the old loader's callback running next to the new one.
                cardHelper.disposeSubscription(cardHelper.menuGenerator)
                val infoContact = cardHelper.contactData
                    ?: throw UninitializedPropertyAccessException("lateinit property contactData has not been initialized")
                val contactInfoLoader = ContactInfoLoader(
                    cardHelper.context, infoContact, (cardHelper.mimeDataMap as Map<String, List<DataItem>>), cardHelper.viewModel,
                    cardHelper.schedulers, cardGenerator.readOnly, cardGenerator.isProfile,
                    // The menu generator takes (isRawContact, rawContactId, callerActivity) here:
                    // the intent values is_raw_contact_detail and callerActivity the fragment set.
                    presenter.hasRawContactId, cardGenerator.contactId, presenter.callerActivity
                )
                cardHelper.menuGenerator = contactInfoLoader
                val generatorDisposables = cardHelper.compositeDisposable
                generatorDisposables.add(contactInfoLoader)
                cardHelper.menuGenerator!!.subscribe(ContactCardCallback(cardHelper, 3))

                // The ReplaySubject is handed to both the loader and the result handler; it
                // replays every item it has emitted to any later subscriber.
                val phoneObserver = ReplaySubject.create<Any>()
                cardHelper.disposeSubscription(cardHelper.communicationData)
                val phoneContact = cardHelper.contactData
                    ?: throw UninitializedPropertyAccessException("lateinit property contactData has not been initialized")
                val phoneInfoLoader = PhoneInfoLoader(
                    cardHelper.context, phoneContact, (cardHelper.mimeDataMap as Map<String, List<DataItem>>), cardHelper.schedulers,
                    cardHelper.viewModel, cardHelper.callingManager, phoneObserver,
                    cardGenerator.displayMode, cardGenerator.readOnly, cardGenerator.phoneNumberAllowedMap
                )
                cardHelper.communicationData = phoneInfoLoader
                generatorDisposables.add(phoneInfoLoader)
                cardHelper.communicationData!!.subscribe(CardResultHandler(cardHelper, phoneObserver, 0))

                // firstNumber is null when there is no phone list, "" when the list is empty, and
                // the first item's data1 otherwise. TextUtils.isEmpty treats null and "" alike, so
                // the lookup below runs only for a real first number.
                val phoneNumbers = (cardHelper.mimeDataMap as Map<String, List<DataItem>>).get("vnd.android.cursor.item/phone_v2") as List<*>?
                val firstNumber: String? = if (phoneNumbers != null) {
                    if (!phoneNumbers.isEmpty()) {
                        (phoneNumbers[0] as DataItem).data1
                    } else {
                        ""
                    }
                } else {
                    null
                }

                val isProfileCard = cardGenerator.isProfile
                val cardView = cardHelper.view
                val helper = cardHelper.schedulers
                val cardContext = cardHelper.context
                // The quantum contacts lookup runs only for a non-profile contact while the auth
                // status reports success and login and a first number exists. In every other case
                // the card is bound with null, together with the loading state.
                if (!isProfileCard) {
                    val qmState = cardHelper.device_activation_source
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property qmSessionStateMonitorWrapper has not been initialized"
                        )
                    if ((qmState.target as QssAuthStatus).isQSSSuccessAuthAndLogin() && !TextUtils.isEmpty(firstNumber)) {
                        cardHelper.disposeSubscription(cardHelper.viewableMap)

                        // The quantum contacts lookup takes the number in normalised form.
                        val number = PhoneNumbers.normalize(firstNumber!!)
                        val qmLoader = QmLoader(cardContext, helper, number)
                        cardHelper.viewableMap = qmLoader
                        generatorDisposables.add(qmLoader)
                        cardHelper.viewableMap!!.subscribe(ContactCardCallback(cardHelper, 6))
                    } else {
                        (cardView as ContactDetailFragment).bindQuantumContactsCard(null, cardGenerator.isLoading)
                    }
                } else {
                    (cardView as ContactDetailFragment).bindQuantumContactsCard(null, cardGenerator.isLoading)
                }

                val simContact = cardHelper.contactData
                    ?: throw UninitializedPropertyAccessException("lateinit property contactData has not been initialized")
                // The move tip shows only when bit 0x20 of the contact's flags is set, the
                // isMoveSimContactsNotNow setting is false and the card is not read-only;
                // otherwise the tip card is hidden if it exists.
                if ((simContact.flags and 0x20) != 0 &&
                    !(cardModels.settingModel as SettingModel).isMoveSimContactsNotNow() &&
                    !cardGenerator.readOnly
                ) {
                    (cardView as ContactDetailFragment).showMoveSimContactTipCard()
                } else {
                    val tipFragment = cardView as ContactDetailFragment
                    Logger2.info("ContactDetailFragment", "hideMoveSimContactTipCard")
                    val tipCard = tipFragment.moveSimTipCard
                    if (tipCard != null) {
                        tipCard.visibility = View.GONE
                    }
                }

                cardHelper.disposeSubscription(cardHelper.actionHandler)
                // Unlike the other loaders, this one is configured through setters after
                // construction; all of them run before the subscribe below, which receives the
                // ReplaySubject it was given as rejectedDataIdSubject.
                val extraInfoLoader = ExtraInfoLoader(cardContext, helper, cardHelper.viewModel)
                cardHelper.actionHandler = extraInfoLoader
                generatorDisposables.add(extraInfoLoader)
                val extraObserver = ReplaySubject.create<Any>()
                val loader = cardHelper.actionHandler!!
                val extraContact = cardHelper.contactData
                    ?: throw UninitializedPropertyAccessException("lateinit property contactData has not been initialized")
                val extraItemsMap = (cardHelper.mimeDataMap as Map<String, List<DataItem>>)
                val extraExpanded = cardGenerator.isExpanded
                val extraDisplayMode = cardGenerator.displayMode
                val extraAllowedMap = cardGenerator.phoneNumberAllowedMap
                loader.contactData = extraContact
                loader.dataItemsMap = extraItemsMap
                loader.isProfile = extraContact.isUserProfile()
                // showPhonetic reads the same hasAccounts value as accountState.
                loader.showPhonetic =
                    ((cardHelper.viewModel.target as ServiceContainer).accountTypeModel as AccountTypeModel)
                        .hasAccounts()
                loader.skipOrganization = extraExpanded
                loader.rejectedDataIdSubject = extraObserver
                // A deleted contact is loaded as a LinkedContactDetail; the generator's isDeleted
                // reads it as one (its expiry text casts contactData to LinkedContactDetail).
                loader.isDeleted = extraContact is LinkedContactDetail
                loader.cardIndex = extraDisplayMode
                loader.fieldVisibility = extraAllowedMap
                cardHelper.actionHandler!!.subscribe(CardResultHandler(cardHelper, extraObserver, 1))

                val detailFragment = view as ContactDetailFragment
                // The first run calls loadCards and marks the fragment, and every later run only
                // refreshes the card delegate, so loadCards runs once per fragment while
                // isCardsLoaded stays true.
                if (!detailFragment.isCardsLoaded) {
                    presenter.loadCards()
                    detailFragment.isCardsLoaded = true
                } else {
                    presenter.cardDelegate.refresh()
                }

                // The presenter's isUpdating is the sync-requested flag: onSyncError and mode 3 clear it.
                val isSyncRequested = presenter.isUpdating
                val disposables = presenter.compositeDisposable
                val contactsHelper = presenter.schedulers
                if (isSyncRequested) {
                    Logger2.debug("ContactDetailPresenter", "addMobileServiceDisposable")

                    // The previous mobile service subscription is disposed before a new one is
                    // stored, so repeated runs keep at most one active.
                    presenter.disposeSafely(presenter.mobileServiceDisposable)

                    val mobileService =
                        (modelHolder.target as ServiceContainer).mobileServiceModel.observeChanges()
                    val observed = mobileService.subscribeOn(AppSchedulers.io())

                    // When the mobile service change stream completes, mode 3 of a new task clears
                    // isUpdating; errors go to PresenterEventHandler mode 1 through the
                    // CallbackAdapter.
                    val action = PresenterTask(
                        presenter,
                        3
                    )

                    val errorHandler = PresenterEventHandler(
                        presenter,
                        1
                    )

                    val adapter = CallbackAdapter(18, errorHandler)
                    val observer = CallbackCompletableObserver(adapter, action)
                    observed.subscribe(observer)
                    presenter.mobileServiceDisposable = observer

                    disposables.add(observer)

                    // Each job is launched only once per presenter, guarded by its null check.
                    // Both jobs run in the fragment view's lifecycle scope (launch with the
                    // default context and start).
                    if (presenter.observeJob == null) {
                        val scope = detailFragment.viewLifecycleOwner.lifecycleScope
                        val task = ContactDetailPresenter3(presenter, null)
                        presenter.observeJob = scope.launch(block = task)
                    }
                    if (presenter.collectJob == null) {
                        val scope = detailFragment.viewLifecycleOwner.lifecycleScope
                        val task = ContactDetailPresenter4(presenter, null)
                        presenter.collectJob = scope.launch(block = task)
                    }
                }

                // The assistant action subscription is replaced on every run. It observes the four
                // assistant intent actions on the presenter's schedulers, passes each to
                // PresenterEventHandler mode 0, and has no error handler of its own.
                presenter.disposeSafely(presenter.assistantActionDisposable)

                val contactInfoStateModel = (modelHolder.target as ServiceContainer).contactInfoStateModel
                val fromList = ArrayList<String>()
                fromList.add("android.intent.assistant.contactdetail.addfavorite")
                fromList.add("android.intent.assistant.contactdetail.removefavorite")
                fromList.add("android.intent.assistant.contactdetail.edit")
                fromList.add("android.intent.assistant.contactdetail.delete")
                val source = SchedulerHelper.applySchedulers(contactsHelper, contactInfoStateModel.observeActions(fromList))

                val eventHandler = PresenterEventHandler(
                    presenter,
                    0
                )

                val adapter2 = CallbackAdapter(19, eventHandler)
                val subscription = source.subscribe(adapter2, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                presenter.assistantActionDisposable = subscription
                disposables.add(subscription)

                // A pending action runs only when the ZenreRo model is enabled, 100 milliseconds
                // later on the main thread, as mode 2. The timer observer is added to the
                // presenter's disposables, so disposing them cancels the delayed action.
                if (presenter.hasPendingAction && (models.zenreRoModel as ZenreRoModel).isEnabled()) {
                    val timer = Completable.timer(
                        100L,
                        TimeUnit.MILLISECONDS,
                        AppSchedulers.mainThread()
                    )
                    val action = PresenterTask(
                        presenter,
                        2
                    )

                    val timerObserver = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, action)
                    timer.subscribe(timerObserver)

                    disposables.add(timerObserver)
                }
                Logger2.info("ContactDetailPresenter", "generateCards end")
            }

            2 -> {
                // The flag is cleared after the action, so if runPendingAction throws,
                // hasPendingAction stays true.
                presenter.runPendingAction()
                presenter.hasPendingAction = false
            }

            3 -> {
                // Reached when the mobile service stream scheduled in mode 1 completes; a later
                // mode 1 run then no longer resubscribes unless isUpdating is set again.
                presenter.isUpdating = false
                Logger2.debug("ContactDetailPresenter", "requestUpdateSync finished")
            }

            4 -> {
                Logger2.debug("ContactDetailPresenter", "requestToTrustedContact pendingIntent is null")
                // requireContext throws when the fragment is not attached, so this toast needs the
                // fragment to still be attached.
                val fragment = presenter.view as ContactDetailFragment
                Toast.makeText(fragment.requireContext(), 2131952368, Toast.LENGTH_SHORT).show()
            }

            else -> {
                // Any mode other than 0 to 4 reloads the presenter.
                presenter.reload()
            }
        }
    }
}
