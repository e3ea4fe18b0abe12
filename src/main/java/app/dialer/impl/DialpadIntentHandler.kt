package app.dialer.impl

import dialpad3.DialpadPresenterInjectData

/**
 * Handles the DIAL/VIEW/CALL_BUTTON intents the dialpad is started with. The keypad fragment
 * creates it on the first intent and gives it the presenter's shared inject object as host.
 */
class DialpadIntentHandler {

    lateinit var host: DialpadPresenterInjectData
}
