/*
 * Takes values emitted for the contact detail screen and applies them to the UI model and its
 * fragment; the integer kind selects which branch runs. Kind 0 stores the number info and shows
 * the info card. It then subscribes to the shared replay source on the main thread and requests
 * relation groups. Kind 1 stores the name message, decides whether the profile card is valid and
 * may clear a first-time setting flag. It then binds the communication card, inflates or finds the
 * picture card, resubscribes to the source and signals the profile and relation subjects. Any
 * other kind passes a list and the source to showMyRelations.
 */
package contactdetail2

import androidx.core.view.doOnNextLayout
import accounttype.model.AccountTypeModel
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import callback.ValueHandler
import app.card.CardMessage
import app.card.ContactInfoCardData
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ProfilePictureAndSharingCardView
import contactdetail.CommunicationCardBinder
import contactdetail.ContactDetailFragment
import contactdetail.ContactDetailProvider
import contactdetail.PictureCardListener
import app.contacts.ui.ContactCallbacks
import coroutine.PresenterSuspendBlock
import app.delegate.DelegatingHolder
import device.config.DeviceConfigurationModel
import app.dialer.ui2.ConsumerDispatcher
import disposable.ContactDisposable
import java.io.IOException
import app.profile6.ProfileModel
import io.reactivex.rxjava3.subjects.ReplaySubject
import scheduler.UiSchedulers
import app.settings.SettingModel
import missedcall.notification.LogMessageTask
import app.common.FloatingFeatureUtil
import app.Logger2

/** Applies loaded card data to the contact detail screen; [kind] selects the contact info
 *  card (0), the communication and profile picture cards (1) or the relation list (other). */
