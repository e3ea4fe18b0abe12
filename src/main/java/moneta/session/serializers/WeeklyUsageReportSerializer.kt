/*
 * Converts WeeklyUsageReportDto to and from a structure of two required elements: weeklyUsages, a
 * list at index 0, and preference, a nullable ReportPreferenceDto at index 1. The list uses the
 * serializer the DTO caches, and the preference uses ReportPreferenceSerializer wrapped for null.
 * Each element decoded sets one bit of a mask that reaches the DTO constructor with the values.
 * Encoding is handed to the DTO's static write method inside beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.ReportPreferenceDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.WeeklyUsageReportDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** WeeklyUsageReportDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object WeeklyUsageReportSerializer :
  GeneratedSerializer<WeeklyUsageReportDto> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.WeeklyUsageReportDto",
        this,
        2,
      )
      .apply {
        // Neither element is declared optional, unlike the session reports, where the list may be
        // left out.
        addElement("weeklyUsages", isOptional = false)
        addElement("preference", isOptional = false)
      }

  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      WeeklyUsageReportDto.`$childSerializers`[0],
      ReportPreferenceSerializer.nullable,
    )

  override fun deserialize(decoder: Decoder): WeeklyUsageReportDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)
    val smpl = WeeklyUsageReportDto.`$childSerializers` // cache child serializers

    var index = 0
    var bitMask0 = 0

    var fld0: List<*>? = null
    var fld1: ReportPreferenceDto? = null
    var notDone = true

    while (notDone) {
      index = dec.decodeElementIndex(serialDesc)
      when (index) {
        CompositeDecoder.DECODE_DONE -> notDone = false
        0 -> {
          // The cast is needed since smpl holds KSerializer<*>; a repeated index 0 decodes with
          // the list read so far as the previous value.
          fld0 =
            dec.decodeSerializableElement(serialDesc, 0, smpl[0], fld0) as List<*>?
          bitMask0 = bitMask0 or 0x1
        }

        1 -> {
          fld1 = dec.decodeNullableSerializableElement(
            serialDesc,
            1,
            ReportPreferenceSerializer,
            fld1,
          )
          bitMask0 = bitMask0 or 0x2
        }

        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(serialDesc)
    // Example: input with both elements gives bitMask0 0x3; with only weeklyUsages it is 0x1 and
    // fld1 stays null.
    return WeeklyUsageReportDto(bitMask0, fld0, fld1, null)
  }

  override fun serialize(encoder: Encoder, value: WeeklyUsageReportDto) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    WeeklyUsageReportDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
