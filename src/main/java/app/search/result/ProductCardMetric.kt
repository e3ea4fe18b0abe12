package app.search.result

import com.samsung.android.dialer.R

/**
 * Lazy initializer for ProductCardView sizes, like ViewDimensionProvider for the list rows.
 * metricType 0 to 7 picks a specific dimension, and any other value falls to the last one. The
 * size is read at invoke time and returned as a boxed Int.
 */
class ProductCardMetric(
    private val cardView: ProductCardView,
    private val metricType: Int,
) : () -> Any {
    override fun invoke(): Any {
        val resources = cardView.context.resources
        return when (metricType) {
            0 -> resources.getDimensionPixelSize(R.dimen.product_card_ad_text_margin_end)
            1 -> resources.getDimensionPixelSize(R.dimen.product_card_badges_margin_start)
            2 -> resources.getDimensionPixelSize(R.dimen.product_card_badges_margin_top)
            3 -> resources.getDimensionPixelSize(R.dimen.product_card_information_text_margin_top)
            4 -> resources.getDimensionPixelSize(R.dimen.product_card_name_margin_top)
            5 -> resources.getDimensionPixelSize(R.dimen.product_card_rating_group_margin_top)
            6 -> resources.getDimensionPixelSize(R.dimen.product_card_text_padding_horizontal)
            7 -> resources.getDimensionPixelSize(R.dimen.product_card_top_icon_margin_start)
            else -> resources.getDimensionPixelSize(R.dimen.product_card_top_icon_margin_top)
        }
    }
}
