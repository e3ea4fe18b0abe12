package text

import androidx.compose.ui.text.style.TextAlign

/**
 * The Compose text alignment for its stored number (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start,
 * 6 End, as TextAlign numbers them); any other number is Unspecified.
 */
fun TextAlignment(value: Int): TextAlign =
    when (value) {
        1 -> TextAlign.Left
        2 -> TextAlign.Right
        3 -> TextAlign.Center
        4 -> TextAlign.Justify
        5 -> TextAlign.Start
        6 -> TextAlign.End
        else -> TextAlign.Unspecified
    }
