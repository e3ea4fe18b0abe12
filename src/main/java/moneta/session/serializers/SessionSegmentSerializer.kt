/*
 * Converts SessionSegmentDto to and from any kotlinx.serialization format. Each segment holds a
 * required String usageType, an optional nullable String usageDetailType and two required Long
 * times. CompositeSessionResultSerializer uses it for contextSession. The descriptor,
 * childSerializers and decoding branches share one index order. Decoded elements are recorded in a
 * bit mask passed with the values to the constructor, and encoding delegates to the DTO's writer
 * inside an open structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SessionSegmentSerializer : GeneratedSerializer<SessionSegmentDto> {
    /**
     * It supplies an empty array of type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    /**
     * The element count of 4 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentDto",
        this,
        4
    ).apply {
        // Only usageDetailType is optional; usageType, startTime and endTime are required.
        addElement("usageType", false)
        addElement("usageDetailType", true)
        addElement("startTime", false)
        addElement("endTime", false)
    }

    /**
     * The nullable String at index 1 lets usageDetailType carry an explicit null, while usageType
     * at index 0 does not allow null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
        LongSerializer,
        LongSerializer
    )

    override fun deserialize(decoder: Decoder): SessionSegmentDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // usageType starts as null and stays null if the element never arrives; bit 1 of the mask
        // is then unset.
        var usageType: String? = null
        var usageDetailType: String? = null
        var startTime = 0L
        var endTime = 0L
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // Indices are dispatched as they arrive until DECODE_DONE; any index past 3 throws
            // UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    usageType = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 1
                }

                1 -> {
                    // usageDetailType goes through the nullable path so that a null value is
                    // accepted, with the earlier value passed in if the key repeats.
                    usageDetailType = compositeDecoder.decodeNullableSerializableElement(
                        descriptor, 1, StringSerializer, usageDetailType
                    )
                    seenFields = seenFields or 2
                }

                2 -> {
                    startTime = compositeDecoder.decodeLongElement(descriptor, 2)
                    seenFields = seenFields or 4
                }

                3 -> {
                    endTime = compositeDecoder.decodeLongElement(descriptor, 3)
                    seenFields = seenFields or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: usageType, startTime and endTime without usageDetailType give 1 or 4 or
        // 8, which is 13, and all four elements give 15.
        return SessionSegmentDto(
            seenFields,
            usageType,
            usageDetailType,
            startTime,
            endTime,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: SessionSegmentDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer fills the open structure, so the begin, write and end order must be kept.
        SessionSegmentDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
