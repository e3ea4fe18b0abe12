/*
 * Builds one contact's communication card through a CardBuilder: phone rows, email rows, a SIM
 * icon and label, the photo or fallback avatar, and a group of visibility and ability flags;
 * createViewItem returns the result of build(). Control runs from the resolved header, through the
 * optional primary and secondary call items made from the first phone row, then the emails (read
 * only while fewer than five call icons are enabled), then a SIM tier that picks the icon and
 * label, then the photo check and the flags. primaryCard, secondaryCard and displayName are fields
 * written early in createViewItem and read later in the same call. phoneItems and isPrimary change
 * only when the detail is not read-only. The private extensions at the end give other names to
 * members of ViewModelAdapter, CardBuilder, DialerHelper, StorageAccountHelper and PhoneDataItem.
 */
package app.carddata
import app.dispatch.Schedulers as AppSchedulers
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextDirectionHeuristics
import app.avatar.IconTable
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.contacts.detail.ContactDetail
import app.contacts.detail.LinkedContactDetail
import app.filter.RawContact2 as RawContactData
import app.contactcard.CardBuilder
import app.contactcard.CardItem
import app.contactcard.IconCardItem
import app.contact2.SimStateSnapshot
import app.contacts5.ContactsHelper
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.PhoneDataItem
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import logging.LogHelper
import app.profile6.ProfileModel
import app.reflect.DialerHelper
import app.sim2.SimModel
import app.storage.StorageAccountHelper
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contact.detail.util.ContactDetailUtils
import gesture.directcall.DirectCallingManager

/**
 * CommunicationCardDataGenerator.kt
 * 연락처의 통신 관련 데이터(전화, 이메일 등)를 기반으로 UI 카드 아이템을 생성하는 클래스
 */
