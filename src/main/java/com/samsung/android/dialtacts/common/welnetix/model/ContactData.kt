/*
 * Data class for one contact: name, addresses, work, relationships, phones, emails, photo,
 * favorite flag, anniversaries, note and recordingInfo (defaulting to null). Only searchType is
 * read-only.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class ContactData(
    var contactId: String,
    var nameInfo: NameInfos?,
    var addressInfos: MutableList<AddressInfo>?,
    var workInfo: OrganizationInfo?,
    var relationshipInfos: ArrayList<RelationshipInfo>?,
    var phoneInfos: ArrayList<PhoneInfo>?,
    var emailInfos: ArrayList<EmailInfos>?,
    var photoInfo: PhotoInfos?,
    var isFavorite: Boolean,
    val searchType: String?,
    var anniversaryInfos: MutableList<AnniversaryInfo>?,
    var note: String?,
    var recordingInfo: RecordingInfo? = null
)
