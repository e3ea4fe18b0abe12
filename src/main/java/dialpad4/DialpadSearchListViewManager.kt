/*
 * Manages the dialpad's search result list. It sizes and pads the RecyclerView for the current
 * dialpad mode. It routes clicks on result rows to contact screens, call-history screens, web
 * links or a background contact load, and it switches row swiping on or off per touched row. When
 * the typed number is empty, it shows a satellite inline cue as a single row in the same adapter
 * the search results use. It also registers per-slot carrier roaming NTN listeners with the
 * presenter's non-terrestrial model. The lateinit views, layout params and swipe helper must be
 * assigned before any method that reads them runs.
 */
package dialpad4

import app.dialpad5.DialpadFragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.picker.widget.a0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.common.DataSourceHolder
import app.SaLogger
import app.calllog.SwitchingCallback
import app.calls.PhoneUtils
import app.calllog9.DialpadUtils
import app.datasource2.KnoxDataSource
import app.dialer.dialog.RecyclerScrollListener
import app.dialer.presenter.DeviceStateUtils
import app.dialer.presenter.DialpadPresenter
import app.dialer.search2.DialpadSearchSwipeCallback
import dialpad.DialpadSearchViewItem
import app.ui.listeners2.DialpadSearchAdapter
import app.ims.ui.ValueCallback
import com.samsung.android.dialer.R
import contactdetail.DialerLongClickListener
import veldenor.ContactLoadTask
import app.text.DebugLog
import dialpad3.DialpadConsumerAdapter
import dialpad3.DialpadSearchImpl
import dialpad3.ReferenceDispatcher
import telephony.satellite.NonTerrestrialModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import app.factory3.CommonUtils
import app.dispatch.Schedulers
import observer.CallbackObserver
import app.regex.StringUtils as StringNumberParser

