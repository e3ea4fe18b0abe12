/*
 * Handles a value delivered for one of three handler kinds, with target, obj and flag read
 * differently by each. Kind 1 wraps a session callable over a profile model and a cache key into a
 * single and chains it with a profile task through a task mapper. Kind 2 reacts to the voice
 * phishing flag by updating the call history banner and refreshing text size. Every other kind
 * shows the contact detail's game info card and gaming profile button, or hides both. Kind 1
 * returns the chained single; the other kinds return NoValue.INSTANCE.
 */
package voicemail

import android.graphics.drawable.Drawable
import android.view.ViewStub
import android.widget.Button
import app.factory.CacheKey
import com.bumptech.glide.Glide
import com.samsung.android.dialtacts.common.contactdetail.view.GameInfoCardView
import contactdetail2.ContactDetailUiModel
import contactdetail.ContactDetailFragment
import contactdetail.ButtonDrawableTarget as GameLogoTarget
import contactdetail.GamingHubClickListener as GamingProfileClickListener
import app.card.GameInfoCardData
import mapping.TaskMapper
import app.dialer.support2.ProfileModel
import resources.StringResources
import rxops.ChainedSingle
import session.SessionCallable
import tasks.ProfileTask
import text.StringChecks
import android.view.View
import com.samsung.android.dialer.R
import results.NoValue
import rxsource.DeferredSource as CallableSingle
import bannermodel.BannerItem
import app.callhistory.CallHistoryFragment
import app.callhistory.DelegatingHolder
import common.StateHolder
import app.loader.HistoryLoaderHolder as CallHistoryListenerManager
import textsize.TextSizeUtils
import app.Logger2

