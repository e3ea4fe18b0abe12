package app.dialer

import android.view.View
import app.calllog2.ContactEntry

/**
 * Several small holders share this class (R8 merged them); [kind] tells which one an instance is,
 * and each caller casts the untyped fields to what its own role stored.
 *
 * - 3 (default for the one-argument form): a sync result handed to social.sync.ResultCallback:
 *   [first] the ContactFilter with the status, [second] the synced items (a List).
 * - 18: a location listener registration: [first] the registration builder, [second] the
 *   location request.
 * - 7: the account filter FilterBuilder.createFilter returns: [text] the account name, [entries]
 *   the accounts (read as [result] and [items] too).
 * - 2 (two-argument form): the work launcher the constraint scheduler gets: [first] the
 *   processor, [second] the task executor.
 * - The progress controller: [progressDialog] (also read as [dialog]) is cleared when the dialog
 *   is cancelled or dismissed.
 * - The card view binding: [cardView], its [background] drawable and [setPadding].
 */
class ActivityResultSubject {

    @JvmField val kind: Int

    @JvmField var first: Any? = null

    @JvmField var second: Any? = null

    @JvmField var text: Any? = null

    @JvmField var entries: Any? = null

    @JvmField var flag: Boolean = false

    @JvmField var progressDialog: Any? = null

    @JvmField var cardView: Any? = null

    /** A sync result with no items. */
    constructor(first: Any?) {
        this.kind = 3
        this.first = first
        this.second = emptyList<Any?>()
    }

    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(processor: Any?, taskExecutor: Any?) {
        this.kind = 2
        this.first = processor
        this.second = taskExecutor
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.flag = flag
    }

    /** The filter's entries (kind 7), under the names its readers use. */
    val result: List<ContactEntry>?
        @Suppress("UNCHECKED_CAST")
        get() = entries as List<ContactEntry>?

    val items: Any?
        get() = entries

    /** The progress controller's dialog; cancel and dismiss listeners clear it under either name. */
    var dialog: Any?
        get() = progressDialog
        set(value) {
            progressDialog = value
        }

    /** The card view binding: the card's background drawable. */
    val background: Any?
        get() = (cardView as View).background

    /** The card view binding: the shadow insets become the card's padding. */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        (cardView as View).setPadding(left, top, right, bottom)
    }
}
