package buttonlayouts

import buttonlayout.ButtonLayout

/** Layout type 20: one call button per SIM (dual SIM, neither preferred). */
class DualButtonLayout : ButtonLayout()