// StateChangeHandler kinds 1 (session key), 2 (voice phishing flag, built only by the older call-history family) and 3+ (game card data), moved unchanged: nothing here constructs these kinds, and this file stays out of the build.
internal class StateChangeHandlerLegacyKinds(val target: Any, val kind: Int, val flag: Boolean) {
    /**
     * obj is cast per kind: a CacheKey for kind 1, a Boolean for kind 2, a nullable
     * GameInfoCardData otherwise. A value of another type throws ClassCastException here, as does
     * a target of the wrong type.
     */
    fun invoke(obj: Any?): Any {
        return when (kind) {
            1 -> {
                val profileModel = this.target as ProfileModel
                val sessionContainer = obj as CacheKey
                // flag is handed to the session callable, and the same cache key goes to both the
                // callable and the profile task.
                val sessionCallable = SessionCallable(this.flag, profileModel, sessionContainer, 6)
                val sessionSingle = CallableSingle(sessionCallable, 1)
                val profileTask = ProfileTask(12, profileModel, sessionContainer)
                val taskMapper = TaskMapper(23, profileTask)
                ChainedSingle(0, sessionSingle, taskMapper)
            }
            2 -> {
                // The holder's listener target must be a CallHistoryPresenter whose view is a
                // CallHistoryFragment.
                val holder = (this.target as CallHistoryListenerManager).listener
                val isVoicePhishingCallOngoing = obj as Boolean
                Logger2.info("CallHistoryListenerManager", "voice phishing changed : $isVoicePhishingCallOngoing")
                // A false value only logs, so an ended phishing call changes neither the banner
                // nor text size.
                if (isVoicePhishingCallOngoing) {
                    // flag gates only the banner update; the text size refresh below runs whenever
                    // the value is true.
                    if (this.flag) {
                        val fragment = (holder.target as app.calllog.history2.CallHistoryPresenter).view as CallHistoryFragment
                        val bannerController = fragment.bannerController
                        if (bannerController != null) {
                            val isSelectionMode = fragment.isSelectionMode
                            // The fragment must hold a state holder whenever it has a banner
                            // controller, or this throws.
                            val stateHolder = fragment.stateHolder!!
                            val isStateTwo = stateHolder.state() == 2
                            val isBannerVisible = fragment.isBannerVisible
                            bannerController.update(bannerController.bannerItem as BannerItem, isSelectionMode, isStateTwo, isBannerVisible)
                        }
                    }
                    TextSizeUtils.refresh(holder)
                }
                NoValue.INSTANCE
            }
            else -> {
                val contactDetailUiModel = this.target as ContactDetailUiModel
                val detailView = contactDetailUiModel.contactDetailView
                // Null card data or a false flag takes the hiding branch at the end.
                val gameInfoCardData = obj as GameInfoCardData?
                if (gameInfoCardData != null && this.flag) {
                    val fragment = detailView as ContactDetailFragment
                    val views = fragment.cardViews
                    if (views != null) {
                        val rootView: View = views.contactDetailView
                        // The first call inflates the stub, which replaces itself in the layout
                        // with the card. Later calls find no stub and look up the inflated card by
                        // its own id.
                        val stub = rootView.findViewById<ViewStub>(R.id.game_info_card_layout_stub)
                        val cardView = if (stub != null) {
                            stub.inflate() as GameInfoCardView
                        } else {
                            rootView.findViewById<GameInfoCardView>(R.id.game_info_card_layout)
                        }
                        views.gameInfoCard = cardView
                        // When neither view is found, gameInfoCard becomes null and no card is
                        // bound or shown.
                        cardView?.bind(gameInfoCardData)
                        val gameInfoCard = views.gameInfoCard
                        if (gameInfoCard != null) {
                            gameInfoCard.visibility = View.VISIBLE
                        }
                    }
                    val contactData = contactDetailUiModel.contactData
                    // The card can be shown while the gaming profile button is hidden, when the
                    // contact does not support gaming profiles.
                    if (contactData.isGamingProfileSupported()) {
                        val isReadOnly = contactDetailUiModel.isReadOnly
                        val userId = gameInfoCardData.userId
                        val gameId = gameInfoCardData.gameId
                        val profileUrl = gameInfoCardData.profileUrl
                        val logoUrl = gameInfoCardData.logoUrl
                        var logoModel: Any? = logoUrl
                        val detailViews = fragment.cardViews
                        if (detailViews != null) {
                            val contactDetailView = detailViews.contactDetailView
                            val button = contactDetailView.findViewById<Button>(R.id.gaming_profile_button)
                            button.visibility = View.VISIBLE
                            val context = button.context
                            button.text = StringResources.get(context, R.string.nexon_gaming_profile)
                            val defaultLogo = R.drawable.game_default_bi_logo
                            // Clearing the earlier target first keeps a load still in flight for a
                            // previous bind from landing on the button.
                            val previousTarget = detailViews.gameLogoTarget
                            if (previousTarget != null) {
                                Glide.with(contactDetailView.context.applicationContext).clear(previousTarget)
                            }
                            detailViews.gameLogoTarget = null
                            // The logo edge is 26 dp in pixels, truncated: density 3.0 gives 78,
                            // density 2.625 gives 68.25, so 68.
                            val logoSize = (26 * button.resources.displayMetrics.density).toInt()
                            detailViews.gameLogoTarget = GameLogoTarget(logoSize, button)
                            val requestManager = Glide.with(button)
                            val requestBuilder = requestManager.`as`(Drawable::class.java)
                            // Blank or missing logo URLs fall back to the default logo.
                            if (logoModel != null) {
                                // Example: a logo URL of spaces is blank, so logoModel becomes
                                // null and then the default logo.
                                if (StringChecks.isBlank(logoUrl)) {
                                    logoModel = null
                                }
                                if (logoModel == null) {
                                    logoModel = defaultLogo
                                }
                            } else {
                                logoModel = defaultLogo
                            }
                            val logoRequest = requestBuilder.load(logoModel).c().override(logoSize, logoSize)
                            val fallbackBuilder = requestManager.`as`(Drawable::class.java)
                            // If loading the logo URL fails, the error request loads the default
                            // logo at the same size, so the button never stays without a logo.
                            val request = logoRequest.error(fallbackBuilder.y(fallbackBuilder.load(defaultLogo)).c().override(logoSize, logoSize))
                            val logoTarget = detailViews.gameLogoTarget!!
                            request.into(logoTarget)
                            button.setOnClickListener(GamingProfileClickListener(detailViews, gameId, button, userId, profileUrl))
                            // On a read-only contact the button stays visible, but it cannot be
                            // clicked and accessibility services skip it.
                            button.isClickable = !isReadOnly
                            button.importantForAccessibility = if (isReadOnly) {
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            } else {
                                View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            }
                            // Called after the button's visibility and text change, so the header
                            // layout matches the shown button.
                            contactDetailView.updateHeaderLayout()
                        }
                    } else {
                        fragment.hideGamingProfileButton()
                    }
                } else {
                    // Both the card and the button are hidden here; the card only when the card
                    // views and the card exist.
                    val views = (detailView as ContactDetailFragment).cardViews
                    if (views != null) {
                        val gameInfoCard = views.gameInfoCard
                        if (gameInfoCard != null) {
                            gameInfoCard.visibility = View.GONE
                        }
                    }
                    (detailView as ContactDetailFragment).hideGamingProfileButton()
                }
                NoValue.INSTANCE
            }
        }
    }
}
