package vectorxml

import android.content.res.TypedArray
import androidx.compose.ui.graphics.vector.PathParser
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

/**
 * Reads a vector drawable's attributes for the widget settings screen's vector loader. config
 * collects the changing configurations of every typed array read, so the parsed vector can be
 * cached until one of them changes; pathParser turns path strings into path nodes.
 */
class XmlAttributeParser(@JvmField val parser: XmlPullParser) {
    var config: Int = 0
    @JvmField
    val pathParser = PathParser()

    fun updateConfig(resConfig: Int) {
        config = config or resConfig
    }

    /** The float of the named attribute when the tag has it, else defaultValue. */
    fun getNamedFloat(array: TypedArray, attrName: String, index: Int, defaultValue: Float): Float {
        val result = TypedArrayUtils.getNamedFloat(array, parser, attrName, index, defaultValue)
        updateConfig(array.changingConfigurations)
        return result
    }
}
