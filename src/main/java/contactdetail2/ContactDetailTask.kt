/*
 * Runs one of several contact detail steps on a shared presenter, picked by taskType, and works
 * only by reading and writing presenter fields. Type 1 groups the loaded contact's data items by
 * mime type into mimeDataMap and fills phoneNumberAllowedMap. Type 2 copies those fields and other
 * presenter state into the card state, starts the card generators, and subscribes the update sync,
 * the assistant actions and the pending action timer. Types 3, 5 and 6 are handed to subscribers
 * created by types 2 and 4, and type 4 refreshes game character info through
 * ContactDetailCallback2. Type 1 blocks on Tasks.await, so it must run off the main thread.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import accounttype.model.AccountTypeModel
import io.reactivex.rxjava3.functions.Action
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.card.ContactInfoCardData
import app.contactinfo.CommunicationCardDataGenerator
import app.carddata.ContactDetailMenuDataGenerator
import app.contactinfo.ContactInfoCardDataGenerator
import androidx.fragment.app.Fragment
import cardstate.ExpandableStateHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import completables.ContactDetailTaskSubscriber
import contactdata.ExtendedContactData
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import contactdetail.presenter.DataItemCollapser
import contactdetail.ContactDetailFragment
import io.reactivex.rxjava3.internal.functions.Functions
import kidscontacts.ResultLogger
import kotlinx.coroutines.launch
import listeners.SuccessListenerAdapter
import app.support.SupportUtils
import contactdetail2.ContactDetailConsumer
import maybes.MaybeFromSource
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.telvoria.ZenreRoModel
import io.reactivex.rxjava3.core.Maybe as MaybeTask
import io.reactivex.rxjava3.core.Completable
import repository.ContactDataRepository
import rxutil.ObservedAction
import app.dispatch.Schedulers as SchedulerProvider
import com.google.android.gms.tasks.Tasks
import taskcallbacks.UriSetContinuation
import tasklisteners.TaskLogListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Task
import app.Logger2
import app.PhoneNumbers
import contacts.workutil.UtilsKt
import java.util.concurrent.TimeUnit

/**
 * Holds only the presenter and the selector. Instances with different types cooperate through the
 * presenter's fields, so the order in which they run matters.
 */
