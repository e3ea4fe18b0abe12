/*
 * Gathers the device owner's medical details and emergency contacts and answers the
 * emergency-information request with exactly one result: unsupported, error or success. Creating
 * the service starts the request, which first checks for a profile and then loads medical info
 * through a blocking call. On success it combines two parts: medical fields mapped to the result's
 * types through resource string arrays, and up to 12 contacts read from group-member cursors. Each
 * contact is then enriched with a name from its raw contacts and a relation label. All the work
 * runs synchronously on the calling thread, using the five model fields created when the object is
 * constructed.
 */
package com.samsung.android.dialtacts.model.component.service.emergencylocationservice

import app.contacts.list.ContactListModel
import contactlist.ContactListModelFactory
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.model.data.MedicalInfo
import com.samsung.android.dialer.R
import relationtype.SamsungRelation
import groupmember.GroupMemberModel
import groupmember.GroupMemberModelFactory
import medicalinfo.MedicalInfoModel
import medicalinfo.MedicalInfoModelFactory
import app.Logger2 as Logger
import util.RelationTypeHelper
import util.ValueUnitParser
import util.WeightUnitParser
import app.profile6.ProfileModel
import app.util5.ParcelUtils
import emergencyinfo.EmergencyInfoService
import emergencydata.DateOfBirth
import emergencydata.EmergencyContact
import emergencydata.EmergencyContacts
import emergencydata.EmergencyError
import emergencydata.EmergencyInfo
import emergencydata.EmergencyInfoResult
import emergencydata.MedicalInformation
import emergencydata.OrganDonor
import relation.RelationModel
import relation.RelationModelFactory

/**
 * Each model field is assigned once, when the service object is constructed, so every request made
 * through this instance reuses the same models.
 */
class ProvideAdditionalEmergencyInfoServiceImpl : EmergencyInfoService() {
    val logTag = "ProvideAdditionalEmergencyInfoServiceImpl"
    var medicalInfoModel: MedicalInfoModel = MedicalInfoModelFactory.create()
    var profileModel: ProfileModel = ParcelUtils.createContactSync() as ProfileModel
    var relationModel: RelationModel = RelationModelFactory.create()
    var groupMemberModel: GroupMemberModel = GroupMemberModelFactory.create()
    var contactListModel: ContactListModel = ContactListModelFactory.create()

    override fun onRequestAdditionalEmergencyInformation() {
        Logger.i(logTag, "onRequestAdditionalEmergencyInformation called")
        // Without a profile nothing else is queried; the unsupported result is sent and the method
        // returns before any medical or contact lookup.
        if (!profileModel.hasMyProfile()) {
            sendResult(EmergencyInfoResult.unsupported())
            return
        }

        val medicalInfo =  loadMedicalInfo()
        Logger.d(logTag, "medical info : $medicalInfo")
        // A null here covers two cases: the model produced no value, or loadMedicalInfo caught a
        // failure and returned null.
        if (medicalInfo == null) {
            val error = EmergencyError.builder()
                .type(
                    EmergencyError.ErrorType.ERROR
                ).message("Medical info is null").build()
            sendResult(EmergencyInfoResult.error(error))
        } else {
            val info = EmergencyInfo.builder()
                .medicalInformation(buildMedicalInformation(medicalInfo))
                .emergencyContacts(buildEmergencyContacts())
                .build()
            sendResult(EmergencyInfoResult.success(info))
        }
    }

    fun loadMedicalInfo(): MedicalInfo? {
        // blockingGet waits for the model's result, and catching Throwable turns any failure into
        // a logged message and a null return instead of an exception for the caller.
        val medicalInfo: MedicalInfo? = try {
            medicalInfoModel.getMedicalInfo().blockingGet()
        } catch (e: Throwable) {
            Logger.e(logTag, e.message)
            null
        }
        Logger.d(logTag, "loadMedicalInfo : " + medicalInfo)
        return medicalInfo
    }

