/*
 * Routes one view click to one of four handlers picked by the source number given at construction,
 * casting the target to the type that handler needs; a mismatched target fails its cast. Source 0
 * asks the place map's view model for the current location, source 1 runs the tapped action on the
 * call log's last expanded row, source 3 selects a filter radio row, and source 6 opens the
 * profile card from the contact detail. Any other source throws IllegalArgumentException.
 */
package app.dialer.listeners3

import android.view.View
import android.app.Activity
import callbacks.ErrorHandlers
import app.calllog8.RadioItemViewHolder
import app.dialer.search2.CallLogExpandViewManager
import app.calls.ui.CallItemHelper
import com.samsung.android.dialer.places.view.PlacesSelectGoogleMapFragment
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpecHolder
import consumers.CallbackConsumer
import contactlist.presenter.ExpandViewHelper
import app.dialer.dispatch.CallbackDispatcher
import location.LocationResultCallback
import logging.LogHelper
import app.nearby.logging.NearbyLogging
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.place.model.LocationMode
import dialer.placedetail.PlaceDetailPresenter
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler
import app.dialer.types.ExpandMode
import app.calllog8.CallLogAdapter
import calllog.action.CallLogController
import app.Logger2
import app.common.StatisticLogger
import app.dialer.types.ListActionData