class ContactDetailTask(
    val presenter: ContactDetailPresenter,
    val taskType: Int
) : Action {

    override fun run() {
        when (taskType) {
            0 -> presenter.loadContact()
            1 -> {
                val presenterVar = presenter
                val appBehaviorFactory3 = presenterVar.deps
                val appComponent = appBehaviorFactory3.appComponent
                // Without loaded contact data there is nothing to group, so the step returns and
                // leaves mimeDataMap and phoneNumberAllowedMap unchanged.
                val contactData = presenterVar.contactData ?: return
                val multiHandler = presenterVar.multiHandler
                val accountTypeModel = presenterVar.models.accountTypeModel
                val rawcontactlist = contactData.rawContacts
                val excludeMimes = presenterVar.excludeMimes
                val isProfile = presenterVar.isProfile

                Logger2.debug(
                    "ContactDetailPresenterDelegator", "[dts] buildDataItemsMap"
                )

                // Groups items by mime type, keeping the raw contacts' iteration order until the
                // sort below. Items with a null mime type are skipped.
                val dataItemsMap2 = HashMap<String, MutableList<DataItem>>()
                for (rawContact2 in rawcontactlist) {
                    for (dataItem in rawContact2.getDataItems(true)) {
                        // The owning raw contact id is written into each item's values, so it
                        // stays readable once items from all raw contacts share one list.
                        dataItem.values.put("raw_contact_id", rawContact2.rawContactId)
                        val mimeType = dataItem.mimeType ?: continue

                        // Game info items skip the account kind lookup, so they are kept even when
                        // no account type declares their mime type, and their dataKind is not set
                        // here.
                        val shouldAdd = if (mimeType == "vnd.android.cursor.item/game_info") {
                            true
                        } else {
                            val accountType = rawContact2.accountType
                            val dataSet = rawContact2.dataSet
                            val accountTypeModel2 = accountTypeModel as AccountTypeModel
                            val account = accountTypeModel2.getAccountType(accountType, dataSet)
                            // The lookup falls back from the raw contact's own account type to the
                            // one registered as vnd.sec.contact.phone. If neither defines the mime
                            // type, the item is dropped.
                            val dataKind = account?.getKind(mimeType)
                                ?: (accountTypeModel2.getAccountType("vnd.sec.contact.phone")?.getKind(mimeType) ?: continue)

                            dataItem.dataKind = dataKind
                            if (mimeType !in excludeMimes) {
                                // The kind's value reader decides emptiness. A kind without a
                                // reader also counts as empty, so such an item survives only for
                                // the photo or name mime type.
                                val columnReader = dataKind.valueReader
                                val data = columnReader?.readColumn(dataItem.values)?.toString()
                                if (data.isNullOrEmpty()) {
                                    if (mimeType == "vnd.android.cursor.item/photo" || mimeType == "vnd.android.cursor.item/name") {
                                        true
                                    } else {
                                        continue
                                    }
                                } else {
                                    true
                                }
                            } else {
                                // Excluded mime types are kept only for the photo and the name
                                if (mimeType == "vnd.android.cursor.item/photo" || mimeType == "vnd.android.cursor.item/name") {
                                    true
                                } else {
                                    continue
                                }
                            }
                        }
                        if (shouldAdd) {
                            val dataItems = dataItemsMap2.getOrPut(mimeType) { ArrayList() }
                            dataItems.add(dataItem)
                        }
                    }
                }

                // Profile only. A phone item whose data5 is "1" is removed when any item without
                // that flag makes PhoneNumbers.compare return 4 or 5 against it.
                if (isProfile) {
                    val list = dataItemsMap2["vnd.android.cursor.item/phone_v2"]
                    if (!list.isNullOrEmpty()) {
                        val mutableList = ArrayList<DataItem>()
                        for (item in list) {
                            if (item.mimeType == "vnd.android.cursor.item/phone_v2" && item.values.getAsString("data5") == "1") {
                                mutableList.add(item)
                            }
                        }
                        // Candidates are collected into a separate list before any removal. The
                        // inner loop breaks right after remove, so list is never iterated again
                        // after it has been changed.
                        for (item in mutableList) {
                            for (other in list) {
                                val result = PhoneNumbers.compare(item.data1, other.data1)
                                if (other.values.getAsString("data5") != "1" && (result == 5 || result == 4)) {
                                    list.remove(item)
                                    break
                                }
                            }
                        }
                    }
                }

                // Each group holds at least one item, because getOrPut runs only just before an
                // add, so list[0] exists. The profile step above always keeps the unflagged
                // partner. Profile postal addresses skip collapsing, and collapsing happens before
                // sorting.
                for (list in dataItemsMap2.values) {
                    if (!isProfile || "vnd.android.cursor.item/postal-address_v2" != list[0].mimeType) {
                        DataItemCollapser.collapse(list)
                    }
                    list.sortWith(multiHandler.dataItemComparator)
                }

                Logger2.debug(
                    "ContactDetailPresenterDelegator", "[dts] buildDataItemsMap end"
                )
                // Only the map is copied; the lists inside it are shared. Reordering the phone
                // list further down therefore also changes what mimeDataMap holds.
                presenterVar.mimeDataMap = HashMap(dataItemsMap2)

                // Only PhoneDataItem instances are counted. collectionUti2 keeps the sorted order,
                // so index 0 is the first phone number of the group.
                val phoneNumbers = dataItemsMap2["vnd.android.cursor.item/phone_v2"]
                if (phoneNumbers != null) {
                    val filteredList = ArrayList<PhoneDataItem>()
                    for (item in phoneNumbers) {
                        if (item is PhoneDataItem) filteredList.add(item)
                    }
                    val collectionUti2 = filteredList.toMutableList()
                    val contactDetail = presenterVar.contactData
                    if (contactDetail != null) {
                        // When all numbers are allowed, each display name maps to true and no
                        // service is queried. Duplicate display names collapse to one entry.
                        if (contactDetail.allowAllNumbers) {
                            val finalMap = LinkedHashMap<String, Boolean?>()
                            for (item in collectionUti2) {
                                val key = item.getDisplayName(item.dataKind) ?: ""
                                finalMap.put(key, true)
                            }
                            presenterVar.phoneNumberAllowedMap = finalMap
                        } else {
                            val helper = appComponent.kidsContactsModel.client
                            val mapped = ArrayList<Uri>()
                            for (item in collectionUti2) {
                                val key = item.getDisplayName(item.dataKind) ?: ""
                                // Each display name becomes a tel Uri, and toSet drops duplicates,
                                // so two items with the same number cause only one entry in the
                                // query.
                                mapped.add(Uri.fromParts("tel", key, null))
                            }
                            val uriArray = mapped.toSet()
                            // With no service bound, every number in the set is treated as
                            // allowed, keyed by the Uri's decoded part.
                            if (helper.service != null) {
                                val kidsApi = helper.kidsApi
                                val task: Task<*>
                                // An empty set gives a task that has already completed with an
                                // empty map, so the await below returns at once and the allowed
                                // map ends up empty.
                                if (uriArray.isEmpty()) {
                                    task = Tasks.forResult(emptyMap<Uri, Boolean>())
                                } else {
                                    task = kidsApi.e(
                                        com.google.android.gms.internal.kids.c_2(1, kidsApi, uriArray),
                                        UriSetContinuation(4, uriArray)
                                    )
                                }
                                val resultLogger = ResultLogger(0)
                                val successListener = SuccessListenerAdapter(6, resultLogger)
                                val executor = TaskExecutors.MAIN_THREAD
                                // These listeners only log. The map used below comes from
                                // Tasks.await.
                                task.addOnSuccessListener(executor, successListener)
                                task.addOnFailureListener(executor, TaskLogListener(19))
                                task.addOnCanceledListener(executor, TaskLogListener(20))
                                @Suppress("UNCHECKED_CAST")
                                val resultMap = Tasks.await(task) as Map<Uri, Boolean?>
                                val finalMap = LinkedHashMap<String, Boolean?>()
                                for ((uri, bool) in resultMap) {
                                    // Uri.fromParts encodes the number and schemeSpecificPart
                                    // decodes it again. The key therefore equals
                                    // item.getDisplayName(...), which the lookups below rely on.
                                    finalMap[uri.schemeSpecificPart] = bool
                                }
                                presenterVar.phoneNumberAllowedMap = finalMap
                            } else {
                                val finalMap = LinkedHashMap<String, Boolean?>()
                                for (uri in uriArray) {
                                    finalMap[uri.schemeSpecificPart] = true
                                }
                                presenterVar.phoneNumberAllowedMap = finalMap
                            }
                        }

                        // Only masked keys reach the log; the stored map keeps the plain keys used
                        // for the lookups below.
                        val transformedMap = LinkedHashMap<String, Any?>()
                        val mapping = presenterVar.phoneNumberAllowedMap ?: emptyMap<String, Boolean?>()
                        for ((key, value) in mapping) {
                            transformedMap[SensitiveDataFormatter.mask(key)] = value
                        }

                        Logger2.info(
                            "ContactDetailPresenter", "phoneNumberAllowedMap : $transformedMap"
                        )
                    }

                    val contactDetailFinal = presenterVar.contactData
                    // For restricted contacts, a first number marked false is replaced at the top
                    // by the first number marked true. For example, with A false, B null and C
                    // true, the phone group A, B, C becomes C, A, B.
                    if (contactDetailFinal != null && appBehaviorFactory3.isRestrictedContact(contactDetailFinal)) {
                        val phoneNumberAllowedMap = presenterVar.phoneNumberAllowedMap
                        // A missing key or a null value does not count as blocked, because only an
                        // explicit false passes the == false test.
                        val isFirstNumberBlocked: Boolean = if (phoneNumberAllowedMap != null) {
                            val firstItem = collectionUti2[0]
                            val key = firstItem.getDisplayName(firstItem.dataKind) ?: ""
                            phoneNumberAllowedMap[key] == false
                        } else false

                        if (isFirstNumberBlocked) {
                            var firstAllowedItem: DataItem? = null
                            for (item in collectionUti2) {
                                val allowedMap = presenterVar.phoneNumberAllowedMap
                                if (allowedMap != null) {
                                    val key = item.getDisplayName(item.dataKind) ?: ""
                                    if (allowedMap[key] == true) {
                                        firstAllowedItem = item
                                        break
                                    }
                                }
                            }

                            if (firstAllowedItem != null) {
                                // Reads the group through mimeDataMap, which is the same list
                                // object as in dataItemsMap2, and finds the allowed item in it by
                                // id.
                                val dataItemsMapEntry = presenterVar.mimeDataMap["vnd.android.cursor.item/phone_v2"]
                                if (dataItemsMapEntry != null) {
                                    var foundDataItem: DataItem? = null
                                    for (item in dataItemsMapEntry) {
                                        if (firstAllowedItem.getId() == item.getId()) {
                                            foundDataItem = item
                                            break
                                        }
                                    }

                                    if (foundDataItem != null) {
                                        val firstPhoneItem = collectionUti2[0]
                                        // If the blocked first number was primary, both primary
                                        // flags are cleared on the list head and set on the
                                        // allowed item. The new primary is then written through
                                        // setPrimary with the item's id.
                                        if (firstPhoneItem.isPrimary()) {
                                            val firstInList = dataItemsMapEntry[0]
                                            firstInList.putInt(0, "is_primary")
                                            firstInList.putInt(0, "is_super_primary")
                                            foundDataItem.putInt(1, "is_primary")
                                            foundDataItem.putInt(1, "is_super_primary")

                                            val itemId = foundDataItem.getId()
                                            val simStateProvider = appComponent.contactRepository.primaryNumberSetter
                                            simStateProvider.setPrimary(itemId).execute()
                                        }

                                        // Removing and then inserting at index 0 moves the item to
                                        // the top while the other items keep their relative order.
                                        dataItemsMapEntry.remove(foundDataItem)
                                        dataItemsMapEntry.add(0, foundDataItem)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val presenterVar2 = presenter
                val appComponent = presenterVar2.deps.appComponent
                Logger2.info("ContactDetailPresenter", "generateCards start")
                presenterVar2.updateLoadingState(false)

                // Card state is filled from presenter fields first, because each generator below
                // takes its inputs from the card state and not from the presenter.
                val contactDetailCard = presenterVar2.cardState
                val cardView = contactDetailCard.view
                val cardDeps = contactDetailCard.deps
                val cardDisposables = contactDetailCard.disposables
                // This requires contactData to be set; the !! throws a NullPointerException
                // otherwise.
                contactDetailCard.contactData = presenterVar2.contactData!!
                contactDetailCard.dataItemsMap = presenterVar2.mimeDataMap
                contactDetailCard.simSlot = presenterVar2.simSlotId
                contactDetailCard.isLoading = presenterVar2.isLoading.get()
                contactDetailCard.isSyncing = presenterVar2.isSyncing
                contactDetailCard.isProfile = presenterVar2.isProfile
                contactDetailCard.isSharingAllowed = presenterVar2.isProfileSharingAllowed
                contactDetailCard.rawContactId = presenterVar2.rawContactId
                contactDetailCard.isCollapsible = presenterVar2.isCollapsible
                contactDetailCard.displayedText = presenterVar2.lastDisplayedText
                contactDetailCard.hasAccounts = (contactDetailCard.models.accountTypeModel as AccountTypeModel).hasAccounts()
                contactDetailCard.phoneNumberAllowedMap = presenterVar2.phoneNumberAllowedMap
                contactDetailCard.profileCardData = presenterVar2.getPrimaryProfileCardData()
                val expandableStateHolder = ExpandableStateHolder(Fragment())

                // Each generator follows the same order. The current one is passed to release, a
                // new one is built from card state, stored, added to cardDisposables, then started
                // with a callback bound to the card state.
                contactDetailCard.release(contactDetailCard.communicationGenerator)
                val commContext = contactDetailCard.context
                val cData = contactDetailCard.contactData
                val map = contactDetailCard.dataItemsMap
                val task2 = contactDetailCard.schedulerProvider
                val cardCollapseButton = contactDetailCard.cardSettings
                val simSlot = contactDetailCard.simSlot
                val isSyncing = contactDetailCard.isSyncing
                val allowedMapCard = contactDetailCard.phoneNumberAllowedMap
                val isProfileSharingAllowed2 = contactDetailCard.isSharingAllowed
                val rawContactIdCard = contactDetailCard.rawContactId
                val cardB = CommunicationCardDataGenerator(
                    commContext, cData, map, task2, cardDeps, cardCollapseButton, expandableStateHolder,
                    simSlot, isSyncing, allowedMapCard, isProfileSharingAllowed2, rawContactIdCard
                )
                contactDetailCard.communicationGenerator = cardB
                cardDisposables.add(cardB)
                cardB.loadCardData(ContactDetailCallbackHolderCallback(contactDetailCard, expandableStateHolder, 1))

                contactDetailCard.release(contactDetailCard.menuGenerator)
                val commContext2 = contactDetailCard.context
                val cData2 = contactDetailCard.contactData
                val map2 = contactDetailCard.dataItemsMap
                val task3 = contactDetailCard.schedulerProvider
                val isSyncing2 = contactDetailCard.isSyncing
                val isProfileLookup = contactDetailCard.isProfile
                val isProfileSharingAllowed3 = contactDetailCard.isSharingAllowed
                val rawContactIdCard2 = contactDetailCard.rawContactId
                val displayedTextCard = contactDetailCard.displayedText
                val cardC = ContactDetailMenuDataGenerator(
                    commContext2, cData2, map2, cardDeps, task3, isSyncing2, isProfileLookup,
                    isProfileSharingAllowed3, rawContactIdCard2, displayedTextCard
                )
                contactDetailCard.menuGenerator = cardC
                cardDisposables.add(cardC)
                cardC.subscribe(ContactDetailCallbackHolderCallbackB(contactDetailCard, 0))

                contactDetailCard.refreshCards()
                val phoneNumbers = contactDetailCard.dataItemsMap["vnd.android.cursor.item/phone_v2"]
                if (!phoneNumbers.isNullOrEmpty()) {
                    phoneNumbers[0].dataText()
                }

                val fragment = cardView as ContactDetailFragment

                contactDetailCard.release(contactDetailCard.contactInfoGenerator)
                // When contact info is skipped, an empty ContactInfoCardData is shown directly and
                // no generator is created. contactInfoGenerator stays null for the next release
                // call.
                if (contactDetailCard.shouldSkipContactInfo()) {
                    contactDetailCard.contactInfoGenerator = null
                    val pair = ContactInfoCardData(emptyList<Any>(), false, null, false)
                    contactDetailCard.contactInfoCardData = pair
                    fragment.showContactInfoCard(
                        pair,
                        contactDetailCard.isCollapsible,
                        contactDetailCard.isLoading,
                        true
                    )
                    contactDetailCard.onContactInfoSkipped()
                } else {
                    val generator = ContactInfoCardDataGenerator(
                        contactDetailCard.context, contactDetailCard.schedulerProvider, cardDeps
                    )
                    contactDetailCard.contactInfoGenerator = generator
                    cardDisposables.add(generator)
                    // The info card gets its own ExpandableStateHolder, separate from the one
                    // given to the communication card.
                    val infoStateHolder = ExpandableStateHolder(Fragment())

                    val data = contactDetailCard.contactData
                    val map3 = contactDetailCard.dataItemsMap
                    val numBytes = contactDetailCard.simSlot
                    val allowedMap = contactDetailCard.phoneNumberAllowedMap
                    generator.contactData = data
                    generator.dataItemsMap = map3
                    generator.contactInfo = data.contactInfo
                    (generator.deps.appComponent.accountTypeModel as AccountTypeModel).hasAccounts()
                    generator.expandableStateHolder = infoStateHolder
                    generator.isExtendedContact = data is ExtendedContactData
                    generator.simSlot = numBytes
                    generator.phoneNumberAllowedMap = allowedMap

                    generator.loadCardData(ContactDetailCallbackHolderCallback(contactDetailCard, infoStateHolder, 0))
                }

                val fragment2 = presenterVar2.view as ContactDetailFragment
                // The first run shows the cards; later runs only notify the adapter that they
                // changed.
                if (!fragment2.isCardsInitialized) {
                    presenterVar2.showCards()
                } else {
                    presenterVar2.cardAdapter.notifyChanged()
                }

                val contactDetail = presenterVar2.contactData
                // A missing contact also counts as a non-game contact here, so the sync below can
                // still start.
                val isRawContactType = contactDetail == null ||
                    (!contactDetail.isGameProfile() && !contactDetail.hasGameInfo)

                // The update sync runs only for non-game contacts while isUpdating (sync requested) is
                // set. The type-5 task handed to the subscriber clears that flag.
                if (presenterVar2.isUpdating && isRawContactType) {
                    Logger2.debug("ContactDetailPresenter", "addMobileServiceDisposable")
                    // The previous sync subscription is disposed before a new one is made, so
                    // reruns of this step do not stack syncs.
                    presenterVar2.disposeSafely(presenterVar2.mobileServiceDisposable)

                    val accountSourceProvider = presenterVar2.isProfile
                    val observable = appComponent.syncModel.requestUpdateSync(accountSourceProvider)
                    val observableSubscribeOn = observable.subscribeOn(SchedulerProvider.background())
                    val contactPresenterHolder = ContactDetailTask(presenterVar2, 5)
                    val dataResultMapper = ContactDetailCallbackHolder(presenterVar2, 9)
                    val observableObserver = ObservableCallback(10, dataResultMapper)

                    val taskSubscriber = ContactDetailTaskSubscriber(5, observableObserver, contactPresenterHolder)
                    observableSubscribeOn.subscribe(taskSubscriber)
                    // The subscriber is kept in mobileServiceDisposable so the next run can
                    // dispose it, and it is also added to compositeDisposable.
                    presenterVar2.mobileServiceDisposable = taskSubscriber
                    presenterVar2.compositeDisposable.add(taskSubscriber)

                    // Each job is launched only while its field is null, so reruns do not start a
                    // second one. A fragment without a view is skipped because viewLifecycleOwner
                    // throws in that state. Both jobs live in the view lifecycle scope.
                    if (presenterVar2.mobileServiceJob == null && fragment2.view != null) {
                        presenterVar2.mobileServiceJob = fragment2.viewLifecycleOwner.lifecycleScope.launch(
                            block = PresenterCoroutine(presenterVar2, null, 0)
                        )
                    }
                    if (presenterVar2.mobileStatusJob == null && fragment2.view != null) {
                        presenterVar2.mobileStatusJob = fragment2.viewLifecycleOwner.lifecycleScope.launch(
                            block = PresenterCoroutine(presenterVar2, null, 1)
                        )
                    }
                }

                // The previous assistant subscription is disposed, then the four contact detail
                // actions are observed. Errors are left to Functions.ON_ERROR_MISSING, which
                // reports them as OnErrorNotImplementedException.
                presenterVar2.disposeSafely(presenterVar2.assistantActionDisposable)
                val schedulerAroundProvider = presenterVar2.schedulers
                val filteredActions = appComponent.assistantActionModel.observeActions(
                    SupportUtils.varargsToList(
                        *arrayOf(
                            "android.intent.assistant.contactdetail.addfavorite",
                            "android.intent.assistant.contactdetail.removefavorite",
                            "android.intent.assistant.contactdetail.edit",
                            "android.intent.assistant.contactdetail.delete"
                        )
                    )
                )

                val actionsObservable = ObservedAction.applySchedulers(schedulerAroundProvider, filteredActions)
                val dataResultMapperAction = ContactDetailCallbackHolder(presenterVar2, 10)
                val mappedActions = actionsObservable.subscribe(
                    ObservableCallback(11, dataResultMapperAction),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION
                )
                // The cast assumes subscribe returns a LambdaObserver.
                presenterVar2.assistantActionDisposable = mappedActions as LambdaObserver
                presenterVar2.compositeDisposable.add(mappedActions)

                // A pending action runs only when ZenreRoModel is enabled, 100 ms later on the
                // main scheduler, through the type-3 task.
                if (presenterVar2.hasPendingAction && (presenterVar2.models.zenreRoModel as ZenreRoModel).isEnabled()) {
                    val delay = Completable.timer(100L, TimeUnit.MILLISECONDS, SchedulerProvider.main())
                    val retryTask = ContactDetailTask(presenterVar2, 3)
                    val retryObserver = ContactDetailTaskSubscriber(retryTask)
                    delay.subscribe(retryObserver)
                    presenterVar2.compositeDisposable.add(retryObserver)
                }
                Logger2.info("ContactDetailPresenter", "generateCards end")
            }
            3 -> {
                val presenterVar3 = presenter
                presenterVar3.runPendingAction()
                // The flag is cleared after the action runs, so it stays set if runPendingAction
                // throws.
                presenterVar3.hasPendingAction = false
            }
            4 -> {
                val presenterVar4 = presenter
                val contactDetail = presenterVar4.contactData
                val frag = presenterVar4.view as ContactDetailFragment

                // Game info is refreshed only when the fragment supports it and the contact is a
                // game profile or has game info. Otherwise finishGameInfoRefresh is called right
                // away, the same call that type 6 makes.
                if (frag.isGameInfoSupported() && contactDetail != null) {
                    if (contactDetail.isGameProfile() || contactDetail.hasGameInfo) {
                        Logger2.debug("ContactDetailPresenter", "[dts] refresh game character info")
                        // The previous game info subscription is disposed first, so only the
                        // newest refresh can deliver a result.
                        presenterVar4.disposeSafely(presenterVar4.gameInfoObserver)
                        val accountSource = presenterVar4.deps.appComponent.contactRepository
                        val characterInfo = ContactDataRepository.findGameInfoItem(contactDetail)

                        // Without a game info item the source is an empty Maybe, which emits no
                        // value, so ContactDetailCallback2 is never reached for it.
                        val charObs: MaybeTask<*> = if (characterInfo == null) {
                            MaybeTask.empty<Any>()
                        } else {
                            MaybeFromSource(3, accountSource.refreshGameInfo(contactDetail, characterInfo))
                        }

                        // The refresh runs on the background scheduler, and its result is
                        // delivered on the main scheduler, where the presenter is updated.
                        val expandableFilter = charObs.subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.main())
                        // The callback captures the contact as it is now, so a result that arrives
                        // after the presenter switched contacts is dropped there.
                        val dataResultMapper3 = ContactDetailCallback2(presenterVar4, contactDetail, 1)
                        val function1Observer3 = ObservableCallback(12, dataResultMapper3)
                        val dataResultMapperErr = ContactDetailCallbackHolder(presenterVar4, 11)
                        val function1ObserverErr = ObservableCallback(14, dataResultMapperErr)
                        val contactPresenterHolder = ContactDetailTask(presenterVar4, 6)

                        val consumerObserver = ContactDetailConsumer(function1Observer3, function1ObserverErr, contactPresenterHolder)
                        expandableFilter.subscribe(consumerObserver)
                        presenterVar4.gameInfoObserver = consumerObserver
                        presenterVar4.disposables.add(consumerObserver)
                    } else {
                        presenterVar4.finishGameInfoRefresh()
                    }
                } else {
                    presenterVar4.finishGameInfoRefresh()
                }
            }
            5 -> {
                // Clearing isUpdating lets the next type-2 run request a sync again.
                presenter.isUpdating = false
                Logger2.debug("ContactDetailPresenter", "requestUpdateSync finished")
            }
            6 -> presenter.finishGameInfoRefresh()
            else -> {
                // Any taskType not matched above, from 7 upward or below 0, ends here with the log
                // line and the invalid phone number toast.
                Logger2.debug("ContactDetailPresenter", "requestToTrustedContact pendingIntent is null")
                UtilsKt.showToast(presenter.view, R.string.invalid_phone_number_text, null, 6)
            }
        }
    }
}
