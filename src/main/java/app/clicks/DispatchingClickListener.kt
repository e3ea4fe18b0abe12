/*
 * Routes clicks from many unrelated views through one View.OnClickListener. The constructor fixes
 * a target, an integer kind and an extra, and onClick branches on the kind. Each branch casts
 * target and extra to the types that kind expects and then runs one action. These actions cover
 * app bar buttons, dialpad rows, call history rows (block page, group members, spam report,
 * voicemail expand and collapse, attribute info, recording viewer), permission settings and the
 * places screens (claim links, categories, website, phone call, category search and reviews).
 * Whoever builds a listener must pair each kind with matching objects, because a mismatch throws
 * ClassCastException on the tap. Any kind without its own branch is handled as a review tap. The
 * private extensions and openPlacesList at the end supply values for kinds 18 and 21.
 */
package app.clicks

import app.calllog6.CallLogActionModeManager
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import animation.AnimatorCallbacks
import rxsource.DeferredSource
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import model.service.CallbackAdapter
import callhistory.PresenterResultCallback
import calllog.ui.CallCardHolder
import calllog.ui.CallHistoryBlockListener
import calllog.ui.CallHistoryFragment
import calllog.ui.ConfigHolder
import calllog.ui.CallHistoryActionBar
import calllog.ui.GroupCallMemberAdapter
import app.calllog8.CallLogItemViewHolder
import app.calllog8.SimpleItemViewHolder
import app.place.review.CallUtils
import app.calls.ui3.FenmeVanInfoViewHolder
import app.calls.ui3.ContactViewHolder
import app.calls.ui3.HistoryAdapter
import call.history.AttributeIconInfo
import call.history.CallLogItem
import call.history.VoicemailViewModel
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonModel
import com.google.android.material.appbar.model.view.SuggestAppBarView
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import com.samsung.android.dialer.places.view.PlacesCategoriesFragment
import com.samsung.android.dialer.places.view.widget.PlaceAboutView
import com.samsung.android.dialer.places.view.widget.PlaceDetailPrimaryView
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import app.common.DeviceSpecHolder
import app.common.LockTaskUtil
import app.Logger2
import app.common.StatisticLogger
import app.contactlist.ui.ContactListItemViewHolder
import app.dialpad.state.ContactRow
import app.contacts.grouplist.GroupListItem
import app.util.misc.DelegatingHandler
import app.dialer.ContextHolder
import java.util.function.Consumer
import app.accessibility3.ItemClickCallback as ItemClickListener
import app.places2.ListDataLoader
import app.nearby.logging.NearbyLogging
import app.places.ui.PlacesCategoriesAdapter
import app.places.ui.PlacesClickableViewHolder
import app.place.model.Category
import app.place.model.Claim
import app.place.model.Phone
import app.place.model.PlaceCategory
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.place.model.Review
import app.dialer.listeners3.PlaceDetailFragment
import dialer.placedetail.PlaceDetailPresenter
import app.recording.RecordingLookupTask
import app.work.ContactLookup
import app.network.SearchTarget
import app.sim2.FeatureProvider
import app.sim2.SimModel
import dialer.TelephonyDataSource
import analytics.events.DetailCallPhoneNumberTrackEvent
import analytics.events.DetailClickReviewTrackEvent
import analytics.events.DetailClickWebSiteTrackEvent
import app.parcel4.StringFormatter
import app.calendar.AnimationCurves
import app.calendar.PermissionsUtil
import app.viewitem.CpLogoItem as ContactInfoItem
import app.viewitem.GroupCallMemberViewItem
import com.samsung.android.dialer.places.view.helper.PlacesSearchLauncher

// Click listener shared by many views; [type] selects the action run for [target] and [extra].
class DispatchingClickListener(val target: Any?, val type: Int, val extra: Any?) : View.OnClickListener {

