/*
 * Handles a navigation bar item selection according to kind. Each kind casts target to the owner
 * it was built for, and answers whether the selection is consumed. Kind 0 and kind 1's delete item
 * open the older tag screen's delete confirmation. Kind 5 records a cancel or done on the map
 * place picker. Kind 6 deletes or copies from the call log's action mode. Kind 7 opens the place
 * detail overflow menu or starts a share. Kind 8 submits the picker's result. The method returns
 * true only for kind 0, for kind 1's item 0x7f0a0055 and for every kind 7 item; every other case
 * returns false.
 */
package app.tags

import io.reactivex.rxjava3.internal.functions.Functions
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.navigation.NavigationBarView
import loader.SizedBuffer
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogChoiceClickListener
import app.calls.ui.DialogShowListener
import app.Logger2 as AppLog
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams
import app.dialog2.DialogClickListener
import app.dialog3.CheckBoxToggleListener
import app.feature.FeatureUtil
import app.place.review.CallUtils
import app.place.review.CallUtils2
import analytics.events.ChangeLocationCancelTrackEvent
import analytics.events.ChangeLocationDoneTrackEvent
import analytics.events.ClickOnShareTrackEvent
import app.report.GalsaLioIntents
import app.tagdialog.TagEditDialogFragment
import app.tagmanage.TagDialogListener
import app.contacts.ContactBackgroundTask
import app.text.DebugLog
import app.util.misc.DelegatingHandler
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.listeners3.PlaceDetailFragment
import app.calllog6.CallLogActionModeManager
import calllog.ui.BottomBarController
import calllog.ui.CallHistoryActionBar
import calllog.ui.CallHistoryBlockListener
import calllog.ui.CallHistoryFragment
import calllog.ui.ServiceHelper
import calllog.ui.SettingsDialogClickListener
import app.calllog5.CallHistoryModel
import app.calllog.picker.CallLogPickerViewManager
import dialer.placedetail.PlaceDetailCallback
import app.places2.PlaceDetailModel
import app.places2.PlaceResultAdapter
import app.calls.ui3.GalsaLioFragment
import app.nearby.logging.NearbyLogging
import app.location.ChangeLocationState
import app.location.LocationState
import app.location.PlacesLocationData
import com.samsung.android.dialer.places.view.PlacesSelectGoogleMapFragment

