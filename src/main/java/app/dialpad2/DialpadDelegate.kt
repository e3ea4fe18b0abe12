package app.dialpad2

import android.content.Intent
import android.net.Uri
import app.appbar2.OnOffsetChangedListener
import calllog.api.Refreshable
import app.contacts.callbacks.ProgressCallbacks
import app.dialer.belvero.SearchHostDispatcher
import app.dialer.ui3.ActionCallback
import app.dialer.ui3.CheckedChangeListener
import app.dialer.ui3.DialogCallback
import app.dialer.ui3.ListLifecycleCallback
import app.dialer.ui3.MenuItemSelectListener
import app.pane.IntentHandler
import app.search.ContactSearchCallback
import com.google.android.material.appbar.AppBarLayout
import app.dialer.controller.ForwardingDelegate

/**
 * Forwards each interface call to one collaborator: query text to textHandler, load, scroll and
 * clear events to keypadHandler, app bar offsets to appBarHandler, and refreshItems to presenter.
 */
internal class DialpadDelegate(
    private val presenter: Refreshable,
    private val textHandler: ContactSearchCallback,
    val dialpadView: CheckedChangeListener,
    private val keypadHandler: ProgressCallbacks,
    private val appBarHandler: OnOffsetChangedListener,
    val searchHandler: MenuItemSelectListener,
    val settingsHandler: DialogCallback,
    private val fragmentHandler: ActionCallback,
    val settingsEntry: SearchHostDispatcher,
    val logHandler: ListLifecycleCallback,
) : Refreshable, ContactSearchCallback, ProgressCallbacks, OnOffsetChangedListener, IntentHandler {

    /**
     * Every IntentHandler call below goes through this. It must be set before any of them runs,
     * because a null listener throws on the non-null assertion.
     */
    var listener: IntentHandler? = null

    /**
     * The search host's name for [listener]: its detail-pane controller (belvero.ui's
     * DetailFragmentController, an IntentHandler), set once the split layout made one.
     */
    var detailFragmentController: IntentHandler?
        get() = listener
        set(value) {
            listener = value
        }

    /** The search host's names for two collaborators: the dialog/result callback and the insets callback. */
    val listDelegate: DialogCallback get() = settingsHandler
    val insetsCallback: ListLifecycleCallback get() = logHandler

    /** The search tab's keyboard-animation helper on the app bar; set by the tab host that builds this delegate. */
    lateinit var appBarHelper: SearchTabAppBarHelper

    /** The stand-alone search screen's window state; set by the activity that builds this delegate. */
    lateinit var windowStateHandler: SearchWindowStateHandler

    /** The search host's toolbar-menu controller, handed over once the host's views exist (onViewCreated). */
    var controller: ForwardingDelegate? = null

    override fun setQuery(newText: String) = textHandler.setQuery(newText)
    override fun onLoadStarted() = keypadHandler.onLoadStarted()
    override fun onScrolled(position: Int, count: Int) = keypadHandler.onScrolled(position, count)
    fun refreshItems() = presenter.refresh()
    /**
     * This is separate from refreshItems and goes to fragmentHandler, not presenter.
     */
    override fun refresh() = fragmentHandler.onActionFinished()

    /**
     * The search field's focus changed (FocusListener kind 0): the screen's state that follows the
     * field (menu, back handling) is refreshed, as after any other search change.
     */
    fun update() = refresh()
    override fun handleIntent(intent: Intent) = listener!!.handleIntent(intent)
    override fun onQueryTextSubmit(query: String): Boolean = textHandler.onQueryTextSubmit(query)
    override fun onResume() = listener!!.onResume()
    override fun onQueryTextChange(newText: String): Boolean = textHandler.onQueryTextChange(newText)
    override fun reset() = listener!!.reset()
    override fun handleIntentWithTag(intent: Intent?, tag: String?) = listener!!.handleIntentWithTag(intent, tag)
    override fun onRefresh() = keypadHandler.onRefresh()
    override fun onPause() = listener!!.onPause()
    override fun startActivityDelayed(intent: Intent, delay: Long) = listener!!.startActivityDelayed(intent, delay)
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) = appBarHandler.onOffsetChanged(appBarLayout, verticalOffset)
    override fun openUri(uri: Uri?) = listener!!.openUri(uri)
    override fun launchIntent(intent: Intent?) = listener!!.launchIntent(intent)
    override fun setVisible(visible: Boolean) = listener!!.setVisible(visible)
    override fun onStop() = listener!!.onStop()
    override fun onClear() = keypadHandler.onClear()
}
