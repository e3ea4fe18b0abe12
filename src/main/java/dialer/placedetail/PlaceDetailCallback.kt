/*
 * Turns one presenter event into a single-argument callback, with the fixed kind choosing the
 * handling. Kind 0 passes a loaded PlaceDetail to the presenter's success handler, and kind 1
 * handles a load failure. Kind 2 fills the similar-places grid, kind 3 replays the presenter's
 * cached place data, and any other kind shares a text body. Each branch casts value to the type
 * its kind expects, so a mismatched value throws ClassCastException.
 */
package dialer.placedetail

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.calendar.PopOverUtils
import app.Logger2
import app.contacts.source.CallbackDispatcher
import app.dialer.listeners3.PlaceDetailFragment
import app.place.model.Place
import app.place.model.PlaceDetail
import app.text.DebugLog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.places.view.widget.SimilarPlacesView
import searchui.SearchResultViews

class PlaceDetailCallback(
    private val presenter: PlaceDetailPresenter,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> PlaceDetailPresenter.onPlaceDataLoadSuccess(presenter, value as PlaceDetail)

            1 -> {
                DebugLog.logWithTag("onPlaceDataLoadFailed - ", (value as Throwable).message, "PlaceDetailPresenter")
                val fragment = presenter.host as PlaceDetailFragment

                // A compact layout removes the detail through its contact helper. Otherwise the
                // activity finishes only while the fragment is still added, and a detached
                // fragment is left alone.
                if (fragment.isCompactLayout) {
                    fragment.contactHelper?.deleteDetail()
                } else if (fragment.isAdded) {
                    fragment.activity?.finish()
                }
            }

            2 -> {
                val places = value as List<*>
                Logger2.logDebug("PlaceDetailPresenter", "similarPlaces - $places")

                val fragment = presenter.host as PlaceDetailFragment
                // With no fragment view there is nothing to fill, so the result is dropped.
                val root = fragment.view ?: return

                (root.findViewById<ViewStub>(R.id.similar_places_container))?.inflate()

                val title = root.findViewById<TextView>(R.id.title)
                fragment.context?.let { ctx ->
                    SearchResultViews.setAccessibilityText(title, ctx.resources.getString(R.string.recommend_similar_places, ""))
                }

                // The grid must exist after the stub step, or !! throws. The list's elements are
                // cast to Place without a check.
                val similarPlacesView = root.findViewById<SimilarPlacesView>(R.id.similar_places_grid)!!
                similarPlacesView.setPlaceClickListener(CallbackDispatcher(14, fragment))
                @Suppress("UNCHECKED_CAST") similarPlacesView.setSimilarPlaces(places as List<Place>)
            }

            3 -> {
                Logger2.logDebug("PlaceDetailPresenter", "preferred sim state changed")
                (presenter.placeData as PlaceDetail?)?.let {
                    PlaceDetailPresenter.onPlaceDataLoadSuccess(presenter, it)
                }
            }

            else -> {
                val body = value as String
                val fragment = presenter.host as PlaceDetailFragment
                val activity = fragment.activity ?: return
                val binding = fragment.binding
                // The share button serves only as the chooser popover's anchor, and it is null
                // when there is no binding.
                val shareButton: View? = if (binding != null) {
                    (binding.primary as BottomNavigationView).findViewById<View>(R.id.share)
                } else {
                    null
                }

                val shareIntent = Intent("android.intent.action.SEND").apply {
                    type = "text/plain"
                    putExtra("android.intent.extra.TEXT", body)
                }

                PopOverUtils.startChooserWithPopOver(
                    activity,
                    Intent.createChooser(shareIntent, activity.getText(R.string.share)),
                    shareButton
                )
            }
        }
    }
}
