/*
 * Describes one phone number of a contact or profile for JSON output. When protocol is non-null,
 * construction replaces the numeric phoneType string with a readable label. Protocol true uses
 * US-English resources, protocol false uses the app's own locale, and a null protocol keeps the
 * type as given. The companion builds lists of these from a contact or profile, moving default or
 * matching numbers to the front and logging each entry.
 */
package com.samsung.android.dialer.welnetix.model

import android.provider.ContactsContract.CommonDataKinds.Phone
import com.google.gson.annotations.SerializedName
import com.samsung.android.dialtacts.model.data.ContactDetailItem
import com.samsung.android.dialtacts.model.data.ProfileData
import com.samsung.android.dialtacts.util.ApplicationUtil
import app.Logger2 as Logger

data class PhoneInfo(@SerializedName("phoneType") var phoneType: String?,
                     @SerializedName("number") val number: String,
                     @SerializedName("customName") val customName: String?,
                     @Transient val protocol: Boolean? = null) {
    /**
     * Stays false unless a protocol-taking findPhoneInfos marks this entry as the default number.
     */
    @SerializedName("isDefaultNumber")
    var isDefaultNumber: Boolean = false

    /**
     * Defaults to false, and nothing here sets it.
     */
    @SerializedName("runestone")
    var runestone: Boolean = false

    init {
        if (protocol != null)
            this.phoneType = convertToString(phoneType, protocol)
    }

    /**
     * type must be a numeric string such as "2", because toInt throws on anything else. A null or
     * empty type gives null.
     */
    private fun convertToString(type: String?, protocol: Boolean): String? {
        if (type.isNullOrEmpty())
            return null
        if (protocol) {
            val context = ApplicationUtil.getAppContext()
            // label is resolved with US locale resources
            val typeContext = TypeContext(context).context
            val labelRes = typeContext?.getString(Phone.getTypeLabelResource(type.toInt()))
            var labelValue = labelRes
            // Fax labels lose their space, e.g. "Work Fax" becomes "WorkFax"; other labels pass
            // through unchanged.
            if (labelRes.equals("Work Fax", ignoreCase = true) || labelRes.equals("Home Fax", ignoreCase = true)) {
                labelValue = labelRes?.replace(" ", "")
            }
            return labelValue
        } else {
            return ApplicationUtil.getAppContext().getString(Phone.getTypeLabelResource(type.toInt()))
        }
    }

    override fun toString(): String {
        return "$phoneType $number\n"
    }

    companion object {

        /**
         * Returns an empty list when the contact has no number. Each default number is flagged and
         * inserted at index 0, so with several defaults the last one ends up first. The other
         * numbers keep their order after it.
         */
        fun findPhoneInfos(contactDetailItem: ContactDetailItem, protocol: Boolean): ArrayList<PhoneInfo> {
            val phoneInfos = ArrayList<PhoneInfo>()
            if (contactDetailItem.hasPhoneNumber() == false)
                return phoneInfos

            val numbers = contactDetailItem.phoneNumbers
            for (number in numbers) {
                val numberValue = number.number ?: ""
                val phoneType = number.type.toString()
                val customName = number.label
                val isDefaultNumber = number.isDefault
                val phoneInfo = PhoneInfo(phoneType, numberValue, customName, protocol)
                if (isDefaultNumber) {
                    phoneInfo.isDefaultNumber = isDefaultNumber
                    phoneInfos.add(0, phoneInfo)
                } else
                    phoneInfos.add(phoneInfo)
                Logger.info("PhoneInfo", "phoneInfos: number "+phoneInfo.number+" type "+phoneInfo.phoneType)
            }

            return phoneInfos
        }

        /**
         * Works like the contact variant but skips the has-number check, so an empty profile list
         * simply yields an empty list.
         */
        fun findPhoneInfos(profileData: ProfileData, protocol: Boolean): ArrayList<PhoneInfo> {
            val phoneInfos = ArrayList<PhoneInfo>()
            val numbers = profileData.phoneNumbers
            for (number in numbers) {
                val numberValue = number.number ?: ""
                val phoneType = number.type.toString()
                val customName = number.label
                val isDefaultNumber = number.isDefault
                val phoneInfo = PhoneInfo(phoneType, numberValue, customName, protocol)
                if (isDefaultNumber) {
                    phoneInfo.isDefaultNumber = isDefaultNumber
                    phoneInfos.add(0, phoneInfo)
                } else
                    phoneInfos.add(phoneInfo)

                Logger.info("PhoneInfo", "phoneInfos: number "+phoneInfo.number+" type "+phoneInfo.phoneType)
            }
            return phoneInfos
        }

        /**
         * Labels are always built in US English here, so searchPhoneType must be such a label,
         * e.g. "Mobile", and is compared ignoring case.
         */
        fun findPhoneInfos(contactDetailItem: ContactDetailItem, searchPhoneType: String): ArrayList<PhoneInfo> {
            val phoneInfos = ArrayList<PhoneInfo>()
            if (contactDetailItem.hasPhoneNumber() == false)
                return phoneInfos

            val numbers = contactDetailItem.phoneNumbers
            // index marks the end of the block of matching numbers at the front of the list.
            var index: Int = 0
            for (number in numbers) {
                val numberValue = number.number ?: ""
                val phoneType = number.type.toString()
                val customName = number.label
                val isDefaultNumber = number.isDefault
                val phoneInfo = PhoneInfo(phoneType, numberValue, customName, true)
                // matching numbers go to the front, default number first
                if (phoneInfo?.phoneType.equals(searchPhoneType, true)) {
                    if (isDefaultNumber) {
                        phoneInfos.add(0, phoneInfo)
                        index++
                    } else {
                        phoneInfos.add(index, phoneInfo)
                        index++
                    }
                } else
                    phoneInfos.add(phoneInfo)
                Logger.info("PhoneInfo", "phoneInfos: number "+phoneInfo.number+" type "+phoneInfo.phoneType)
            }

            return phoneInfos
        }
    }
}
