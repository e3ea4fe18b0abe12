/*
 * Builds a place-detail screen from a loaded PlaceDetail, and also drives an expandable contact
 * row with its phone number and action buttons. The two constructors fill the same untyped fields
 * with different objects. The view constructor stores views and button controllers, while the
 * other stores a fragment, a PlaceDetailQuery and data models. Each method casts the fields to the
 * type it expects, so a method works only on a presenter built by the matching constructor. Place
 * loads, review loads and contact saves run as Maybe callables on the default scheduler, are
 * observed on the override scheduler and are collected in the shared CompositeDisposable.
 */
package dialer.placedetail

import android.animation.AnimatorInflater
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.LayerDrawable
import android.provider.ContactsContract
import android.text.BidiFormatter
import android.text.Html
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.calendar.CalendarLayoutUtils
import app.contacts.datasource.DataTaskCallable as PlaceTaskCallable
import app.contacts.datasource.TaskRunnable as PresenterAction
import app.clicks.DispatchingClickListener
import app.Logger2
import app.common.ReserveBatteryUtil
import app.contacts5.ContactsHelper
import app.contacts.result.SaveResultConsumer
import app.datasource.DataSourceTask as SaveContactCallable
import logging.LogHelper
import app.device2.DeviceCapabilityModel
import app.dialer.DispatchingCallback
import app.dialer.ViewModelAdapter
import app.dialer.data.DialerPreferenceModel
import app.dialer.dispatch.CallbackDispatcher
import dialer.placedetail.PlaceDetailCallback as ClickListener
import ui2.ContactLayoutRunnable as ExpandViewRunnable
import expand.ExpandModelSet as ExpandDependencies
import expand.view.ExpandButtonController
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.geomodel.CountryCodeResolver as CountryDetector
import app.text.DebugLog as CountLogger
import app.mapview.ActionButtonBinder
import app.mapview.MapInitializer
import app.mapview.number
import analytics.events.DetailViewAdTrackEvent
import analytics.events.DetailViewBusinessTrackEvent
import app.places2.ListDataLoader
import app.place.event.PlaceActionEvent
import app.place.event.PlaceLinkEvent
import app.place.model.CallType
import app.place.model.Phone
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.place.review.CpImageGetter2
import app.place.reviews.LoadReviewsCallable
import app.dialer.listeners3.DispatchingClickListener as PlaceClickListener
import app.dialer.listeners3.PlaceDetailFragment
import app.nearby.logging.NearbyLogging
import app.places2.PlaceDetailModel
import app.places2.PlaceResultAdapter
import app.places.ui.PhotoPagerAdapter
import app.search.result.ActionClickListener
import app.search.result.PostalAddressClickListener
import app.sim2.SimModel
import app.calls.state.CallHistoryState
import task.BackgroundTask
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.util5.ParcelUtils
import app.widget.PagerIndicator
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.samsung.android.dialer.places.view.widget.PlaceAboutView
import com.samsung.android.dialer.places.view.widget.PlaceDetailPrimaryView
import com.samsung.android.dialer.places.view.widget.PlaceReviewPostBackView
import sweep.data.DialerListItem as ExpandData
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.ContactItem
import contactlist.presenter.ContactFilterConsumer as ExpandDataConsumer
import contactlist.presenter.ExpandViewHelper
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import core.lifecycle.Disposable
import searchui.SearchResultViews
import java.util.Locale
import java.util.StringTokenizer

/**
 * Every collaborator sits in an Any? field, so what a field means depends on which constructor
 * ran. For example, videoCallButton is an ExpandButtonController after the view constructor, but
 * loadPlaceData reads it as a CountryDetector. The expanded flag links showExpandView,
 * updateDivider and the pending expand that onPlaceDataLoadSuccess applies at its end.
 */
class PlaceDetailPresenter {

    /**
     * Binds the presenter to an expand row. It inflates the row's stub, looks up the view that
     * updateDivider toggles and the number, type and arrow views, and creates one button
     * controller per action key with the helper as host. Fields not assigned here, such as
     * expanded, keep their defaults.
     */
    constructor(view: View, expandViewHelper: ExpandViewHelper) {
        this.host = expandViewHelper
        // Direction is read from the default locale rather than from the view. In a right-to-left
        // locale, scaleX of -1 mirrors the more-numbers arrow horizontally.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        // The !! makes construction fail at once if the stub is absent. The stub is inflated right
        // away, so expandedView holds the real row from the start, and requireExpandedView casts
        // this field back to View.
        val viewStub = view.findViewById<ViewStub>(2131362257)!!
        this.expandedView = viewStub.inflate()
        this.interactor = view.findViewById<View>(2131362638)
        this.disposables = view.findViewById<View>(2131362652) as TextView
        this.phoneNumber = view.findViewById<View>(2131362649) as TextView
        val imageView = view.findViewById<View>(2131362643) as ImageView
        this.morePhoneNumberArrow = imageView
        if (isRtl) {
            imageView.scaleX = -1.0f
        }
        this.phoneNumberContainer = view.findViewById<View>(2131362650)
        this.placeData = view.findViewById<View>(2131362651)

        // Each button is created under a fixed key. showExpandView later casts these fields to
        // ExpandButtonController to set their visibility, so each key here has to yield such a
        // controller.
        this.callButton = ParcelUtils.createActionButton("CALL_BUTTON", view, expandViewHelper)
        this.sim1CallButton = ParcelUtils.createActionButton("SIM1_CALL_BUTTON", view, expandViewHelper)
        this.sim2CallButton = ParcelUtils.createActionButton("SIM2_CALL_BUTTON", view, expandViewHelper)
        this.videoCallButton = ParcelUtils.createActionButton("VIDEO_CALL_BUTTON", view, expandViewHelper)
        this.messageButton = ParcelUtils.createActionButton("MESSAGE_BUTTON", view, expandViewHelper)
        this.fenmeVanButton = ParcelUtils.createActionButton("CALL_PLUS_BUTTON", view, expandViewHelper)
        this.voiceMailButton = ParcelUtils.createActionButton("VOICE_MAIL_BUTTON", view, expandViewHelper)
        this.emailButton = ParcelUtils.createActionButton("EMAIL_BUTTON", view, expandViewHelper)
        this.detailButton = ParcelUtils.createActionButton("DETAIL_BUTTON", view, expandViewHelper)
        this.rttButton = ParcelUtils.createActionButton("RTT_BUTTON", view, expandViewHelper)
        this.subCallButton = ParcelUtils.createActionButton("SUB_CALL_BUTTON", view, expandViewHelper)
    }