// These sources of DispatchingClickListener are constructed by nothing here; this file stays out of the build.
internal class DispatchingClickListenerLegacyKinds(private val source: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.source) {
            0 -> {
                val fragment = this.target as PlacesSelectGoogleMapFragment
                NearbyLogging.sendLog(2004)
                // Focus leaves the search view before the request is made.
                fragment.searchView.clearFocus()
                val model = fragment.getViewModel2()
                Logger2.info("PlacesSelectGoogleMapViewModel", "onCurrentLocationRequest")
                val locationObserver = model.locationObserver
                // With location settings off, only j(true) is posted on locationDisabled and no
                // request is made.
                if (!locationObserver.locationSettings.isEnabled()) {
                    model.locationDisabled.j(true)
                } else {
                    val locationRequest = locationObserver.requestLocation(LocationMode.FULL_LOCATION)
                    val callback = LocationResultCallback(model, 1)
                    val consumer = CallbackConsumer(11, callback)
                    val errorHandler = ErrorHandlers.defaultHandler
                    // Results go through LocationResultCallback and errors go to the default
                    // handler. Adding the observer to model.disposables lets it be disposed
                    // together with the model's other subscriptions.
                    val observer = ConsumerSingleObserver(consumer, errorHandler)
                    locationRequest.subscribe(observer)
                    model.disposables.add(observer)
                }
                return
            }
            1 -> {
                val callLogExpandViewManager = this.target as CallLogExpandViewManager
                val callLogAdapter = callLogExpandViewManager.callLogAdapter as CallLogAdapter
                val positionsState = callLogAdapter.positionsState
                val lastPosition = positionsState.lastPosition
                // A lastPosition of -1 means no row is expanded, so the click is ignored.
                if (lastPosition != -1) {
                    var listActionData: ListActionData? = positionsState.getDetailAt(lastPosition)
                    if (listActionData != null) {
                        val callLogAdapter2 = callLogExpandViewManager.callLogAdapter as CallLogAdapter
                        // Before reaching the controller, the row's action data is stamped with
                        // the adapter's current select mode and the CALL_LOG_EXPAND mode. A
                        // missing detail is passed on as null.
                        listActionData.isActionMode = callLogAdapter2.isSelectMode
                        listActionData.actionData.actionMode = ExpandMode.CALL_LOG_EXPAND
                    } else {
                        listActionData = null
                    }
                    // The view's tag holds the action code as an Int; a view without an Int tag
                    // throws on this cast.
                    val tag = v.tag as Int
                    val callLogController2 = callLogExpandViewManager.viewManagerProvider as CallLogController
                    when (tag) {
                        11, 14, 15 -> {
                            // Tags 11, 14 and 15 log "2014" only on a dual-SIM device whose
                            // activity is in multi-window mode. For example, a dual-SIM device in
                            // full screen logs "1124", as does any single-SIM device.
                            StatisticLogger.sendLog("101", if (DeviceSpecHolder.spec.supportDualSim) if ((callLogController2.actionState.context as Activity).isInMultiWindowMode) "2014" else "1124" else "1124")
                        }
                        19 -> StatisticLogger.sendLogWithDetail("101", "3017", CscFeatureUtil.getImsOpStyle())
                        20 -> StatisticLogger.sendLog("101", "1125")
                        32 -> StatisticLogger.sendLog("101", "2314")
                        60 -> StatisticLogger.sendLog("101", "1599")
                        63 -> StatisticLogger.sendLog("101", "1139")
                        72 -> StatisticLogger.sendLog("101", "1851")
                        76 -> StatisticLogger.sendLog("101", "1144")
                    }
                    // Tag 76 loads the media list instead of running doAction, so none of the
                    // collapse rules below apply to it.
                    if (76 == tag) {
                        callLogController2.loadMediaList(listActionData)
                    } else {
                        val tag2 = v.tag as Int
                        callLogController2.doAction(tag2, listActionData, v)
                        when (tag) {
                            30, 33, 34 -> {
                                // Tags 30, 33 and 34 collapse the row only when the data exists
                                // and its contactState is not CHOOSER.
                                if (listActionData != null && !CallAppChoice.CHOOSER.equals(listActionData.contactState)) {
                                    callLogExpandViewManager.setExpandView(lastPosition, false)
                                }
                            }
                            60 -> {
                                (callLogExpandViewManager.callLogAdapter as CallLogAdapter).setSelectedPosition(lastPosition)
                                callLogExpandViewManager.collapseCurrent(false)
                            }
                            10, 11, 12, 13, 14, 15 -> {
                                // Tags 10 to 15 always collapse the row after the action. Tags 11,
                                // 14 and 15 were also logged above.
                                callLogExpandViewManager.setExpandView(lastPosition, false)
                            }
                        }
                    }
                }
                return
            }
            3 -> {
                val b = this.target as RadioItemViewHolder
                // An adapterPosition of -1 skips both the logging and the selection.
                val adapterPosition = b.adapterPosition
                val recyclerAdapter = b.adapter
                var statusText: String? = null
                if (adapterPosition != -1) {
                    val category = recyclerAdapter.dataSet[adapterPosition].category
                    val dataSet = recyclerAdapter.dataSet
                    // Category 1 rows log under "1892" and category 2 rows log under "1113", each
                    // with a status taken from filterType. A filterType not mapped here leaves
                    // statusText null, so nothing is logged. For example, category 2 with
                    // filterType 0 logs "2" when callToShowData is true and "1" otherwise.
                    if (category != 1) {
                        if (category == 2) {
                            statusText = when (dataSet[adapterPosition].filterType) {
                                0 -> if (recyclerAdapter.callToShowData) "2" else "1"
                                1 -> "3"
                                2 -> "4"
                                7 -> "5"
                                6 -> "6"
                                3 -> "7"
                                4 -> "15"
                                5 -> "16"
                                else -> statusText
                            }
                            statusText?.let {
                                StatisticLogger.sendLogWithDetail("101", "1113", it)
                            }
                        }
                    } else {
                        statusText = when (dataSet[adapterPosition].filterType) {
                            0 -> "1"
                            1 -> "2"
                            2 -> "3"
                            else -> statusText
                        }
                        statusText?.let {
                            StatisticLogger.sendLogWithDetail("101", "1892", it)
                        }
                    }
                }
                if (adapterPosition != -1) {
                    // The tapped row is selected and redrawn first. The loop then finds, by index,
                    // the first other row of the same category whose key differs and that is still
                    // selected, clears and redraws it, and returns. So at most one other row is
                    // cleared per click, and the tapped row never matches because its key is
                    // excluded.
                    recyclerAdapter.dataSet[adapterPosition].selected = true
                    recyclerAdapter.notifyModelChange(adapterPosition)
                    val dataSet = recyclerAdapter.dataSet
                    val category = dataSet[adapterPosition].category
                    val key = dataSet[adapterPosition].key
                    var index = 0
                    // Clear the previously selected item of the same category
                    for (item in dataSet) {
                        if (item.category == category && item.key != key && item.selected) {
                            dataSet[index].selected = false
                            recyclerAdapter.notifyModelChange(index)
                            return
                        }
                        index++
                    }
                    return
                }
                return
            }
            6 -> {
                val profilePictureView = this.target as ProfilePictureView
                val b = profilePictureView.listener
                // The click does nothing unless the picture has a listener and the listener's card
                // has a cardMarker. The listener must be a CallItemHelper whose data is a
                // CommunicationCardView.
                if (b != null) {
                    val callItemHelper = b as CallItemHelper
                    val communicationCardView = callItemHelper.data as CommunicationCardView
                    val cardMarker = communicationCardView.cardMarker
                    if (cardMarker != null) {
                        val cardMarkerHandler = cardMarker as TaggedHandler
                        Logger2.debug("ContactDetailFragment", "Profile picture is clicked.")
                        val markerFlag = callItemHelper.flag
                        val fragment2 = cardMarkerHandler.target as ContactDetailFragment
                        // The helper's flag picks which screen event is logged. In both cases the
                        // presenter then builds the profile card intent and the detail fragment
                        // launches it.
                        if (markerFlag) {
                            fragment2.screenLogger.logEvent("5585")
                        } else {
                            fragment2.screenLogger.logEvent("5151")
                        }
                        val profileCardIntent = (fragment2.presenter as ContactDetailPresenter).createProfileCardIntent()
                        fragment2.launchIntent(profileCardIntent)
                    }
                }
                return
            }
            else -> throw IllegalArgumentException("source $source is not a legacy kind")
        }
    }
}
