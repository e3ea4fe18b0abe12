/*
 * Builds the CardMessage that a contact card shows, from the loaded contact, its data items
 * grouped by MIME type, and the phone's SIM state. generateViewItem has three exits. A
 * directory-detail lookup URI gets a header-only message. An ordinary contact gets a full message.
 * An empty or internet-call contact gets a minimal message with only its name, photo, flags and
 * game info. On the full path it fills phoneItems, hasPhoneData, primaryCard, secondaryCard and
 * displayName as it runs, and later steps read those fields back. So the primary card must exist
 * before the number and the visible-action count are taken. createGameInfo and getPhotoBytes serve
 * both non-directory paths.
 */
package app.contactinfo

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextDirectionHeuristics
import avatar.AvatarColorPalette
import app.gesture.DirectCallingManager
import app.card.CallLogSection
import app.card.CardMessage
import app.card.CommunicationCardGameData
import app.card.ContentsData
import app.card.IconContentsData
import com.samsung.android.dialer.R
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.MiscDataItem as GameInfoDataItem
import app.contact.data.PhoneDataItem
import app.filter.ContactData2
import app.filter.IdentifiedNode
import app.filter.RawContact2
import contactmodel.createContactModel
import app.actions.ContactDetailUiModel
import app.contactdetail.ContactDetailUtils
import logging.LogFormatter
import app.dispatch.Schedulers as SchedulerProvider
import app.Logger2
import util.isFeatureRuimAvailable

/**
 * dataItemsMap is keyed by MIME type strings such as "vnd.android.cursor.item/phone_v2".
 * visibilityMap is keyed by the direction-wrapped display number, and a number missing from it
 * counts as visible.
 */
