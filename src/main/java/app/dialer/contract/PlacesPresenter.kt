package app.dialer.contract

import android.widget.TextView

/**
 * What the recommended places tab asks of its presenter: refresh the empty/ready state, load the
 * current location (shown in the given text view when there is one) and load the recommended list.
 */
interface PlacesPresenter {
    fun loadInto(view: TextView?)

    fun loadRecommended()

    fun updateVisibility()
}
