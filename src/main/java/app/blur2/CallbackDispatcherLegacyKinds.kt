/*
 * Picks one of two untyped callbacks by the kind given to the constructor. Kind 12 fills a class
 * descriptor builder with five elements named after the JSON element types. Kind 13 writes one map
 * entry as a quoted key, a colon and the value's text. Any other kind throws when cb is read, not
 * when the object is made.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.blur2

import android.graphics.Rect
import android.view.View
import app.Logger2
import app.factory3.CommonUtils
import logging.LogFormatter
import app.model4.FilterState
import app.policy.WhatsAppSuppressionPolicy
import app.serial.DescriptorProvider
import com.bumptech.glide.c_2
import com.samsung.android.dialer.R
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted

// CallbackDispatcher's kinds 12 and 13: constructed by nothing here; this file stays out of the build.
internal class CallbackDispatcherLegacyKinds(val apiLogFullHeightFlag: Int) {
    /**
     * This is a getter, so each read builds a new lambda and checks the kind again. The casts
     * inside fail only when the lambda is called with another type.
     */
    @Suppress("UNCHECKED_CAST")
    val cb: (Any?) -> Any?
        get() = when (apiLogFullHeightFlag) {
            12 -> {
                { module ->
                    module as ClassSerialDescriptorBuilder
                    // The order of these element calls sets each element's index in the
                    // descriptor.
                    module.element("JsonPrimitive", pa0.q_2(DescriptorProvider(10)))
                    module.element("JsonNull", pa0.q_2(DescriptorProvider(11)))
                    module.element("JsonLiteral", pa0.q_2(DescriptorProvider(12)))
                    module.element("JsonObject", pa0.q_2(DescriptorProvider(13)))
                    module.element("JsonArray", pa0.q_2(DescriptorProvider(14)))
                    Unit
                }
            }

            13 -> {
                { entry ->
                    val (key, value) = entry as Map.Entry<String, JsonElement>
                    // For the key "a" and a value that prints as 1, the result is "a":1.
                    buildString {
                        // Writes the key as a quoted string.
                        printQuoted(key)
                        append(':')
                        append(value)
                    }
                }
            }

            else -> throw IllegalArgumentException("kind $apiLogFullHeightFlag is not a legacy kind")
        }
}
