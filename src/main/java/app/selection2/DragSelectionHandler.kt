/*
 * Combines text-binding, multi-select and photo-display callbacks in one class, with the untyped
 * target read differently by each path. bindText treats target as a places list adapter. If the
 * adapter has a nearby filter, it warns with a toast when location permission is missing, resets
 * the fetcher's location, sets the page size to 20 and reloads places. bind treats target as a
 * cached transparent ColorDrawable and creates it on first use. The multi-select start and stop
 * callbacks only switch on type.
 */
package app.selection2

import logging.LogHelper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.contacts.photo.PhotoRequest as PhotoDisplayRequest
import recycler.MultiSelectionListener as MultiSelectListener
import app.contacts.photo.PhotoDisplayer
import app.places.ui.PlacesListAdapter
import app.search.result.TextBinder
import androidx.recyclerview.widget.M

/**
 * Consolidated Callback Implementation.
 */
class DragSelectionHandler : TextBinder, MultiSelectListener, PhotoDisplayer {

    /**
     * The no-argument form leaves target null, so the first bind call creates the drawable.
     */
    constructor() : super() {
        this.type = 6
    }

    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    constructor(context: Context, fragmentManager: FragmentManager) : super() {
        this.type = 7
        this.target = fragmentManager
    }

    // Selects which of the combined callback behaviours applies.
    val type: Int
    /**
     * Holds an adapter for bindText, a ColorDrawable for bind, or a fragment manager; a cast to
     * the wrong type throws ClassCastException.
     */
    var target: Any? = null

    override fun bindExtras(key: String, extras: Map<*, *>) {}

    override fun bindText(view: TextView, text: String) {
        val adapter = target as PlacesListAdapter
        val fragment = adapter.nearbyFilter ?: return
        val presenter = fragment.presenter
        val placeFetcher = presenter.placeFetcher
        // The toast only warns; the reset and reload below run whether or not permission is
        // granted.
        if (!placeFetcher.hasLocationPermission()) {
            val view2 = presenter.view
            Toast.makeText(view2.requireContext(), view2.resources.getString(2131952695), Toast.LENGTH_SHORT).show()
        }
        // These presenter fields are set before reloadPlaces so that the reload reads them.
        presenter.hasMore = true
        placeFetcher.resetLocation()
        presenter.pageSize = 20
        presenter.reloadPlaces()
    }

    override fun onMultiSelectStart(x: Int, y: Int) {
        // Kind 5 (built only by the older call-log picker, app.calllog.picker.CallLogPickerViewManager,
        // which nothing builds) stands in DragSelectionHandlerLegacyKinds.
        when (type) {
        }
    }

    override fun onMultiSelectStop(x: Int, y: Int) {
        when (type) {
        }
    }

    override fun bind(imageView: ImageView, request: PhotoDisplayRequest, frameIdentifier: Long) {
        // The nullable cast lets a null target through to creation, but any non-drawable target
        // throws. Every later bind on this instance reuses the one drawable.
        if (target as ColorDrawable? == null) {
            val context = imageView.getContext()
            target = ColorDrawable(context.getResources().getColor(android.R.color.transparent, null))
        }
        imageView.setImageDrawable(target as ColorDrawable)
    }
}
