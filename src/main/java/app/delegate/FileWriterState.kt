package app.delegate

import app.dialer.ui.DialtactsDialogManager
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import io.reactivex.rxjava3.core.Emitter

/**
 * Each instance plays one role chosen by kind.
 *
 * kind 15: the state of one backup file being written: writer is the JsonWriter, tag names the
 * file in the log.
 * kind 8: forwards the query text of a search view to an emitter, and a submitted query to the view
 * ([payload]) listener.
 * kind 1: told when the popup shown by the dialtacts dialog manager is dismissed.
 */
class FileWriterState {
    @JvmField
    val kind: Int

    @JvmField
    var writer: Any? = null

    @JvmField
    var tag: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var flag: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, input: Any?, view: Any?, flag: Boolean) {
        this.kind = kind
        this.target = input
        this.payload = view
        this.flag = flag
    }

    constructor(listener: Any?, manager: DialtactsDialogManager) {
        this.kind = 1
        this.payload = listener
        this.target = manager
    }

    /** Query text goes to the emitter as it is typed; the search view keeps its own handling. */
    fun onQueryTextChange(newText: String?): Boolean {
        @Suppress("UNCHECKED_CAST")
        (target as Emitter<Any?>).onNext(newText ?: "")
        return false
    }

    /** The search key: the submitted query goes to the search view's listener (the screen saves it as a recent search). */
    fun onQueryTextSubmit(query: String?): Boolean =
        (payload as ContactSearchView).queryTextDebounceListener?.onQueryTextSubmit(query ?: "") ?: false

    /** The popup is gone: the dialog manager holds no dialog and may show the next one. */
    fun onDismissed() {
        val manager = target as DialtactsDialogManager
        manager.currentDialog = null
        manager.showing = false
    }

    fun onDialogDismissed() {
        onDismissed()
    }
}