class CommunicationCardDataGenerator(
    context: Context,
    val contactData: ContactData2,
    val dataItemsMap: HashMap<String, List<DataItem>>,
    schedulerProvider: SchedulerProvider,
    val photoHelper: ContactDetailUiModel,
    val nameHolder: DirectCallingManager,
    val actionHandler: io.reactivex.rxjava3.subjects.ReplaySubject<Any>,
    val contactDisplayOrder: Int,
    val isIncognito: Boolean,
    val visibilityMap: LinkedHashMap<String, Boolean>?,
    val hasSuggestions: Boolean,
    val fallbackTimestamp: Long
) : ContactCardPresenter(context, schedulerProvider) {

    private val logTag = "CommunicationCardDataGenerator"
    /**
     * When true, the message is built without the SMS-sendable flag, tech card, FAB and card
     * container, and detailName comes from fallbackTimestamp.
     */
    val isExtendedContact = contactData is IdentifiedNode

    /**
     * Null until generateViewItem reads the phone_v2 entry; the phone rows are later built from
     * it.
     */
    var phoneItems: List<DataItem>? = null
    /**
     * True only when the first phone item is super-primary; passed on as the grey-heart flag.
     */
    var hasPhoneData: Boolean = false
    var primaryCard: IconContentsData? = null
    var secondaryCard: IconContentsData? = null
    /**
     * Holds the primary card's number, or "" when there is none; an empty value turns off the
     * SMS-sendable flag.
     */
    var displayName: String = ""

    public override fun getLogTag() = logTag

    override fun generateViewItem(): Any {
        Logger2.info(logTag, "generateViewItem")

        val name = contactData.displayName
        val isProfile = contactData.isProfile
        // Suggestions or an extended contact use fallbackTimestamp in place of the contact id.
        val detailName = if (hasSuggestions || isExtendedContact) {
            fallbackTimestamp
        } else {
            contactData.contactId
        }

        val header = photoHelper.wrapDisplayText(name, contactData.displayNameSource, contactData.phoneticName)
        val snapIdentifier = photoHelper.simState
        val dependencies = photoHelper.dependencies
        val actionLauncher = dependencies.store

        val uri = contactData.lookupUri
        // The match is case-sensitive. This message carries only the header: lists are empty,
        // flags false, SIM info resource -1 and no photo.
        if ((uri != null) && uri.toString().contains("directory_details", false)) {
            Logger2.debug(logTag, "directory detail")
            return CardMessage(
                header,
                ArrayList(),
                false,
                ArrayList(),
                null,
                null,
                false,
                -1,
                0,
                0,
                null,
                false,
                false,
                null,
                false,
                false,
                null,
                0L,
                false,
                false,
                null,
                false,
                false,
                null
            )
        }

        // Empty and internet-call contacts skip to the minimal message at the end of the method.
        if (!contactData.isEmptyContact() && !contactData.isInternetCallContact()) {
            var typeOfDefaultSim: Int

            val entityList = dataItemsMap["vnd.android.cursor.item/phone_v2"]
            phoneItems = entityList
            if (!entityList.isNullOrEmpty()) {
                val phoneNumber = entityList[0]
                // Only the first phone item is consulted, for both the super-primary flag and the
                // number the cards are built from.
                hasPhoneData = phoneNumber.isSuperPrimary()

                val contactModel = createContactModel(
                    context, contactData,
                    photoHelper, contactDisplayOrder,
                    schedulerProvider, false,
                    visibilityMap, photoHelper.isDisplayable(contactData)
                )
                contactModel.actionSubject = actionHandler
                primaryCard = contactModel.createPrimaryCard(phoneNumber) as IconContentsData?
                secondaryCard = if (!isProfile) {
                    contactModel.createSecondaryCard(phoneNumber)
                } else {
                    null
                }
            }

            // With no primary card or no number this is "", which also clears
            // nameHolder.activeNumber.
            val number = primaryCard?.contentsInfo?.number ?: ""
            displayName = number
            nameHolder.activeNumber = number

            val list = ArrayList<ContentsData>()

            // Counts visible actions: up to four on the primary card (main, video, message, more)
            // plus the secondary card's main action, so at most 5. For example, primary main and
            // message visible plus a visible secondary main gives 3, and emails are listed; with
            // all five visible, no email rows are built.
            var cardCount = primaryCard?.run {
                var i = if (mainAction.isVisible) 1 else 0
                if (videoAction.isVisible) i++
                if (messageAction.isVisible) i++
                if (moreAction.isVisible) i++
                i
            } ?: 0
            cardCount += secondaryCard?.run {
                if (mainAction.isVisible) 1 else 0
            } ?: 0

            if (cardCount < 5) {
                val emailItems = dataItemsMap["vnd.android.cursor.item/email_v2"]
                if (emailItems != null) {
                    for (item in emailItems) {
                        val email = item as EmailDataItem
                        val kind = item.dataKind
                        val label: String

                        // For a non-SIM contact whose email has a type, a non-zero type or an
                        // empty custom label (data3) gives the standard type label. Type 0 with
                        // custom text uses that text. SIM contacts and untyped emails get the
                        // generic group label.
                        if (!contactData.isSimContact() && email.hasKey(kind)) {
                            val type = email.getIntValue(kind)
                            val customLabel: String? = email.values.getAsString("data3")

                            label = if ((type != 0) || customLabel.isNullOrEmpty()) {
                                context.getString(android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type))
                            } else {
                                customLabel
                            }
                        } else {
                            label = context.resources.getString(R.string.emailLabelsGroup)
                        }

                        // A super-primary address is shown alone
                        if (email.isSuperPrimary()) {
                            // Clearing drops any emails already added, and the break skips later
                            // ones, so the list holds only the super-primary address.
                            list.clear()

                            list.add(ContentsData(
                                "vnd.android.cursor.item/email_v2",
                                email.getId(),
                                CallLogSection().apply {
                                    this.number = email.getAddress()
                                    this.label = label
                                }
                            ))

                            break
                        }

                        list.add(ContentsData(
                            "vnd.android.cursor.item/email_v2",
                            email.getId(),
                            CallLogSection().apply {
                                this.number = email.getAddress()
                                this.label = label
                            }
                        ))
                    }
                }
            }

            val multiSimInserted = snapIdentifier.isMultiSimInserted().get()
            // Needs a non-profile, non-extended contact with a number, more than one SIM inserted,
            // a voice-capable device, and satellite mode off.
            val needMessageISMSSendable = !isProfile && displayName.isNotEmpty() &&
                (!isExtendedContact) &&
                multiSimInserted &&
                (snapIdentifier.isVoiceCapable().get()) &&
                (!snapIdentifier.isChnSatelliteMode().get())

            // Encodes the default SIM in typeOfDefaultSim. With no hint, voice and SMS preferred
            // slots that match give 2 for slot 0, 3 for slot 1, and 1 otherwise; slots that differ
            // give 1. A hint of 0 gives 4, 1 gives 5, and anything else gives 1. For example,
            // voice and SMS both on slot 1 gives 3, which later selects SIM 1's icon and name.
            val hint = contactData.getSimSlot()

            if (hint == null) {
                typeOfDefaultSim = snapIdentifier.preferredVoiceSimSlot.get()

                if (typeOfDefaultSim == snapIdentifier.preferredSmsSimSlot.get()) {
                    if (typeOfDefaultSim == 0) {
                        typeOfDefaultSim = 2
                    } else if (typeOfDefaultSim == 1) {
                        typeOfDefaultSim = 3
                    } else {
                        typeOfDefaultSim = 1
                    }
                } else {
                    typeOfDefaultSim = 1
                }
            } else {
                when (hint.toInt()) {
                    0 -> {
                        typeOfDefaultSim = 4
                    }
                    1 -> {
                        typeOfDefaultSim = 5
                    }
                    else -> {
                        typeOfDefaultSim = 1
                    }
                }
            }

            val photoBytes = getPhotoBytes()
            // A non-profile contact without a decodable photo has its id and name passed to
            // AvatarColorPalette.prepare.
            if ((photoBytes == null) && !contactData.isProfile) {
                AvatarColorPalette.prepare(contactData.contactId, contactData.displayName)
            }

            val list2 = ArrayList<IconContentsData>()

            phoneItems?.forEach {
                val phone = it as PhoneDataItem
                val kind = phone.dataKind
                val str2: String
                var isVisible = true

                // A non-SIM contact whose label isn't "SIM" gets the standard phone type label for
                // a non-zero type or an empty custom label. Type 0 with a custom label keeps it,
                // and a phone without a type key gets an empty label. Other phones get the generic
                // phone subtitle.
                if (!contactData.isSimContact() && ("SIM" != phone.getLabel())) {
                    if (phone.hasKey(kind)) {
                        val type = phone.getIntValue(kind)
                        val customLabel: String? = phone.getLabel()

                        str2 = if ((type != 0) || customLabel.isNullOrEmpty()) {
                            context.getString(contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(type))
                        } else {
                            customLabel
                        }
                    } else {
                        str2 = ""
                    }
                } else {
                    str2 = context.resources.getString(R.string.subtitle_phone)
                }

                // Falls back to the raw number when there is no display number, then wraps it with
                // the LTR heuristic. photoUri below keeps the raw, unwrapped number.
                val str1 = (phone.getDisplayNumber(kind) ?: phone.getNumber()).let {
                    ContactDetailUtils.wrapDirection(it, TextDirectionHeuristics.LTR)
                }

                // The lookup uses the wrapped string. A null map or a missing key leaves the row
                // visible.
                visibilityMap?.let { map ->
                    isVisible = map[str1] ?: true
                }

                list2.add(IconContentsData(
                    "vnd.android.cursor.item/phone_v2",
                    phone.getId(),
                    CallLogSection().apply {
                        number = str1
                        label = str2
                        photoUri = phone.getNumber()
                    },
                    visibility = isVisible
                ))
            }

            val needShowGreyHeart = hasPhoneData
            // Only a contact with exactly one raw contact that is a SIM contact gets a SIM icon
            // resource. If the SIM icon is modified, the modified drawable is used. Otherwise the
            // icon is chosen by account name: the sim2 account picks slot 1 and anything else slot
            // 0. All other contacts get -1.
            val simInfoResourceId = if ((contactData.getRawContacts().size == 1) && contactData.isSimContact()) {
                if (actionLauncher.isSimIconModified()) {
                    R.drawable.contacts_details_sim_small_modified
                } else {
                    val simSlot = if ("primary.sim2.account_name" ==
                        (contactData.getRawContacts()[0] as RawContact2).getAccountName()) {
                        1
                    } else {
                        0
                    }

                    actionLauncher.getSimIconRes(simSlot)
                }
            } else {
                -1
            }

            val primary = primaryCard
            val secondary = secondaryCard

            // True for a non-extended contact that has a primary card, a secondary card or at
            // least one email row.
            val techCard = !isExtendedContact && (primary != null || secondary != null || list.isNotEmpty())
            // Codes 2 and 4 select SIM 0, codes 3 and 5 select SIM 1. Code 1 gets icon -1 and an
            // empty name.
            val simIcon = when (typeOfDefaultSim) {
                2, 4 -> actionLauncher.getSimIconRes(0)
                3, 5 -> actionLauncher.getSimIconRes(1)
                else -> -1
            }
            val simName = when (typeOfDefaultSim) {
                2, 4 -> actionLauncher.getSimName(0)
                3, 5 -> actionLauncher.getSimName(1)
                else -> ""
            }
            val simState = actionLauncher.isMultiSim()

            val simInsertPhoneNumber = contactData.lookupUri
            val simSpen = dependencies.cache.isFeatureSupported() && Logger2.isFeatureEnabled()

            val needFab = !isExtendedContact && !isIncognito && !contactData.isReadOnly()

            // Hidden for extended, restricted, incognito or hidden contacts, and whenever RUIM is
            // available. A profile needs the event bus or the dispatcher setting enabled.
            val showCardContainer = !isExtendedContact && !contactData.isRestricted() && !isIncognito &&
                !contactData.isHidden() &&
                (!isProfile || dependencies.eventBus.isEnabled() || dependencies.dispatcher.settings.isAllowed()) &&
                !isFeatureRuimAvailable()

            val formatNumber = photoHelper.isDisplayable(contactData)
            val kcsFeature = contactData.extraInfo
            val isFgo = contactData.isEmptyContact()
            val isNse = contactData.isInternetCallContact()
            val gameCardInfo = createGameInfo()

            return CardMessage(
                header,
                list2,
                needShowGreyHeart,
                list,
                primary,
                secondary,
                techCard,
                simInfoResourceId,
                typeOfDefaultSim,
                simIcon,
                simName,
                needMessageISMSSendable,
                simState,
                simInsertPhoneNumber,
                simSpen,
                needFab,
                photoBytes,
                detailName,
                showCardContainer,
                formatNumber,
                kcsFeature,
                isFgo,
                isNse,
                gameCardInfo
            )
        }

        // Minimal path: the header is the plain display name, not the wrapped one, and there are
        // no rows or cards, but photo, detailName and the contact's flags are still passed on.
        val gameCardInfo = createGameInfo()
        val photoBytes = getPhotoBytes()

        if ((photoBytes == null) && !contactData.isProfile) {
            AvatarColorPalette.prepare(contactData.contactId, contactData.displayName)
        }

        return CardMessage(
            contactData.displayName,
            ArrayList(),
            false,
            ArrayList(),
            null,
            null,
            false,
            -1,
            0,
            0,
            null,
            false,
            false,
            null,
            false,
            false,
            photoBytes,
            detailName,
            false,
            photoHelper.isDisplayable(contactData),
            contactData.extraInfo,
            contactData.isEmptyContact(),
            contactData.isInternetCallContact(),
            gameCardInfo
        )
    }

    /**
     * Only logs the throwable under this class's tag.
     */
    override fun onError(throwable: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.toLogMessage(throwable), logTag)
    }

    /**
     * Data is returned only when a game_info item exists, and the first item must be a
     * GameInfoDataItem. Its values come from contactData.gameInfo: when that is null, the nullable
     * fields are null, the three flags are false and the status message is "".
     */
    fun createGameInfo(): CommunicationCardGameData? {
        val miscList = dataItemsMap["vnd.android.cursor.item/game_info"]
        var gameData: CommunicationCardGameData? = null

        if (!miscList.isNullOrEmpty()) {
            (miscList.get(0) as GameInfoDataItem).run {
                val info = contactData.gameInfo

                gameData = CommunicationCardGameData(
                    info?.gameName,
                    info?.nickname,
                    info?.isOnline,
                    info?.isPlaying,
                    (info?.isFriend) ?: false,
                    (info?.isFavorite) ?: false,
                    (info?.isVisible) ?: false,
                    info?.level,
                    info?.rank,
                    info?.statusMessage ?: ""
                )
            }
        }
        return gameData
    }

    /**
     * The bytes are returned only if they decode to a bitmap. The bitmap is recycled at once
     * because only the check matters. A null or undecodable photo logs and returns null.
     */
    fun getPhotoBytes(): ByteArray? {
        contactData.photo?.run {
            val bitmap = BitmapFactory.decodeByteArray(this, 0, this.size)
            if (bitmap != null) {
                bitmap.recycle()
                return this
            }
        }

        Logger2.debug(logTag, "Unable to decode photo byte array")
        return null
    }
}
