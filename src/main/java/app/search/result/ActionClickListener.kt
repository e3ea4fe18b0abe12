package app.search.result

import android.view.View
import analytics.events.DetailClickAttributionTrackEvent
import app.dialer.listeners3.PlaceDetailFragment
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.place.model.PostBack
import app.places2.ListDataLoader
import dialer.placedetail.PlaceDetailPresenter

/**
 * A click on a place's detail screen that opens a link of the content provider. Kind 0 is the review block's
 * attribution line (PlaceDetailPresenter binds it with the place's PostBack): the tap is tracked as an attribution
 * click and the provider's link opens with the place's connection values, as the claim and review links open
 * (app.clicks.DispatchingClickListener kinds 20 and else). Nothing happens before the place is loaded.
 */
class ActionClickListener(
    @JvmField val presenter: PlaceDetailPresenter?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val presenter = presenter ?: return
                val postBack = extra as PostBack
                val placeDetail = presenter.placeData as PlaceDetail? ?: return
                (presenter.voiceMailButton as ListDataLoader).track(
                    DetailClickAttributionTrackEvent(presenter.expandedView as PlaceDetailQuery, placeDetail)
                )
                val url = PlaceDetailPresenter.addUrlScheme(postBack.cpLinkUrl ?: "")
                (presenter.host as PlaceDetailFragment).launchLink(url, placeDetail.cpUrlConnectionBundles)
            }
            else -> throw IllegalArgumentException("ActionClickListener kind $kind")
        }
    }
}
