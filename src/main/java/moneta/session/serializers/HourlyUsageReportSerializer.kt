/*
 * Converts HourlyUsageReportDto, a list of hourly usages plus a report preference, to and from any
 * kotlinx.serialization format. The descriptor, childSerializers and deserialize share a
 * two-element index order. The list uses the DTO's own serializer, and the preference goes through
 * ReportPreferenceSerializer made nullable. Decoding gathers the elements in whatever order they
 * arrive and marks each in a bit mask for the constructor, while encoding hands off to the DTO's
 * writer between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.HourlyUsageDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.HourlyUsageReportDto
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

object HourlyUsageReportSerializer : GeneratedSerializer<HourlyUsageReportDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.HourlyUsageReportDto",
        this,
        2
    ).apply {
        // Both elements are declared required, but preference has a nullable serializer, so it
        // must be present in the input while its value may be null.
        addElement("hourlyUsages", false)
        addElement("preference", false)
    }

    /**
     * The order must match the descriptor, with the list at index 0 and the nullable preference at
     * index 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        HourlyUsageReportDto.`$childSerializers`[0],
        ReportPreferenceSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): HourlyUsageReportDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = HourlyUsageReportDto.`$childSerializers`
        var hourlyUsages: List<HourlyUsageDto>? = null
        var preference: ReportPreferenceDto? = null
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // The loop reads indices until DECODE_DONE in whatever order the format gives them;
            // any other index throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    // The cast restores the list type, and at runtime it checks only List, not
                    // HourlyUsageDto.
                    hourlyUsages = compositeDecoder.decodeSerializableElement(
                        descriptor, 0, fieldSerializers[0], hourlyUsages
                    ) as List<HourlyUsageDto>?
                    seenFields = seenFields or 1
                }

                1 -> {
                    // An explicit null is accepted here, and if the key repeats, the earlier value
                    // is passed as the previous value.
                    preference = compositeDecoder.decodeNullableSerializableElement(
                        descriptor, 1, ReportPreferenceSerializer, preference
                    )
                    seenFields = seenFields or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: reading only preference gives seenFields 2, and reading both elements
        // gives 3.
        return HourlyUsageReportDto(seenFields, hourlyUsages, preference, null)
    }

    override fun serialize(encoder: Encoder, value: HourlyUsageReportDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The DTO's writer emits the fields into the open structure, so it must stay between begin
        // and end.
        HourlyUsageReportDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
