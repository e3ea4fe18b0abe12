package app.dialpad5

import app.Logger2

/**
 * The keypad's entry in the fold state holder's listener set (registered in onCreate, removed in
 * onDestroyView). A half-fold change picks the display type again; updateDisplayType reads the
 * holder's half-folded state and hands the type to the view managers.
 */
class FoldStateListener(val fragment: DialpadFragment) {
    fun onFoldStateChanged(isHalfFolded: Boolean) {
        Logger2.i("DialpadFragment", "onFoldStateChanged : $isHalfFolded")
        // A fragment without its view managers only stores the type (updateDisplayType handles that).
        if (fragment.isAdded) {
            fragment.updateDisplayType()
        }
    }
}
