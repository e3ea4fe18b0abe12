package contactdetail

import android.os.Bundle
import java.util.function.Consumer
import app.SaLogger

/**
 * Implementation of Consumer<Bundle>.
 * Handles the result of a data item selection: logs SA event 5309, sets the selected data
 * as default if requested, then hands the selected item to the fragment.
 *
 * @param fragment The ContactDetailFragment instance whose presenter and handler are used
 * @param isEmail Passed on to the fragment together with the selected item
 */
class SelectedDataConsumer(val fragment: ContactDetailFragment, val isEmail: Boolean) : Consumer<Bundle> {

    override fun accept(data: Bundle) {
        // The event is logged on every result, before any other handling.
        SaLogger.sendScreenLog("501", "5309")
        val needToSetAsDefault = data.getBoolean("need_to_set_as_default", false)
        if (needToSetAsDefault) {
            // If the id is missing, -1 is passed.
            fragment.presenter.setDataPrimary(data.getLong("selected_data_id", -1L), true)
        }
        // A missing "selected_data_item" is sent on as an empty string rather than skipped.
        fragment.sendEmailOrSms(data.getString("selected_data_item", ""), isEmail)
    }
}