class CommunicationCardDataGenerator(
    context: Context,
    val ContactPickerIntentBuilder: ContactDetail,
    dataItemsMap: Map<String, List<DataItem>>,
    schedulerProvider: AppSchedulers,
    val model: ViewModelAdapter,
    val directCallManager: DirectCallingManager,
    val options: io.reactivex.rxjava3.subjects.ReplaySubject<Any>,
    val slotCount: Int,
    val isHidden: Boolean,
    val displayNames: Map<String, Boolean>?
) : CardDataGenerator(context, schedulerProvider) {

    /**
     * Item made by the phone-row factory from the first phone row. It is cleared for a read-only
     * detail, and with no phone rows it keeps whatever value it had before.
     */
    var primaryCard: IconCardItem? = null
    var secondaryCard: IconCardItem? = null
    var isPrimary = false
    /**
     * True when the detail is a LinkedContactDetail. It turns off voice ability, highlighting and
     * dismissal, and keeps the card from being hidden.
     */
    val isProfile: Boolean
    var phoneItems: List<DataItem>? = null
    /**
     * Not a contact name: it holds the primary card's contents model string, or "" when there is
     * none. Its emptiness decides hasPhoneNumber, and it is handed to directCallManager.
     */
    var displayName = ""
    val dataItemsMap: Map<String, List<DataItem>> = dataItemsMap
    val tagValue: String = "CommunicationCardDataGenerator"

    override fun getTag(): String = tagValue

    init {
        isProfile = ContactPickerIntentBuilder is LinkedContactDetail
    }

    /**
     * Returns early with a header-only card for directory photos. Otherwise it fills the builder
     * field by field, and the later fields depend on the earlier locals (readOnly, displayName,
     * iconCount, subTier, photoBytes).
     */
    override fun createViewItem(): Any {
        Logger2.info(tagValue, "generateViewItem")

        val contactDetail = ContactPickerIntentBuilder
        val readOnly = contactDetail.readOnlyFlag

        // The read-only flag is the first argument to resolveDisplayName. This local shadows the
        // displayName field, which is set later.
        val displayName = readOnly
        val displayNameVal = contactDetail.displayNameValue
        val bidi = contactDetail.sourceLabelValue
        val priority = contactDetail.displayPriority

        val resolvedDisplayName = model.resolveDisplayName(displayName, displayNameVal, bidi, priority, true)

        val photoUri = contactDetail.photoUri
        if (photoUri != null) {
            val uriString = photoUri.toString()
            // A photo URI that contains "directory_details" short-circuits: the card gets only the
            // header, and no phone, email, SIM or flag fields are set.
            val containsDirectoryInfo = uriString.contains("directory_details")

            if (containsDirectoryInfo) {
                Logger2.debug(tagValue, "directory detail")
                val cardBuilder = CardBuilder()
                cardBuilder.setHeader(resolvedDisplayName)
                return cardBuilder.build()
            }
        }

        // A read-only detail drops both call items, but phoneItems keeps its previous value and
        // still feeds the number rows below.
        if (readOnly) {
            primaryCard = null
            secondaryCard = null
        } else {
            val dataItems = this.dataItemsMap.get("vnd.android.cursor.item/phone_v2")
            this.phoneItems = dataItems

            // Only the first phone row decides isPrimary and the two call items. An empty or
            // missing phone list leaves them as they were.
            if (dataItems != null && dataItems.isNotEmpty()) {
                val firstItem = this.phoneItems!![0]
                isPrimary = firstItem.isPrimary()

                // onContactDataLoaded runs here and again just before build, so a detail with
                // phone rows triggers the callback twice per call.
                model.onContactDataLoaded(contactDetail)

                val viewModelContext = context
                val aggregatedDetails = contactDetail
                val accountModel = model
                val slot = slotCount

                val contactViewModel = DialerHelper.createContactViewModel(
                    viewModelContext,
                    aggregatedDetails,
                    accountModel,
                    slot,
                    schedulerProvider,
                    false,
                    displayNames
                )

                val callStateField = options
                // The options subject is handed to the view model before either item is created
                // from it.
                contactViewModel.callStateSubscription = callStateField

                primaryCard = (contactViewModel.createItem(firstItem) as IconCardItem?)

                val secondaryCallCardItem = contactViewModel.createFenmeVanItem(firstItem)

                secondaryCard = secondaryCallCardItem
            }
        }

        val primaryClickModel = primaryCard

        // Reads the primary item's contents model as a String. A missing card, missing contents or
        // null model all give "".
        val primaryClickModelValue = primaryClickModel?.contentsInfo?.model as String?

        if (primaryClickModelValue != null) {
            this.displayName = primaryClickModelValue
        } else {
            this.displayName = ""
        }

        directCallManager.activeMode = this.displayName

        val emailViewItems = ArrayList<Any>()

        // Counts enabled call icons: up to four on the primary item and one on the secondary, so
        // at most five. For example, four enabled on the primary plus the secondary's gives 5, and
        // no email rows are built.
        var iconCount = 0

        val primaryCardItem = primaryCard
        if (primaryCardItem != null) {
            if (primaryCardItem.primaryIconInfo.isEnabled) iconCount++
            if (primaryCardItem.alternateIconInfo.isEnabled) iconCount++
            if (primaryCardItem.thirdIconInfo.isEnabled) iconCount++
            if (primaryCardItem.fourthIconInfo.isEnabled) iconCount++
        }

        val secondaryCardItem = secondaryCard
        if (secondaryCardItem != null && secondaryCardItem.primaryIconInfo.isEnabled) {
            iconCount++
        }

        val ctx = context

        if (iconCount < 5) {
            val emailDataItems = this.dataItemsMap.get("vnd.android.cursor.item/email_v2")

            if (emailDataItems != null) {
                for (dataItem in emailDataItems) {
                    val emailItem = dataItem as EmailDataItem

                    val dataKinds = emailItem.dataKind
                    // The value is the SIM-contact check, not a primary flag. A SIM contact, or an
                    // item without its kind key, gets one fixed string resource as its label.
                    val isPrimaryEmail = ContactPickerIntentBuilder.isSimContact()

                    val emailTypeLabel: String
                    if (isPrimaryEmail || !emailItem.hasKey(dataKinds)) {
                        val resources = ctx.resources
                        emailTypeLabel = resources.getString(R.string.message_too_long)
                    } else {
                        val typeIndex = emailItem.getIntValue(dataKinds)

                        val labelString = emailItem.label
                        val isIndexZero = (typeIndex == 0)

                        // Type 0 with a non-empty label keeps the user's text. Any other case,
                        // including type 0 with an empty label, takes the platform's Email type
                        // label resource for the index.
                        if (isIndexZero && labelString != null && labelString.isNotEmpty()) {
                            emailTypeLabel = labelString
                        } else {
                            val labelResId = android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabelResource(typeIndex)
                            emailTypeLabel = ctx.getString(labelResId)
                        }
                    }

                    // The break stops the loop at the first primary email, so later emails are
                    // never read. For example, emails [a, b(primary), c] leave only b.
                    if (emailItem.isPrimary()) {
                        // A primary e-mail replaces every other e-mail entry
                        emailViewItems.clear()

                        val storageAccountHelper = StorageAccountHelper()
                        storageAccountHelper.model = emailItem.address
                        storageAccountHelper.storageView = emailTypeLabel

                        val cardItem = CardItem(
                            "vnd.android.cursor.item/email_v2",
                            emailItem.id,
                            storageAccountHelper,
                        )

                        emailViewItems.add(cardItem)
                        break
                    } else {
                        val storageAccountHelper = StorageAccountHelper()
                        storageAccountHelper.model = emailItem.address
                        storageAccountHelper.storageView = emailTypeLabel

                        val cardItem = CardItem(
                            "vnd.android.cursor.item/email_v2",
                            emailItem.id,
                            storageAccountHelper,
                        )

                        emailViewItems.add(cardItem)
                    }
                }
            }
        }

        // Both casts read the same payload object as the SIM state used for the voice and slot
        // checks below.
        val pmx = model.payload as SimStateSnapshot

        val isMultiSim = pmx.isMultiSimInserted()

        val pmx2 = model.payload as SimStateSnapshot

        val cond = isProfile
        val checkName = pmx
        val l = isMultiSim

        val displayNameStr = this.displayName

        val hasPhoneNumber = displayNameStr.length > 0

        val v115 = cond.not()
        val satVal = pmx2

        val subTier: Int
        val voiceAbility: Boolean

        // True only when the detail is not read-only, the primary model string is non-empty, the
        // detail is not a profile, multiple SIMs are inserted, the device is voice capable and
        // satellite mode is off. It becomes the card's isClickable.
        voiceAbility = !readOnly &&
                (hasPhoneNumber &&
                        (v115 &&
                                (l &&
                                        (checkName.isVoiceCapable() &&
                                                satVal.isChnSatelliteMode().not()))))

        val v132 = ContactPickerIntentBuilder
        val qualityField = v132.dataQuality
        // Tier from the detail's dataQuality. When it is null: equal preferred voice and SMS slots
        // of 0 give 2, of 1 give 3, and anything else gives 1. Otherwise 0L gives 4, 1L gives 5,
        // and other values give 1. For example, voice slot 1 and SMS slot 1 give tier 3, which
        // selects slot 1's icon and name below.
        if (qualityField == null) {
            val schedulerField = checkName
            val qualityField2 = schedulerField.getPreferredVoiceSlot()
            val qualityField3 = schedulerField.getPreferredSmsSlot()
            subTier = if (qualityField2 == qualityField3) {
                if (qualityField2 == 0) {
                    2
                } else if (qualityField2 == 1) {
                    3
                } else {
                    1
                }
            } else {
                1
            }
        } else {
            val qualityValue = v132.dataQuality
            if (qualityValue != null && qualityValue == 0L) {
                subTier = 4
            } else {
                val qualityCheck1 = v132.dataQuality
                val qualityCheck2 = qualityCheck1 != null && qualityCheck1 == 1L
                subTier = if (qualityCheck2) {
                    5
                } else {
                    1
                }
            }
        }

        val contactDetailViewLiteFactory = ContactPickerIntentBuilder
        var photoBytes = contactDetailViewLiteFactory.photoBytes

        var photoBitmap: Bitmap? = null

        // Decoding only proves the bytes form an image. The bitmap is recycled right away, and a
        // failed decode nulls photoBytes, so the card gets no image bytes and an avatar resource
        // instead.
        if (photoBytes != null) {
            val bitmapCheck = BitmapFactory.decodeByteArray(
                photoBytes,
                0,
                photoBytes.size
            )
            photoBitmap = bitmapCheck
        }

        // The bitmap is only decoded to check that the photo bytes are usable
        if (photoBitmap != null) {
            photoBitmap.recycle()
        } else {
            Logger2.debug(
                tagValue,
                "Unable to decode photo byte array"
            )
            photoBytes = null
        }

        val randomIcon: Int
        // Without usable photo bytes, a read-only detail gets the disabled avatar and others get
        // an icon picked from the raw contact id and name. With a photo the value is 0. It is
        // stored as spanCount.
        if (photoBytes == null) {
            val detail = ContactPickerIntentBuilder
            val isReadOnly = detail.readOnlyFlag
            if (isReadOnly) {
                randomIcon = R.drawable.ic_contact_spam_incallui_avatar_disable
            } else {
                val detailName = this.ContactPickerIntentBuilder.displayNameValue
                randomIcon =
                    IconTable.pickSecondIcon(this.ContactPickerIntentBuilder.rawContactId, detailName)
            }
        } else {
            randomIcon = 0
        }

        val iconCard = CardBuilder()
        iconCard.header = resolvedDisplayName

        val numberViewItems = ArrayList<Any>()

        val phoneItemsList = this.phoneItems
        if (phoneItemsList != null) {
            // Unlike the call items, every phone row becomes its own IconCardItem here, in list
            // order.
            phoneItemsList.forEach { phoneItem ->
                val phoneDataVal = phoneItem as PhoneDataItem
                val storageAccountHelper = StorageAccountHelper()
                val baseKind = phoneDataVal.dataKind
                val detailState = ContactPickerIntentBuilder
                // For a SIM contact or a label of exactly "SIM", a fixed string resource
                // replaces the type label. An invalid kind gives an empty label.
                val stateInfo = !detailState.isSimContact()

                val typeLabel = if (stateInfo && !("SIM" == phoneDataVal.label)) {
                    val kindValid = phoneDataVal.hasKey(baseKind)
                    if (kindValid) {
                        val kindIndex = phoneDataVal.getIntValue(baseKind)
                        val labelValue = phoneDataVal.label
                        val isZero = (kindIndex == 0)
                        // As with email, a type index of 0 keeps a non-empty custom label. Other
                        // indexes map through PhoneTypeMapper to a string resource.
                        if (isZero && labelValue != null && labelValue.isNotEmpty()) {
                            labelValue
                        } else {
                            val kindLabelRes = contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(kindIndex)
                            ctx.getString(kindLabelRes)
                        }
                    } else {
                        ""
                    }
                } else {
                    val resources = ctx.resources
                    resources.getString(R.string.ok)
                }

                storageAccountHelper.storageView = typeLabel

                // A CSC flag chooses the raw stored number over the kind's formatted form. Either
                // one is then wrapped with the LTR heuristic before it is shown.
                val disableNumberFormat = CscFeatureUtil.getDisablePhoneNumberFormatting()

                val numberFormat = if (disableNumberFormat) {
                    phoneDataVal.getNumber()
                } else {
                    phoneDataVal.getDisplayName(baseKind)
                }

                val bidiValue = TextDirectionHeuristics.LTR
                val finalNumber = ContactDetailUtils.unicodeWrap(numberFormat, bidiValue)
                storageAccountHelper.model = finalNumber
                val finalNumberId = phoneDataVal.numberId
                // The raw, unwrapped number goes into the row contents beside the wrapped display
                // form.
                storageAccountHelper.numberId = finalNumberId
                val numberFlags = phoneDataVal.id

                val numberDisplayName = displayNames

                // The displayNames map is looked up by the wrapped number. A null map or an absent
                // key leaves the row enabled.
                val isEnableNumber = numberDisplayName?.get(finalNumber) ?: true

                val subTypeManager = "vnd.android.cursor.item/phone_v2"

                // The icon infos keep their defaults; only isIconEnabled is given.
                val iconCardItem = IconCardItem(
                    subTypeManager,
                    numberFlags,
                    storageAccountHelper,
                    isIconEnabled = isEnableNumber,
                )

                numberViewItems.add(iconCardItem)
            }
        }

        iconCard.items = numberViewItems
        // isEditable follows the first phone row's primary flag, as set earlier in this call.
        iconCard.isEditable = isPrimary
        iconCard.emailViewItems = emailViewItems

        val aggregatedDetails = this.ContactPickerIntentBuilder.aggregatedDetails
        val aggregationSize = aggregatedDetails.size

        val simIconResId: Int
        // A SIM icon applies only to a single raw contact of a SIM contact. The sim2 account
        // name selects slot 1, anything else selects slot 0, and -1 means no icon.
        if (aggregationSize == 1 && this.ContactPickerIntentBuilder.isSimContact()) {
            val modelAdapter = model
            val simManager = modelAdapter.target as ServiceContainer
            // When the SIM model asks to hide the per-slot icon, a single fixed drawable is used
            // instead of the slot's own one.
            val hideSimIconFlag = (simManager.simModel as SimModel).shouldHideSimIcon()

            if (hideSimIconFlag) {
                simIconResId = R.drawable.sim_primary
            } else {
                // Only the first raw contact's account name is checked. An exact match with the
                // sim2 name picks slot 1, and any other value picks slot 0.
                val detailName = (this.ContactPickerIntentBuilder.aggregatedDetails[0] as RawContactData).getAccountName()
                val sim2Name = "primary.sim2.account_name"
                val isSim2 = (sim2Name == detailName)
                val simIconResIdArg = if (isSim2) 1 else 0
                simIconResId = ((model.target as ServiceContainer).simModel as SimModel).getSimIconResId(simIconResIdArg)
            }
        } else {
            simIconResId = -1
        }
        iconCard.priority = simIconResId

        iconCard.detailInfo = primaryCard
        iconCard.setPrimaryItem(secondaryCard)
        iconCard.isHighlighted =
            !readOnly && !isProfile && ((primaryCard != null) || (secondaryCard != null) || !emailViewItems.isEmpty())
        iconCard.position = subTier

        val modelAdapter = model.target as ServiceContainer
        // This SIM model comes from contactCache, not from the simModel property read for the SIM
        // icon and the phone-account check.
        val simModel = modelAdapter.contactCache as SimModel

        // 1. Icon Index 결정
        val finalColorIndex = when (subTier) {
            2 -> simModel.getSimIconResId(0)
            3 -> simModel.getSimIconResId(1)
            4 -> simModel.getSimIconResId(0)
            5 -> simModel.getSimIconResId(1)
            else -> -1
        }

        iconCard.colorIndex = finalColorIndex

        // 2. Label 결정
        val finalLabel = when (subTier) {
            2 -> simModel.getSimName2(0)
            3 -> simModel.getSimName2(1)
            4 -> simModel.getSimName2(0)
            5 -> simModel.getSimName2(1)
            else -> ""
        }

        iconCard.label = finalLabel

        iconCard.isClickable = voiceAbility
        iconCard.isChecked = ((model.target as ServiceContainer).simModel as SimModel).isPhoneAccountNotTelephony()
        iconCard.imageUri = ContactPickerIntentBuilder.uri

        // SMS is enabled only when a SIM is present and the device can send SMS.
        val v175 = ((model.target as ServiceContainer).telephonyModel as TelephonyModel).isSimPresent()
        val enableSms = PackageManagerUtil.canSendSms()
        val isSmsEnable: Boolean
        isSmsEnable = v175 && enableSms

        iconCard.isEnabled = isSmsEnable
        // A non-profile, non-hidden detail without a phone number can be dismissed.
        val v180 = !isProfile && !isHidden && !ContactPickerIntentBuilder.hasPhoneNumber()
        iconCard.isDismissible = v180
        iconCard.setReserved(isMultiSim)
        iconCard.imageBytes = photoBytes
        iconCard.spanCount = randomIcon

        val openAppWrapper = isProfile
        val boolExpr = openAppWrapper || ContactPickerIntentBuilder.hasAddress()
        val v187 = boolExpr || isHidden
        val v188 = ContactPickerIntentBuilder.isReadOnly()
        val v189 = v187 || v188
        val recentCallWrapper = readOnly
        val v192 = model.isProfileSignedIn()
        // This term holds only for a read-only detail with no profile signed in and no active SA
        // profile source.
        val v193 = recentCallWrapper && !v192 && !(modelAdapter.featureFlags as ProfileModel).saDataSource.isActive()
        val v194 = v189 || v193
        val activeCallCardDataGeneratorModel = FloatingFeatureUtil.isDisableCommonSupportForK05()
        // The card is hidden only when none of the following apply: a profile, an address, the
        // hidden constructor flag, isReadOnly(), the signed-out read-only term, or the floating
        // feature. For example, a plain contact with no address and the feature off is hidden.
        iconCard.isHidden = !(v194 || activeCallCardDataGeneratorModel)

        model.onContactDataLoaded(ContactPickerIntentBuilder)
        // The transient flag is cleared just before build, after every other field has been set.
        iconCard.resetTransient()

        return iconCard.build()
    }

    override fun onError(throwable: Throwable) {
        // Errors are only logged, and no card is delivered to the subscriber.
        LogHelper.logWithPrefix("onError : ", Logger2.throwableToString(throwable), "CommunicationCardDataGenerator")
    }

}

