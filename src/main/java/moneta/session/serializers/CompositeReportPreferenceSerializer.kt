/*
 * Converts CompositeReportPreferenceDto to and from a structure of three Long elements, startAtMs,
 * endAtMs and totalEstimatedOverlapMs, at indices 0 to 2. All three are read with
 * decodeLongElement, so deserialize needs no child serializer cache.
 * CompositeHourlyUsageReportSerializer uses this object, wrapped in nullable, for its preference
 * element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeReportPreferenceDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** CompositeReportPreferenceDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object CompositeReportPreferenceSerializer :
  GeneratedSerializer<CompositeReportPreferenceDto> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeReportPreferenceDto",
        this,
        3,
      )
      .apply {
        // Because each element is optional, an input may supply any subset of the three, including
        // none.
        addElement("startAtMs", isOptional = true)
        addElement("endAtMs", isOptional = true)
        addElement("totalEstimatedOverlapMs", isOptional = true)
      }

  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      Long.serializer(),
      Long.serializer(),
      Long.serializer(),
    )

  override fun deserialize(decoder: Decoder): CompositeReportPreferenceDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)

    var index = 0
    var bitMask0 = 0

    // An element the input leaves out keeps 0L here; only its missing bit in the mask tells it
    // apart from an explicit zero.
    var fld0 = 0L
    var fld1 = 0L
    var fld2 = 0L
    var notDone = true

    while (notDone) {
      index = dec.decodeElementIndex(serialDesc)
      when (index) {
        CompositeDecoder.DECODE_DONE -> notDone = false
        0 -> {
          fld0 = dec.decodeLongElement(serialDesc, 0)
          bitMask0 = bitMask0 or 0x1
        }

        1 -> {
          fld1 = dec.decodeLongElement(serialDesc, 1)
          bitMask0 = bitMask0 or 0x2
        }

        2 -> {
          fld2 = dec.decodeLongElement(serialDesc, 2)
          bitMask0 = bitMask0 or 0x4
        }

        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(serialDesc)
    // Example: input with startAtMs and endAtMs only gives bitMask0 0x1 or 0x2 = 0x3, and fld2
    // stays 0L; an empty structure gives 0.
    return CompositeReportPreferenceDto(
      bitMask0,
      fld0,
      fld1,
      fld2,
      null,
    )
  }

  override fun serialize(
    encoder: Encoder,
    value: CompositeReportPreferenceDto,
  ) {
    val serialDesc = descriptor
    // The DTO's static write method emits the elements, so begin and end must bracket it for the
    // encoder to open and close the structure.
    val output = encoder.beginStructure(serialDesc)
    CompositeReportPreferenceDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
