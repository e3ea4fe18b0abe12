package callhistory

import app.view.ViewHelper
import calllog.ui.CallHistoryFragment

/**
 * The helper a kind-11 MultiModeHolder keeps for the call history screen's select-all bar
 * (ViewItemsUpdater kind 0): the bar's select icon starts the fragment's action mode and its up
 * button leaves the screen (calllog.ui.ActionClickListener actions 0 and 1).
 */
class SelectionBarListener(val callLogFragment: CallHistoryFragment) : ViewHelper
