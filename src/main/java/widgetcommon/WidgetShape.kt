package widgetcommon

import com.samsung.android.dialer.R

/**
 * The background shapes of the recent calls widget. The order is the settings order: bgShape 0 is
 * Default and 1..4 are the leaf shapes (the settings screen maps 1 -> LeafBud2, 2 -> LeafBud1,
 * 3 -> LeafSprout1, 4 -> LeafSprout2; the widget indexes entries[bgShape]).
 *
 * Each shape holds the dimens of its four corners in the order topStart, topEnd, bottomEnd,
 * bottomStart. A leaf bud has two opposite small corners; a leaf sprout has one small corner.
 * Default keeps one radius on every corner (the widget uses the host's radius for it when it has
 * one).
 */
enum class WidgetShape(
    val topStartRadius: Int,
    val topEndRadius: Int,
    val bottomEndRadius: Int,
    val bottomStartRadius: Int
) {
    Default(
        R.dimen.widget_shape_corner_radius_default,
        R.dimen.widget_shape_corner_radius_default,
        R.dimen.widget_shape_corner_radius_default,
        R.dimen.widget_shape_corner_radius_default
    ),
    LeafBud2(
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_small,
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_small
    ),
    LeafBud1(
        R.dimen.widget_shape_corner_radius_small,
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_small,
        R.dimen.widget_shape_corner_radius_large
    ),
    LeafSprout1(
        R.dimen.widget_shape_corner_radius_small,
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_large
    ),
    LeafSprout2(
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_small,
        R.dimen.widget_shape_corner_radius_large,
        R.dimen.widget_shape_corner_radius_large
    )
}