    fun buildDisplayName(familyName: String?, givenname: String?, middleName: String?): String? {
        // When all three parts are empty the method returns null, and buildMedicalInformation then
        // leaves the name unset.
        if (TextUtils.isEmpty(familyName) && TextUtils.isEmpty(givenname) && TextUtils.isEmpty(middleName)) {
            return null
        }
        // The resource decides whether the family name comes first
        val displayNameReversed = resources.getBoolean(R.bool.display_name_reversed)
        val builder = StringBuilder()
        if (displayNameReversed) {
            if (!TextUtils.isEmpty(familyName)) {
                // Each part is trimmed of characters up to and including the space character, then
                // followed by one separator space.
                builder.append(familyName?.trim { it <= ' ' }).append(' ')
            }
            if (!TextUtils.isEmpty(givenname)) {
                builder.append(givenname?.trim { it <= ' ' }).append(' ')
            }
            if (!TextUtils.isEmpty(middleName)) {
                builder.append(middleName?.trim { it <= ' ' }).append(' ')
            }
        } else {
            if (!TextUtils.isEmpty(givenname)) {
                builder.append(givenname?.trim { it <= ' ' }).append(' ')
            }
            if (!TextUtils.isEmpty(middleName)) {
                builder.append(middleName?.trim { it <= ' ' }).append(' ')
            }
            if (!TextUtils.isEmpty(familyName)) {
                builder.append(familyName?.trim { it <= ' ' }).append(' ')
            }
        }
        // This drops the trailing space left by the last appended part. For example, with the
        // resource false, given " Jane " and family "Doe" build "Jane Doe " and end as "Jane Doe".
        builder.setLength(builder.length - 1)

        return builder.toString()
    }

    fun buildEmergencyContacts(): EmergencyContacts {
        val contactItems = arrayListOf<ContactItem>()
        val contactIds = arrayListOf<Long>()
        // contactItems is shared across all cursors, so the 12-item limit applies to the total,
        // not to each cursor. A contact returned by more than one cursor is added once per
        // appearance.
        groupMemberModel.iceGroupMembers.blockingIterable().forEach {
            try {
            // Setting the position to -1 makes the first moveToNext land on row 0. The early
            // return for an empty cursor still passes through the finally block, so every cursor
            // is closed.
            it.moveToPosition(-1)
            if (it.count == 0) return@forEach

            // At most 12 emergency contacts are collected
            while (it.moveToNext() && contactItems.size < 12) {
                // Rows whose currentContact is null are skipped and do not count toward the limit.
                val contactItem = it.currentContact() ?: continue
                contactItems.add(contactItem)
                contactIds.add(contactItem.id)
            }
            } finally {
                it.close()
            }
        }

        val relationTypeMap = getRelationTypeMap(contactIds)
        val emergencys = ArrayList<EmergencyContact>()
        contactItems.forEach {
            // This runs one blocking raw-contact query per collected contact.
            val rawContacts = contactListModel.getRawContacts(it.id, "").toList().blockingGet()
            // Prefer the super primary raw contact, then the primary one, then the first one
            var displayName = rawContacts.firstOrNull { contact -> contact.superPrimaryRank > 0 }?.let { contact ->
                    contact.displayName ?: contact.name
            }
            // Each tier uses the raw contact's displayName, falling back to its name only when
            // displayName is null. An empty result from one tier therefore moves on to the next
            // tier.
            if (displayName.isNullOrEmpty()) {
                displayName = rawContacts.firstOrNull { contact -> contact.primaryRank > 0 }?.let { contact ->
                        contact.displayName ?: contact.name
                }
            }
            if (displayName.isNullOrEmpty() && rawContacts.size > 0) {
                displayName = rawContacts[0].displayName ?: rawContacts[0].name
            }

            // name comes from the group-member contact item, while displayName is the raw-contact
            // choice made above. The relation is null for contacts that have no relation row in
            // the map.
            val emergency = EmergencyContact.builder()
                .name(it.displayName)
                .displayName(displayName)
                .relation(relationTypeMap[it.id]).build()
            emergencys.add(emergency)
        }
        Logger.d(logTag, "emergencys : $emergencys")
        return EmergencyContacts.builder().contacts(emergencys).build()
    }

