package dialpad4

/**
 * A listener ImsUiManager tells of VoWi-Fi state changes (ImsUiStateCallback action 2). kind
 * selects what target is: 0 the keypad's DialpadSearchListViewManager (its satellite cue),
 * 1 ContactListPresenter (its account subtitle), any other the call log's
 * ContactListMenuPresenter (its satellite tip).
 */
class VoWifiChangedListener(@JvmField val kind: Int, @JvmField val target: Any)
