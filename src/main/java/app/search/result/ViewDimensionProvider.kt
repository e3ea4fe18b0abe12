/*
 * A zero-argument function that reads one pixel dimension from the item view's resources each time
 * it is invoked. dimensionType selects which dimension: values 0 to 7 each select their own
 * resource, and any other value falls through to a default one.
 */
package app.search.result

import kotlin.jvm.internal.Lambda

class ViewDimensionProvider(
        private val itemView: SearchResultItemView,
        private val dimensionType: Int,
) : Lambda<Any>(0), () -> Any {
    public override fun invoke(): Any {
        val resources = itemView.getContext().getResources()
        // The result is an Int boxed as Any, so callers have to cast it back. For example, 9 and
        // -1 both return the fallback dimension.
        return when (dimensionType) {
            0 -> resources.getDimensionPixelSize(2131166966)
            1 -> resources.getDimensionPixelSize(2131166970)
            2 -> resources.getDimensionPixelSize(2131166972)
            3 -> resources.getDimensionPixelSize(2131166994)
            4 -> resources.getDimensionPixelSize(2131166973)
            5 -> resources.getDimensionPixelSize(2131166974)
            6 -> resources.getDimensionPixelSize(2131166976)
            7 -> resources.getDimensionPixelSize(2131166984)
            else -> resources.getDimensionPixelSize(2131166985)
        }
    }

}
