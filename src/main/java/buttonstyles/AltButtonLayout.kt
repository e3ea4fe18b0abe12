package buttonstyles

import buttonlayout.ButtonLayout

/** Layout type 10: the single call button in the alternate style; variant is the caller's style code. */
class AltButtonLayout(val variant: Int) : ButtonLayout()
