/*
 * Shows a location row with an icon and an address line inside an inflated container that takes
 * the row's clicks. Either constructor inflates the same layout into this view and caches the
 * three children. setLocation or showEmptyState then fills in the text and a tinted icon.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.calendar.CalendarLayoutUtils
import com.samsung.android.dialer.R
import app.place.model.PlacesLocation

class PlacesLocationView : LinearLayout {
    val container: View
    val iconView: ImageView
    val addressView: TextView

    constructor(context: Context): super(context) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the inflated layout becomes a child of this view, so findViewById
        // below finds its children; a missing id throws through the !! checks.
        inflater.inflate(R.layout.i_places_location, this, true)

        container = findViewById<View>(R.id.container)!!
        iconView = findViewById<ImageView>(R.id.icon)!!
        addressView = findViewById<TextView>(R.id.text)!!

        CalendarLayoutUtils.setButtonBackground(
            container,
            R.drawable.button_background_rounded
        )
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.i_places_location, this, true)

        container = findViewById<View>(R.id.container)!!
        iconView = findViewById<ImageView>(R.id.icon)!!
        addressView = findViewById<TextView>(R.id.text)!!

        CalendarLayoutUtils.setButtonBackground(
            container,
            R.drawable.button_background_rounded
        )
    }

    fun showEmptyState() {
        addressView.text = context.getString(R.string.i_places_empty_location)
        val notSetDrawable: Drawable =
            resources.getDrawable(R.drawable.ic_subway_directionset, context.theme)
        notSetDrawable.setTint(context.getColor(R.color.secondary_text_color))
        iconView.setImageDrawable(notSetDrawable)
    }

    fun setLocation(location: PlacesLocation?) {
        // A null location returns at once and leaves whatever the row showed before.
        if (location == null)
            return
        var address: String? = location.cityName
        // Without a city name, show a label for the location status
        if (address.isNullOrEmpty()) {
            // Example: an empty cityName with status ordinal 4 shows the ordinal-4 label, ordinal
            // 5 shows its own label, and any other ordinal shows a default label.
            address = when (location.status.ordinal) {
                4 -> context.getString(2131952024)
                5 -> context.getString(2131951875)
                else -> context.getString(2131952697)
            }
        }
        val locationEnableDrawable: Drawable
        // Only status ordinals 1 and 2 get the alternate icon; every other status, including the
        // label cases above, keeps the direction icon that showEmptyState also uses.
        locationEnableDrawable = when (location.status.ordinal) {
            1, 2 -> resources.getDrawable(
                2131231195,
                context.theme
            )
            else -> resources.getDrawable(R.drawable.ic_subway_directionset, context.theme)
        }

        addressView.text = address
        locationEnableDrawable.setTint(context.getColor(R.color.secondary_text_color))
        iconView.setImageDrawable(locationEnableDrawable)
    }

    /**
     * Clicks are handed to the inner container, which carries the rounded button background,
     * rather than to this outer layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        container.setOnClickListener(listener)
    }
}