    /**
     * Only kinds 3, 4, 22 and 25 pass the clicked view v on. The other kinds ignore v and act on
     * target and extra alone.
     */
    override fun onClick(v: View) {
        when (type) {
            3 -> {
                // A bare cast statement both checks the type and smart-casts the val for the rest
                // of the branch. A wrong object fails here, before any side effect runs.
                target as ButtonModel
                extra as SuggestAppBarView
                SuggestAppBarView.b(target, extra, v)
            }
            4 -> {
                target as AppBarModel.OnClickListener
                extra as SuggestAppBarView
                SuggestAppBarView.a(target, extra, v)
            }
            5 -> {
                // The event is sent before the try, so it is logged even when no activity answers
                // the intent.
                StatisticLogger.sendLog("401", "4118")
                extra as AppCompatActivity
                try {
                    val intent = Intent()
                    // This intent names only an action. If nothing resolves it,
                    // startActivityForResult throws ActivityNotFoundException, which the catch
                    // turns into a warning, and the tap has no visible effect.
                    intent.setAction("com.android.contact.action.CUSTOM_FILER_EDIT_VIEW")
                    // Request code 5 is what the activity's onActivityResult receives when the
                    // edit screen returns.
                    extra.startActivityForResult(intent, 5)
                    // The custom enter and exit animations apply only outside multi-window mode
                    // and when setting 2 reads 1. In every other case the default transition
                    // stays.
                    if (!extra.isInMultiWindowMode() && StringFormatter.getSettingValue(2) == 1) {
                        extra.overridePendingTransition(2130772016, 2130772018)
                    }
                } catch (e: ActivityNotFoundException) {
                    Logger2.warn("AppbarCustomListEditTitleManager", "No activity found : $e")
                }
            }
            7 -> {
                // Generic type arguments are erased, so only the Consumer type itself is checked
                // at runtime. A consumer built for another type would fail inside accept instead
                // of at this cast.
                target as Consumer<ContactRow>
                extra as ContactRow
                target.accept(extra)
            }
            // Kind 8 (built only by DialpadWidgetSearchListAdapter) is in DispatchingClickListenerLegacyKinds.kt.
            9 -> {
                target as CallHistoryActionBar
                val eventId = "1571"
                CallUtils.logError(eventId)
                // The extra must be a ContactInfoItem. Its providerUri is handed to the fragment
                // held by the action bar's block listener.
                val uri = (extra as ContactInfoItem).providerUri
                val listener = target.listener as CallHistoryBlockListener
                listener.fragment.openRallaTorPage(uri)
            }
            10 -> {
                target as GroupCallMemberAdapter
                extra as GroupCallMemberViewItem
                // The path runs from adapter to listener to owner. Here the owner must be a
                // CallHistoryFragment.
                val listener = target.listener as ContextHolder
                val fragment = listener.owner
                fragment as CallHistoryFragment
                Logger2.debug("CallHistoryFragment", "group call member clicked.")
                StatisticLogger.sendLog("111", "1804")
                // Setting the package limits the VIEW_CALL_LOG action to that one package. The
                // member's lookup URI goes in as data and the number under "phone".
                val intent = Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
                intent.setData(extra.lookupUri)
                intent.putExtra("phone", extra.phoneNumber)
                intent.setPackage("com.samsung.android.dialer")
                // The fragment's own starter launches the intent with request code 1.
                fragment.startActivityForResultSafely(intent, 1)
            }
            11 -> {
                target as CallCardHolder
                val eventId2 = "5100"
                CallUtils.logError(eventId2)
                // The cast allows a null type but the !! throws NullPointerException if no view
                // was given.
                val view = (extra as View?)!!
                val adapter = target.listener
                // The adapter's config must hold a presenter, otherwise !! throws before the
                // number is reported as spam.
                val callbacks = adapter.config.presenter!!
                callbacks.reportNumberAsSpam(view)
            }
            15 -> {
                PermissionsUtil.logDialerEvent("1906")
                // When the lock task mode equals 2, only a long toast appears and the dialog stays
                // open. In any other mode, app settings open and the extra, which is cast only on
                // that path, is dismissed.
                val lockTaskMode = LockTaskUtil.getLockTaskMode()
                target as Activity
                if (lockTaskMode == 2) {
                    Toast.makeText(target, 2131953428, Toast.LENGTH_LONG).show()
                } else {
                    PermissionsUtil.openAppSettings(target)
                    extra as AlertDialog
                    extra.dismiss()
                }
            }
            16 -> {
                target as FenmeVanInfoViewHolder
                extra as VoicemailViewModel
                // From API 33 (TIRAMISU) on, audio files need READ_MEDIA_AUDIO, so that is the
                // permission checked before the row toggles.
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf("android.permission.READ_MEDIA_AUDIO")
                } else {
                    arrayOf("")
                }
                val context = target.context
                // Without the permission, the click only asks for it under request code 198 and
                // leaves the row as it was. A later tap, once permission is granted, does the
                // toggle.
                if (!PermissionsUtil.hasAllPermissions(context, list)) {
                    val string = ContactLookup.getString(2131951803)
                    PermissionsUtil.requestPermissions(context as Activity, null, list, 198, 1, string, false)
                } else {
                    val divider = target.dividerView
                    val visibility = divider.getVisibility()
                    val container = target.container
                    val expandIcon = target.expandIcon
                    // The divider's visibility stands for the expanded state. A visible divider
                    // means the row is open, so this tap collapses it.
                    if (visibility == View.VISIBLE) {
                        // The same event id carries value 1 for a collapse and 0 for an expand.
                        StatisticLogger.sendLogWithValue(1L, "111", "3506")
                        val secondary = target.voicemailState
                        if (secondary != null) {
                            val primaryData = secondary.primary
                            primaryData as HistoryAdapter
                            // Clearing the item and setting position -1 leaves the adapter with no
                            // expanded row. Rebinding then shows this row closed.
                            primaryData.expandedItem = null
                            primaryData.expandedViewPosition = -1
                        }
                        val changeBounds = ChangeBounds()
                        changeBounds.setDuration(300L)
                        // Fade(2) is Fade.OUT and Fade(1) is Fade.IN. Both start 100 ms in and run
                        // 200 ms, so they end together with the 300 ms bounds change.
                        val fadeOut = Fade(2)
                        fadeOut.setDuration(200L)
                        fadeOut.setStartDelay(100L)
                        val fadeIn = Fade(1)
                        fadeIn.setDuration(200L)
                        fadeIn.setStartDelay(100L)
                        val set = TransitionSet()
                        set.addTransition(changeBounds)
                        set.addTransition(fadeOut)
                        set.addTransition(fadeIn)
                        // beginDelayedTransition records the current layout first. The view
                        // changes below must follow it to be animated; made before it, they would
                        // jump without animation.
                        TransitionManager.beginDelayedTransition(container, set)
                        extra.isExpanded = false
                        // Only a row with a voicemail URI has a player to stop. The player is
                        // found or inflated just to call stopPlayback.
                        val g = extra.voicemailUri
                        if (g != null) {
                            val layout = target.contentView
                            val voicemailViewStub = layout.findViewById<ViewStub>(com.samsung.android.dialer.R.id.transcribed_text_id)
                            // ViewStub.inflate replaces the stub in the tree, so on later taps the
                            // stub id is not found. The code then looks up the player layout by
                            // its own id, and the !! throws if neither exists.
                            val voicemailPlayerLayout = if (voicemailViewStub != null) {
                                voicemailViewStub.inflate() as VoicemailPlayerLayout
                            } else {
                                layout.findViewById<View>(com.samsung.android.dialer.R.id.voicemail_player_layout)!! as VoicemailPlayerLayout
                            }
                            Logger2.debug("FenmeVanInfoViewController", "Stop player playing. File Uri: $g")
                            voicemailPlayerLayout.stopPlayback(g)
                        }
                        // Setting the icon and hiding the divider last makes the next tap take the
                        // expand branch.
                        expandIcon.setImageResource(2131232341)
                        divider.setVisibility(View.GONE)
                    } else {
                        StatisticLogger.sendLogWithValue(0L, "111", "3506")
                        val secondary = target.voicemailState
                        if (secondary != null) {
                            val primaryData = secondary.primary
                            primaryData as HistoryAdapter
                            // Closing the current expanded row first keeps at most one row open.
                            // This row's item and position are recorded afterwards.
                            primaryData.closeExpandedView()
                            primaryData.expandedItem = secondary.secondary as CallLogItem
                            val tag = secondary.extra
                            tag as ContactViewHolder
                            // bindingAdapterPosition is -1 (NO_POSITION) when the holder is not
                            // bound to the adapter at tap time.
                            primaryData.expandedViewPosition = tag.bindingAdapterPosition
                        }
                        val changeBounds = ChangeBounds()
                        changeBounds.setDuration(300L)
                        val fadeOut = Fade(1)
                        fadeOut.setDuration(200L)
                        fadeOut.setStartDelay(100L)
                        val set = TransitionSet()
                        set.addTransition(changeBounds)
                        set.addTransition(fadeOut)
                        TransitionManager.beginDelayedTransition(container, set)
                        // isExpanded is set before loadSharedContent and bindVoicemailInfo run, so
                        // both see the row as open.
                        extra.isExpanded = true
                        expandIcon.setImageResource(2131232340)
                        divider.setVisibility(View.VISIBLE)
                        target.loadSharedContent(extra)
                        target.bindVoicemailInfo(extra)
                    }
                    // Both branches end here, so the content description always follows the new
                    // isExpanded value.
                    expandIcon.setContentDescription(target.getActionLabel(extra.isExpanded))
                }
            }
            17 -> {
                target as HistoryAdapter
                HistoryAdapter.logEvent("1912")
                val navigator = target.navigator
                navigator.showAttributeInfo(extra as AttributeIconInfo)
            }
            18 -> {
                target as HistoryAdapter
                extra as CallLogItem
                // Detail "b" is logged when the row has a call summary and "a" when it has none.
                val isAcrOn = extra.callSummaryTitleExist
                val logId = if (isAcrOn) "b" else "a"
                StatisticLogger.sendLogWithDetail("111", "1583", logId)
                val records = extra.files
                // Only the records that filterCallRecords keeps from the row's files are searched
                // for a recording.
                val audioFiles = CallUtils.filterCallRecords(records)
                val presenter = target.dataSource
                val callbacks = presenter.dataModel
                val repository = callbacks.recordRepository
                val lookupTask = RecordingLookupTask(audioFiles, repository, 1)
                // The lookup runs as a deferred source. onErrorReturnItem turns a failure into an
                // empty path, so the viewer still opens, with recordingPath "".
                val source = DeferredSource(lookupTask, 2).onErrorReturnItem("")
                val presenterCallbacks = PresenterResultCallback(presenter, 2)
                val adapterCallbacks = CallbackAdapter(18, presenterCallbacks)
                // blockingGet waits for the lookup to finish before the intent is built, so the
                // path is ready when the extras are set.
                val recordingPath = source.doOnError(adapterCallbacks).blockingGet()
                recordingPath as String
                val callCategories = extra.date
                val isSummaryFile = extra.callSummaryTitleExist
                val adapterArch = target.navigator
                val rootFragment = adapterArch.host
                rootFragment as CallHistoryFragment
                val presenter2 = rootFragment.presenter
                // With no presenter on the history fragment, the lookup still runs but nothing is
                // launched.
                if (presenter2 != null) {
                    val name = presenter2.getDisplayName()
                    // A missing number is sent as an empty string, not null.
                    val phoneNumber = presenter2.number ?: ""
                    val lookupUri = presenter2.lookupUri
                    val tag = presenter2.tag
                    val contactId = presenter2.getCallTime(false)
                    val contactUri = presenter2.photoUri
                    val intent = Intent("com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity")
                    // The explicit component targets one activity class in another package rather
                    // than leaving the choice to intent resolution.
                    intent.setComponent(ComponentName("com.samsung.android.callassistant", "com.samsung.android.callassistant.recordtranscript.viewer.RecordViewerActivity"))
                    intent.putExtra("recordingPath", recordingPath)
                    intent.putExtra("connectTime", callCategories)
                    intent.putExtra("callSummaryTitleExist", isSummaryFile)
                    intent.putExtra("name", name)
                    intent.putExtra("number", phoneNumber)
                    intent.putExtra("lookupUri", lookupUri)
                    intent.putExtra("contactId", contactId)
                    intent.putExtra("photoUri", contactUri)
                    intent.putExtra("textCallType", 3)
                    intent.putExtra("tag", tag)
                    intent.putExtra("launchedFromCallLogsHistory", true)
                    // NEW_TASK together with CLEAR_TASK starts the viewer as the root of its task
                    // and clears any activities already in that task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    rootFragment.startActivity(intent)
                }
            }
            20 -> {
                target as PlaceDetailFragment
                extra as Claim
                val presenter = target.presenter
                // Nothing happens until the presenter exists and its place data holds a loaded
                // PlaceDetail.
                if (presenter != null) {
                    val url = extra.url
                    val placeDetail = presenter.placeData as PlaceDetail?
                    if (placeDetail != null) {
                        NearbyLogging.sendLog(5021)
                        // addUrlScheme prepares the claim URL, which is opened together with the
                        // place's connection bundles.
                        var urlWithHttp = PlaceDetailPresenter.addUrlScheme(url)
                        val bundles = placeDetail.cpUrlConnectionBundles
                        val launcher = presenter.host as PlaceDetailFragment
                        launcher
                        launcher.launchLink(urlWithHttp, bundles)
                    }
                }
            }
            21 -> {
                target as PlacesCategoriesAdapter
                extra as PlaceCategory
                // The adapter's selectedItems must hold the PlacesCategoriesFragment. Its
                // presenter's fragment gives the context for the list screen.
                val fragment = target.selectedItems as PlacesCategoriesFragment
                val callbacks = fragment.presenter
                NearbyLogging.sendLog(3004)
                val label = extra.label
                val fragmentRef = callbacks.fragment
                fragmentRef as PlacesCategoriesFragment
                val context = fragmentRef.context
                // The category label becomes the list title and its keyword becomes the category
                // code.
                openPlacesList(context, label, extra.keyword)
            }
            22 -> {
                target as PlacesClickableViewHolder
                extra as ItemClickListener
                // The position is read at tap time, so it reflects moves since binding. It can be
                // -1 if the holder is not bound.
                val pos = target.bindingAdapterPosition
                extra.onItemClick(v, pos)
            }
            23 -> {
                target as ContactSearchView
                extra as CallLogActionModeManager
                // Passing true submits the cleared query. The view then drops focus and hides, and
                // the block menu item shows again if it exists.
                target.setQuery("", true)
                target.clearFocus()
                target.setVisibility(View.GONE)
                val menuItem = extra.blockMenuItem
                if (menuItem != null) {
                    menuItem.setVisible(true)
                }
            }
            25 -> {
                target as CallLogItemViewHolder
                extra as ItemClickListener
                val pos = target.bindingAdapterPosition
                extra.onItemClick(v, pos)
            }
            26 -> {
                target as PlaceAboutView
                extra as String
                val presenter = target.presenter
                if (presenter != null) {
                    val placeDetail = presenter.placeData as PlaceDetail?
                    if (placeDetail != null) {
                        // The website click is tracked before the URL is opened, with the same
                        // query and detail that kind 27 uses.
                        val trackEvent = DetailClickWebSiteTrackEvent(presenter.expandedView as PlaceDetailQuery, placeDetail)
                        val dataLoader = presenter.voiceMailButton as ListDataLoader
                        dataLoader.track(trackEvent)
                        NearbyLogging.sendLog(5008)
                        // The site URL goes through addUrlScheme and then opens in a new task
                        // through a plain VIEW intent.
                        var urlWithHttp = PlaceDetailPresenter.addUrlScheme(extra)
                        val launcher = presenter.host as PlaceDetailFragment
                        launcher
                        val host = launcher.requireContext()
                        val intent = Intent("android.intent.action.VIEW").apply {
                            setData(Uri.parse(urlWithHttp))
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // Started through the tree's safe starter (a missing browser is only
                        // logged), in place of the obfuscated a_2.Q(context, intent), which
                        // exists nowhere.
                        app.callmessage4.CallMessageUtils.startActivitySafely(host, intent)
                    }
                }
            }
            27 -> {
                target as PlaceAboutView
                extra as Phone
                val presenter = target.presenter
                if (presenter != null) {
                    val placeDetail = presenter.placeData as PlaceDetail?
                    if (placeDetail != null) {
                        val number = extra.phoneNumber
                        // A phone entry without a number is neither tracked nor called.
                        if (number != null) {
                            val trackEvent = DetailCallPhoneNumberTrackEvent(presenter.expandedView as PlaceDetailQuery, placeDetail, number)
                            val dataLoader = presenter.voiceMailButton as ListDataLoader
                            dataLoader.track(trackEvent)
                            val simModel = presenter.sim2CallButton
                            simModel as FeatureProvider
                            simModel as SimModel
                            // The same object is cast to both FeatureProvider and SimModel, so it
                            // must implement both.
                            val isMultiSim = simModel.isMultiSimEnabled()
                            val simConfig = simModel.simInfo as TelephonyDataSource
                            // The array holds the soft-SIM flags of slots 0 and 1, and the final 0
                            // asks about slot 0.
                            val isSim0Readable = simModel.isSimAvailable(booleanArrayOf(simConfig.isSoftSimActive(0), simConfig.isSoftSimActive(1)), 0)
                            // Slot 0 is forced only when multi-SIM is on and slot 0 is available.
                            // On a single-SIM device, or when slot 0 is unavailable, the slot
                            // stays null and makeCall chooses.
                            val slotIndex = if (isMultiSim && isSim0Readable) 0 else null
                            // The Callee carries only the number, with every other field null or
                            // false.
                            val callee = Callee(number, null, null, null, false, null)
                            val launcher = presenter.host as PlaceDetailFragment
                            launcher
                            val callButton = presenter.subCallButton
                            callButton as CallModelUiManager
                            launcher.makeCall(callButton, callee, slotIndex)
                        }
                    }
                }
            }
            28 -> {
                target as PlaceDetailPrimaryView
                extra as Category
                val presenter = target.presenter
                if (presenter != null) {
                    val fragment = presenter.host as PlaceDetailFragment
                    val tag = "PlaceDetailFragment"
                    Logger2.verbose(tag, "showCategorySearchList")
                    NearbyLogging.sendLog(4001)
                    // In the compact layout on a large screen or in desktop mode, the search runs
                    // inside the host screen and the branch returns early. In every other case it
                    // falls through to the integrated search.
                    val overlaid = fragment.isCompactLayout
                    val idx = extra.categoryName
                    if (overlaid) {
                        val device = DeviceSpecHolder.spec
                        val viewRef = fragment.context
                        // as? yields null when the context is not an Activity, which isDesktopMode
                        // then receives.
                        if (device.isLargeScreen() || device.isDesktopMode(viewRef as? Activity)) {
                            val listener = fragment.contactHelper
                            if (listener != null) {
                                val tag2 = "BelveRoActivity"
                                Logger2.verbose(tag2, "onSearchRequested: $idx")
                                // An empty category name skips the query, yet the early return
                                // still applies, so no search starts at all.
                                if (!TextUtils.isEmpty(idx)) {
                                    val host = listener.activity as BelveRoActivity
                                    host.showSearchLayout(true)
                                    // The host must have a two-pane controller, otherwise !!
                                    // throws. The controller, then the layout, are updated before
                                    // the query is set.
                                    val twoPaneController = host.twoPaneController!!
                                    twoPaneController.update(true, host.twoPaneMode)
                                    host.updateLayout(host.twoPaneMode, false)
                                    val view = host.searchView
                                    // Passing false sets the category name as the query text
                                    // without submitting it.
                                    view.setQuery(idx, false)
                                }
                            }
                            return
                        }
                    }
                    val context = fragment.context
                    PlacesSearchLauncher.startIntegratedSearch(context, idx)
                }
            }
            else -> {
                // Every kind not listed above lands here. A null target is a no-op, and the extra
                // is cast to Review only once a presenter exists.
                val presenter = target as PlaceDetailPresenter?
                if (presenter != null) {
                    val reviewUrl = (extra as Review).reviewUrl
                    val placeDetail = presenter.placeData as PlaceDetail?
                    if (placeDetail != null) {
                        val trackEvent = DetailClickReviewTrackEvent(presenter.expandedView as PlaceDetailQuery, placeDetail)
                        val dataLoader = presenter.voiceMailButton as ListDataLoader
                        dataLoader.track(trackEvent)
                        // Unlike kinds 20 and 26, the review URL is launched as given, without
                        // addUrlScheme.
                        val bundles = placeDetail.cpUrlConnectionBundles
                        val launcher = presenter.host as PlaceDetailFragment
                        launcher
                        launcher.launchLink(reviewUrl, bundles)
                    }
                }
            }
        }
    }
}

