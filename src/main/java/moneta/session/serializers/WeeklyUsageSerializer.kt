/*
 * Converts WeeklyUsageDto to and from a structure of five required elements: weekOfYear,
 * totalUsageMs, year, totalUsageCount and a properties map. The four numbers are read and written
 * as primitives, and only the map at index 4 goes through the serializer cached on the DTO. Each
 * element read sets one bit, 0x1 for index 0 up to 0x10 for index 4. The mask goes with the values
 * to the DTO constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.WeeklyUsageDto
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

/** WeeklyUsageDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object WeeklyUsageSerializer : GeneratedSerializer<WeeklyUsageDto> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.WeeklyUsageDto",
        this,
        5,
      )
      .apply {
        // Index 1 is a Long between Int elements, so the decode calls and childSerializers must
        // keep the Int, Long, Int, Int, map order.
        addElement("weekOfYear", isOptional = false)
        addElement("totalUsageMs", isOptional = false)
        addElement("year", isOptional = false)
        addElement("totalUsageCount", isOptional = false)
        addElement("properties", isOptional = false)
      }

  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      Int.serializer(),
      Long.serializer(),
      Int.serializer(),
      Int.serializer(),
      WeeklyUsageDto.`$childSerializers`[4],
    )

  override fun deserialize(decoder: Decoder): WeeklyUsageDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)
    val smpl = WeeklyUsageDto.`$childSerializers` // cache child serializers

    var index = 0
    var bitMask0 = 0

    // Missing elements keep these zero and null placeholders; only the mask shows which ones were
    // actually read.
    var fld0 = 0
    var fld1 = 0L
    var fld2 = 0
    var fld3 = 0
    var fld4: Map<*, *>? = null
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
          fld1 = dec.decodeLongElement(serialDesc, 1)
          bitMask0 = bitMask0 or 0x2
        }

        2 -> {
          fld2 = dec.decodeIntElement(serialDesc, 2)
          bitMask0 = bitMask0 or 0x4
        }

        3 -> {
          fld3 = dec.decodeIntElement(serialDesc, 3)
          bitMask0 = bitMask0 or 0x8
        }

        4 -> {
          // smpl holds KSerializer<*>, so the result is cast to a nullable map; a repeated index 4
          // passes the map read so far as the previous value.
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
    // Example: input with all five elements gives bitMask0 0x1F; without year it is 0x1F minus
    // 0x4, which is 0x1B.
    return WeeklyUsageDto(
      bitMask0,
      fld0,
      fld1,
      fld2,
      fld3,
      fld4,
      null,
    )
  }

  override fun serialize(encoder: Encoder, value: WeeklyUsageDto) {
    val serialDesc = descriptor
    // The DTO's static write method emits the elements and relies on the structure being opened
    // first and closed after.
    val output = encoder.beginStructure(serialDesc)
    WeeklyUsageDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
