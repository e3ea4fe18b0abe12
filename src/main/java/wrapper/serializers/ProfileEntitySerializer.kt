/*
 * Converts ProfileEntity to and from a kotlinx.serialization structure of fifteen elements. The
 * descriptor names each element and marks all but name and phoneNumbers as optional.
 * childSerializers and deserialize both take the serializers for the list and AgeGroup elements
 * from ProfileEntity's $childSerializers array, by the same index. deserialize collects values in
 * the order the decoder reports them, sets bit 1 shl index in bitMask0 for each, and passes the
 * mask with the values to ProfileEntity's constructor. serialize delegates element writing to
 * ProfileEntity's write$Self function between beginStructure and endStructure.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package wrapper.serializers

import com.samsung.android.sdk.moneta.basicdomain.entity.AgeGroup
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.ProfileEntity
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProfileEntitySerializer : GeneratedSerializer<ProfileEntity> {

    /**
     * The 15 must match the addElement count, and the true flag marks elements that may be missing
     * from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.ProfileEntity", ProfileEntitySerializer,15).apply {
        addElement("name",false)
        addElement("phoneNumbers",false)
        addElement("ageGroup",true)
        addElement("photoUrl",true)
        addElement("birthday",true)
        addElement("driving",true)
        addElement("givenName",true)
        addElement("familyName",true)
        addElement("middleName",true)
        addElement("passportFullName",true)
        addElement("passportGivenName",true)
        addElement("passportFamilyName",true)
        addElement("passportMiddleName",true)
        addElement("passportNumber",true)
        addElement("emails",true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Indices 1, 2 and 14 reuse entries from this array so that their types match what
        // ProfileEntity declares; the other indices use built-in serializers.
        @Suppress("NAME_SHADOWING") val serializers = ProfileEntity.`$childSerializers`
        return arrayOf(
            StringSerializer, serializers[1], (serializers[2] as KSerializer<Any>).nullable,
            StringSerializer.nullable, StringSerializer.nullable, FloatSerializer.nullable,
            StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
            StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
            StringSerializer.nullable, StringSerializer.nullable, (serializers[14] as KSerializer<Any>).nullable)
    }

    override fun deserialize(decoder: Decoder): ProfileEntity {
        @Suppress("NAME_SHADOWING") val descriptor = this.descriptor
        decoder.beginStructure(descriptor).run {

            // Read once per call and used for indices 1, 2 and 14 below.
            @Suppress("NAME_SHADOWING") val serializers = ProfileEntity.`$childSerializers`

            var bitMask0 = 0
            // Every value starts as null; an element that is not present keeps null and leaves its
            // bit clear.
            var name: String? = null
            var phoneNumbers: List<*>? = null
            var ageGroup: AgeGroup? = null
            var photoUrl: String? = null
            var birthday: String? = null
            var driving: Float? = null
            var givenName: String? = null
            var familyName: String? = null
            var middleName: String? = null
            var passportFullName: String? = null
            var passportGivenName: String? = null
            var passportFamilyName: String? = null
            var passportMiddleName: String? = null
            var passportNumber: String? = null
            var emails: List<*>? = null

            var shouldContinue = true
            while (shouldContinue) {
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> shouldContinue = false
                    0 -> {
                        // Example: input with name, phoneNumbers and emails gives bitMask0 = 1 or
                        // 2 or 0x4000 = 0x4003.
                        bitMask0 = bitMask0 or 1
                        name = decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        bitMask0 = bitMask0 or 2
                        // The cast to List<*>? restores the element type, which is lost when
                        // decoding through an untyped serializer from the array.
                        phoneNumbers = decodeSerializableElement(descriptor, 1, serializers[1], phoneNumbers) as List<*>?
                    }
                    2 -> {
                        bitMask0 = bitMask0 or 4
                        // Uses serializers[2], the same entry that childSerializers wraps in
                        // nullable, so an explicit null decodes to a null ageGroup.
                        ageGroup = decodeNullableSerializableElement(descriptor, 2, serializers[2], ageGroup) as AgeGroup?
                    }
                    3 -> {
                        bitMask0 = bitMask0 or 8
                        photoUrl = decodeNullableSerializableElement(descriptor, 3, StringSerializer, photoUrl)
                    }
                    4 -> {
                        bitMask0 = bitMask0 or 0x10
                        birthday = decodeNullableSerializableElement(descriptor, 4, StringSerializer, birthday)
                    }
                    5 -> {
                        bitMask0 = bitMask0 or 0x20
                        // driving is the only Float element; FloatSerializer here matches index 5
                        // in childSerializers.
                        driving = decodeNullableSerializableElement(descriptor, 5, FloatSerializer, driving)
                    }
                    6 -> {
                        bitMask0 = bitMask0 or 0x40
                        givenName = decodeNullableSerializableElement(descriptor, 6, StringSerializer, givenName)
                    }
                    7 -> {
                        bitMask0 = bitMask0 or 0x80
                        familyName = decodeNullableSerializableElement(descriptor, 7, StringSerializer, familyName)
                    }
                    8 -> {
                        bitMask0 = bitMask0 or 0x100
                        middleName = decodeNullableSerializableElement(descriptor, 8, StringSerializer, middleName)
                    }
                    9 -> {
                        bitMask0 = bitMask0 or 0x200
                        passportFullName = decodeNullableSerializableElement(descriptor, 9, StringSerializer, passportFullName)
                    }
                    10 -> {
                        bitMask0 = bitMask0 or 0x400
                        passportGivenName = decodeNullableSerializableElement(descriptor, 10, StringSerializer, passportGivenName)
                    }
                    11 -> {
                        bitMask0 = bitMask0 or 0x800
                        passportFamilyName = decodeNullableSerializableElement(descriptor, 11, StringSerializer, passportFamilyName)
                    }
                    12 -> {
                        bitMask0 = bitMask0 or 0x1000
                        passportMiddleName = decodeNullableSerializableElement(descriptor, 12, StringSerializer, passportMiddleName)
                    }
                    13 -> {
                        bitMask0 = bitMask0 or 0x2000
                        passportNumber = decodeNullableSerializableElement(descriptor, 13, StringSerializer, passportNumber)
                    }
                    14 -> {
                        // 0x4000 is 1 shl 14, the highest bit used, so all fifteen bits fit in one
                        // Int mask.
                        bitMask0 = bitMask0 or 0x4000
                        emails = decodeNullableSerializableElement(descriptor, 14, serializers[14], emails) as List<*>?
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // The mask comes first, then the fifteen values in element order, then null as the
            // last argument.
            return ProfileEntity(
                bitMask0, name, phoneNumbers, ageGroup, photoUrl, birthday, driving, givenName, familyName,
                middleName, passportFullName, passportGivenName, passportFamilyName, passportMiddleName, passportNumber,
                emails, null
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ProfileEntity) {
        with (value) {
            val output = encoder.beginStructure(descriptor)
            // What this function writes must follow the descriptor's indices, because deserialize
            // maps each decoded index by the same descriptor.
            ProfileEntity.`write$Self$pde_sdk_1_0_57_release`(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
