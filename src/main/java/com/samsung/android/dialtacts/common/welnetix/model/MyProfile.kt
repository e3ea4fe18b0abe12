/*
 * Gathers profile sections, each nullable; contactId starts as "0" and isFavorite as true until a
 * caller sets them.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class MyProfile(
    var nameInfo: NameInfos?,
    var workInfo: OrganizationInfo?,
    var myRelationshipInfos: ArrayList<MyRelationshipInfo>?,
    var phoneInfos: ArrayList<PhoneInfo>?,
    var emailInfos: ArrayList<EmailInfos>?,
    var photoInfo: PhotoInfos?,
    var emergencyInfo: EmergencyInfos?,
) {
    var contactId: String = "0"
    var isFavorite = true
}
