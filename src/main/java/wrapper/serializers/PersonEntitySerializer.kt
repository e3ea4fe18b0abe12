/*
 * Converts PersonEntity to and from a kotlinx.serialization structure of nine elements. The
 * descriptor fixes each element's name, its index and whether it may be omitted, and
 * childSerializers lists one serializer per index in the same order. deserialize reads elements in
 * whatever order the decoder reports them, keeps each value and sets bit 1 shl index in bitMask0,
 * then passes the mask with all values to PersonEntity's constructor. serialize hands the element
 * writing to PersonEntity's own write$Self function between beginStructure and endStructure.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package wrapper.serializers

import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonEntity
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PersonEntitySerializer : GeneratedSerializer<PersonEntity> {

    /**
     * The 9 must match the number of addElement calls. The true flag marks optional elements, so
     * only id and relationship are required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonEntity", PersonEntitySerializer,9).apply {
        addElement("id",false)
        addElement("contactId",true)
        addElement("faceGroupId",true)
        addElement("galleryPersonUuid",true)
        addElement("facePersonId",true)
        addElement("name",true)
        addElement("relationship",false)
        addElement("faceEstimatedAgeRange",true)
        addElement("faceEstimatedGender",true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    /**
     * The order follows the element indices: indices 1 and 2 are Long, index 4 is Int and the rest
     * are String; none is wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, LongSerializer, LongSerializer,
        StringSerializer, IntSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer
    )

    override fun deserialize(decoder: Decoder): PersonEntity {
        @Suppress("NAME_SHADOWING") val descriptor = this.descriptor
        decoder.beginStructure(descriptor).run {
            var bitMask0 = 0
            var id: String? = null
            // Absent elements keep these defaults, 0L or 0 for numbers and null for strings, and
            // their bits stay unset.
            var contactId = 0L
            var faceGroupId = 0L
            var galleryPersonUuid: String? = null
            var facePersonId = 0
            var name: String? = null
            var relationship: String? = null
            var faceEstimatedAgeRange: String? = null
            var faceEstimatedGender: String? = null

            var shouldContinue = true
            while (shouldContinue) {
                with (decodeElementIndex(descriptor)) {
                    when (this) {
                        -1 -> shouldContinue = false
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            // Example: input with only id and relationship leaves bitMask0 = 1 or
                            // 0x40 = 0x41.
                            bitMask0 = bitMask0 or 1
                        }
                        1 -> {
                            contactId = decodeLongElement(descriptor, 1)
                            bitMask0 = bitMask0 or 2
                        }
                        2 -> {
                            faceGroupId = decodeLongElement(descriptor, 2)
                            bitMask0 = bitMask0 or 4
                        }
                        3 -> {
                            galleryPersonUuid = decodeStringElement(descriptor, 3)
                            bitMask0 = bitMask0 or 8
                        }
                        4 -> {
                            facePersonId = decodeIntElement(descriptor, 4)
                            bitMask0 = bitMask0 or 0x10
                        }
                        5 -> {
                            name = decodeStringElement(descriptor, 5)
                            bitMask0 = bitMask0 or 0x20
                        }
                        6 -> {
                            relationship = decodeStringElement(descriptor, 6)
                            bitMask0 = bitMask0 or 0x40
                        }
                        7 -> {
                            faceEstimatedAgeRange = decodeStringElement(descriptor, 7)
                            bitMask0 = bitMask0 or 0x80
                        }
                        8 -> {
                            faceEstimatedGender = decodeStringElement(descriptor, 8)
                            bitMask0 = bitMask0 or 0x100
                        }
                        else -> throw UnknownFieldException(this)
                    }
                }
            }
            // Reached once the decoder reports -1. Any other index outside 0 to 8 throws
            // UnknownFieldException before this point.
            endStructure(descriptor)
            // The mask goes first, then the nine values in element order, then null as the last
            // argument.
            return PersonEntity(
                bitMask0,
                id,
                contactId,
                faceGroupId,
                galleryPersonUuid,
                facePersonId,
                name,
                relationship,
                faceEstimatedAgeRange,
                faceEstimatedGender,
                null
            )
        }
    }
    override fun serialize(encoder: Encoder, value: PersonEntity) {
        with (value) {
            val output = encoder.beginStructure(descriptor)
            // The elements are written through PersonEntity's own function with output and this
            // descriptor, so the element order it writes must agree with the indices declared
            // above.
            PersonEntity.`write$Self$pde_sdk_1_0_57_release`(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
