package app.recyclerview

import app.dialpad.SearchState
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadFragment
import app.dialpad.dsds.DialpadInputFieldViewManager
import android.widget.EditText

/**
 * Every method casts target to the one type it needs, so an instance only supports the calls that
 * match what it was built with. Any other call throws ClassCastException.
 */
class RecyclerViewUpdater(@JvmField var target: Any?) {
    constructor() : this(null)
    // Kind 9 (BrivaRexModel's version result) starts from an empty string; the pattern-cache kind is constructed by nothing here (its members are in RecyclerViewUpdaterLegacyKinds.kt).
    constructor(custom: Int) : this(if (custom == 9) "" else null)

    /** The value BrivaRexModel's version parse stores (the resultCode text); it is the target itself. */
    var host: Any?
        get() = target
        set(value) {
            target = value
        }

    fun snapshotSelection(): SearchState {
        val presenter = target as DialpadPresenter
        val text =
            (presenter.fragment.digitsView.getDigits())
        val selectionStart = presenter.fragment.digitsView.editText.selectionStart
        val selectionEnd = presenter.fragment.digitsView.editText.selectionEnd
        val dialpadVisible = presenter.fragment.isDialpadVisible()
        val state = SearchState()
        state.digits = text
        state.selectionStart = selectionStart
        state.selectionEnd = selectionEnd
        state.dialpadVisible = dialpadVisible
        return state
    }
}

// snapshotSelection reads the presenter's dialpad fragment, its input-field manager (the digits and their edit text)
// and whether the keypad shows, under the names it uses.
private val DialpadPresenter.fragment: DialpadFragment get() = dialpadView
private val DialpadFragment.digitsView: DialpadInputFieldViewManager get() = inputFieldViewManager!!
private val DialpadInputFieldViewManager.editText: EditText get() = inputField!!
private fun DialpadInputFieldViewManager.getDigits(): String = getInputText()
private fun DialpadFragment.isDialpadVisible(): Boolean = isKeypadVisible
