package app.dialer.controller

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.dialer.belvero.BelveRoTabHostFragment
import app.dialer.presenter.DialpadPresenter
import app.dialpad.listener.ToolbarMenuHandler
import app.dialpad5.DialpadFragment
import com.samsung.android.dialer.DialtactsActivity
import contactservice.MoveContactsDataSource

/**
 * Forwards calls to [target], the object that owns the work. The role is fixed by [kind]:
 * 8 move-contacts job results for a MoveContactsDataSource, 10 detail navigation for the search
 * tab host (BelveRoTabHostFragment), 15 dialpad toolbar menu for a DialpadFragment, 25 call log
 * toolbar menu for its presenter, 28 photo loading for a ContactPhotoLoader. The other kinds only
 * carry their target for the object they are handed to.
 */
class ForwardingDelegate : ToolbarMenuHandler, app.ui.callback.ToolbarListener {
    @JvmField var kind: Int = 0

    @JvmField var target: Any? = null

    @JvmField var payload: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /** The target is set after construction; the flag is kept as the payload. */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.payload = flag
    }

    /** Kind 8: the job finished; its registration is dropped and the service unbound if idle. */
    fun completeRequest(jobId: Int, movedContacts: Int) {
        Logger2.debug("MoveContactsDataSource", "completeRequest jobId:$jobId moved:$movedContacts")
        releaseJob(jobId)
    }

    /** Kind 8: the job failed or was cancelled; handled like a finished job after logging. */
    fun failRequest(jobId: Int, error: Throwable) {
        Logger2.warn("MoveContactsDataSource", "failRequest jobId:$jobId", error)
        releaseJob(jobId)
    }

    private fun releaseJob(jobId: Int) {
        val dataSource = target as MoveContactsDataSource
        synchronized(MoveContactsDataSource::class.java) {
            dataSource.liveBindings.remove(jobId)
            MoveContactsDataSource.sCounter.remove(jobId)
        }
        MoveContactsDataSource.unbindFromService(dataSource)
    }

    /** Kind 10: back from search while a detail pane is open closes the detail. */
    fun reset() {
        val fragment = target as BelveRoTabHostFragment
        val activity = fragment.activity as DialtactsActivity? ?: return
        activity.twoPaneManager.clearDetail()
    }

    /** Kind 10: opens the detail screen after [delayMillis], once the fragment's view allows it. */
    fun startActivityDelayed(intent: Intent, delayMillis: Long) {
        val fragment = target as BelveRoTabHostFragment
        val view = fragment.view
        if (view == null) {
            fragment.startActivity(intent)
            return
        }
        view.postDelayed({
            if (fragment.isAdded) {
                fragment.startActivity(intent)
            }
        }, delayMillis)
    }

    /** Kind 10: opens the screen the intent names at once. */
    fun handleIntent(intent: Intent) {
        val fragment = target as BelveRoTabHostFragment
        fragment.startActivity(intent)
    }

    /** Kind 28: a batch of pending photos starts loading. */
    fun onLoadStarted() {
        Logger2.debug("ContactPhotoLoader", "load started")
    }

    override fun onMenuItemSelected(itemId: Int, toolbar: Toolbar): Boolean {
        return when (kind) {
            15 -> {
                val presenter = (target as DialpadFragment).presenter ?: return false
                presenter.onMenuItemSelected(itemId, toolbar)
            }
            // The menu helper's actions go to the presenter it was built for.
            else -> (target as ToolbarMenuHandler).onMenuItemSelected(itemId, toolbar)
        }
    }

    override fun dismissPopup() {
        when (kind) {
            15 -> Unit
            else -> (target as? ToolbarMenuHandler)?.dismissPopup()
        }
    }

    /** The same callbacks under the names the menu helper factories use (ToolbarListener). */
    override fun onDismiss() = dismissPopup()

    override fun onToolbarItemClick(i: Int, toolbar: Toolbar): Boolean = onMenuItemSelected(i, toolbar)
}
