package yellowpage

import app.calllog3.TabManager

/**
 * What the yellow page tab may reach of the main screen: its tab manager, set by
 * DialtactsActivity when the yellow page fragment attaches.
 */
class YellowPageInteraction {
    lateinit var tabManager: TabManager
}
