/*
 * Converts CompositeHourlyUsageDto to and from a structure of five elements: two Int fields, two
 * Long fields and a properties map. The Ints and Longs are read and written as primitives, and
 * only the map at index 4 goes through a serializer taken from the DTO's child serializers. Each
 * element read sets its own bit, from 0x1 for index 0 to 0x10 for index 4. That mask goes to the
 * DTO constructor together with the decoded values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeHourlyUsageDto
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

/** CompositeHourlyUsageDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object CompositeHourlyUsageSerializer :
  GeneratedSerializer<CompositeHourlyUsageDto> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeHourlyUsageDto",
        this,
        5,
      )
      .apply {
        addElement("dayOfWeek", isOptional = false)
        addElement("hour", isOptional = false)
        addElement("totalEstimatedOverlapMs", isOptional = false)
        addElement("avgEstimatedOverlapMs", isOptional = false)
        // Only properties is declared optional, so the descriptor lets input leave it out while
        // the other four are required.
        addElement("properties", isOptional = true)
      }

  /**
   * The order Int, Int, Long, Long, map must match the element indices above and the decode calls
   * in deserialize.
   */
  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      Int.serializer(),
      Int.serializer(),
      Long.serializer(),
      Long.serializer(),
      CompositeHourlyUsageDto.`$childSerializers`[4],
    )

  override fun deserialize(decoder: Decoder): CompositeHourlyUsageDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)
    val smpl =
      CompositeHourlyUsageDto.`$childSerializers` // cache child serializers

    var index = 0
    var bitMask0 = 0

    // These zero and null values are only placeholders; the mask, not the value, tells whether an
    // element was actually read.
    var fld0 = 0
    var fld1 = 0
    var fld2 = 0L
    var fld3 = 0L
    var fld4: Map<*, *>? =
      null
    var notDone = true

    while (notDone) {
      index = dec.decodeElementIndex(serialDesc)
      when (index) {
        CompositeDecoder.DECODE_DONE -> notDone = false
        0 -> {
          fld0 = dec.decodeIntElement(serialDesc, 0)
          bitMask0 = bitMask0 or 0x1
        }

        1 -> {
          fld1 = dec.decodeIntElement(serialDesc, 1)
          bitMask0 = bitMask0 or 0x2
        }

        2 -> {
          fld2 = dec.decodeLongElement(serialDesc, 2)
          bitMask0 = bitMask0 or 0x4
        }

        3 -> {
          fld3 = dec.decodeLongElement(serialDesc, 3)
          bitMask0 = bitMask0 or 0x8
        }

        4 -> {
          // A repeated index 4 decodes again with the map read so far passed as the previous
          // value, and the bit stays set.
          fld4 =
            dec.decodeSerializableElement(
              serialDesc,
              4,
              smpl[4],
              fld4,
            ) as Map<*, *>?
          bitMask0 = bitMask0 or 0x10
        }

        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(serialDesc)
    // Example: input without properties yields bitMask0 0x0F and fld4 null; input with all five
    // elements yields 0x1F.
    return CompositeHourlyUsageDto(
      bitMask0,
      fld0,
      fld1,
      fld2,
      fld3,
      fld4,
      null,
    )
  }

  override fun serialize(encoder: Encoder, value: CompositeHourlyUsageDto) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    CompositeHourlyUsageDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
