package app.widget.recent2

import androidx.compose.ui.unit.TextUnit
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/** The text styles of the widget, built from the values its compiled calls pass. */
object GlanceStyles {
    /**
     * TextStyle(color, fontSize, fontWeight, textAlign, fontFamily) in the compiled form the
     * widget files use: the values a call leaves out come as null and are marked in defaults, and
     * a null is the style's own default (no style, no decoration).
     */
    @JvmStatic
    fun textStyle(
        color: ColorProvider,
        fontSize: TextUnit?,
        fontWeight: FontWeight?,
        textAlign: TextAlign?,
        fontFamily: FontFamily?,
        defaults: Int,
    ): TextStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        fontFamily = fontFamily,
    )
}
