/*
 * Converts CompositeSessionResultDto to and from any kotlinx.serialization format. The Suppress
 * annotation lets the code reach internal kotlinx classes and the DTO's `$childSerializers` and
 * `write$Self$pde_sdk_1_0_57_release` members. The descriptor fixes two element indices, and
 * childSerializers and deserialize both depend on that order. Decoding collects each element into
 * a local and records it in a bit mask before building the DTO, while encoding hands the field
 * writing to the DTO's own writer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeSessionResultDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CompositeSessionResultSerializer :
    GeneratedSerializer<CompositeSessionResultDto> {
    /**
     * The serial name is the DTO's fully qualified class name, and the third argument, 2, is the
     * element count, which must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeSessionResultDto",
        this,
        2
    ).apply {
        // The boolean marks the element as optional: contextSession must be present in the input,
        // while compositeSessions may be left out.
        addElement("contextSession", false)
        addElement("compositeSessions", true)
    }

    /**
     * Entries follow descriptor index order: index 0 is SessionSegmentSerializer and index 1
     * reuses the DTO's own serializer for the list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SessionSegmentSerializer,
        CompositeSessionResultDto.`$childSerializers`[1]
    )

    override fun deserialize(decoder: Decoder): CompositeSessionResultDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = CompositeSessionResultDto.`$childSerializers`
        var contextSession: SessionSegmentDto? = null
        var compositeSessions: List<SessionSegmentDto>? = null
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // A format may report elements in any order, so each index is handled on its own until
            // DECODE_DONE ends the loop; any index other than 0 or 1 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    contextSession = compositeDecoder.decodeSerializableElement(
                        descriptor, 0, SessionSegmentSerializer, contextSession
                    )
                    seenFields = seenFields or 1
                }

                1 -> {
                    // The value read so far is passed in as the previous value, and the cast back
                    // to a list checks only List at runtime, not its element type.
                    compositeSessions = compositeDecoder.decodeSerializableElement(
                        descriptor, 1, fieldSerializers[1], compositeSessions
                    ) as List<SessionSegmentDto>?
                    seenFields = seenFields or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: input holding only contextSession leaves seenFields at 1 and
        // compositeSessions null, and input with both elements gives 3.
        return CompositeSessionResultDto(seenFields, contextSession, compositeSessions, null)
    }

    override fun serialize(encoder: Encoder, value: CompositeSessionResultDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer fills the structure that is already open, so it must run after beginStructure
        // and before endStructure.
        CompositeSessionResultDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
