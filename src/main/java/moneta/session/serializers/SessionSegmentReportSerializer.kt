/*
 * Converts SessionSegmentReportDto to and from a structure of two elements: sessions, a list at
 * index 0, and preference, a nullable SessionSegmentPreferenceDto at index 1. Decoding loops over
 * the indices the decoder reports until DECODE_DONE and throws UnknownFieldException on any other
 * index. It records each element seen as one bit, and that mask goes to the DTO constructor.
 * Encoding opens the structure, lets the DTO's static write method emit the elements and closes
 * it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentPreferenceDto
import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentReportDto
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

/** SessionSegmentReportDto의 직렬화를 담당하는 클래스입니다. */
@OptIn(InternalSerializationApi::class)
internal object SessionSegmentReportSerializer :
  GeneratedSerializer<SessionSegmentReportDto> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.SessionSegmentReportDto",
        this,
        2,
      )
      .apply {
        // sessions is declared optional and preference required, in the same index order that
        // childSerializers and deserialize use.
        addElement("sessions", isOptional = true)
        addElement("preference", isOptional = false)
      }

  /**
   * Index 0 reuses the list serializer the DTO holds; index 1 wraps
   * SessionSegmentPreferenceSerializer in nullable so a null preference can be written and read.
   */
  override fun childSerializers() =
    arrayOf<KSerializer<*>>(
      SessionSegmentReportDto.`$childSerializers`[0],
      SessionSegmentPreferenceSerializer.nullable,
    )

  override fun deserialize(decoder: Decoder): SessionSegmentReportDto {
    val serialDesc = descriptor

    val dec = decoder.beginStructure(serialDesc)
    val smpl =
      SessionSegmentReportDto.`$childSerializers` // cache child serializers

    var index = 0
    var bitMask0 = 0

    var fld0: List<*>? = null
    var fld1: SessionSegmentPreferenceDto? = null
    var notDone = true

    while (notDone) {
      index = dec.decodeElementIndex(serialDesc)
      when (index) {
        CompositeDecoder.DECODE_DONE -> notDone = false
        0 -> {
          // smpl holds KSerializer<*>, so the untyped result is cast back to a nullable list.
          fld0 =
            dec.decodeSerializableElement(serialDesc, 0, smpl[0], fld0) as List<*>?
          bitMask0 = bitMask0 or 0x1
        }

        1 -> {
          fld1 = dec.decodeNullableSerializableElement(
            serialDesc,
            1,
            SessionSegmentPreferenceSerializer,
            fld1,
          )
          bitMask0 = bitMask0 or 0x2
        }

        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(serialDesc)
    // Example: input holding only sessions gives bitMask0 0x1 and fld1 null.
    return SessionSegmentReportDto(bitMask0, fld0, fld1, null)
  }

  override fun serialize(
    encoder: Encoder,
    value: SessionSegmentReportDto,
  ) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    SessionSegmentReportDto.`write$Self$pde_sdk_1_0_57_release`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