    fun buildMedicalInformation(info: MedicalInfo): MedicalInformation {
        val medicalInfo = MedicalInformation.builder()
        // Blood type and organ donor are always set, with unmatched values mapped to UNKNOWN. The
        // other fields are set only when the source text is non-empty, so the builder's defaults
        // remain otherwise.
        if (!TextUtils.isEmpty(info.familyName) || !TextUtils.isEmpty(info.givenName) || !TextUtils.isEmpty(info.middleName)) {
            medicalInfo.name(buildDisplayName(info.familyName, info.givenName, info.middleName))
        }
        medicalInfo.bloodType(toAboType(info.bloodType))
        medicalInfo.organDonor(
            OrganDonor.builder().type(toOrganDonorType(info.organDonor)).build()
        )

        if (!TextUtils.isEmpty(info.birthDate)) {
            medicalInfo.dateOfBirth(
                MedicalInformation.BirthDate.of(parseBirthDate(info.birthDate!!))
            )
        }
        if (!TextUtils.isEmpty(info.height)) {
            medicalInfo.height(info.height)
        }
        if (!TextUtils.isEmpty(info.allergies)) {
            medicalInfo.allergies(info.allergies)
        }
        if (!TextUtils.isEmpty(info.homeAddress)) {
            medicalInfo.homeAddress(info.homeAddress)
        }
        if (!TextUtils.isEmpty(info.medicalConditions)) {
            medicalInfo.medicalConditions(info.medicalConditions)
        }
        if (!TextUtils.isEmpty(info.medications)) {
            medicalInfo.medications(info.medications)
        }
        if (!TextUtils.isEmpty(info.weight)) {
            // Only the first element of the parser's result is kept, and the stored unit is passed
            // along with the value.
            medicalInfo.weight(WeightUnitParser.Default.parse(info.weight, info.weightUnit).get(0))
        }
        if (!TextUtils.isEmpty(info.other)) {
            medicalInfo.other(ValueUnitParser.Default.parse(info.other, info.otherUnit).get(0))
        }

        val temp = medicalInfo.build()
        Logger.d(logTag, "name : " + temp.name)
        Logger.d(logTag, "dateOfBirth : " + temp.dateOfBirth)
        Logger.d(logTag, "bloodType : " + temp.bloodType)
        Logger.d(logTag, "organDonor : " + temp.organDonor)
        Logger.d(logTag, "homeAddress : " + temp.homeAddress)
        Logger.d(logTag, "allergies : " + temp.allergies)
        Logger.d(logTag, "medicalConditionsHistory : " + temp.medicalConditionsHistory)
        Logger.d(logTag, "medications : " + temp.medications)
        Logger.d(logTag, "other : " + temp.other)
        Logger.d(logTag, "weight : " + temp.weight)
        Logger.d(logTag, "height : " + temp.height)
        return temp
    }

    fun toOrganDonorType(organDonor: String?): OrganDonor.Type {
        // The entries are compared in index order and the first equal entry wins. A null or
        // unmatched value falls to UNKNOWN, and the array needs at least three entries whenever a
        // value gets past the first two comparisons.
        val organDonorStrings = resources.getStringArray(R.array.organ_donor_types_for_save)
        return when (organDonor) {
            organDonorStrings[0] -> OrganDonor.Type.UNKNOWN
            organDonorStrings[1] -> OrganDonor.Type.YES
            organDonorStrings[2] -> OrganDonor.Type.NO
            else -> OrganDonor.Type.UNKNOWN
        }
    }

