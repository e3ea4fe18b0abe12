package app.dialog2

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import app.Logger2
import app.dialer.presenter.ActivityHolder
import com.samsung.android.dialer.places.view.PlacesSelectGoogleMapFragment

// Kinds of DialogClickListener that nothing in reach constructs: 0 (only ConfirmDialogFragment, which nothing
// shows), 8 (no constructor), 17 (only MapEventHandler, whose map fragment is not in this tree); moved unchanged.
internal class DialogClickListenerLegacyKinds(val dialogType: Int, val target: Any) {
    fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (dialogType) {
            0 -> {
                (target as ConfirmDialogFragment).closeDialog()
            }
            8 -> {
                (target as ActivityHolder).activity.finish()
            }
            17 -> {
                val fragment = target as PlacesSelectGoogleMapFragment
                val openLocationServiceIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                try {
                    fragment.startActivity(openLocationServiceIntent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.warn("PlacesSelectGoogleMapFragment", "Error: Could not find Settings. ACTION_LOCATION_SOURCE_SETTINGS activity.")
                }
            }
        }
    }
}
