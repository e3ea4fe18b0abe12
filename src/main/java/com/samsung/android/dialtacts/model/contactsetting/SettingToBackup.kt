/*
 * A flat set of contact settings mapped to JSON through Gson annotations; the nullable fields can
 * hold no value at all, unlike the Int fields and showFrequentlyContacted.
 */
package com.samsung.android.dialtacts.model.contactsetting

import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.google.gson.annotations.SerializedName

/**
 * SerializedName pins recentSearchHistory to its JSON key, so renaming the Kotlin property keeps
 * the same key.
 */
internal class SettingToBackup(
    var sortOrder: Int,
    var displayOrder: Int,
    var contactToDisplay: Int,
    var sendContactType: Int,
    var showThirdOptions: Boolean?,
    var showMedicalInfoOnLockScreen: Boolean?,
    var showEmergencyContactsOnLockScreen: Boolean?,
    var showFrequentlyContacted: Boolean,
    var accountType: String?,
    var accountName: String?,
    var dataSet: String?,
    var characterset: Int,
    var trashOn: Boolean?,
    var defaultAccount: String?,
    var qrCodeEditorUncheck: String?,
    var isRecentSearchEnabled: Boolean?,
    var isFrequentlySearchEnabled: Boolean?,
    @SerializedName("recentSearchHistory")
    var recentSearchHistory: List<RecentSearchData>?,
    var canShareInfoDuringEmergencyCall: Boolean?,
    var isFavoriteCardViewEnabled: Boolean?,
    var showBirthdays: Boolean?
)