    fun toAboType(bloodType: String?): MedicalInformation.Abo {
        // Index 0 and any unmatched or null value both give UNKNOWN. A value that matches none of
        // the first eight entries makes the when compare against index 8, so the array must then
        // hold nine entries.
        val bloodTypeStrings = resources.getStringArray(R.array.blood_types_for_save)
        val aboType: MedicalInformation.AboType = when (bloodType) {
            bloodTypeStrings[0] -> MedicalInformation.AboType.UNKNOWN
            bloodTypeStrings[1] -> MedicalInformation.AboType.O_POSITIVE
            bloodTypeStrings[2] -> MedicalInformation.AboType.O_NEGATIVE
            bloodTypeStrings[3] -> MedicalInformation.AboType.A_POSITIVE
            bloodTypeStrings[4] -> MedicalInformation.AboType.A_NEGATIVE
            bloodTypeStrings[5] -> MedicalInformation.AboType.B_POSITIVE
            bloodTypeStrings[6] -> MedicalInformation.AboType.B_NEGATIVE
            bloodTypeStrings[7] -> MedicalInformation.AboType.AB_POSITIVE
            bloodTypeStrings[8] -> MedicalInformation.AboType.AB_NEGATIVE
            else -> MedicalInformation.AboType.UNKNOWN
        }
        return MedicalInformation.Abo.ofTypeAbo(aboType)
    }

    fun parseBirthDate(birth: String): DateOfBirth {
        // "1990-05-17" splits into three parts and gives year 1990, month 5 and day 17, because
        // "05".toInt() is 5. "--05-17" splits into four parts and gives month 5 and day 17. Fewer
        // than three parts, or a non-numeric part, throws.
        val values = birth.split("-")
        val birthBuilder: DateOfBirth
        // More than three parts means the date has no year
        if (values.size > 3) {
            birthBuilder = DateOfBirth.builder()
                .month(values[2].toInt())
                .day(values[3].toInt())
                .build()
        } else {
            birthBuilder = DateOfBirth.builder()
                .year(values[0].toInt())
                .month(values[1].toInt())
                .day(values[2].toInt())
                .build()
        }
        return birthBuilder
    }

    fun getMyProfileRelation(relationTypeKey: Int, relationLabelKey: String?): String {
        val relationName: String
        if (SamsungRelation.isSamsungRelation(relationTypeKey)) {
            val relationResId = SamsungRelation.getRelationResId(relationTypeKey)
            // In this branch a custom type shows the stored label. When no label is stored, the
            // generic custom string is used instead.
            relationName = if (relationResId != R.string.orgTypeCustom) {
                this.getString(relationResId)
            } else if (relationLabelKey == null) {
                this.getString(R.string.orgTypeCustom)
            } else {
                relationLabelKey
            }
        } else {
            // Any other type key is resolved by the helper from the resources, the key and the
            // label, and the result is converted to a String.
            relationName = RelationTypeHelper.getRelationType(
                resources,
                relationTypeKey,
                relationLabelKey
            ).toString()
        }
        Logger.d(logTag, "getMyProfileRelation : $relationTypeKey - $relationName")
        return relationName
    }

    fun getRelationTypeMap(contactIds: List<Long>): MutableMap<Long, String?> {
        val map = hashMapOf<Long, String?>()
        // All relation rows are loaded and then filtered by contact_id. contains is a linear scan
        // of a list that holds at most 12 ids.
        val relations = relationModel.getRelations()
            .filter { contactIds.contains(it.getAsLong("contact_id")) }
        relations.forEach {
            // data2 carries the relation type key and data3 the custom label. When a contact has
            // several relation rows, the last one processed overwrites the earlier ones.
            map[it.getAsLong("contact_id")] = getMyProfileRelation(
                it.getAsInteger("data2"),
                it.getAsString("data3")
            )
        }
        Logger.d(logTag, "getRelationTypeString : $map")
        return map
    }

    override fun onCreate() {
        super.onCreate()
        // The request is answered as soon as the service is created, after the superclass setup,
        // and all of its blocking calls run inside onCreate.
        onRequestAdditionalEmergencyInformation()
    }
}
