/*
 * Captures every argument of one FieldRow call so that the call can be repeated later as a
 * function of a composer and an Int.
 */
package compose.ui

import a1.l_2
import g2.w
import g2.z
import k2.k_2
import app.dispatch2.o_2
import q2.f_2

/**
 * Calls [FieldRow] again with the captured arguments and the given composer.
 */
class ComposeLambda(
    val text: String,
    val style: l_2,
    val fontSize: Long,
    val lineHeight: Long,
    val fontFamily: k_2,
    val fontWeight: Long,
    val fontStyle: f_2,
    val letterSpacing: Long,
    val textAlign: Int,
    val softWrap: Boolean,
    val maxLines: Int,
    val onTextLayout: (w) -> Unit,
    val color: z,
    val changed: Int,
    val changed1: Int,
) : (o_2?, Int) -> Unit {
    override fun invoke(
        composer: o_2?,
        flags: Int,
    ) {
        // The incoming flags are ignored. The first change mask is replayed with its lowest bit
        // set, so a captured 0 arrives as 1, while the second mask passes through as captured.
        FieldRow(
            text = text,
            style = style,
            fontSize = fontSize,
            lineHeight = lineHeight,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            letterSpacing = letterSpacing,
            textAlign = textAlign,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            color = color,
            composer = composer,
            changedA = changed or 1,
            changedB = changed1
        )
    }
}
