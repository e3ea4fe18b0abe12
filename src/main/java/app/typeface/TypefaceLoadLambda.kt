/*
 * Resolves a typeface from a font request, style spec, weight and italic value through the owner's
 * font provider. A successful load returns its typeface directly. Any other result is wrapped in a
 * holder, which becomes the owner's new holder, and the holder's current typeface is returned.
 */
package app.typeface

import android.graphics.Typeface
import app.calllog.sync.MultiTypeHandler
import app.font.FontLoadSuccess
import app.font.FontProvider
import app.font.FontRequest
import app.font.FontStyleSpec
import app.font.ItalicValue
import app.font.WeightValue
import app.functions.Function4
import kotlin.jvm.internal.Lambda

class TypefaceLoadLambda(
    @JvmField val owner: AppBarObserver,
) : Lambda<Any?>(4), Function4 {

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?): Any? {
        val fontRequest = obj as FontRequest?
        val fontStyleSpec = obj2 as FontStyleSpec?
        val weight = (obj3 as WeightValue).value
        val italic = (obj4 as ItalicValue).value
        val fontProvider = this.owner.fontResolver as FontProvider
        val loadFont = fontProvider.loadFont(fontRequest, fontStyleSpec, weight, italic)
        // Only a FontLoadSuccess skips the holder path.
        if (loadFont is FontLoadSuccess) {
            val typeface = loadFont.value as Typeface
            return typeface
        }
        // Not final yet: chain the result onto the owner's holder list and return its current typeface
        val holder = MultiTypeHandler(loadFont, this.owner.typefaceHolder)
        // This assignment must come after construction, because the new holder captured the
        // previous field value.
        this.owner.typefaceHolder = holder
        return holder.tertiary as Typeface
    }
}