/** The detail callback under its other name: ViewModelAdapter.onContactSelected. */
private fun ViewModelAdapter.onContactDataLoaded(contact: ContactDetail) = onContactSelected(contact)

/** CardBuilder.header under its setter name (the line beside it sets iconCard.header directly). */
private fun CardBuilder.setHeader(header: String) {
    // Sets the same header property that the main path assigns directly.
    this.header = header
}

/**
 * The phone-number row factory under the name the generators call it by: DialerHelper's
 * createPhoneNumberViewItemFactory (the same seven arguments).
 */
private fun DialerHelper.Companion.createContactViewModel(
    context: Context,
    contactData: ContactDetail,
    model: ViewModelAdapter,
    contactType: Int,
    schedulerProvider: AppSchedulers,
    noTab: Boolean,
    preferences: Map<*, *>?
) = createPhoneNumberViewItemFactory(context, contactData, model, contactType, schedulerProvider, noTab, preferences)

/**
 * The builder's last flag, at CardData's isTransient slot (the calls above set the builder's
 * fields in CardData's order): cleared, as the builder starts.
 */
private fun CardBuilder.resetTransient() {
    // build() therefore always sees isTransient as false when it is called from createViewItem.
    isTransient = false
}

/**
 * The account-side (SA) profile source counts as active when the account's profile provider is
 * there (its one availability check; the menu generator reads the same as hasSaProfile).
 */
private fun app.callscreening.ProfileSADataSource.isActive(): Boolean = isProfileServiceAvailable()

/**
 * A phone row's number id: its raw number as stored (not the display form), the value the app.contactinfo copy of this
 * generator puts in the row contents' third slot.
 */
private val PhoneDataItem.numberId: String?
    get() = getNumber()

/**
 * The row contents' raw-number slot: the one PhoneNumberViewItemFactory fills with the raw number beside the shown
 * (bidi-wrapped) one, and ContactDetailPresenter dials from (loadDisposables).
 */
private var StorageAccountHelper.numberId: Any?
    get() = loadDisposables
    set(value) {
        // Writes straight through to loadDisposables, so reading numberId gives back exactly what
        // was stored.
        loadDisposables = value
    }
