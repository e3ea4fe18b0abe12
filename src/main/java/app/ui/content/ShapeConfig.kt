/*
 * Pairs a size spec used as the shape with a width value.
 */
package app.ui.content

import sizing.SizeSpec

class ShapeConfig(val shape: SizeSpec, val width: Float)
