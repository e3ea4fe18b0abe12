package mainview

import activity2.IntListener
import app.dialer.main.BlankStateFragment
import app.dialer.main.CallLogKeyHandler
import app.dialer.main.ContactActivityListener
import app.dialer.main.DialPadActivityListener
import app.dialer.main.PlacesPaneCallback
import app.dialer.main.YellowPageScrollController
import app.dialer.ui.CallLogExpandListener
import app.dialer.ui.ContactImsEventListener
import app.dialer.ui.DialpadImsEventListener
import app.ims.IdChangeListener
import app.storage.ImsUiListener
import app.ui.callback.ActivityKeyListener
import app.ui.callback.PageListener

/**
 * Passes what the main screen receives on to the tabs: keys, new intents, back presses and saved
 * state go to the listener of the tab that is showing, IMS UI refreshes go to every tab that shows
 * IMS buttons. Both lists are indexed by tab type: 0 dialpad, 1 call log, 2 contacts, 3 voicemail,
 * 4 places, 5 yellow page; the IMS list stops at contacts. The fragments are set on the listeners
 * as they attach.
 */
class ActivityListenerManager : IntListener {

    /**
     * Type of the tab that is showing. -1 until the first tab is shown; keys then go straight to
     * the platform.
     */
    var currentIndex: Int = -1

    val activityListeners: List<ActivityKeyListener> = listOf(
        DialPadActivityListener(),
        CallLogKeyHandler(),
        ContactActivityListener(),
        // The voicemail list is a call log list that keeps no filter of its own.
        BlankStateFragment(),
        PlacesPaneCallback(),
        YellowPageScrollController()
    )

    val imsEventListeners: List<PageListener> = listOf(
        DialpadImsEventListener(),
        CallLogExpandListener(),
        ContactImsEventListener()
    )

    /**
     * Registered with the IMS UI manager while the screen runs (unregistered in onDestroy); each
     * refresh id is handed to every IMS event listener.
     */
    val imsListener: IdChangeListener = ImsUiListener(1, this)

    override fun onIndexChanged(index: Int) {
        currentIndex = index
    }
}