class DialpadSearchListViewManager(
    val dialpadPresenter: DialpadPresenter,
    inflater: LayoutInflater,
    val context: Context,
    var dialpadMode: Int
) {
    val isFoldable: Boolean = PhoneUtils.isFolderTypeDevice()
    lateinit var listView: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The adapter is built once with the constructor's mode; later assignments to dialpadMode are
     * not passed to it here, although computeLayoutParams reads the field's current value.
     */
    val searchAdapter: DialpadSearchAdapter = DialpadSearchAdapter(inflater.context, dialpadMode)
    /**
     * Copied into the adapter's rangeCount by updateLayoutState.
     */
    var scrollOffset = 0
    /**
     * The left, top and bottom margins are applied only in the tablet-style branch of
     * computeLayoutParams, and layoutWidth only sizes the non-vertical params.
     */
    var marginTop = 0
    var marginBottom = 0
    var marginLeft = 0
    var layoutWidth = 0
    val longClickListener: DialerLongClickListener = DialerLongClickListener(4, this)
    val touchListener: a0_2 = a0_2(7, this)
    lateinit var space: View

    /**
     * When useVerticalLayout is set, this returns the stored verticalLayoutParams instance, so the
     * margin changes below alter that shared object in place. Otherwise it builds a new params
     * object each call, with width layoutWidth and height -1 (MATCH_PARENT).
     */
    fun computeLayoutParams(): RelativeLayout.LayoutParams {
        val layoutParams = if (useVerticalLayout) {
            verticalLayoutParams
        } else {
            RelativeLayout.LayoutParams(layoutWidth, -1)
        }
        val displayMetrics = context.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        // Side padding by mode: 10 and 110 use a floating or default dimension depending on the
        // feature flag, 70 uses a tablet vertical dimension, and 30 and 40 use a start/end margin
        // dimension. Every other mode uses a width-based value from DialpadUtils.
        val horizontalSidePadding = when (dialpadMode) {
            10, 110 -> {
                if (PhoneUtils.isFeatureEnabled(context)) {
                    context.resources.getDimensionPixelSize(R.dimen.floating_dialpad_search_list_default_side_padding)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.dialpad_search_list_default_side_padding)
                }
            }

            70 -> {
                context.resources.getDimensionPixelSize(R.dimen.dialpad_search_list_tablet_vertical_side_padding)
            }

            30, 40 -> {
                context.resources.getDimensionPixelOffset(R.dimen.dialpad_search_list_start_end_margint_mw)
            }

            else -> {
                DialpadUtils.getSidePadding(context, widthPixels, dialpadMode)
            }
        }
        // Non-tablet styles drop start and end margins. Tablet styles pin the list to the parent's
        // left with the stored left, top and bottom margins and a zero right margin, and hide the
        // list while the adapter holds no items.
        if (!DialpadUtils.isTabletStyle(dialpadMode)) {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        } else {
            layoutParams.setMargins(marginLeft, marginTop, 0, marginBottom)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            if (searchAdapter.items.size == 0) {
                listView.visibility = View.GONE
            }
        }
        // The padding is set on listView directly, equal on both sides, while the params are only
        // returned for the caller to apply.
        listView.setPadding(horizontalSidePadding, 0, horizontalSidePadding, 0)
        return layoutParams
    }

    /**
     * A null view or a missing adapter item is logged and ignored. Type 4320 rows handle their
     * link and container clicks themselves. For other rows, a photo click opens a contact screen;
     * any other click acts by row type and then shows the keypad.
     */
    fun onItemClick(view: View?, position: Int) {
        if (view == null) {
            Logger2.error("DialpadSearchListViewManager", "onItemClick view is null")
            return
        }
        val viewId = view.id
        DebugLog.logNumber("========= onItemClick ========= : ", viewId, "DialpadSearchListViewManager")
        val item = searchAdapter.getItem(position)
        val searchImpl = dialpadPresenter.searchImpl()
        val searchHost = searchImpl.injectData
        if (item == null) {
            Logger2.error("DialPadSearchImpl", "search list item  is null")
            return
        }
        if (item.searchType == 4320) {
            val results = searchImpl.searchResults
            // The link starts a browser view only when the current keyword matches one of the two
            // numbers checked below; for any other keyword nothing is launched.
            if (viewId == R.id.emergency_link) {
                DebugLog.logText("item web link is clicked ", searchImpl.keyword, "DialPadSearchImpl")
                var viewIntent: Intent? = null

                if (StringNumberParser.isSameNumber(searchImpl.keyword, "112", true)) {
                    Logger2.debug("DialPadSearchImpl", "item web link is clicked police")

                    viewIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.saltis.xyz:1443/")
                    )
                } else if (StringNumberParser.isSameNumber(searchImpl.keyword, "119", true)) {
                    Logger2.debug("DialPadSearchImpl", "item web link is clicked fire station")
                    SaLogger.sendScreenLog("113", "1903")
                    viewIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://w.119.go.kr:447/")
                    )
                }
                if (viewIntent != null) {
                    searchHost.activity.startActivity(viewIntent)
                }
            } else {
                Logger2.debug("DialPadSearchImpl", "web link text container is clicked")
                // subList returns a view backed by results, so clearing it removes every entry
                // after the first from results itself. For example, three results shrink to just
                // the first before being shown again.
                val clearSet = results.subList(1, results.size)
                clearSet.clear()
                (searchHost.view as DialpadFragment).showSearchResult(results, false)
                // The tracker value depends on a plain case-insensitive string comparison of the
                // keyword, unlike the number matching used for the link.
                val targetTrackerValue = if ("119".equals(searchImpl.keyword, true)) "1920" else "1921"
                SaLogger.sendScreenLog("113", targetTrackerValue)

                searchImpl.showSearchItem(item.number)
                (searchHost.view as DialpadFragment).showKeypad(true)
            }
            return
        }
        // Photo clicks do not show the keypad; only the non-photo branch below ends with
        // showKeypad(true).
        if (viewId == R.id.dialpad_search_result_photo) {
            // For example, an id of 1200000000 falls in the first range, so the KnoxDataSource
            // cast and check are never evaluated for it; ids outside that range reach the cast,
            // which throws if the primary source has another type.
            val contactId = item.contactId
            // Contact ids in these ranges belong to the secure folder
            val isSecuredFolderContact = (contactId >= 1000000000L && contactId < 1500000000L
                    || (DataSourceHolder.primarySource as KnoxDataSource).isMidRangeId(contactId.toLong())
                    || contactId >= 1700000000L && contactId < 9223372034707292160L)
            Logger2.debug("DialPadSearchImpl", "item type : " + item.searchType + " isSecuredFolderContact:" + isSecuredFolderContact)
            when (item.searchType) {
                // Types 4160 and 4144 open one of two screens. A contact view carrying the id and
                // a secure-folder flag is used when the id is in a secure range. Otherwise a
                // call-history intent is built from the row's normalized number, name, label,
                // account, photo and related fields. All other types open a plain contact view
                // with the id.
                4160, 4144 -> {
                    if (isSecuredFolderContact) {
                        val viewIntent = Intent("com.samsung.contacts.action.VIEW_CONTACT", item.contactUri)
                        viewIntent.putExtra("contactId", item.contactId)
                        viewIntent.putExtra("is_secure_folder_contact", true)
                        (searchHost.view as DialpadFragment).launchIntent(viewIntent)
                    } else {
                        val viewIntent = PhoneUtils.buildCallHistoryIntent(
                            item.contactUri, DialpadUtils.normalizeNumber(item.number), item.displayName,
                            item.numberLabel, item.accountName, item.accountType, null, item.numberType,
                            item.photoId, item.rallaTorData?.toString(), item.photoUri, null,
                            -1, -1L, false, false, null, null, false, null
                        )
                        (searchHost.view as DialpadFragment).launchIntent(viewIntent)
                    }
                }
                else -> {
                    val contactUri = item.contactUri
                    val viewIntent = Intent("com.samsung.contacts.action.VIEW_CONTACT", contactUri)
                    viewIntent.putExtra("contactId", item.contactId)
                    (searchHost.view as DialpadFragment).launchIntent(viewIntent)
                }
            }
        } else {
            val searchType = item.searchType
            DebugLog.logType("SearchType : ", searchType, "DialPadSearchImpl")
            // Every type except 4112 calls showSearchItem with the row's number directly, after
            // its own analytics log. All branches end with the keypad shown.
            when (searchType) {
                4208, 4224 -> {
                    SaLogger.sendScreenLog("113", "9532")
                    searchImpl.showSearchItem(item.number)
                }

                4096, 4128, 4144, 4160 -> {
                    when (searchType) {
                        4144 -> {
                            SaLogger.sendDetailLog("113", "1328", "d")
                        }

                        4160 -> {
                            SaLogger.sendDetailLog("113", "1328", "e")
                        }

                        4096 -> {
                            SaLogger.sendDetailLog("113", "1328", "a")
                        }

                        4128 -> {
                            SaLogger.sendDetailLog("113", "1328", "c")
                        }
                    }
                    searchImpl.showSearchItem(item.number)
                }

                4112 -> {
                    SaLogger.sendDetailLog("113", "1328", "b")
                    // Clearing first drops any earlier tracked load, so after this block only the
                    // newest observer is held in the container.
                    val unusedDisposables = searchImpl.unusedDisposables
                    unusedDisposables.clear()

                    val modelSet = searchHost.modelSet
                    val schedulerProvider = searchHost.schedulerProvider
                    // ContactLoadTask runs on the host's scheduler, and its result is delivered on
                    // the main thread. Success goes to a SwitchingCallback holding searchImpl and
                    // the item; any error goes to searchImpl.onLoadError.
                    val contactSingle = CommonUtils.subscribeOnScheduler(
                        schedulerProvider,
                        Single.fromCallable(ContactLoadTask(modelSet.getContactListModel(), item.contactId.toLong(), item.number))
                    ).observeOn(Schedulers.mainThread())
                    val observer = CallbackObserver(
                        6,
                        DialpadConsumerAdapter(17, SwitchingCallback(15, searchImpl, item)),
                        DialpadConsumerAdapter(18, ReferenceDispatcher(1, searchImpl, DialpadSearchImpl::class.java, "onLoadError", "onLoadError(Ljava/lang/Throwable;)V", 0, 0))
                    )
                    contactSingle.subscribe(observer)
                    // The observer is added after subscribing so the container can dispose of it
                    // on the next 4112 click.
                    unusedDisposables.add(observer)
                }

                4288, 4304 -> {
                    searchImpl.showSearchItem(item.number)
                }

                else -> {
                    SaLogger.sendScreenLog("113", "1328")
                    searchImpl.showSearchItem(item.number)
                }
            }
            (searchHost.view as DialpadFragment).showKeypad(true)
        }
    }

    /**
     * Decides swiping per row when it is touched: every row except type 4320 can be swiped. A
     * position with no item leaves the current setting unchanged.
     */
    fun onItemTouch(position: Int) {
        DebugLog.logNumber("========= onItemTouch ========= : ", position, "DialpadSearchListViewManager")
        val searchViewItem = this.searchAdapter.getItem(position)
        if (searchViewItem == null) {
            Logger2.error("DialpadSearchListViewManager", "Item is null")
        } else {
            this.dialpadSearchSwipeHelper.isSwipeEnabled = searchViewItem.searchType != 4320
        }
    }

    lateinit var verticalLayoutParams: RelativeLayout.LayoutParams
    var horizontalLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Selects the params returned by computeLayoutParams and is one of the conditions for the
     * adapter's rangeActive.
     */
    var useVerticalLayout = true
    var searchActive = false
    var satelliteCueShown = false

    /**
     * Per slot: the carrier roaming NTN listener's first call only clears its flag and changes
     * no cue (CarrierRoamingNtnModeCallback type 0), as in ContactListPresenter.
     */
    @JvmField val isNtnModeListenerFirstCallback: BooleanArray = booleanArrayOf(true, true)

    /**
     * Once satelliteCueShown is true, this changes nothing. Otherwise the cue is shown only when
     * the typed number is empty, the device is not on the flip cover display and the model returns
     * non-empty text. Any other case falls through to removeSatelliteCue.
     */
    fun updateSatelliteCue() {
        Logger2.error("DialpadSearchListViewManager", "setSatelliteInlineCue")
        if (satelliteCueShown) {
            return
        }
        val satelliteModel = dialpadPresenter
        // numberStore.first must be a non-null String, or the cast throws.
        val isEditMode =
            (satelliteModel.numberStore.first as String).length != 0

        // numberStore가 empty일 때만 실행(edit 중일 때 제외)
        if (!isEditMode) {
            if (!DeviceStateUtils.isFlipCoverDisplay()) {
                val satelliteCueText = (dialpadPresenter.modelSet.getNonTerrestrialModel() as NonTerrestrialModel)
                    .getSatelliteInlineCueTextForMultiSim()
                if (satelliteCueText.length != 0) {
                    showSatelliteInlineCue(satelliteCueText)
                    return
                }
            }
        }
        removeSatelliteCue()
    }

    /**
     * The cue row (type 4336) is added only when the adapter is empty, so results already listed
     * are never replaced. Space touch and row swiping are disabled either way, and the list is
     * made visible even if computeLayoutParams hid it.
     */
    fun showSatelliteInlineCue(text: String) {
        Logger2.error("DialpadSearchListViewManager", "showSatelliteInlineCue")
        listView.visibility = View.VISIBLE
        this.searchAdapter.also { searchAdapter ->
            val searchViewItem = DialpadSearchViewItem().also {
                it.searchType = 4336
                it.satelliteText = text
            }
            val items = searchAdapter.items
            if (items.isEmpty()) {
                items.add(searchViewItem)
                searchAdapter.refresh()
            }
        }
        setSpaceTouchEnabled(false)
        this.dialpadSearchSwipeHelper.isSwipeEnabled = false
    }

    /**
     * Clears the adapter only when its first item is the cue row, cancelling pending loads before
     * emptying it. A list that starts with a normal result is left alone. A NullPointerException
     * from the adapter or its items is logged and swallowed.
     */
    fun removeSatelliteCue() {
        val searchAdapter = this.searchAdapter
        try {
            val items = searchAdapter.items
            if (items.size > 0) {
                val firstItem = items[0] as DialpadSearchViewItem
                // 4336 is the satellite inline cue item
                if (firstItem.searchType == 4336) {
                    searchAdapter.cancelLoads()
                    searchAdapter.items.clear()
                    searchAdapter.refresh()
                    return
                }
            }
        } catch (exception: NullPointerException) {
            Logger2.error("DialpadSearchAdapter", "NPE occur : $exception")
        }
    }

    /**
     * findFirstVisibleItemPosition returns -1 when nothing is laid out, so the start falls back to
     * 0. For example, an empty list gives rangeStart 0 and rangeCount equal to scrollOffset.
     * rangeActive needs the vertical layout, a visible keypad and an active voice assistant, and
     * the cast throws if the presenter's view is not a DialpadFragment.
     */
    fun updateLayoutState() {
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisible2 = if (firstVisible > -1) firstVisible else 0

        searchAdapter.also {
            it.rangeStart = firstVisible2
            it.rangeCount = scrollOffset
            it.rangeActive = useVerticalLayout && (this.dialpadPresenter.dialpadView as DialpadFragment).keypadVisible && this.dialpadPresenter.isVoiceAssistantActive()
        }
    }

    /**
     * Always updates the range state, but refreshes only while the presenter reports the voice
     * assistant active. The argument only decides whether the adapter is first detached and
     * reattached, which makes the RecyclerView drop its current item views and bind them again.
     */
    fun refreshAdapter(isVoiceAssistantActive: Boolean) {
        updateLayoutState()

        if (dialpadPresenter.isVoiceAssistantActive()) {
            val adapter = searchAdapter
            if (isVoiceAssistantActive) {
                listView.adapter = null
                listView.adapter = adapter
            }
            adapter.refresh()
        }
    }

    /**
     * Works on the shared verticalLayoutParams: start and end margins are cleared, and equal
     * relative padding from the foldable end-padding dimension is set on both sides of the list.
     */
    fun applyOneHandLayout() {
        val context = context
        val displayMetrics = context.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val width = DialpadUtils.getWeightedSize(
            context,
            widthPixels,
            R.integer.dialpad_padding_weight_foldable_one_hand_mode
        )
        val weightedPadding = DialpadUtils.getWeightedSize(
            context,
            widthPixels,
            R.integer.dialpad_small_padding_weight_foldable_one_hand_mode
        )
        val marginParams: ViewGroup.MarginLayoutParams = verticalLayoutParams
        val sidePadding = DialpadUtils.getSidePadding(context, widthPixels, dialpadMode)
        Logger2.debug("DialpadSearchListViewManager", "DialpadButton padding : $sidePadding")
        marginParams.marginStart = 0
        marginParams.marginEnd = 0
        listView.layoutParams = marginParams
        val endPadding = context.resources.getDimensionPixelOffset(R.dimen.dialpad_search_list_end_padding_foldable)
        listView.setPaddingRelative(endPadding, 0, endPadding, 0)
    }
    var searchListener: DialpadTarget? = null
    var satelliteListener: CarrierRoamingNtnModeListenerWrapper? = null
    var fallbackSatelliteListener: CarrierRoamingNtnModeListenerWrapper? = null
    var satelliteSlotStates: BooleanArray? = null

    /**
     * Reuses satelliteListener for slot 0 and fallbackSatelliteListener for slot 1 when they are
     * set. Any other slot, or a slot whose stored listener is null, gets a new type 0
     * CarrierRoamingNtnModeCallback, which is passed to onListenerReady before registration.
     * Either way the listener is registered for that slot on every call.
     */
    fun setupSatelliteListener(slotIndex: Int, onListenerReady: (Any) -> Unit) {
        val baseListener: CarrierRoamingNtnModeListenerWrapper? = if (satelliteListener != null && slotIndex == 0) {
            satelliteListener
        } else if (fallbackSatelliteListener != null && slotIndex == 1) {
            fallbackSatelliteListener
        } else {
            null
        }
        val listener: CarrierRoamingNtnModeListenerWrapper
        if (baseListener == null) {
            Logger2.error("DialpadSearchListViewManager", "setupSatelliteListener listener is null")
            listener = CarrierRoamingNtnModeCallback(slotIndex, 0, this)
            onListenerReady.invoke(listener)
        } else {
            Logger2.error("DialpadSearchListViewManager", "setupSatelliteListener listener is not null")
            listener = baseListener
        }
        val nonTerrestrialModel = this.dialpadPresenter.modelSet.getNonTerrestrialModel() as NonTerrestrialModel
        nonTerrestrialModel.registerForCarrierRoamingNtnModeChanged2(slotIndex, listener, 0)
    }

    /**
     * Enabling attaches the shared touch and long-click listeners to the space view. Disabling
     * removes both listeners and clears long-clickable. The space view must be assigned before the
     * first call.
     */
    fun setSpaceTouchEnabled(isEnabled: Boolean) {
        space.also {
            it.setOnTouchListener(if (isEnabled) this.touchListener else null)
            it.setOnLongClickListener(if (isEnabled) this.longClickListener else null)
            it.isLongClickable = isEnabled
        }
    }


    val itemTouchListener: RecyclerScrollListener = RecyclerScrollListener(6, this)
    val clickListener: ImsRegistrationListener = ImsRegistrationListener(0, this)
    lateinit var dialpadSearchSwipeHelper: DialpadSearchSwipeCallback

    var searchDisposable: CompositeDisposable? = null
}
