/*
 * Holds the dialpad's digits, its selection range and whether the keypad shows; toString uses a
 * builder-style label.
 */
package dialpad

data class DialpadInputState(val digits: String, val selectionStart: Int, val selectionEnd: Int, val showKeypad: Boolean) {

    override fun toString(): String {
        return "DialpadMenuItem.DialpadMenuItemBuilder(digits= $digits, selectionStart= $selectionStart,selectionEnd= $selectionEnd,isShowKeypad= $showKeypad)"
    }
}