// MenuItemHandler kinds 0, 1, 5, 6 and 7: nothing here constructs 5 or 6, 7 only app/session/SwitchLambdaUnpostedKinds.kt (a side file),
// 0 and 1 only app.tags.TagManageFragment, the older tag screen that nothing constructs (the running one is app.drasanor.DrasaNorFragment).
// Kind 2 (calllog.ui.BottomBarController's selection bar) is handled in MenuItemHandler.
// Kind 4 only app.calls.ui3.GalsaLioFragment, the KR history screen nothing in the start's reach creates.
internal class MenuItemHandlerLegacyKinds(val kind: Int, val target: Any) {
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (this.kind) {
            0 -> {
                // Kind 0's target is a SizedBuffer, and the tag fragment is its owner.
                val sb = this.target as SizedBuffer
                val tf = sb.owner as TagManageFragment
                val pres = tf.presenter
                val set = pres.selectedTags
                // The number of selected tags goes out as the log detail. For example, three
                // selected tags send "3".
                StatisticLogger.sendLogWithDetail("411", "2106", set.size.toString())
                tf.showDeleteConfirmDialog()
                return true
            }

            1 -> {
                val tf = this.target as TagManageFragment
                // Kind 1 consumes only this item; any other id returns false.
                if (item.itemId == 0x7f0a0055) {
                    tf.showDeleteConfirmDialog()
                    return true
                }
                return false
            }


            5 -> {
                val tf = this.target as PlacesSelectGoogleMapFragment
                val itemId = item.itemId
                // Kind 5 acts on two ids: 0x7f0a04ac takes the cancel path, which is logged as
                // "doCancel", and 0x7f0a04b6 takes the done path. Any other id returns false at
                // once.
                if (itemId == 0x7f0a04ac) {
                    NearbyLogging.sendLog(2001)
                    AppLog.debug("PlacesSelectGoogleMapFragment", "doCancel")
                    val model = tf.viewModel
                    val locLive = model.placeListLiveData
                    val locData = locLive.value
                    val locVal = locData as PlacesLocationData?
                    if (locVal != null) {
                        val location = locVal.location
                        if (location != null) {
                            val srcLatLng = model.locationSource
                            val latitude = location.latitude
                            val longitude = location.longitude
                            val event = ChangeLocationCancelTrackEvent(latitude, longitude)
                            srcLatLng.track(event)
                        }
                    }
                    val selectedLive = model.selectedPlaceLiveData
                    selectedLive.j(null)
                    return false
                } else if (itemId != 0x7f0a04b6) {
                    return false
                } else {
                    NearbyLogging.sendLog(2002)
                    AppLog.debug("PlacesSelectGoogleMapFragment", "doDone")
                    val model = tf.viewModel
                    val locLive = model.placeListLiveData
                    val locData = locLive.value
                    val locVal = locData as PlacesLocationData?
                    if (locVal != null) {
                        val curLoc = locVal.location
                        if (curLoc != null) {
                            val srcLatLng = model.locationSource
                            val curLatitude = curLoc.latitude
                            val curLongitude = curLoc.longitude
                            val placeLocation = model.placeDetailRepositoryLocation
                            // With no repository location, both place coordinates are 0.0. For
                            // example, a current location of (37.5, 127.0) yields the done event
                            // (37.5, 127.0, 0.0, 0.0).
                            val placeLatitude = if (placeLocation != null) placeLocation.latitude else 0.0
                            val placeLongitude = if (placeLocation != null) placeLocation.longitude else 0.0
                            val doneEvent = ChangeLocationDoneTrackEvent(curLatitude, curLongitude, placeLatitude, placeLongitude)
                            srcLatLng.track(doneEvent)
                            val repo = model.repository
                            // The location is saved in the repository before it becomes the
                            // selected place.
                            repo.saveLocation(curLoc)
                            val inner = model.selectedPlaceLiveData
                            inner.j(curLoc)
                            return false
                        }
                    }
                    val loadingLiveData = model.loadingLiveData
                    // When there is no current location, the loading state reports NO_LOCATION,
                    // and nothing is saved or tracked.
                    loadingLiveData.j(ChangeLocationState(LocationState.NO_LOCATION, null))
                    return false
                }
            }

            6 -> {
                val mgr = this.target as CallLogActionModeManager
                val itemId = item.itemId
                // Kind 6: 0x7f0a04b4 deletes the selection, and 0x7f0a04b1 copies the number. Both
                // items, like unknown ids, return false.
                if (itemId != 0x7f0a04b1) {
                    if (itemId != 0x7f0a04b4) {
                        return false
                    } else {
                        CallLogActionModeManager.deleteSelected(mgr)
                        return false
                    }
                } else {
                    CallLogActionModeManager.copyNumber(mgr)
                    return false
                }
            }

            7 -> {
                val chg = this.target as ServiceHelper
                val iid = item.itemId
                if (iid == 0x7f0a0062) {
                    // Kind 7's target is a ServiceHelper whose listener is a DelegatingHandler,
                    // and that handler's target is the place detail fragment. Both items reach the
                    // fragment by this chain.
                    val del = chg.listener as DelegatingHandler
                    val fared = del.target as PlaceDetailFragment
                    val prom = fared.presenter
                    // When the fragment has no presenter, nothing happens, but the selection is
                    // still consumed.
                    if (prom != null) {
                        NearbyLogging.sendLog(5013)
                        // The overflow menu is shown on the presenter's host, cast to
                        // PlaceDetailFragment, rather than on the fragment reached above.
                        val frag = prom.host as PlaceDetailFragment
                        frag.showOverflowMenu()
                    }
                } else if (iid == 0x7f0a0739) {
                    val del = chg.listener as DelegatingHandler
                    val frag = del.target as PlaceDetailFragment
                    val presenter = frag.presenter
                    if (presenter != null) {
                        val data = presenter.placeData
                        // Sharing needs place data. Without it, nothing is logged, tracked or
                        // started.
                        if (data != null) {
                            NearbyLogging.sendLog(5014)
                            val query = presenter.placeDetailQuery
                            val evt = ClickOnShareTrackEvent(query, data)
                            val disp = presenter.placeDetailRepository
                            val model = disp as PlaceDetailModel
                            model.track(evt)

                            val dm = presenter.placeDetailModel
                            // ContactBackgroundTask 12 runs on the computation scheduler through
                            // Maybe.fromCallable. Its result is observed on the main thread and
                            // goes to PlaceDetailCallback kind 4 through PlaceResultAdapter 16.
                            val action = ContactBackgroundTask(dm, 12, data)
                            val obs = io.reactivex.rxjava3.core.Maybe.fromCallable(action)
                            val thread = AppSchedulers.computation()
                            val on = obs.subscribeOn(thread)
                            val overrideSched = AppSchedulers.mainThread()
                            val consumer = on.observeOn(overrideSched)

                            val transform = PlaceDetailCallback(presenter, 4)
                            val raw = PlaceResultAdapter(transform, 16)

                            val next = Functions.ON_ERROR_MISSING
                            val empty = Functions.EMPTY_ACTION
                            // The observer gets Functions.ON_ERROR_MISSING, so a failure goes to
                            // RxJavaPlugins.onError. A Maybe that completes empty runs only the
                            // empty action.
                            val subsc = io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver(raw, next, empty)

                            consumer.subscribe(subsc)

                            val dis = presenter.disposables
                            dis.c(subsc)
                        }
                    }
                }
                // Every kind 7 selection returns true, including ids other than the two handled
                // above.
                return true
            }

            // Kind 8: built only by CallLogPickerViewManager, which nothing constructs.
            8 -> {
                val pv = this.target as CallLogPickerViewManager
                val itemId2 = item.itemId
                // Kind 8 submits on 0x7f0a04b6, the same id as kind 5's done, and returns false
                // whether or not it submitted.
                if (itemId2 == 0x7f0a04b6) {
                    pv.submitResult()
                }
                return false
            }

            else -> return false
        }
    }
}

// Kind 4's two KISA consent reads took their ContentResolver through the report presenter's service container
// (the call-history model's call settings); that chain names a class that exists under no name (callsettings.CallSettings)
// and the container the presenter is given holds no call-history model, so MenuItemHandler reads the fragment's own
// resolver (the same provider query) and the chain's lines stand here unchanged.
internal class MenuItemHandlerKisaChain(val tf: GalsaLioFragment) {
    fun spamConsentChain() {
                    val handler = tf.presenter
                    val model = handler.serviceContainer
                    val callModel = model.presenter as CallHistoryModel
                    val prefs = callModel.callSettings
    }

    fun phishingConsentChain() {
                    val nav = tf.presenter
                    val serviceContainer = nav.serviceContainer
                    val model = serviceContainer.presenter as CallHistoryModel
                    val prefs = model.callSettings
    }
}
