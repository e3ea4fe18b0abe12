/*
 * Three lambdas render a map entry as key=value; two print the key's value property, one prints
 * the key itself.
 */
package glance.sizing

import androidx.compose.ui.unit.Dp

object MapEntryFormatter {
    val SIZE_FORMATTER: (Map.Entry<SizeKey, Dp>) -> String = { entry -> "${entry.key.value}=${entry.value}" }

    val PLAIN_FORMATTER: (Map.Entry<Any?, Dp>) -> String = { entry -> "${entry.key}=${entry.value}" }

    val KEY_FORMATTER: (Map.Entry<TextSizeKey, Dp>) -> String = { entry -> "${entry.key.value}=${entry.value}" }
}
