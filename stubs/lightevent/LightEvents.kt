package lightevent

/*
 * Stands in for the guiding-light library's view events (no registry serves it): a new size for an
 * effect view, and the light's position.
 */

import guidinglight.GuidingLightView

/** The effect view is to take this size (pixels). */
class SizeEvent(@JvmField val view: GuidingLightView, @JvmField val width: Int, @JvmField val height: Int)

/** The light is to start from this position on the outline (0 = the start). */
class PositionEvent(@JvmField val view: GuidingLightView, @JvmField val position: Int)
