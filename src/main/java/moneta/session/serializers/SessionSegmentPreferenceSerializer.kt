/*
 * Converts SessionSegmentPreferenceDto, three optional Long millisecond values, to and from any
 * kotlinx.serialization format. Because all three are primitives, the child serializers are plain
 * LongSerializer entries and nothing is taken from the DTO. Decoding accepts elements in any
 * order, stores each in a local and sets its bit in a mask, so the constructor can tell a field
 * that was left out from one sent as zero. Encoding runs the DTO's writer inside an open
 * structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentPreferenceDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SessionSegmentPreferenceSerializer :
    GeneratedSerializer<SessionSegmentPreferenceDto> {
    /**
     * The element count of 3 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentPreferenceDto",
        this,
        3
    ).apply {
        // All three elements are optional, so input with none of them still decodes.
        addElement("startAtMs", true)
        addElement("endAtMs", true)
        addElement("totalMs", true)
    }

    /**
     * Entries follow index order, one LongSerializer for each of startAtMs, endAtMs and totalMs.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        LongSerializer,
        LongSerializer
    )

    override fun deserialize(decoder: Decoder): SessionSegmentPreferenceDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Absent elements keep these zero starting values and leave their bits unset.
        var startAtMs = 0L
        var endAtMs = 0L
        var totalMs = 0L
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // The loop reads until DECODE_DONE; any index other than 0, 1 or 2 throws
            // UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    startAtMs = compositeDecoder.decodeLongElement(descriptor, 0)
                    seenFields = seenFields or 1
                }

                1 -> {
                    endAtMs = compositeDecoder.decodeLongElement(descriptor, 1)
                    seenFields = seenFields or 2
                }

                2 -> {
                    totalMs = compositeDecoder.decodeLongElement(descriptor, 2)
                    seenFields = seenFields or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: input with only endAtMs gives seenFields 2, and input with all three
        // gives 7.
        return SessionSegmentPreferenceDto(
            seenFields,
            startAtMs,
            endAtMs,
            totalMs,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: SessionSegmentPreferenceDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The DTO's writer must run inside the open structure, before endStructure closes it.
        SessionSegmentPreferenceDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
