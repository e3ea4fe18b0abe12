package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * The text composable of the recent-calls settings preview, in compiled form: the Material Text
 * (its merge of the explicit values over the style, then BasicText) with the arguments the preview
 * passes. [defaults] carries the default bits at Material Text's argument positions (1 modifier,
 * 5 fontWeight, 7 letterSpacing, 9 textAlign, 10 lineHeight, 11 overflow, 12 softWrap, 13 maxLines,
 * 15 onTextLayout, 16 style); a set bit means the argument takes Text's default. letterSpacing and
 * lineHeight are packed TextUnit values (0 is unspecified), overflow a TextOverflow number. No Material theme is on the class path,
 * so the default style is TextStyle.Default.
 */
object Texts {

    fun text(
        text: String,
        modifier: Modifier?,
        color: Color,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        fun isDefault(position: Int) = defaults and (1 shl position) != 0
        val textModifier = if (isDefault(1) || modifier == null) Modifier else modifier
        val weight = if (isDefault(5)) null else fontWeight
        val spacing = if (isDefault(7) || letterSpacing == 0L) TextUnit.Unspecified else ComposeTextCalls.textUnit(letterSpacing)
        val align = if (isDefault(9) || textAlign == null) TextAlign.Unspecified else textAlign
        val height = if (isDefault(10) || lineHeight == 0L) TextUnit.Unspecified else ComposeTextCalls.textUnit(lineHeight)
        // TextOverflow's number: 1 Clip (Text's default), 2 Ellipsis, 3 Visible.
        val textOverflow = if (isDefault(11) || overflow == 0) 1 else overflow
        val wrap = if (isDefault(12)) true else softWrap
        val lines = if (isDefault(13)) Int.MAX_VALUE else maxLines
        val layoutCallback = if (isDefault(15)) null else onTextLayout
        val baseStyle = if (isDefault(16) || style == null) TextStyle.Default else style
        val mergedStyle = baseStyle.merge(
            TextStyle(
                color = if (color != Color.Unspecified) color else baseStyle.color,
                fontSize = fontSize,
                fontWeight = weight,
                letterSpacing = spacing,
                textAlign = align,
                lineHeight = height,
            )
        )
        ComposeTextCalls.basicText(
            text, textModifier, mergedStyle, layoutCallback, textOverflow, wrap, lines, 1, composer, 0
        )
    }
}
