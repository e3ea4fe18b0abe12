package app.calllog3

import app.place.model.SortOrder
import app.phone.BaseFragmentActivity

// A field and the statements of CallLogPaneInteraction.clear() that start it: on entering action mode the
// pane built, once, an app.network.SortOrder over the activity and started it. That class exists under no name and
// nothing else reads the field, so they stand here unchanged; this file stays out of the build.
internal class CallLogPaneInteractionLegacyMembers(val activity: BaseFragmentActivity) {
    var actionModeDialog: SortOrder? = null

    fun clear() {
        if (actionModeDialog == null) {
            actionModeDialog = SortOrder(activity)
        }
        actionModeDialog!!.start()
    }
}
