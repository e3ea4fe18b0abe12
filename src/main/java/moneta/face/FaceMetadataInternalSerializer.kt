/*
 * Serializes FaceMetadataInternal as five Int elements at indices 0 to 4: mediaId, then posLeft,
 * posRight, posTop and posBottom. The descriptor, childSerializers, deserialize and serialize all
 * rely on that same order. Decoding accepts elements in any order and keeps the last value read
 * for each index. It records which elements arrived in a bit mask, which goes to the constructor
 * along with the five values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package moneta.face

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.IntSerializer

object FaceMetadataInternalSerializer : GeneratedSerializer<FaceMetadataInternal> {
    /**
     * The order of these names fixes each element's index, so reordering them changes the mapping
     * for both encoding and decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.samsung.android.sdk.moneta.basicdomain.entity.FaceMetadataInternal", this, 5).apply {
        b("mediaId", false)
        b("posLeft", false)
        b("posRight", false)
        b("posTop", false)
        b("posBottom", false)
    }

    /**
     * One serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val intSerializer = IntSerializer.a
        return arrayOf(intSerializer, intSerializer, intSerializer, intSerializer, intSerializer)
    }

    override fun deserialize(decoder: Decoder): FaceMetadataInternal {
        val descriptor = descriptor
        val input = decoder.b(descriptor)
        // bit mask of the fields that were read
        var seen = 0
        // Elements that never arrive stay 0; with only mediaId and posTop present, seen ends as 1
        // or 8 = 9.
        var mediaId = 0
        var posLeft = 0
        var posRight = 0
        var posTop = 0
        var posBottom = 0

        var loop = true
        while (loop) {
            val index = input.g(descriptor)
            // An index of -1 ends the loop; any index outside -1 to 4 throws
            // UnknownFieldException.
            when (index) {
                -1 -> loop = false
                0 -> {
                    mediaId = input.F(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    posLeft = input.F(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    posRight = input.F(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    posTop = input.F(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    posBottom = input.F(descriptor, 4)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Runs once after the loop, before the object is built.
        input.a(descriptor)
        return FaceMetadataInternal(seen, mediaId, posLeft, posRight, posTop, posBottom)
    }

    /**
     * All five elements are written on every call, whatever their values.
     */
    override fun serialize(encoder: Encoder, value: FaceMetadataInternal) {
        val descriptor = descriptor
        val output = encoder.b(descriptor)
        output.B(0, value.mediaId, descriptor)
        output.B(1, value.posLeft, descriptor)
        output.B(2, value.posRight, descriptor)
        output.B(3, value.posTop, descriptor)
        output.B(4, value.posBottom, descriptor)
        output.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