class ContactCardUpdater(
    val owner: ContactDetailUiModel,
    val source: ReplaySubject<Any>,
    val kind: Int,
) : ValueHandler {
    /**
     * Each branch casts value to the type it expects, so a value that does not match the kind
     * throws ClassCastException. Every branch returns Unit.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val info = value as ContactInfoCardData
                val ui = owner
                ui.contactNumberInfo = info
                val detail = ui.contactDetailView
                val view = detail
                val pending = ui.isLoadPending
                val pause = ui.isDataReady
                val special = ui.isSpecialContact()
                // The view is cast to ContactDetailFragment without a check, so any other
                // contactDetailView type fails here, before the subscription below is made.
                val fragment = view as ContactDetailFragment
                fragment.showContactInfoCard(info, pending, pause, special)
                val compositeDisposable = ui.compositeDisposable
                val prefs = UiSchedulers.mainThread()
                // The subscriber is added to the model's composite, so clearing that composite
                // ends the subscription. Because source is a ReplaySubject, the new subscriber
                // also receives the values it has already buffered.
                val single = source.observeOn(prefs)
                val onNext = ContactDetailCallback(ui, 2)
                val wrapNext = ConsumerDispatcher(4, onNext)
                val onError = ContactCallbacks(4)
                val wrapError = ConsumerDispatcher(5, onError)
                val onComplete = LogMessageTask(11)
                val control = ContactDisposable(wrapNext, wrapError, onComplete)
                single.subscribe(control)
                compositeDisposable.add(control)
                ui.getRelationGroups()
                return Unit
            }
            1 -> {
                val msg = value as CardMessage
                val ui = owner
                ui.contactNameInfo = msg
                val detail = ui.contactDetailView
                val view = detail
                val models = ui.detailModelHolder.appGraph
                val data = ui.profileCardData
                // Special contacts always count; otherwise the card needs a thumbnail or a background that can be opened
                val valid: Boolean = if (ui.isSpecialContact()) {
                    true
                } else if (data == null || data.isInvalid) {
                    false
                } else if (data.thumbnail != null) {
                    true
                } else if (data.bgUri != null) {
                    // Opens the background URI read-only and counts it as valid only when a
                    // descriptor with a non-null fileDescriptor comes back. use closes the
                    // descriptor, and an IOException is logged and treated as invalid.
                    val uri = Uri.parse(data.bgUri!!)
                    val resolver = models.profileCardStore.resolverHolder.resolver
                    try {
                        resolver.openAssetFileDescriptor(uri, "r").use { it?.fileDescriptor != null }
                    } catch (e: IOException) {
                        Logger2.error("ProfileCardEditorDataSource", "isValidUri check error")
                        false
                    }
                } else {
                    false
                }
                // Only a valid card on an attached model touches the global flag. If
                // need_to_show_profile_card_ftu reads 1, which is also the default when it is
                // unset, it is written back as 0 through the store, so later passes skip the
                // write.
                if (valid && ui.isAttached) {
                    val resolver = (models.scheduler as SettingModel)
                    val cr = resolver.store.resolver
                    val isFirstTime = Settings.Global.getInt(
                        cr, "need_to_show_profile_card_ftu", 1) == 1
                    if (isFirstTime) {
                        (models.scheduler as SettingModel)
                            .store.putInt(0, "need_to_show_profile_card_ftu")
                    }
                }
                val dataReady = ui.isDataReady
                val attached = ui.isAttached
                val special = ui.isSpecialContact()
                val contact = ui.contactData
                val game = contact.profileCardInfo
                val gameUri = game?.profileCardUri
                val gameKey = game?.keyColor
                // Every check must pass. For example, an attached model whose eventBus is
                // disconnected and whose profile has no default phone number makes the middle
                // group false, so shouldRequest is false whatever the other checks give.
                val shouldRequest = !ui.isSpecialContact() && !ui.isLoadPending && !contact.isEmpty() &&
                    !ui.isSuggestionShown && !contact.isPrivate() &&
                    (!ui.isAttached || models.eventBus.isConnected() ||
                        (ui.viewModel.profileModel as ProfileModel)
                            .clearDefaultPhoneNumber.hasPhoneNumber()) &&
                    !FloatingFeatureUtil.isDisableCommonSupportForK05() &&
                    !ui.isDataReady
                val cardShown = contact.hasProfileCard
                val fragment = view as ContactDetailFragment
                Logger2.debug("ContactDetailFragment",
                    "[dts] showProfileCardAndCommunicationCard")
                val cv = fragment.cardViews
                // With no card views, the communication card step is skipped, but the subscription
                // and subject signals below still run.
                if (cv != null) {
                    val spacer = fragment.intent.getBooleanExtra("is_raw_contact_detail", false)
                    val pcRatio = fragment.profileCardController
                    val attach2 = ContactDetailProvider(fragment, 2)
                    val attach3 = ContactDetailProvider(fragment, 3)
                    val showTip = ContactDetailProvider(fragment, 4)
                    val attach5 = ContactDetailProvider(fragment, 5)
                    val presenter = cv.presenter
                    var tipShown = false
                    val models2 = presenter.models
                    val prefs = models2.settings.getBoolean("suggest_relationship_tip_card_shown", false)
                    // The relationship tip block is launched only when all of these hold: the tip
                    // preference is false, the presenter is a profile, its contact data is null or
                    // not loaded, relations are supported, and the fragment has a view. tipShown
                    // records that the block was launched, not that it finished.
                    if (!prefs && presenter.isProfile) {
                        val contactDetail = presenter.contactData
                        if ((contactDetail == null || !contactDetail.isLoaded()) &&
                            (models2.networkClient as AccountTypeModel).isProfileRelationSupported()
                        ) {
                            val detailView = presenter.view as ContactDetailFragment
                            if (detailView.fragmentView != null) {
                                // CoroutineBuilders.launch(scope, context, null, block, 2): kotlinx launch with the default start.
                                detailView.getViewLifecycleOwner().lifecycleScope.launch(
                                    presenter.scope,
                                    block = PresenterSuspendBlock(presenter, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                                tipShown = true
                            }
                        }
                    }
                    // When no tip was launched, the popup helper's coordinator layout is hidden
                    // with visibility 8 (View.GONE), provided both the helper and the layout
                    // exist.
                    if (!tipShown) {
                        val popup = (presenter.view as ContactDetailFragment).popupHelper
                        if (popup != null) {
                            val layout = popup.layout as CoordinatorLayout?
                            layout?.setVisibility(8)
                        }
                    }
                    // full needs a controller, a valid card and a layout that is not full screen.
                    // wideLayout below is just the full-screen state, so while isFullScreenLayout
                    // returns the same answer, the two are never both true.
                    val full = pcRatio != null && valid && !pcRatio.isFullScreenLayout()
                    if (pcRatio != null) {
                        // A width of zero or less leaves the profile card area width as it was.
                        val width = pcRatio.getContentWidth(full)
                        if (width > 0) {
                            pcRatio.contactDetailView.setProfileCardAreaWidth(width)
                        }
                    }
                    // reduceAnim is true only when remove_animations is exactly 1. The picture
                    // card below uses the inverse test, so any other value counts as animations
                    // on.
                    val reduceAnim = Settings.System.getInt(
                        (models2.scheduler as SettingModel)
                            .store.resolver, "remove_animations", 0) == 1
                    val hasIcon = (models2.callRecorder as DeviceConfigurationModel)
                        .hasAppIconTheme()
                    val wideLayout = pcRatio?.isFullScreenLayout() == true
                    val call = DelegatingHolder(presenter, cv.saLogManager, cv.router)
                    // The binder captures the validity, card data and flags computed above. It
                    // runs only once the communication card has a settled layout.
                    val onShowCard = CommunicationCardBinder(showTip, cv,
                        valid, data, gameUri, gameKey, special, shouldRequest, attached, pcRatio,
                        attach2, attach3, cardShown, attach5)
                    val card = cv.communicationCard
                    if (card != null) {
                        card.setListener(call)
                        card.bind(msg, spacer, dataReady, attached, reduceAnim,
                            hasIcon, full, wideLayout)
                        val laid = card.isLaidOut
                        val layout = card.isLayoutRequested
                        // If the card is already laid out and no new layout is pending, its sizes
                        // are current and the binder runs at once. Otherwise it waits for the next
                        // layout pass, so it sees final sizes.
                        if (laid && !layout) {
                            onShowCard.invoke()
                        } else {
                            // core-ktx's one-shot layout listener (it removes itself after one call).
                            card.doOnNextLayout { onShowCard.invoke() }
                        }
                        // Visibility 0 (View.VISIBLE) is set after binding, whether the binder ran
                        // already or is still waiting for layout.
                        card.setVisibility(0)
                    }
                }
                // The validity is stored before the second subscription and read back below as
                // created for the picture card's wide check.
                ui.isProfileCardCreated = valid
                val compositeDisposable = ui.compositeDisposable
                val prefs2 = UiSchedulers.mainThread()
                val single = source.observeOn(prefs2)
                val onNext = ContactDetailCallback(ui, 3)
                val wrapNext = ConsumerDispatcher(6, onNext)
                val onError = ContactCallbacks(5)
                val wrapError = ConsumerDispatcher(7, onError)
                val onComplete = LogMessageTask(12)
                val control = ContactDisposable(wrapNext, wrapError, onComplete)
                single.subscribe(control)
                compositeDisposable.add(control)
                // Both subjects receive true only after the source subscription is registered and
                // the communication card work above is done.
                ui.profileSubject.onNext(true)
                ui.relationSubject.onNext(true)
                val attached2 = ui.isAttached
                val created = ui.isProfileCardCreated
                val pause = ui.isDataReady
                Logger2.debug("ContactDetailFragment", "showProfilePictureCard")
                val cardViews = fragment.cardViews
                if (cardViews != null) {
                    val pcRatio2 = fragment.profileCardController
                    val animated = Settings.System.getInt(
                        (cardViews.presenter.models.scheduler as SettingModel)
                            .store.resolver, "remove_animations", 0) != 1
                    val wide = pcRatio2 != null && created && !pcRatio2.isFullScreenLayout()
                    val listener = PictureCardListener(cardViews, attached2, msg)
                    val root = cardViews.contactDetailView
                    // The stub exists only until its first inflation, which replaces it with the
                    // card. On later passes the card is found by its own id, and pictureCard is
                    // null if neither view exists.
                    val stub = root.findViewById<ViewStub>(R.id.profile_picture_and_sharing_card_stub)
                    val pictureCard: ProfilePictureAndSharingCardView? = if (stub != null) {
                        stub.inflate() as ProfilePictureAndSharingCardView
                    } else {
                        root.findViewById<View>(R.id.profile_picture_and_sharing_card)
                            as ProfilePictureAndSharingCardView?
                    }
                    cardViews.profilePictureCard = pictureCard
                    pictureCard?.bindPictureCard(msg, animated, pause, listener)
                    // The picture item is shown under the same rule as full, using the stored
                    // validity and a fresh controller read. Otherwise it is hidden.
                    if (wide) cardViews.profilePictureCard?.showPictureItem()
                    else cardViews.profilePictureCard?.hidePictureItem()
                }
                ui.updateProfileSharingCards()
                return Unit
            }
            else -> {
                // Any kind other than 0 or 1 casts the value to an ArrayList of unchecked
                // elements, so a non-list value throws ClassCastException before the model is
                // called.
                val list = value as java.util.ArrayList<*>
                owner.showMyRelations(list, source)
                return kotlin.Unit
            }
        }
    }
}
