/*
 * Converts DailyUsageReportDto, a list of daily usages plus a report preference, to and from any
 * kotlinx.serialization format. Its descriptor, childSerializers and deserialize share the same
 * two-element index order. The preference element goes through ReportPreferenceSerializer wrapped
 * as nullable, and the list reuses the DTO's own serializer. Decoding records each element it
 * reads in a bit mask for the constructor, and encoding calls the DTO's writer inside an open
 * structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.DailyUsageDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.DailyUsageReportDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.ReportPreferenceDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DailyUsageReportSerializer : GeneratedSerializer<DailyUsageReportDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.DailyUsageReportDto",
        this,
        2
    ).apply {
        // Both elements are required, yet preference is paired with a nullable serializer, so the
        // element must appear in the input but may hold null.
        addElement("dailyUsages", false)
        addElement("preference", false)
    }

    /**
     * Order must match the descriptor: index 0 is the DTO's list serializer and index 1 is the
     * nullable preference serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DailyUsageReportDto.`$childSerializers`[0],
        ReportPreferenceSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): DailyUsageReportDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = DailyUsageReportDto.`$childSerializers`
        var dailyUsages: List<DailyUsageDto>? = null
        var preference: ReportPreferenceDto? = null
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // Elements arrive in the order the format chooses, and the loop ends only on
            // DECODE_DONE; an index other than 0 or 1 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    // The cast restores the list type, but at runtime only List itself is checked,
                    // not DailyUsageDto.
                    dailyUsages = compositeDecoder.decodeSerializableElement(
                        descriptor, 0, fieldSerializers[0], dailyUsages
                    ) as List<DailyUsageDto>?
                    seenFields = seenFields or 1
                }

                1 -> {
                    // The nullable variant accepts an explicit null for preference, and if the key
                    // repeats, the previous value is passed in.
                    preference = compositeDecoder.decodeNullableSerializableElement(
                        descriptor, 1, ReportPreferenceSerializer, preference
                    )
                    seenFields = seenFields or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: reading only dailyUsages gives seenFields 1, and reading both elements
        // gives 3.
        return DailyUsageReportDto(seenFields, dailyUsages, preference, null)
    }

    override fun serialize(encoder: Encoder, value: DailyUsageReportDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Field writing belongs to the DTO's writer, which must run between beginStructure and
        // endStructure.
        DailyUsageReportDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