    companion object {
        /**
         * Renders a loaded place into the fragment held in presenter.host, so it needs a presenter
         * built with the fragment constructor. It stores the place and maps each phone to its call
         * actions. It then fills the photo pager, the header (title, category chips, first number
         * with its buttons, review), the about list (numbers, address with map, website, note) and
         * the claim button. Last, it starts the review load, logs a tracking event and applies a
         * pending expand. The header and about sections are cleared with removeAllViews before
         * refilling, so a repeated call redraws them rather than appending.
         */
        @JvmStatic
        fun onPlaceDataLoadSuccess(presenter: PlaceDetailPresenter, placeData: PlaceDetail) {
            Logger2.info("PlaceDetailPresenter", "onPlaceDataLoadSuccess - $placeData")
            // Stored before anything else so that handleAction, saveToContacts and the review load
            // below see the new place; it replaces whatever placeData held before.
            presenter.placeData = placeData

            val phones = placeData.phones
            val deviceModel = presenter.callButton as DeviceCapabilityModel
            // The capability flags are read once and reused for every phone. If isDualSim is
            // false, no call action of any kind is added. If it holds, MAKE_CALL is the fallback
            // whenever voice calls are unavailable or either SIM is not inserted.
            val isDualSim = deviceModel.isKeypadVibrateEnabled()
            val isPhone = deviceModel.isVoiceCallAvailable()
            val simModel = presenter.sim2CallButton as SimModel
            val isSim1Ready = simModel.isSimInserted2(0)
            val isSim2Ready = simModel.isSimInserted2(1)
            // isEcc, read from the TelephonyModel in sim1CallButton, decides whether every phone
            // also gets SEND_MESSAGE.
            val isEcc = (presenter.sim1CallButton as TelephonyModel).isSmsCapable()
            val voiceCallSim = simModel.getPreferredVoiceSimSlot()
            // When any ReserveBatteryUtil mode is on, video calling is left out for all phones.
            val isCmcOn = ReserveBatteryUtil.isAnyModeOn()

            // Actions available for each phone number of the place
            val actionMap = ViewModelAdapter(11)
            // The map is keyed by Phone, so two Phone objects that compare equal share one entry
            // and the later one's list wins. The call host placed in payload travels with the map
            // into ActionButtonBinder.
            actionMap.target = HashMap<Phone, List<CallType>>()
            val callHost = presenter.rttButton as CallHost
            actionMap.payload = callHost
            val schedulers = presenter.morePhoneNumberArrow as ContactsHelper

            for (phone in phones) {
                val types = ArrayList<CallType>()
                if (isDualSim) {
                    // With voice calls possible and both SIMs inserted, the preferred slot
                    // decides: slot 0 adds MAKE_SIM1_CALL, slot 1 adds MAKE_SIM2_CALL, and
                    // always-ask adds MAKE_CALL as well. These can combine; a slot other than 0 or
                    // 1 with always-ask off adds no call action.
                    if (isPhone && isSim1Ready && isSim2Ready) {
                        val isAlwaysAsk = simModel.isPreferredSimAlwaysAsk()
                        // The preferred-call-setting subscription lives in phoneNumberContainer,
                        // and any earlier one is disposed before subscribing again. Because this
                        // runs inside the phone loop, only the subscription made for the last
                        // qualifying phone is left running.
                        val previous = presenter.phoneNumberContainer as Disposable?
                        if (previous != null) {
                            previous.dispose()
                        }
                        presenter.phoneNumberContainer = simModel.getPreferredVoiceCallSetting()
                            .subscribeOn(ContactsHelper.getDefaultScheduler()!!)
                            .subscribe(PlaceResultAdapter(ClickListener(presenter, 3), 17))
                        if (voiceCallSim == 0) {
                            Logger2.info("PlaceDetailPresenter", "selected preferred sim_1")
                            types.add(CallType.MAKE_SIM1_CALL)
                        }
                        if (voiceCallSim == 1) {
                            Logger2.info("PlaceDetailPresenter", "selected preferred sim_2")
                            types.add(CallType.MAKE_SIM2_CALL)
                        }
                        if (isAlwaysAsk) {
                            Logger2.info("PlaceDetailPresenter", "selected preferred always ask")
                            types.add(CallType.MAKE_CALL)
                        }
                    } else {
                        types.add(CallType.MAKE_CALL)
                    }
                }

                if (isEcc) {
                    types.add(CallType.SEND_MESSAGE)
                }

                // A phone without a number is checked as an empty string. The video type is added
                // only when the icon lookup returns an id other than -1 and no ReserveBatteryUtil
                // mode is on.
                val number = phone.number ?: ""
                val data = ImsVideoCallData(number, 1)
                if (callHost.getVideoCallIcon(data).icon.icon != -1 && !isCmcOn) {
                    types.add(CallType.MAKE_VIDEO_CALL)
                }

                (actionMap.target as HashMap<Phone, List<CallType>>)[phone] = types
            }

            // host must be the PlaceDetailFragment here. Scrolling to the origin makes the newly
            // loaded place start from its header.
            val fragment = presenter.host as PlaceDetailFragment
            fragment.scrollView.scrollTo(0, 0)

            // The photo frame is shown only when the place has photos; with null or an empty list
            // it is set to GONE. Its height is one of two dimensions, chosen by the application
            // context's current orientation.
            val frameLayout = fragment.view?.findViewById<View>(2131363265)
            val photos = placeData.photos

            if (photos != null && !photos.isEmpty()) {
                val context = fragment.context
                if (context != null) {
                    val height = if (Logger2.getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        context.resources.getDimensionPixelSize(2131166869)
                    } else {
                        context.resources.getDimensionPixelSize(2131166868)
                    }
                    if (frameLayout != null) {
                        frameLayout.visibility = View.VISIBLE
                        frameLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    }

                    val activity = fragment.activity
                    // The pager adapter is created at most once per fragment, and not while the
                    // activity is finishing. Later calls leave the existing adapter and its photo
                    // list in place.
                    if (activity != null && !activity.isFinishing && fragment.pagerAdapter == null) {
                        val fragmentPresenter = fragment.presenter
                        val requestManager = Glide.with(fragment)
                        val adapter = PhotoPagerAdapter(activity as AppCompatActivity, fragmentPresenter, photos, requestManager)
                        fragment.pagerAdapter = adapter
                        fragment.viewPager.adapter = adapter
                        fragment.viewPager.addOnPageChangeListener(fragment.eventListener)
                        // Page dots appear only for two or more photos. For three photos, three
                        // dots are added: the first keeps default layout params, and the second
                        // and third each get the margin-start dimension as spacing.
                        if (photos.size > 1) {
                            val containerView = fragment.viewPagerTab
                            val pagerIndicator = PagerIndicator()
                            pagerIndicator.activity = activity
                            pagerIndicator.dots = ArrayList<ImageView>()
                            val dotCount = photos.size
                            // The container and the dot list are emptied first, so dots from an
                            // earlier pass are not kept alongside the new ones.
                            containerView.removeAllViews()
                            val dots = pagerIndicator.dots as ArrayList<ImageView>
                            dots.clear()
                            for (i in 0 until dotCount) {
                                val indicatorContext = pagerIndicator.activity as Context
                                val dotView = ImageView(indicatorContext)
                                dotView.setImageResource(2131232381)
                                if (i > 0) {
                                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    layoutParams.marginStart = indicatorContext.resources.getDimension(2131166899).toInt()
                                    dotView.layoutParams = layoutParams
                                }
                                containerView.addView(dotView)
                                dots.add(dotView)
                            }
                            // The indicator marks the page held in its config and is kept as the
                            // fragment's sheetCallback.
                            pagerIndicator.selectPage(pagerIndicator.config)
                            fragment.sheetCallback = pagerIndicator
                        }
                    }
                }
            } else if (frameLayout != null) {
                frameLayout.visibility = View.GONE
            }

            val fragmentView = fragment.view
            if (fragmentView != null) {
                // A ViewStub replaces itself in the hierarchy when inflated. On a later call this
                // lookup returns null, and the ?. call skips a second inflate.
                val viewStub = fragmentView.findViewById<ViewStub?>(2131363314)
                viewStub?.inflate()
            }

            val basicInfoHost = fragment.view?.findViewById<PlaceDetailPrimaryView>(2131363313)
            val sortedPhones = placeData.phones
            if (basicInfoHost != null) {
                val hostPresenter = fragment.presenter
                // Clearing the host and inflating a new header layout means the category rows,
                // number and review views are rebuilt for each loaded place.
                basicInfoHost.removeAllViews()
                basicInfoHost.presenter = hostPresenter
                val headerView = LayoutInflater.from(basicInfoHost.context).inflate(2131559523, basicInfoHost, false)
                basicInfoHost.primaryViewContainer = headerView
                val titleView = headerView.findViewById<View>(2131362748) as TextView
                titleView.text = placeData.displayName
                titleView.isFocusable = true

                // Categories
                val categoryLayout = basicInfoHost.primaryViewContainer.findViewById<LinearLayout>(2131363824)!!
                val categories = placeData.categories
                // No categories hides the whole layout. Otherwise each category becomes a
                // single-line chip prefixed with "#", ends in an ellipsis when too long, and
                // dispatches code 28 with its category when tapped.
                if (categories.isEmpty()) {
                    categoryLayout.visibility = View.GONE
                } else {
                    categoryLayout.visibility = View.VISIBLE
                    // The available row width is the display width minus the side dimension on
                    // both edges. For example, 1080 px minus 2 × 48 gives 984 px per row.
                    val widthLimit = basicInfoHost.context.resources.displayMetrics.widthPixels -
                        basicInfoHost.resources.getDimensionPixelSize(2131166873) * 2

                    // categoryTextPadding is the running width of the current row, and
                    // expandViewHelper is the row being filled. Both start empty, so the first
                    // chip always opens a row.
                    var categoryTextPadding = 0
                    var expandViewHelper: LinearLayout? = null

                    for (category in categories) {
                        val categoryTextView = TextView(basicInfoHost.context)
                        categoryTextView.text = "#" + category.categoryName
                        categoryTextView.highlightColor = 0
                        categoryTextView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryTextView.resources.getDimension(2131166881))

                        // Chip text color follows whether a theme or wallpaper theme is active;
                        // the text appearance set afterwards may also affect it.
                        if (!CalendarLayoutUtils.isThemeEnabled() && !CalendarLayoutUtils.isWallpaperThemeOn()) {
                            categoryTextView.setTextColor(categoryTextView.resources.getColor(2131100744, null))
                        } else {
                            categoryTextView.setTextColor(categoryTextView.resources.getColor(2131100851, null))
                        }
                        categoryTextView.setTextAppearance(2132017793)
                        categoryTextView.setBackgroundResource(2131231802)
                        val typedValue = TypedValue()
                        basicInfoHost.context.theme.resolveAttribute(2130969877, typedValue, true)
                        categoryTextView.stateListAnimator = AnimatorInflater.loadStateListAnimator(basicInfoHost.context, typedValue.resourceId)
                        categoryTextView.setSingleLine()
                        categoryTextView.ellipsize = TextUtils.TruncateAt.END
                        CalendarLayoutUtils.setButtonBackground(categoryTextView, 2131232333)
                        categoryTextView.setOnClickListener(DispatchingClickListener(basicInfoHost, 28, category))
                        // A chip's width is its measured text width plus the padding dimension on
                        // each side.
                        val textWidth = categoryTextView.paint.measureText(categoryTextView.text.toString()).toInt()
                        val totalCategoryWidth = basicInfoHost.resources.getDimensionPixelSize(2131166931) * 2 + textWidth
                        // Chips are wrapped into a new row once the current row exceeds the available width
                        if (expandViewHelper != null) {
                            // With a 984 px limit and chips of 400, 400 and 300 px: the first
                            // opens a row at 400, and the second brings it to 800 and joins. The
                            // third would make 1100, so it opens a new centered row whose total
                            // restarts at 300. A chip wider than the limit still gets a row of its
                            // own.
                            categoryTextPadding += totalCategoryWidth
                            if (categoryTextPadding <= widthLimit) {
                                expandViewHelper.addView(categoryTextView)
                                continue
                            }
                        }
                        val rowLayout = LinearLayout(basicInfoHost.context)
                        rowLayout.orientation = LinearLayout.HORIZONTAL
                        rowLayout.gravity = Gravity.CENTER
                        rowLayout.addView(categoryTextView)
                        rowLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        categoryLayout.addView(rowLayout)
                        expandViewHelper = rowLayout
                        categoryTextPadding = totalCategoryWidth
                    }
                }

                // Phone Number Detail
                val phoneNumberView = basicInfoHost.primaryViewContainer.findViewById<View>(2131363256) as TextView
                if (!CalendarLayoutUtils.isThemeEnabled() && !CalendarLayoutUtils.isWallpaperThemeOn()) {
                    phoneNumberView.setTextColor(phoneNumberView.resources.getColor(2131100743, null))
                } else {
                    phoneNumberView.setTextColor(phoneNumberView.resources.getColor(2131100851, null))
                }
                basicInfoHost.phoneNumberView = phoneNumberView
                basicInfoHost.callContainer = basicInfoHost.primaryViewContainer.findViewById<View>(2131361993)!!
                // Only the first phone of the place is shown in the header. It is wrapped as
                // left-to-right text so its digits keep their order inside right-to-left text.
                // With no phones, the number and its call container are hidden.
                if (!sortedPhones.isEmpty()) {
                    val basicInfoPhone = sortedPhones[0]
                    val wrappedNumber = BidiFormatter.getInstance().unicodeWrap(basicInfoPhone.formattedNumber, TextDirectionHeuristics.LTR)
                    basicInfoHost.phoneNumberView.visibility = View.VISIBLE
                    basicInfoHost.callContainer.visibility = View.VISIBLE
                    basicInfoHost.phoneNumberView.text = wrappedNumber
                    val basicInfoButtonView = ActionButtonBinder(basicInfoHost.context, hostPresenter)
                    basicInfoHost.phoneNumberView.isFocusable = true
                    basicInfoButtonView.bindButtons(basicInfoHost.primaryViewContainer, basicInfoPhone, actionMap)

                    val basicInfoButtons = basicInfoHost.primaryViewContainer.findViewById<ConstraintLayout>(2131361993)!!
                    // After binding, the visible children of the button container are counted. Two
                    // visible actions get one horizontal padding and three get another; any other
                    // count keeps the layout's own padding.
                    val childCount = basicInfoButtons.childCount
                    var numberOfVisibleActions = 0

                    for (i in 0 until childCount) {
                        val child = basicInfoButtons.getChildAt(i)
                        if (child != null && child.visibility == View.VISIBLE) {
                            numberOfVisibleActions += 1
                        }
                    }
                    if (numberOfVisibleActions != 2) {
                        if (numberOfVisibleActions == 3) {
                            val horizontalPadding = basicInfoHost.context.resources.getDimensionPixelSize(2131166897)
                            basicInfoButtons.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)
                        }
                    } else {
                        val horizontalPadding = basicInfoHost.context.resources.getDimensionPixelSize(2131166898)
                        basicInfoButtons.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)
                    }
                } else {
                    basicInfoHost.phoneNumberView.visibility = View.GONE
                    basicInfoHost.callContainer.visibility = View.GONE
                }

