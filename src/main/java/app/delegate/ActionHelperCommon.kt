package app.delegate

import android.animation.ValueAnimator
import android.content.Intent
import app.dialer.presenter.DialpadPresenter
import app.dialer.ui.TwoPaneManager
import app.calllog3.TabManager
import app.action.ActionData

/**
 * Each instance plays one role chosen by kind; the fields below hold what that role's callers
 * store and read.
 *
 * kind 0: a holder filled field by field by its creator (dialog holder, list presenter, backup
 * session, accessibility helper).
 * kind 1: the action handler of the dialpad; owner is the DialpadPresenter.
 * kind 3: the two-pane host: owner = app bar, delegate = tab manager, presenter = two-pane manager,
 * state = floating bottom layout.
 * kind 4: the loader callback made by LoaderStarter: owner = fragment, delegate = callbacks,
 * presenter = source, state = emitter.
 */
open class ActionHelperCommon {
    @JvmField
    var _kind: Int = 0

    open val kind: Int
        get() = _kind

    @JvmField
    var owner: Any? = null

    @JvmField
    var delegate: Any? = null

    @JvmField
    var presenter: Any? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var status: Any? = null

    @JvmField
    var latch: Any? = null

    @JvmField
    var addDialog: Any? = null

    @JvmField
    var uiModel: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var listener: Any? = null

    @JvmField
    var source: Any? = null

    @JvmField
    var items: Any? = null

    @JvmField
    var pendingItems: Any? = null

    @JvmField
    var contactDatabaseDataSource: Any? = null

    @JvmField
    var localContentDataSource: Any? = null

    @JvmField
    var rallaTorProviderDataSource: Any? = null

    @JvmField
    var webUrlDataSource: Any? = null

    /** The dialog holder sets its controller here; its listeners read it back as delegate. */
    var controller: Any?
        get() = delegate
        set(value) {
            delegate = value
        }

    constructor(kind: Int) {
        this._kind = kind
    }

    constructor(presenter: DialpadPresenter) {
        this._kind = 1
        this.owner = presenter
    }

    constructor(owner: Any?, delegate: Any?, presenter: Any?, state: Any?) {
        this._kind = if (owner is androidx.fragment.app.Fragment) 4 else 3
        this.owner = owner
        this.delegate = delegate
        this.presenter = presenter
        this.state = state
    }

    /** True while the two-pane layout shows both panes. */
    val isTabSelected: Boolean
        get() = (presenter as? TwoPaneManager)?.isTwoPaneShown() ?: false

    fun getPrimaryTabIndex(): Int = (delegate as TabManager).selectedTabId

    /** Runs the numbered action with its data on the owner of this handler. */
    open fun executeAction(action: Int, data: Any?) {
        when (kind) {
            1 -> (owner as DialpadPresenter).onAction(action, data as ActionData?)
            else -> (presenter as? ActionHelperCommon ?: owner as ActionHelperCommon).executeAction(action, data)
        }
    }

    /** Action 16: the call goes to the linked (CMC) device. */
    fun placeCmcCall(data: Any?) {
        executeAction(16, data)
    }

    /** North American builds also pass the number's type label to the contact editor. */
    fun addRegionalExtras(intent: Intent, contactInfo: Any?) {
        val info = contactInfo as app.action.ContactInfo
        val type = info.getType()
        intent.putExtra("phone_type", type)
    }

    /**
     * Keeps the value between from and to at the animator's current fraction in state and redraws
     * the delegate view.
     */
    fun animateRange(from: Float, to: Float, animator: ValueAnimator) {
        state = from + (to - from) * animator.animatedFraction
        (delegate as? android.view.View)?.invalidate()
    }

    /** Ends the presenter role: the pending and loaded lists are dropped. */
    fun end() {
        (items as? MutableList<*>)?.clear()
        (pendingItems as? MutableList<*>)?.clear()
        owner = null
    }
}
