package placessheet

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.Logger2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.samsung.android.dialer.R

/**
 * The bottom sheet a places location click shows when the location switch is off: it says so and
 * leads to the system's location settings (the same content as PlacesFragment.showBottomSheet).
 * The anchor is the location row that was clicked; the sheet itself is placed by the dialog.
 */
class PlacesLocationSheet : BottomSheetDialogFragment() {

    fun show(anchor: View?, fragmentManager: FragmentManager) {
        Logger2.debug(TAG, "show " + (anchor != null))
        show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheetContext = requireContext()
        val content = LinearLayout(sheetContext)
        content.orientation = LinearLayout.VERTICAL
        val message = TextView(sheetContext)
        message.setText(R.string.places_location_off_message)
        val settings = Button(sheetContext)
        settings.setText(R.string.places_location_settings)
        settings.setOnClickListener {
            dismiss()
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        content.addView(message)
        content.addView(settings)
        return content
    }

    companion object {
        private const val TAG = "PlacesLocationSheet"
    }
}
