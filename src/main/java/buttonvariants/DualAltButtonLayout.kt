package buttonvariants

import buttonlayout.ButtonLayout

/** Layout type 21: the dual SIM arrangement in its alternate style. */
class DualAltButtonLayout : ButtonLayout()
