package contactdetail

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow2 as SelectionWindow

// ClickActionListener's window constructor: only SelectionWindow2 calls it, and nothing live reaches that window;
// moved here unchanged. This file stays out of the build.
internal class ClickActionListenerLegacyKinds(private val kind: Int) {

    /**
     * The window is not kept; this constructor only selects kind 3.
     */
    constructor(window: SelectionWindow) : this(3)
}