/** The search screen the detail's callback serves (SearchTarget keeps the BelveRoActivity as its target). */
private val SearchTarget.activity: Any?
    get() = target

/*
 * Kind 18 (the history row's call recording button, app.calls.ui3.HistoryAdapter) reads these under the names the
 * record viewer's extras take:
 * - callSummaryTitleExist: the row has a call summary (CallLogItem.callSummary, empty when there is none).
 * - recordRepository: the model set's recording files source (RecordingFileResolver), which RecordingLookupTask takes.
 * - getDisplayName(): the presenter's displayName; photoUri: the loaded contact's photo (callStats.photoUri).
 */
private val call.history.CallLogItem.callSummaryTitleExist: Boolean
    get() = callSummary.isNotEmpty()

/**
 * recordRepository exposes the model set's recordSource, which kind 18 hands to
 * RecordingLookupTask.
 */
private val app.callhistory.CallHistoryModelSet.recordRepository: app.recording.RecordingFileResolver
    get() = recordSource

/**
 * getDisplayName returns the presenter's displayName, which is sent as the "name" extra.
 */
private fun callhistory.CallHistoryPresenter.getDisplayName(): String = displayName

/**
 * photoUri reads the photo URI held in the presenter's callStats. It may be null.
 */
private val callhistory.CallHistoryPresenter.photoUri: String?
    get() = callStats.photoUri

/**
 * A places category tap opens the category's place list: PlacesListActivity reads the title and the
 * category code, and "type" 1001 (its default) gives the list's first page.
 */
private fun openPlacesList(context: android.content.Context?, title: String?, categoryCode: String?) {
    // With no context, for example a detached fragment, no list screen opens.
    val ctx = context ?: return
    // An explicit class intent opens the app's own list activity, so intent resolution plays no
    // part.
    val intent = Intent(ctx, com.samsung.android.dialer.places.component.activities.PlacesListActivity::class.java)
    intent.putExtra("type", 1001)
    intent.putExtra("category_title", title)
    intent.putExtra("category_code", categoryCode)
    ctx.startActivity(intent)
}
