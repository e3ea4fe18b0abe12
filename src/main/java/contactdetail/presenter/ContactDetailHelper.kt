package contactdetail.presenter

import accounttype.model.AccountTypeModel
import app.dispatch.Schedulers as AppSchedulers
import app.clipboard.model.ClipboardDataSourceFactory
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SeslLinearLayoutCompat
import task.BackgroundTask
import calllog3.CallbackAdapter
import app.carddata.CommunicationCardDataGenerator
import app.carddata.ContactDetailMenuDataGenerator
import app.carddata.ContactInfoCardDataGenerator
import app.carddata.PlacesCardDataGenerator
import app.carddata.ViewItemDataGenerator
import app.contacts.sync.CmcSetting as CmcSettingManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailClickListener
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.RelationshipAdapter
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import logging.LogUtils as LogUtil
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contactcard.CardData
import app.contactcard.CardItem
import app.contactcard.ContactInfoCardData
import app.contactcard.TimedCardItem
import app.contactcard.ContactSuggestion
import app.contacts.detail.ContactDetail
import app.di.ContactDetailContract
import app.di2.ServiceContainer
import app.contact.data.PhoneDataItem
import app.device2.DeviceCapabilityModel
import gesture.directcall.DirectCallingManager
import app.contacts5.ContactsHelper
import observer.CallbackObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import core.rx.ResourceDisposable
import app.network.SearchTarget
import app.settings.SettingModel as SettingModelImpl
import app.contact2.SimStateSnapshot
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.ReplaySubject
import app.dialer.DispatchingCallback
import app.dialer.ViewModelAdapter
import contact.detail.util.ContactDetailUtils
import java.util.ArrayList
import java.util.HashMap

