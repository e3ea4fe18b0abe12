/*
 * Describes one related contact: required type, name and contactId strings, a favorite flag, and
 * nullable name, address, work, relationship, phone, email and photo sections.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class MyRelationshipInfo(
    var type:String,
    var name:String,
    var contactId: String,
    var nameInfo : NameInfos?,
    var addressInfos: ArrayList<AddressInfo>?,
    var workInfo: OrganizationInfo?,
    var relationshipInfos: ArrayList<RelationshipInfo>?,
    var phoneInfos: ArrayList<PhoneInfo>?,
    var emailInfos: ArrayList<EmailInfos>?,
    var photoInfo: PhotoInfos?,
    var isFavorite:Boolean
)
