package buttonhelper

import com.samsung.android.dialer.dialpad.view.widget.DialpadCallButtonLayout

/** Holds one of the generator's side call buttons (left or right frame) after each layout pass. */
class CallButtonHelper(val button: DialpadCallButtonLayout)