// ContactDetailPresenter에서 사용하는 헬퍼 클래스
class ContactDetailHelper constructor(
    val context: Context,
    val schedulers: AppSchedulers,
    val compositeDisposable: CompositeDisposable,
    contactView: ContactDetailFragment,
    val viewModel: ViewModelAdapter,
    val callingManager: DirectCallingManager
) {
    val view: ContactDetailContract.View = contactView

    val initializeCallbacks = viewModel.target as ServiceContainer
    val dialpadPattern = viewModel.payload as SimStateSnapshot

    var mimeDataMap: Map<String, Any?> = HashMap<String, Any?>()
    var index: Int = -1

    // 지연 초기화되는 비활성화 조건
    val primaryCheck = lazy(CallLogGroupTask.PRIMARY_CHECK)

    val secondaryCheck = lazy(CallLogGroupTask.SECONDARY_CHECK)
    // The loading subject: CardLoadCallback emits TRUE on it once the communication card is bound,
    // and the contact info card's observer (ContactCardCallback case 9) then shows that card. It keeps
    // the last value, so an observer subscribed after the emission still gets it.
    val attrSubscription: BehaviorSubject<Any> = BehaviorSubject.create()

    var isDisabled: Boolean = false
    var displayName: String? = null
    var isEditable: Boolean = false
    var loadObserver: CallbackObserver? = null
    var attributeMap: Map<*, *>? = null
    var communicationData: CommunicationCardDataGenerator? = null
    var viewableMap: ViewItemDataGenerator? = null
    var menuGenerator: ContactDetailMenuDataGenerator? = null
    var actionHandler: ContactInfoCardDataGenerator? = null
    var placesDataGenerator: PlacesCardDataGenerator? = null
    var destroyAdapter: CardData? = null
    var contactInfoList: ContactInfoCardData? = null
    var message: ArrayList<*>? = null
    var relationDisposable: CallbackObserver? = null
    lateinit var contactData: ContactDetail
    var device_activation_source: SearchTarget? = null
    var isSimState3: Boolean = false
    var lastSubTabType: Boolean = false
    var isProfile: Boolean = false
    var label: Boolean = false
    var lastTabTypes: Long = 0L

    // The contact's state the card callbacks read; PresenterTask sets them before it starts the
    // loaders (readOnly = the presenter's isRestricted, isBusy = a discarded raw contact).
    var readOnly: Boolean = false
    var isBusy: Boolean = false
    var isRawContact: Boolean = false
    // Whether the profile's places card may load: profile sharing is on (PresenterTask sets it from
    // the presenter's isTrusted, the mobile service model's sharing state).
    var isPlacesAllowed: Boolean = false
    // The caller activity the relation card generator takes (the intent extra callerActivity).
    var sourceId: String? = null
    // The places list last bound by ContactCardCallback case 5 (PlacesCardDataGenerator's items; an
    // item's timestamp is the id the context menu and place actions look it up by).
    var cards: ArrayList<ContactSuggestion>? = null
    // The rest of the contact's display state the card loaders are built with (PresenterTask sets
    // them from the presenter before it starts the loaders).
    var displayMode: Int = 0
    var isLoading: Boolean = false
    var isExpanded: Boolean = false
    var contactId: Long = 0L
    var lookupKey: String? = null
    // Whether the device has any account (AccountTypeModel.hasAccounts()).
    var accountState: Boolean = false
    // Per phone number, whether it is allowed (not blocked); both builders put only TRUE values in it.
    var phoneNumberAllowedMap: Map<String, Boolean>? = null

    /**
     * Copies the item's value to the clipboard. Only a non-empty value is logged and copied. Phone values lose
     * their separators first, e.g. "(555) 123-4567" becomes "5551234567". Email values are logged
     * unchanged, and any other mime type passes through with no log.
     */
    fun handleItemValue(item: CardItem) {
        val itemDataField = item.contentsInfo
        // A null model becomes "", so the isEmpty check below covers both null and empty.
        var valueMap = (itemDataField.model as String?) ?: ""
        val itemView = itemDataField.storageView as String?
        if (TextUtils.isEmpty(valueMap)) return
        val contentType = item.title

        when (contentType) {
            "vnd.android.cursor.item/phone_v2" -> {
                StatisticLogger.sendLog("501", "5134")
                PhoneNumberHelper.alphaPattern
                // A value made only of separators is empty once stripped, so it is checked again.
                valueMap = PhoneNumberUtils.stripSeparators(valueMap)
                if (TextUtils.isEmpty(valueMap)) return
            }
            "vnd.android.cursor.item/email_v2" -> {
                StatisticLogger.sendLog("501", "5133")
            }
        }

        // The item's label and value go to the clipboard (the context menu's copy item).
        ClipboardDataSourceFactory.create().copyText(itemView, valueMap)
    }

    /**
     * A null target does nothing. Otherwise the target is taken out of compositeDisposable and is
     * also disposed directly.
     */
    fun disposeSubscription(target: Disposable?) {
        if(target != null) {
            this.compositeDisposable.delete(target)
            target.dispose()
        }
    }

    /**
     * Chooses one of three layouts by list size. With 0 items the header is hidden. With 1 item
     * the single action row is shown, carrying that item's intent, and the grid is hidden. With 2
     * or more items the grid is shown and the action row is hidden.
     */
    fun bindRelationItems(roomInternalSimpleStateList: ArrayList<TimedCardItem>, isLoading: ReplaySubject<Any>?) {
        val capabilityModel = initializeCallbacks.settingsSource as DeviceCapabilityModel
        val welnetixAvailable = capabilityModel.isWelnetixAvailable()

        val _contactView = this.view as ContactDetailFragment
        val infoCard: ContactInfoCardView = _contactView.contactInfoCard!!
        val clickListener = ContactDetailClickListener(_contactView, 6)

        LogUtil.v("ContactInfoCardView", "bindMyRelationViewItems")

        val headerText: TextView? = infoCard.groupName
        if (headerText != null && welnetixAvailable) {
            headerText.setText(infoCard.context.getString(R.string.dialer_title_relationship))
        }
        val roomInternalSimpleState_size = roomInternalSimpleStateList.size
        // extraCount has to be set here, before the divider check further down reads it.
        infoCard.relationCount = roomInternalSimpleState_size

        if (roomInternalSimpleState_size == 0) {
            infoCard.setViewsVisibility(View.GONE, infoCard.relationContainerLayout)
        } else if(roomInternalSimpleState_size == 1) {
            // The list has exactly one item here, so size - 1 is index 0.
            // The item's action info (RelationCardDataGenerator passes it as primaryIconInfo) holds the intent.
            val intent: Intent = roomInternalSimpleStateList[roomInternalSimpleStateList.size - 1].primaryIconInfo.intent

            // The plain tag holds the mime-type marker and the keyed tag holds the intent; both
            // sit on the same view that gets clickListener.
            infoCard.actionLayout.setTag("addRelationshipMimeType")
            infoCard.actionLayout.setTag(R.id.relation_intent_key, intent)
            infoCard.actionLayout.setOnClickListener(clickListener)
            infoCard.setViewsVisibility(View.VISIBLE, infoCard, infoCard.relationContainerLayout, infoCard.actionLayout)
            infoCard.setViewsVisibility(View.GONE, infoCard.relationGridView)
        } else {
            // The adapter is created only on the first multi-item bind and reused afterwards.
            // Later binds only swap the items and the listener.
            if (infoCard.relationShipFormatter == null) {
                val context = infoCard.context
                val relationshipAdapter = RelationshipAdapter().apply {
                    mContext = context
                    mFallbackRelationships = null
                }

                infoCard.relationShipFormatter = relationshipAdapter
                infoCard.relationGridView.setAdapter(infoCard.relationShipFormatter)
                infoCard.relationGridView.setFocusable(false)
            }

            val formatter = infoCard.relationShipFormatter
            formatter.mRelationships = roomInternalSimpleStateList
            formatter.mClickListener = clickListener
            // The grid is told to redraw because items were replaced on an adapter it already
            // holds.
            formatter.notifyDataSetChanged()
            infoCard.setViewsVisibility(View.VISIBLE, infoCard, infoCard.relationContainerLayout, infoCard.relationGridView)
            infoCard.setViewsVisibility(View.GONE, infoCard.actionLayout)
        }

        // 연락처 카드 업데이트 시 divider 표시 여부 결정
        if(infoCard.viewInfoSize > 0 && infoCard.relationCount > 0) {
            infoCard.divider.setVisibility(View.VISIBLE)
        } else {
            infoCard.divider.setVisibility(View.GONE)
        }

        // A null sink means no subscription. The observer is kept in relationDisposable and added
        // to compositeDisposable so it is disposed along with the group.
        if (isLoading != null) {
            val subscribe = isLoading.observeOn(AppSchedulers.mainThread())
            // Each relation list the sink emits rebinds the relation grid (ContactCardCallback case 2).
            val callback = ContactCardCallback(this, 2) // 람다
            val callback2 = CallbackAdapter(14, callback)
            val errorConsumer = DispatchingCallback(24) // 에러 소비자

            val completeAction = BackgroundTask(15) // 액션

            val observer = CallbackObserver(callback2, errorConsumer, completeAction)
            subscribe.subscribe(observer)
            this.relationDisposable = observer
            this.compositeDisposable.add(observer)
        }
    }


    /**
     * Returns an empty list when menuGenerator is null. A read-only contact gets only "Edit". A
     * contact that is temporary, or for which isValid() is true, gets nothing. Any other contact
     * gets entries in the order Delete, Edit, favourite toggle. For example, a starred, deletable,
     * editable contact with androidContactId false gives ["Delete", "Edit", "Remove from
     * Favourites"].
     */
    fun getMenuActions(androidContactId: Boolean): ArrayList<String> {
        val actionList: ArrayList<String> =
            this.menuGenerator?.let { generator ->
                ArrayList<String>().apply {
                    val contactInfo = generator.contact

                    when {
                        contactInfo.readOnlyFlag -> {
                            add("Edit")
                        }
                        !contactInfo.isTemporary() && !contactInfo.isValid() -> {
                            if (generator.isDeletable() && !androidContactId) {
                                add("Delete")
                            }
                            if (generator.isEditable()) {
                                if (!generator.isProfile) {
                                    // This call happens while the list is built, so every call to
                                    // getMenuActions repeats it for an editable contact that isn't
                                    // a profile.
                                    generator.model.onContactSelected(contactInfo)
                                }
                                add("Edit")
                            }
                            if (generator.canToggleFavourite()) {
                                add(if (contactInfo.starred) "Remove from Favourites" else "Add to Favourites")
                            }
                        }
                    }

                    LogUtil.v("ContactDetailMenuDataGenerator", "actionList : $size")
                }
            } ?: ArrayList()

        return actionList
    }

    fun displayName(): String {
        // The communication card's header is the resolved display name (CardBuilder.setHeader);
        // falls back to the missing_name string before that card has loaded.
        return destroyAdapter?.header ?: this.context.getString(R.string.missing_name)
    }

    fun isAvailable(): Boolean {
        // Short-circuit order means the lazy checks are computed only when the plain flags are
        // false, and each lazy value is computed at most once.
        if(this.isProfile || this.isDisabled || this.secondaryCheck.value || this.primaryCheck.value) return false

        // When the phone flag is false, the contact is available only with CMC active on a
        // secondary device, or in live demo.
        if (!(this.dialpadPattern.phone.value as java.util.concurrent.atomic.AtomicBoolean).get()) {
            val phoneAccountManager = this.initializeCallbacks.routeResolver as CmcSettingManager
            if ((!phoneAccountManager.isCmcActive() || !phoneAccountManager.isSecondaryDevice()) && !CscFeatureUtil.isLiveDemo()) {
                return false
            }
        }
        return true
    }

    /** Redraws the profile share card (its text follows the presenter's isTrusted): updateProfileCard. */
    fun refresh() = updateProfileCard()

    /**
     * Shows the profile share card when showProfileCard is set and the condition below holds. In
     * every other case the card is hidden.
     */
    fun updateProfileCard() {
        if (this.isProfile) {
            val viewModel = this.viewModel
            val accessEnricher = (viewModel.target as ServiceContainer).jobScheduler

            // && binds tighter than ||, so this reads: enabled && (isEditable || (no account &&
            // signed in && feature not disabled)).
            if (!accessEnricher.isDisabled() &&
                (this.isEditable || !((viewModel.target as ServiceContainer).deviceInfo as AccountTypeModel).hasElsaNor() && viewModel.isProfileSignedIn() && !FloatingFeatureUtil.isDisableCommonSupportForK05())
            ) {
                val contactData = this.contactData
                val phoneItems = mimeDataMap["vnd.android.cursor.item/phone_v2"] as List<*>?
                val phoneItem = phoneItems?.firstOrNull() as PhoneDataItem?
                if (phoneItem != null) {
                    // getDisplayName prefers the formatted number (its DataKind argument is unused).
                    ContactDetailUtils.unicodeWrap(
                        if (CscFeatureUtil.getDisablePhoneNumberFormatting()) phoneItem.getNumber()
                        else phoneItem.getDisplayName(null),
                        TextDirectionHeuristics.LTR
                    )
                }

                val fragment = this.view as ContactDetailFragment
                LogUtil.v("ContactDetailFragment", "showProfilePictureAndCard")
                // A ViewStub leaves the hierarchy once inflated, so on later calls this lookup is
                // null and the inflated layout is found by its own id instead.
                val profilePictureAndCardStub =
                    fragment.contactDetailView!!.findViewById<ViewStub>(R.id.contact_detail_profile_picture_and_card_stub)
                if (profilePictureAndCardStub != null) {
                    fragment.profileCardLayout =
                        profilePictureAndCardStub.inflate() as SeslLinearLayoutCompat
                } else {
                    fragment.profileCardLayout =
                        fragment.contactDetailView!!.findViewById<SeslLinearLayoutCompat>(R.id.contact_detail_profile_picture_and_card)
                }

                val orThrowSafe =
                    fragment.profileCardLayout!!.findViewById<View>(R.id.share_profile_card)!!
                orThrowSafe.setVisibility(View.VISIBLE)
                val profilePictureAndCardBadge =
                    fragment.contactDetailView!!.findViewById<ImageView>(R.id.contact_detail_profile_picture_and_card_badge)!!
                val presenter = fragment.presenter as ContactDetailPresenter
                val presenterModel = presenter.modelHolder
                val presenterContainer = presenterModel.target as ServiceContainer
                val resolver: ContentResolver =
                    (presenterContainer.notificationManager as SettingModelImpl).store.contentResolver
                // The setting defaults to 1, so the badge can show while the key has never been
                // written.
                val needToShowProfilePictureAndCardBadge =
                    Settings.Global.getInt(resolver, "need_to_show_profile_picture_and_card_badge", 1) == 1 &&
                        presenter.isProfile &&
                        (presenterContainer.deviceInfo as AccountTypeModel).hasElsaNor() &&
                        presenterContainer.jobScheduler.isConnected() &&
                        presenter.hasProfileCard()
                LogUtil.i(
                    "ContactDetailPresenter",
                    "needToShowProfilePictureAndCardBadge : " + needToShowProfilePictureAndCardBadge
                )
                if (needToShowProfilePictureAndCardBadge) {
                    profilePictureAndCardBadge.setVisibility(View.VISIBLE)
                } else {
                    profilePictureAndCardBadge.setVisibility(View.GONE)
                }

                val shareCardProfilePicture =
                    fragment.contactDetailView!!.findViewById<TextView>(R.id.share_card_profile_picture)!!

                val presenterViewModel = (fragment.presenter as ContactDetailPresenter).modelHolder
                // This is the negation of the sign-in branch in the outer condition. The else
                // branch is reached only when the card was allowed by that branch and not by
                // isEditable alone. In that case it offers "create profile card" with listener
                // mode 0; this branch uses mode 1.
                if (((presenterViewModel.target as ServiceContainer).deviceInfo as AccountTypeModel).hasElsaNor() || !presenterViewModel.isProfileSignedIn() || FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                    val tempCardTextRes =
                        if ((fragment.presenter as ContactDetailPresenter).isTrusted) {
                            R.string.share_card_subtitle_str
                        } else {
                            R.string.temp_card_subtitle_str
                        }
                    shareCardProfilePicture.setText(tempCardTextRes)
                    orThrowSafe.setOnClickListener(
                        ContactDetailClickListener(
                            fragment,
                            1
                        )
                    )
                } else {
                    shareCardProfilePicture.setText(R.string.create_profile_card)
                    orThrowSafe.setOnClickListener(
                        ContactDetailClickListener(
                            fragment,
                            0
                        )
                    )
                }

                ContactDetailUtils.applyDarkModeBackground(orThrowSafe)
            } else {
                (this.view as ContactDetailFragment).hideProfilePictureSharingCard()
            }
        } else {
            (this.view as ContactDetailFragment).hideProfilePictureSharingCard()
        }
    }
}
