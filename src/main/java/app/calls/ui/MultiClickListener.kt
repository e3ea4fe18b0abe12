package app.calls.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.calls.ui3.ContactViewHolder
import app.calls.ui3.HistoryAdapter
import app.Logger2 as Logger
import app.common.StatisticLogger
import app.contactlist.ui.ContactListItemViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.phone.PhoneUtils as NoteIntents
import app.place.model.Place
import app.place.model.PlaceDetailQuery
import app.place.model.PlacesFilter
import app.places.ui.PlacesAdapter
import app.places.ui.PlacesBaseViewHolder
import app.places.ui.PlacesCategoriesAdapter
import app.search.result.ClickListener
import app.search.result.EmptyStateView
import app.search.result.StateTextView
import app.search.result.TextBinder

import analytics.events.PlacesHomeRecommendedBusinessTrackEvent
import call.history.AttributeIconInfo
import call.history.CallLogItem
import call.history.ShowMeInfo
import calllog.ui.CallHistoryFragment
import dialer.placedetail.RecommendedPlacesPresenter
import app.callhistory.startActivitySafely

// mode selects which of the bundled click handlers runs
class MultiClickListener(
    val target: Any?,
    val value: Any?,
    val data: Any?,
    val mode: Int
) : View.OnClickListener {

    /**
     * Fixes mode 3 with the event id "1914" and passes the AttributeIconInfo as data, which mode 3
     * casts back before handing it to the navigator.
     */
    constructor(target: HistoryAdapter, value: AttributeIconInfo) : this(target, "1914", value, 3)

    /**
     * Each mode expects specific runtime types in target, value and data, so a mismatch throws
     * ClassCastException on click, not at construction. Modes 0 and 2 to 9 have their own branch
     * (mode 1, the older tag screen's, stands in MultiClickListenerLegacyKinds); any other mode takes the final else.
     */
    override fun onClick(view: View) {
        if (mode == 0) {
            val itemClickListener = target as ItemClickHandler
            val callerView = value as View
            val viewHolder = data as ContactListItemViewHolder
            // The position is read at click time, so moves made after binding are reflected. It is
            // RecyclerView.NO_POSITION (-1) while the holder is not bound to the adapter.
            itemClickListener.onItemClick(callerView, viewHolder.bindingAdapterPosition)
            return
        }
        if (mode == 2) {
            val callLogItem = target as CallLogItem

            val adapter = value as HistoryAdapter
            val viewHolder = data as ContactViewHolder
            // This is the state before the toggle. Both branches and the statistic below use it.
            val expanded = callLogItem.isExpanded
            if (expanded) {
                // On collapse every expanded-tracking field is cleared to null or -1, so the
                // adapter records no open item.
                adapter.resetPlayers()
                adapter.expandedHolder = null
                adapter.expandedItem = null
                adapter.expandedViewPosition = -1
                adapter.expandedPosition = -1
            } else {
                // On expand the previously open view is closed first, so only one item is expanded
                // at a time.
                adapter.closeExpandedView()
                adapter.expandedHolder = viewHolder
                adapter.expandedItem = callLogItem
                adapter.expandedViewPosition = viewHolder.adapterPosition
            }
            // These two fields are reset on both expand and collapse.
            adapter.expandedType = null
            callLogItem.isExpanded = !expanded
            adapter.expandedGroupId = -1L
            // Logs the state before the toggle
            StatisticLogger.sendLogWithValue(if (expanded) 1L else 0L, "111", "4002")
            // Only the clicked row is refreshed here. The previously open row is left to
            // closeExpandedView.
            adapter.notifyItemChanged(viewHolder.adapterPosition)
            return
        }
        if (mode == 3) {
            val historyAdapter = target as HistoryAdapter

            val eventId = value as String
            HistoryAdapter.logEvent(eventId)
            historyAdapter.navigator.showAttributeInfo(data as AttributeIconInfo)
            return
        }
        if (mode == 4) {
            val historyAdapter = target as HistoryAdapter

            val callLogItem = value as CallLogItem
            val callNoteId = data as String
            HistoryAdapter.logEvent("1916")
            // Records which item was clicked before the note screen launches with request code 4.
            historyAdapter.lastClickId = callLogItem.id
            val navigator = historyAdapter.navigator
            val intent = NoteIntents.createNoteIntent(callNoteId)
            (navigator.target as CallHistoryFragment).launchForResult(intent, 4)
            return
        }
        if (mode == 5) {
            val historyAdapter = target as HistoryAdapter

            val callLogItem = data as CallLogItem
            HistoryAdapter.logEvent("1917")

            // A null ShowMeInfo is passed on to the intent builder as is.
            val showMeInfo = value as ShowMeInfo
            val intent = HistoryAdapter.createCallHistoryIntent(
                1, showMeInfo, callLogItem.timestamp
            )
            (historyAdapter.navigator.target as CallHistoryFragment).startActivitySafely(intent)
            return
        }
        if (mode == 7) {
            val placesFragment = (target as PlacesAdapter).primaryPresenter
            val position = (value as PlacesBaseViewHolder).bindingAdapterPosition
            Logger.d("PlacesFragment", "onItemClick")
            val presenter = placesFragment.presenter as RecommendedPlacesPresenter
            // When offline, only a toast is shown. Nothing is tracked and no detail screen opens.
            val isConnected = presenter.repository.connectivity.isConnected()
            val fragment = presenter.view
            if (!isConnected) {
                Toast.makeText(fragment.H(), fragment.M().getString(2131952696), Toast.LENGTH_SHORT).show()
            } else {
                val place = data as Place
                val placeId = place.id
                val location = presenter.location!!
                val trackEvent = PlacesHomeRecommendedBusinessTrackEvent(
                    location.latitude, location.longitude, position, placeId
                )
                presenter.placeSource.track(trackEvent)
                val currentLocation = presenter.location!!
                // The query is tagged "RECOMMENDED", and its second and third fields are empty
                // strings.
                val placeDetailQuery = PlaceDetailQuery(
                    "RECOMMENDED", "", "", place.id, place.name, place.address, place.category,
                    currentLocation.latitude, currentLocation.longitude
                )
                showPlaceDetail(fragment.H(), placeDetailQuery)
            }
            return
        }
        if (mode == 8) {
            val adapter = target as PlacesCategoriesAdapter

            val selectionListener = adapter.selectionListener as ClickListener?
            val filter = value as PlacesFilter
            // The listener is optional, but the accessibility announcement runs either way.
            if (selectionListener != null) {
                selectionListener.onItemClick(filter)
            }
            // Selection is read after the listener has run, so the announcement reflects any
            // change the listener made.
            val selected = (adapter.selectedItems as Set<*>).contains(filter)
            (data as StateTextView).announceForAccessibility(
                data.buildContentDescription(
                    data.getText().toString(), selected
                )
            )
            return
        }
        if (mode == 9) {
            val textBinder = target as TextBinder

            textBinder.bindExtras(value as String, data as Map<*, *>)
        } else {
            // Every mode outside 0 to 9 ends here. A null target means nothing is bound.
            val type = value as String
            val emptyStateView = data as EmptyStateView
            val textBinder = target as TextBinder?
            if (textBinder != null) {
                textBinder.bindText(emptyStateView.actionView, type)
            }
        }
    }
}

/** The history fragment's launch-for-result under the name mode 4 calls it by (failures are logged, detached does nothing). */
private fun CallHistoryFragment.launchForResult(intent: android.content.Intent, requestCode: Int) =
    startActivityForResultSafely(intent, requestCode)

// Mode 7's place detail query takes the place's name, then its category name and code (PlaceDetailQuery's placeName,
// categoryName, categoryCode slots); app.place.model.Place has no address field, so the slot the code fills with
// `address` is the category name.
private val Place.name: String
    get() = displayName

private val Place.address: String
    get() = categoryName

private val Place.category: String
    get() = categoryCode

/**
 * Opens the place detail screen for the query, as the places list and the similar places row do (the
 * SHOW_PLACE_DETAIL action with the query as "place_identifier"). Without a context nothing opens.
 */
private fun showPlaceDetail(context: android.content.Context?, query: PlaceDetailQuery) {
    if (context == null) return
    val intent = android.content.Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
    intent.putExtra("place_identifier", query)
    context.startActivity(intent)
}

/**
 * The filter chips' click listener: PlacesFilterView.setOnFilterClickListener stores it in the adapter's colors
 * slot (the filter adapter has no colours).
 */
private val PlacesCategoriesAdapter.selectionListener: Any?
    get() = colors
