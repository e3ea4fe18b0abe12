/*
 * Holds the XML parser, a scratch float buffer, and a running set of configuration-change flags
 * for reading attributes. Each readFloatAttr call folds the TypedArray's changing configurations
 * into config. Equality, hashing and the string form use only the parser and config.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.dialer.support.DelegatingAdapter
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

class VectorParserState(
    xmlParser: XmlResourceParser,
) : Any() {
    val xmlParser: XmlPullParser = xmlParser
    var config = 0
    /**
     * The adapter's delegate starts as a 64-element float array.
     */
    val pathBuffer = DelegatingAdapter().apply { delegate = FloatArray(64) }

    fun readFloatAttr(typedArray: TypedArray, name: String, index: Int, default: Float): Float {
        // When the parser lacks an attribute with this name, the default is returned without
        // reading the array.
        val value = if (TypedArrayUtils.hasAttribute(xmlParser, name)) typedArray.getFloat(index, default) else default
        // Configurations are merged even when the attribute is absent.
        addConfig(typedArray.changingConfigurations)
        return value
    }

    fun addConfig(value: Int) {
        // OR only ever adds flags. For example, 0x1 followed by 0x4 leaves 0x5.
        config = value or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VectorParserState) {
            return false
        }
        if (xmlParser != other.xmlParser) {
            return false
        }
        return config == other.config
    }

    /**
     * pathBuffer is left out here, matching equals.
     */
    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config.hashCode()

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
