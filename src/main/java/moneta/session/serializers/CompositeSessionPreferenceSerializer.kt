/*
 * Converts CompositeSessionPreferenceDto to and from a structure of four optional Long elements:
 * startAtMs, endAtMs, contextTotalMs and compositeTotalMs, at indices 0 to 3. All four are decoded
 * with decodeLongElement in a loop that stops at DECODE_DONE and throws on any other index. The
 * child serializers are therefore not consulted while decoding. CompositeSessionReportSerializer
 * uses this object, wrapped in nullable, for its preference element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeSessionPreferenceDto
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

/** CompositeSessionPreferenceDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object CompositeSessionPreferenceSerializer :
  GeneratedSerializer<CompositeSessionPreferenceDto> {
  /**
   * The element count 4 must match the four addElement calls; the index of each call is the index
   * deserialize switches on.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.CompositeSessionPreferenceDto",
        this,
        4,
      )
      .apply {
        addElement("startAtMs", isOptional = true)
        addElement("endAtMs", isOptional = true)
        addElement("contextTotalMs", isOptional = true)
        addElement("compositeTotalMs", isOptional = true)
      }

  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      Long.serializer(),
      Long.serializer(),
      Long.serializer(),
      Long.serializer(),
    )

  override fun deserialize(decoder: Decoder): CompositeSessionPreferenceDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)

    var index = 0
    var bitMask0 = 0

    // A left-out element keeps 0L, and only the mask records whether the value came from the
    // input.
    var fld0 = 0L
    var fld1 = 0L
    var fld2 = 0L
    var fld3 = 0L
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

        3 -> {
          fld3 = dec.decodeLongElement(serialDesc, 3)
          bitMask0 = bitMask0 or 0x8
        }

        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(serialDesc)
    // Example: input carrying only contextTotalMs and compositeTotalMs gives bitMask0 0x4 or 0x8 =
    // 0xC, with fld0 and fld1 left at 0L.
    return CompositeSessionPreferenceDto(
      bitMask0,
      fld0,
      fld1,
      fld2,
      fld3,
      null,
    )
  }

  override fun serialize(
    encoder: Encoder,
    value: CompositeSessionPreferenceDto,
  ) {
    val serialDesc = descriptor
    // Element writing is delegated to the DTO's static write method, which needs the structure
    // already opened on the encoder.
    val output = encoder.beginStructure(serialDesc)
    CompositeSessionPreferenceDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