                // Review
                val reviewLinearLayout = basicInfoHost.primaryViewContainer.findViewById<View>(2131363490) as PlaceReviewPostBackView
                val reviewPresenter = basicInfoHost.presenter
                reviewLinearLayout.removeAllViews()
                val reviewView = LayoutInflater.from(reviewLinearLayout.context).inflate(2131559525, reviewLinearLayout, false)
                val reviewButton = reviewView.findViewById<View>(2131363489)!!
                reviewLinearLayout.reviewButton = reviewView.findViewById(2131363488)
                val postBack = placeData.postBack
                val review = placeData.review
                // The review block shows when the place has a post-back, a review or both. With
                // neither, both review controls are hidden, but the inflated review view is still
                // added below.
                if (postBack == null && review == null) {
                    reviewButton.visibility = View.GONE
                    reviewLinearLayout.reviewButton?.visibility = View.GONE
                } else {
                    reviewButton.visibility = View.VISIBLE
                    reviewLinearLayout.reviewButton?.visibility = View.VISIBLE
                    reviewLinearLayout.cancelButton = reviewView.findViewById(2131363486)
                    reviewLinearLayout.ratingView = reviewView.findViewById(2131363727)
                    // Without a review the cancelButton is hidden. With one, it shows the count
                    // and the stars, and a click dispatches code 29 with the review.
                    if (review == null) {
                        reviewLinearLayout.cancelButton?.visibility = View.GONE
                    } else {
                        val reviewCountTextView = reviewView.findViewById<TextView>(2131363487)!!
                        var numReviews = review.reviewCount
                        // A negative review count hides the count text; zero and above are
                        // formatted with the plural string for that number.
                        if (numReviews >= 0) {
                            val reviewCountText = String.format(
                                reviewLinearLayout.context.resources.getQuantityText(2131820563, numReviews).toString(),
                                numReviews
                            )
                            reviewCountTextView.text = reviewCountText
                            reviewCountTextView.visibility = View.VISIBLE
                        } else {
                            reviewCountTextView.visibility = View.GONE
                        }
                        val ratingImage = reviewView.findViewById<ImageView>(2131363491)!!
                        // The star picture is a LayerDrawable whose five layers, addressed by
                        // starRatingsIds, each receive one of three drawables.
                        val ratingImageDrawable = reviewLinearLayout.context.resources.getDrawable(2131231228, null) as LayerDrawable
                        val starRatingsIds = intArrayOf(2131362680, 2131363550, 2131363920, 2131362700, 2131362668)

                        // Full, half or empty star depending on how close the rating is to each star
                        for (index in 0 until 5) {
                            val starNumber = index + 1
                            // difference is the rating minus the star's number. For a rate of 3.6,
                            // stars 1 to 3 give 2.6, 1.6 and 0.6 and take the first drawable; star
                            // 4 gives -0.4 and takes the second; star 5 gives -1.4 and takes the
                            // third.
                            val difference = review.reviewRate - starNumber
                            val resId = if (difference > -0.25f) {
                                2131231043
                            } else if (difference > -0.75f) {
                                2131231042
                            } else {
                                2131231041
                            }
                            ratingImageDrawable.setDrawableByLayerId(starRatingsIds[index], reviewLinearLayout.context.resources.getDrawable(resId, null))
                        }
                        ratingImage.setImageDrawable(ratingImageDrawable)

                        val cancelButton = reviewLinearLayout.cancelButton
                        if (cancelButton != null) {
                            // The cancelButton's description uses the same plural string, but a
                            // negative count is read as 0 instead of being hidden.
                            if (numReviews < 0) {
                                numReviews = 0
                            }
                            cancelButton.contentDescription = String.format(
                                reviewLinearLayout.context.resources.getQuantityText(2131820563, numReviews).toString(),
                                numReviews
                            )
                        }
                        reviewLinearLayout.cancelButton?.setOnClickListener(DispatchingClickListener(reviewPresenter, 29, review))
                    }
                    if (postBack == null) {
                        reviewLinearLayout.ratingView?.visibility = View.GONE
                    } else {
                        val cpImage = postBack.cpImage
                        val cpName = postBack.cpName
                        val htmlString: CharSequence
                        // When image bytes exist, the provider's image is placed inline through an
                        // img tag that CpImageGetter2 resolves at the given size. Otherwise the
                        // provider name fills the string and a warning is logged.
                        if (cpImage != null && cpImage.size != 0) {
                            val reviewText = reviewLinearLayout.context.resources.getString(2131952851, " <img src=cp_image> ")
                            val reviewImageSize = reviewLinearLayout.context.resources.getDimensionPixelSize(2131166887)
                            htmlString = Html.fromHtml(reviewText, 0, CpImageGetter2(cpImage, reviewImageSize, reviewLinearLayout), null)
                        } else {
                            Logger2.warning("PlaceReviewPostBackView", "getPostBackImageString - cp image is null or length 0")
                            htmlString = reviewLinearLayout.context.resources.getString(2131952851, cpName)
                        }
                        val reviewTextView = reviewView.findViewById<TextView>(2131363300)!!
                        reviewTextView.text = htmlString
                        // The description always uses the provider name, so a screen reader
                        // announces the name even when the visible text shows the image.
                        reviewTextView.contentDescription = reviewLinearLayout.context.resources.getString(2131952851, cpName)
                        SearchResultViews.setAccessibilityText(reviewTextView, reviewLinearLayout.context.resources.getString(2131953512))
                        // Tapping the rating view hands the post-back to ActionClickListener with
                        // mode 0; with no post-back, that view is hidden instead.
                        reviewLinearLayout.ratingView?.setOnClickListener(ActionClickListener(reviewPresenter, 0, postBack))
                    }
                }
                // The review view is attached only after all its parts are set, and the header
                // container is added to the host last.
                reviewLinearLayout.addView(reviewView)
                basicInfoHost.addView(basicInfoHost.primaryViewContainer)
            }

            // About View
            val aboutFragmentView = fragment.view
            if (aboutFragmentView != null) {
                // The about stub is inflated only once, as the stub above is.
                val aboutViewStub = aboutFragmentView.findViewById<ViewStub?>(2131361814)
                aboutViewStub?.inflate()
            }
            val fragmentView2 = fragment.view
            val aboutView = if (fragmentView2 != null) {
                fragmentView2.findViewById<PlaceAboutView>(2131361813)
            } else {
                null
            }
            if (aboutView != null) {
                val aboutPresenter = fragment.presenter
                // The about list is rebuilt from scratch: one row per phone, then the address row,
                // then website and note rows when those strings are non-empty.
                aboutView.removeAllViews()
                aboutView.presenter = aboutPresenter
                val aboutInflater = LayoutInflater.from(aboutView.context)
                for (phone in sortedPhones) {
                    val phoneItemView = aboutInflater.inflate(2131559519, aboutView, false)
                    val phoneTitleView = phoneItemView.findViewById<TextView>(2131362748)!!
                    // A phone type of -1 gives an empty label instead of the platform's label for
                    // that type.
                    val typeLabel = if (phone.type != -1) {
                        ContactsContract.CommonDataKinds.Phone.getTypeLabel(aboutView.resources, phone.type, "").toString()
                    } else {
                        ""
                    }
                    phoneTitleView.text = typeLabel
                    val phoneContentView = phoneItemView.findViewById<TextView>(2131363870)!!
                    val wrappedNumber = BidiFormatter.getInstance().unicodeWrap(phone.formattedNumber, TextDirectionHeuristics.LTR)
                    // setTextOrHide receives 30 here and for the address and website, and 270 for
                    // the note.
                    PlaceAboutView.setTextOrHide(phoneContentView, wrappedNumber, 30)
                    ActionButtonBinder(aboutView.context, aboutView.presenter).bindButtons(phoneItemView, phone, actionMap)
                    // The row's description is the label, a space and the number, so a phone
                    // without a label is described with a leading space. A tap dispatches code 27
                    // with the phone.
                    phoneItemView.contentDescription = typeLabel + " " + phone.number
                    phoneItemView.setOnClickListener(DispatchingClickListener(aboutView, 27, phone))
                    aboutView.addView(phoneItemView)
                }

                val addressItemView = aboutInflater.inflate(2131559515, aboutView, false)
                val addressAccessibilityView = addressItemView.findViewById<View>(2131362328)!!
                val addressClickView = addressItemView.findViewById<View>(2131363274)!!
                val addressTitleView = addressItemView.findViewById<TextView>(2131362748)!!
                val addressContentView = addressItemView.findViewById<TextView>(2131363870)!!
                val addressIconView = addressItemView.findViewById<ImageView>(2131362790)!!

                val addressTypeLabel = aboutView.resources.getString(2131952875)
                val postalAddress = placeData.postalAddress
                val postalTypeLabel = if (postalAddress.type != -1) {
                    ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(aboutView.resources, postalAddress.type, "").toString()
                } else {
                    ""
                }
                // The title joins the general address label and the postal type label with a
                // slash, so a postal type of -1 leaves nothing after the slash.
                val addressTitle = "$addressTypeLabel/$postalTypeLabel"
                addressTitleView.text = addressTitle
                PlaceAboutView.setTextOrHide(addressContentView, postalAddress.fullAddress, 30)
                addressIconView.setImageResource(2131231160)
                addressIconView.visibility = View.VISIBLE
                addressIconView.isFocusable = false
                addressIconView.background = null
                aboutView.setAccessibleDescription(addressAccessibilityView, addressTitle, postalAddress.fullAddress, 2131952061)
                // Tapping the address text passes mode 0 to PostalAddressClickListener, while the
                // map container below passes mode 1.
                addressClickView.setOnClickListener(PostalAddressClickListener(aboutView, postalAddress, 0))
                val latLang = postalAddress.latLang
                // A map is considered only for a non-empty latLang and only when the about view
                // has an aboutController to hold it. The container's mode-1 click is set whenever
                // latLang is non-empty.
                if (latLang != null && latLang.length != 0) {
                    val mapContainer = addressItemView.findViewById<View>(2131362944)!!
                    val mapHolder = aboutView.aboutController
                    if (mapHolder != null) {
                        val group = mapContainer as ViewGroup
                        val dispatchCallback = CallbackDispatcher(aboutView, 28, postalAddress)
                        // Coordinates are stored as "latitude,longitude"
                        val tokenizer = StringTokenizer(postalAddress.latLang, ",")
                        val lat = if (tokenizer.hasMoreTokens()) {
                            tokenizer.nextToken().toDouble()
                        } else {
                            -9999.0
                        }

                        val lng = if (tokenizer.hasMoreTokens()) {
                            tokenizer.nextToken().toDouble()
                        } else {
                            -9999.0
                        }

                        // A map is created only when both coordinates parsed to something other
                        // than the -9999.0 marker.
                        if (lat != -9999.0 && lng != -9999.0) {
                            val invListener = GoogleMapOptions()
                            // Lite mode: a still map image, so the view itself receives the click below.
                            invListener.liteMode(true)
                            val template = mapHolder.context as Context
                            val mapView = MapView(template, invListener)
                            // MapView needs its lifecycle forwarded, so onCreate is called here
                            // with no saved state before MapInitializer receives the coordinates
                            // through getMapAsync.
                            mapView.onCreate(null)
                            mapView.isFocusable = true
                            mapView.isClickable = true
                            mapView.setOnClickListener(PlaceClickListener(4, dispatchCallback))
                            mapHolder.mapView = mapView
                            val initializer = MapInitializer(mapHolder, lat, lng, dispatchCallback)
                            mapView.getMapAsync(initializer)
                            mapContainer.visibility = View.VISIBLE
                            // A view can have only one parent, and addView throws if it still has
                            // one, so the stored map view is detached from any parent first.
                            val currentMapView = mapHolder.mapView as MapView?
                            if (currentMapView?.parent != null) {
                                (currentMapView.parent as ViewGroup).removeView(currentMapView)
                            }
                            group.addView(mapHolder.mapView as MapView?)
                        }
                    }
                    mapContainer.setOnClickListener(PostalAddressClickListener(aboutView, postalAddress, 1))
                }
                aboutView.addView(addressItemView)

                // Website
                val websiteUrl = placeData.webSiteUrl
                // A website row appears only for a non-empty URL. A tap dispatches code 26 with
                // the URL exactly as stored.
                if (websiteUrl.length > 0) {
                    val aboutWebItemView = aboutInflater.inflate(2131559512, aboutView, false)
                    val webUrlTitleView = aboutWebItemView.findViewById<TextView?>(2131362748)
                    val urlContentView = aboutWebItemView.findViewById<TextView>(2131363870)!!
                    val urlIconView = aboutWebItemView.findViewById<ImageView>(2131362790)!!
                    val title = aboutView.resources.getString(2131953534)
                    webUrlTitleView?.text = title
                    PlaceAboutView.setTextOrHide(urlContentView, websiteUrl, 30)
                    urlIconView.setImageResource(2131231167)
                    urlIconView.visibility = View.VISIBLE
                    urlIconView.isFocusable = false
                    urlIconView.background = null
                    aboutView.setAccessibleDescription(aboutWebItemView, title, websiteUrl, 2131952169)
                    aboutWebItemView.setOnClickListener(DispatchingClickListener(aboutView, 26, websiteUrl))
                    aboutView.addView(aboutWebItemView)
                }

                // Note
                val note = placeData.note
                // The note row reuses the website row's layout without setting an icon or click,
                // and allows 270 for its text.
                if (note.length > 0) {
                    val aboutNoteItemView = aboutInflater.inflate(2131559512, aboutView, false)
                    val noteTitleView = aboutNoteItemView.findViewById<TextView>(2131362748)!!
                    val noteContentView = aboutNoteItemView.findViewById<TextView>(2131363870)!!
                    val noteTitle = aboutView.resources.getString(2131952430)
                    noteTitleView.text = noteTitle
                    PlaceAboutView.setTextOrHide(noteContentView, note, 270)
                    aboutView.addView(aboutNoteItemView)
                }
            }

            // Claim
            val claim = placeData.claim
            // The claim button is inflated only when the place has a claim and the button is not
            // already in the view. A repeat call therefore keeps the first claim's title and click
            // target.
            if (claim != null) {
                val existingClaimButton = fragment.view?.findViewById<Button>(2131362193)
                if (existingClaimButton == null) {
                    val claimFragmentView = fragment.view
                    if (claimFragmentView != null) {
                        val claimStub = claimFragmentView.findViewById<View>(2131362194)
                        val inflatedView = (claimStub as ViewStub).inflate()
                        val claimButton = inflatedView.findViewById<Button>(2131362193)!!
                        claimButton.text = claim.title
                        claimButton.setOnClickListener(DispatchingClickListener(fragment, 20, claim))
                    }
                }
            }

            // The review load reads the query from expandedView and the place just stored. Success
            // goes to ClickListener mode 2, and the disposable joins the shared composite.
            val query = presenter.expandedView as PlaceDetailQuery
            val currentPlace = presenter.placeData as PlaceDetail?
            val model = presenter.interactor as PlaceDetailModel
            val disposable = Maybe.fromCallable(LoadReviewsCallable(model, query, currentPlace))
                .subscribeOn(ContactsHelper.getDefaultScheduler()!!)
                .observeOn(ContactsHelper.getOverrideScheduler())
                .subscribe(PlaceResultAdapter(ClickListener(presenter, 2), 19), DispatchingCallback(17), BackgroundTask(13))
            (presenter.disposables as CompositeDisposable).add(disposable)

            // sponsorType 1 logs a business detail-view event, and any other value logs the ad
            // event; both go through the ListDataLoader in voiceMailButton.
            val sponsorType = placeData.sponsorType
            val nearbyLogging = presenter.voiceMailButton as ListDataLoader
            if (sponsorType == 1) {
                nearbyLogging.track(DetailViewBusinessTrackEvent(presenter.expandedView as PlaceDetailQuery, placeData))
            } else {
                nearbyLogging.track(DetailViewAdTrackEvent(presenter.expandedView as PlaceDetailQuery, placeData))
            }

            // A pending expand request is applied once the data has been shown
            if (presenter.expanded) {
                // Clearing the flag after expanding keeps the next load from expanding the details
                // again.
                fragment.expandDetails()
                presenter.expanded = false
            }
        }

        @JvmStatic
        fun addUrlScheme(url: String): String {
            val builder = StringBuilder()
            if (url.length > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
                builder.append("http://")
            }
            return builder.append(url).toString()
        }
    }

    // 构造方法
    constructor(callHistoryFragment: PlaceDetailFragment, contactsHelper: ContactsHelper, callButtonPlus2: CallHistoryState) {
        // Builds the place-detail form: host is the fragment, expandedView a fresh
        // PlaceDetailQuery and interactor the place model. The button-named fields hold services
        // from CallHistoryState, which the methods cast to device, SIM, telephony, country,
        // tracking, call-host and preference types.
        this.host = callHistoryFragment
        this.morePhoneNumberArrow = contactsHelper
        this.expandedView = PlaceDetailQuery()
        this.interactor = callButtonPlus2.presenter
        this.callButton = callButtonPlus2.clock
        this.sim1CallButton = callButtonPlus2.settings
        this.sim2CallButton = callButtonPlus2.ratings
        this.messageButton = callButtonPlus2.storage
        this.videoCallButton = callButtonPlus2.navigator
        this.voiceMailButton = callButtonPlus2.analytics
        this.detailButton = callButtonPlus2.systemInfo
        this.rttButton = callButtonPlus2.themeManager
        this.subCallButton = callButtonPlus2.callLog
        this.emailButton = callButtonPlus2.listener
        this.fenmeVanButton = callButtonPlus2.gate
        // phoneNumber becomes a map from photo URI to image bytes, which saveToContacts reads.
        // placeData and phoneNumberContainer start null until a load fills them.
        this.phoneNumber = HashMap<String, ByteArray?>()
        this.disposables = CompositeDisposable()
    }

    /**
     * Valid only while expandedView holds a View, as after the view constructor. When it holds a
     * PlaceDetailQuery, the cast throws ClassCastException.
     */
    fun requireExpandedView(): View {
        return expandedView as View
    }

    /*
     * The expand row's views under the names its readers use (the view constructor's role). The ids
     * follow the row layout's alphabetical order: 0x7f0a035b is the phone container's parent and 0x7f0a035c the
     * phone type label.
     */
    val phoneNumberType: TextView
        get() = disposables as TextView

    /**
     * Reads placeData as the view set by the view constructor. Once onPlaceDataLoadSuccess stores
     * a PlaceDetail there, this cast no longer holds.
     */
    val phoneNumberContainerParent: View
        get() = placeData as View

    /** The divider under the expanded row: the callers pass the "is last" flag, which is updateDivider's isHidden. */
    fun setDividerVisible(isHidden: Boolean) = updateDivider(isHidden)

    /** The expand view itself (the inflated stub). */
    fun getView(): View = requireExpandedView()

    /**
     * Chooser mode is read from the ExpandData stored as the tag of the video-call button's view;
     * the tag has to be of that type for the cast to succeed.
     */
    fun isChooserMode(): Boolean {
        val button = videoCallButton as ExpandButtonController
        val expandData = button.getButtonView().tag as ExpandData
        return expandData.choice == CallAppChoice.CHOOSER
    }

    /**
     * The orange-dot preference defaults to true when the key has never been written.
     */
    fun shouldShowOrangeDot(): Boolean {
        return (fenmeVanButton as DialerPreferenceModel).getBoolean("ocp_show_orange_dot", true)
    }

    /**
     * Starts the place load: the query and the current country ISO go to a PlaceTaskCallable run
     * on the default scheduler. Maybe.fromCallable completes without a value when the callable
     * returns null. The three subscribers therefore cover success (mode 0), error (mode 1) and
     * that empty completion (action 25).
     */
    fun loadPlaceData() {
        val query = expandedView as PlaceDetailQuery
        val countryIso = (videoCallButton as CountryDetector).getCountryIso()
        val model = interactor as PlaceDetailModel
        val schedulers = morePhoneNumberArrow as ContactsHelper
        val disposable = Maybe.fromCallable(PlaceTaskCallable(model, query, countryIso, 11))
            .subscribeOn(ContactsHelper.getDefaultScheduler()!!)
            .observeOn(ContactsHelper.getOverrideScheduler())
            .subscribe(
                PlaceResultAdapter(ClickListener(this, 0), 14),
                PlaceResultAdapter(ClickListener(this, 1), 15),
                PresenterAction(25, this)
            )
        (disposables as CompositeDisposable).add(disposable)
    }

    /**
     * Does nothing until a place has loaded. Otherwise it tracks an action event with the query
     * and place, sends log code 5005 and passes the value to the fragment's startAction.
     */
    fun handleAction(value: String?) {
        val current = placeData as PlaceDetail?
        if (current != null) {
            val event = PlaceActionEvent(expandedView as PlaceDetailQuery, current)
            (voiceMailButton as ListDataLoader).track(event)
            NearbyLogging.sendLog(5005)
            (host as PlaceDetailFragment).startAction(value)
        }
    }

    /**
     * Saves the loaded place as a contact and does nothing before a load. The photo bytes are
     * looked up by URI in the phoneNumber map; a URI not in the map gives null, which is passed to
     * the save as is. The result goes to SaveResultConsumer with the same saveType.
     */
    fun saveToContacts(saveType: Int, photoUriToSave: String) {
        val current = placeData as PlaceDetail?
        if (current != null) {
            val photo = (phoneNumber as HashMap<*, *>)[photoUriToSave] as ByteArray?
            val model = interactor as PlaceDetailModel
            val schedulers = morePhoneNumberArrow as ContactsHelper
            val disposable = Maybe.fromCallable(SaveContactCallable(model, saveType, current, photo))
                .subscribeOn(ContactsHelper.getDefaultScheduler()!!)
                .observeOn(ContactsHelper.getOverrideScheduler())
                .subscribe(PlaceResultAdapter(SaveResultConsumer(saveType, 2, this), 20))
            (disposables as CompositeDisposable).add(disposable)
        }
    }

    /**
     * Tracks a link event for the given place, which may be null, then sends one of two nearby log
     * codes: 8001 when the value came from a link, 5015 otherwise.
     */
    fun sendPlaceLog(place: PlaceDetail?, value: String?, isFromLink: Boolean) {
        val event = PlaceLinkEvent(expandedView as PlaceDetailQuery, place, value)
        (voiceMailButton as ListDataLoader).track(event)
        if (isFromLink) {
            NearbyLogging.sendLog(8001)
        } else {
            NearbyLogging.sendLog(5015)
        }
    }

    /**
     * The view in interactor is shown only while the row is expanded and not marked hidden. A
     * collapsed row hides it whatever isHidden says.
     */
    fun updateDivider(isHidden: Boolean) {
        if (expanded && !isHidden) {
            (interactor as View).visibility = View.VISIBLE
        } else {
            (interactor as View).visibility = View.GONE
        }
    }

    /**
     * The state is recorded first, so an updateDivider call made afterwards sees it. Expanding
     * also resets alpha to 1 so the row is fully opaque, while collapsing only hides it.
     */
    fun setExpandedState(isExpanded: Boolean) {
        expanded = isExpanded
        if (isExpanded) {
            requireExpandedView().alpha = 1.0f
            requireExpandedView().visibility = View.VISIBLE
        } else {
            requireExpandedView().visibility = View.GONE
        }
    }

    fun setQuery(query: PlaceDetailQuery?) {
        expandedView = query ?: PlaceDetailQuery()
    }

    /**
     * Expands or collapses the row and announces the change for accessibility. On expand, it
     * rebuilds the helper's phone list, picks the entry to show, fills the number and type views
     * and sets which buttons are visible. It needs host to be an ExpandViewHelper, as set by the
     * view constructor.
     */
    fun showExpandView(show: Boolean) {
        if (show) {
            Logger2.warning("ContactListExpandView", "ExpandView show")
            setExpandedState(true)
            requireExpandedView().announceForAccessibility(requireExpandedView().resources.getString(2131952232))
            val helper = host as ExpandViewHelper
            val phoneNumberDataList = helper.phoneNumberDataList
            // The phone list is cleared and refilled from dataList through ExpandDataConsumer mode
            // 0. Then selectedData is reset and each phone entry is offered to mode 1.
            phoneNumberDataList.clear()
            helper.dataList.forEach(ExpandDataConsumer(helper, 0))
            helper.selectedData = null
            phoneNumberDataList.forEach(ExpandDataConsumer(helper, 1))
            // Selection order: the entry mode 1 chose, else the first phone entry. preferredData
            // overrides both when it is set.
            if (helper.selectedData == null && phoneNumberDataList.size > 0) {
                helper.selectedData = phoneNumberDataList[0] as ContactItem
            }
            val preferredData = helper.preferredData
            if (preferredData != null) {
                helper.selectedData = preferredData
            }
            Logger2.info("ExpandViewHelper", "initData(), mPhoneNumberDataList Size : " + phoneNumberDataList.size)
            Logger2.info("ExpandViewHelper", "initData(), mSelectedData : " + helper.selectedData)
            val size = helper.phoneNumberDataList.size
            val container = phoneNumberContainer as View
            // The number container is shown only when the phone list holds at least one entry.
            container.visibility = if (size > 0) View.VISIBLE else View.GONE
            val selectedData = helper.selectedData
            if (selectedData != null) {
                Logger2.info("ContactListExpandView", "contactItem data : " + selectedData.data)
                val number = ContactListUtils.getDisplayNumber(selectedData)
                // French typography puts a space before the colon
                val separator = if ("fr" == requireExpandedView().context.resources.configuration.locales.get(0).language) " " else ""
                val context = requireExpandedView().context
                LogHelper.appendAndLog(StringBuilder("dataInfo : "), selectedData.label, "ExpandViewHelper")
                // SIM accounts get one fixed string, an empty custom label falls back to the label
                // for the data type, and any other label is used as is. If the result is still
                // empty, a generic string is used.
                var label: String?
                if (Logger2.isSimAccount(selectedData.accountType)) {
                    Logger2.warning(
                        "ExpandViewHelper",
                        "dataInfo.getAccountType() : SimAccountType.ACCOUNT_TYPE or Sim2AccountType.ACCOUNT_TYPE"
                    )
                    label = context.getString(2131953249)
                } else if (TextUtils.isEmpty(selectedData.label)) {
                    label = context.getString(Logger2.getTypeLabelRes(selectedData.type))
                } else {
                    label = selectedData.label
                }
                if (TextUtils.isEmpty(label)) {
                    Logger2.warning("ExpandViewHelper", "makeGarveNexMainText : string isEmpty")
                    label = context.getString(2131952840)
                }
                // typeText is the label, the locale separator and a space. "Mobile" becomes
                // "Mobile " in most locales and "Mobile  " with two spaces in French.
                val typeText = label + separator + " "
                CountLogger.logCount(size, "contactItem data size: ", "ContactListExpandView")
                // The more-numbers arrow appears only when the list holds two or more entries.
                val numberView = phoneNumber as TextView
                numberView.text = number
                (morePhoneNumberArrow as ImageView).visibility = if (size > 1) View.VISIBLE else View.GONE
                val typeView = disposables as TextView
                typeView.text = typeText
                // ExpandViewRunnable mode 0 is posted to the type view, so it runs from the view's
                // message queue after the text is set.
                typeView.post(ExpandViewRunnable(0, this))
                // With fewer than two numbers, the container is plain text: no click, no
                // background and one color for both lines. With two or more, it becomes tappable
                // through PlaceClickListener mode 7 and gets a background, and its description
                // adds the two extra strings.
                if (size < 2) {
                    container.contentDescription = typeText + number
                    container.setOnClickListener(null)
                    container.background = null
                    typeView.setTextColor(Logger2.getAppContext().getColor(2131100049))
                    numberView.setTextColor(Logger2.getAppContext().getColor(2131100049))
                } else {
                    val moreText = container.context.getString(2131952235)
                    container.contentDescription = typeText + number + " " + moreText + " " + container.context.getString(2131951783)
                    container.setOnClickListener(PlaceClickListener(7, this))
                    container.background = container.context.getDrawable(2131231262)
                    val buttonContext = requireExpandedView().context
                    Logger2.info("ThemeUtils", "setButtonBackgrounds view : $container")
                    // When button shapes are on, the background is replaced with the shaped
                    // drawable; otherwise the background set just above stays.
                    if (CalendarLayoutUtils.isShowButtonShapesEnabled()) {
                        container.background = buttonContext.resources.getDrawable(2131232334, buttonContext.theme)
                    } else {
                        Logger2.info("ThemeUtils", "setButtonBackgrounds view : " + container.background)
                        container.background = container.background
                    }
                    typeView.setTextColor(Logger2.getAppContext().getColor(2131099975))
                    numberView.setTextColor(Logger2.getAppContext().getColor(2131099975))
                }
                // The number and type views are hidden from accessibility while the container is
                // marked important, so a screen reader reads the container's combined description
                // once.
                numberView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                typeView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                container.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

            // showSimButtons needs a phone number, multi-SIM support, dual SIM on, no default slot
            // for the selected number (a slot below 0) and no SIM selection lock. Then the SIM1
            // and SIM2 buttons replace the single call button.
            val hasPhoneNumber = helper.hasPhoneNumber()
            // Message shows for a phone number or email data. Video, sub-call and RTT need a phone
            // number, and email shows only for email data without a phone number. Voicemail,
            // fenmeVanButton and detail are passed true.
            val simHelper = helper.simHelper
            // SIM specific call buttons replace the generic call button when no SIM is fixed for the number
            val showSimButtons = helper.hasPhoneNumber() &&
                simHelper.isMultiSimSupported() &&
                (simHelper.dependencies as ExpandDependencies).simModel.let { it.isDualSimOn() } &&
                simHelper.getDefaultSimSlot(helper.selectedData!!.number) < 0 &&
                !simHelper.isSimSelectionLocked()
            (callButton as ExpandButtonController).updateVisibility(hasPhoneNumber && !showSimButtons)
            (sim1CallButton as ExpandButtonController).updateVisibility(hasPhoneNumber && showSimButtons)
            (sim2CallButton as ExpandButtonController).updateVisibility(hasPhoneNumber && showSimButtons)
            (messageButton as ExpandButtonController).updateVisibility(hasPhoneNumber || helper.hasEmailData())
            (videoCallButton as ExpandButtonController).updateVisibility(hasPhoneNumber)
            (subCallButton as ExpandButtonController).updateVisibility(hasPhoneNumber)
            (voiceMailButton as ExpandButtonController).updateVisibility(true)
            (rttButton as ExpandButtonController).updateVisibility(hasPhoneNumber)
            (emailButton as ExpandButtonController).updateVisibility(helper.hasEmailData() && !hasPhoneNumber)
            (fenmeVanButton as ExpandButtonController).updateVisibility(true)
            (detailButton as ExpandButtonController).updateVisibility(true)
        } else {
            // Collapsing only hides the row and announces it; the helper's lists and selection
            // stay as they were.
            Logger2.warning("ContactListExpandView", "ExpandView collapse")
            setExpandedState(false)
            requireExpandedView().announceForAccessibility(requireExpandedView().resources.getString(2131951953))
        }
    }

    // 字段
    @JvmField
    val callButton: Any?
    @JvmField
    val fenmeVanButton: Any?
    @JvmField
    val detailButton: Any?
    @JvmField
    val disposables: Any?
    @JvmField
    val emailButton: Any?
    @JvmField
    var expanded: Boolean = false
    /**
     * Holds the inflated row View in a presenter made from a view, and a PlaceDetailQuery in one
     * made from the fragment; setQuery overwrites it with a query either way.
     */
    @JvmField
    var expandedView: Any? = null
    /**
     * host is the ExpandViewHelper for showExpandView, or the PlaceDetailFragment for
     * onPlaceDataLoadSuccess and handleAction.
     */
    @JvmField
    val host: Any?
    @JvmField
    val interactor: Any?
    @JvmField
    val messageButton: Any?
    @JvmField
    val morePhoneNumberArrow: Any?
    @JvmField
    val phoneNumber: Any?
    @JvmField
    var phoneNumberContainer: Any? = null
    /**
     * Starts as a view in the view constructor and as null in the other. onPlaceDataLoadSuccess
     * replaces it with the loaded PlaceDetail, which handleAction and saveToContacts check for
     * null.
     */
    @JvmField
    var placeData: Any? = null
    /**
     * rttButton is an ExpandButtonController in the row form. In the place form, cast as the call
     * host, it supplies the video-call icons that decide MAKE_VIDEO_CALL.
     */
    @JvmField
    val rttButton: Any?
    @JvmField
    val sim1CallButton: Any?
    @JvmField
    val sim2CallButton: Any?
    @JvmField
    val subCallButton: Any?
    @JvmField
    val videoCallButton: Any?
    @JvmField
    val voiceMailButton: Any?
}
