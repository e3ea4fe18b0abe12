package elements

import androidx.glance.GlanceModifier

/**
 * A Glance modifier element that gives the widget element it is applied to a text label (its
 * spoken description), keyed by the id of that element. SupportUtils.withLabel appends it to a
 * modifier chain with `then`.
 */
data class LabelElement(val id: Int, val text: String) : GlanceModifier.Element
