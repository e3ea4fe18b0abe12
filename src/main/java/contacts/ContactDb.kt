/*
 * Models a contacts backup as a tree of Gson-mapped data classes. A ContactDb holds one Summary, a
 * set of Groups, and two sets of RawContacts, one live and one in trash. Each RawContact carries
 * its own set of Data rows. Constructor properties carry @SerializedName keys that map snake_case
 * JSON names onto camelCase fields, while properties declared in class bodies are mutable and can
 * be filled after construction. Because the generated equality of a data class uses only its
 * constructor properties, the sets merge entries whose constructor values match even when body
 * fields such as rowId differ.
 */
package contacts

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * Equality and hashing cover all four constructor properties, so two ContactDb values are equal
 * only when the summaries match and every nested set matches element by element under the nested
 * classes' own equality.
 */
data class ContactDb(
    @SerializedName("summary")
    private val summary: Summary,
    @SerializedName("groups")
    private val groups: Set<Group>,
    @SerializedName("raw_contacts")
    private val rawContacts: Set<RawContact>,
    @SerializedName("raw_contacts_in_trash")
    private val rawContactsInTrash: Set<RawContact>
) {
    data class Summary(
        @SerializedName("account_type")
        private val accountType: String,
        @SerializedName("account_name")
        private val accountName: String,
        @SerializedName("data_set")
        private val dataSet: String?,
        @SerializedName("sync_on")
        private val syncOn: String?,
        @SerializedName("raw_contact_count")
        private val rawContactCount: String?,
        @SerializedName("raw_contact_in_trash_count")
        private val rawContactInTrashCount: String?,
        @SerializedName("data_count")
        private val dataCount: String?,
        @SerializedName("data_in_trash_count")
        private val dataInTrashCount: String?,
        @SerializedName("backup_device")
        private val backupDevice: String?,
        @SerializedName("backup_device_id")
        private val backupDeviceId: String?,
        @SerializedName("backup_time")
        private val backupTime: String?,
        @SerializedName("backup_app")
        private val backupApp: String?,
        @SerializedName("backup_version")
        private val backupVersion: String?,
        private val restored: Boolean
    ) {
        /**
         * rowVersion, icon and extraInfo sit in the body, so the generated equals, hashCode, copy
         * and toString ignore them, and two summaries that differ only here compare equal.
         */
        private var rowVersion: Long = 0
        private var icon: Drawable? = null
        private var extraInfo: String? = null
    }

    /**
     * Every constructor field is nullable, and a group's identity in the groups set comes from
     * these thirteen values. The JSON keys favorite and group_is_read_only differ from the
     * property names favorites and readOnly, so renaming a property does not change its key.
     */
    data class Group(
        @SerializedName("title")
        private val title: String?,
        @SerializedName("system_id")
        private val systemId: String?,
        @SerializedName("notes")
        private val notes: String?,
        @SerializedName("group_visible")
        private val groupVisible: String?,
        @SerializedName("should_sync")
        private val shouldSync: String?,
        @SerializedName("favorite")
        private val favorites: String?,
        @SerializedName("group_is_read_only")
        private val readOnly: String?,
        @SerializedName("custom_ringtone")
        private val customRingtone: String?,
        @SerializedName("group_order")
        private val groupOrder: String?,
        @SerializedName("creation_time")
        private val creationTime: String?,
        @SerializedName("sec_custom_vibration")
        private val secCustomVibration: String?,
        @SerializedName("sec_custom_alert")
        private val secCustomAlert: String?,
        @SerializedName("sec_custom_dormant_group")
        private val secCustomDormantGroup: String?
    ) {
        var account: Account? = null
        private var rowVersion: Long = 0
        /**
         * rowId reads the _id key, but as a body property it is left out of equality, so groups
         * that differ only in _id merge into one element of a set.
         */
        @SerializedName("_id")
        private var rowId: String? = null
    }

    /**
     * The data set is part of equality, so two raw contacts with the same display name and
     * settings but different Data rows stay distinct in rawContacts.
     */
    data class RawContact(
        @SerializedName("custom_ringtone")
        private val customRingtone: String?,
        @SerializedName("send_to_voicemail")
        private val sendToVoiceMail: String?,
        @SerializedName("starred")
        private val starred: String?,
        @SerializedName("pinned")
        private val pinned: String?,
        @SerializedName("display_name")
        private val displayName: String?,
        @SerializedName("creation_time")
        private val creationTime: String?,
        @SerializedName("sec_custom_vibration")
        private val secCustomVibration: String?,
        @SerializedName("sec_custom_alert")
        private val secCustomAlert: String?,
        @SerializedName("sec_led")
        private val secLed: String?,
        @SerializedName("sec_preferred_sim")
        private val secPreferredSim: String?,
        @SerializedName("sec_call_background")
        private val secCallBackground: String?,
        @SerializedName("sec_preferred_phone_account_id")
        private val secPreferredPhoneAccountId: String?,
        @SerializedName("sec_preferred_phone_account_name")
        private val secPreferredPhoneAccountName: String?,
        @SerializedName("sec_preferred_video_call_account_id")
        private val secPreferredVideoCallAccountId: String?,
        @SerializedName("sec_preferred_video_call_account_name")
        private val secPreferredVideoCallAccountName: String?,
        @SerializedName("sec_in_trash")
        private val secInTrash: String?,
        @SerializedName("sec_trash_timestamp")
        private val secTrashTimestamp: String?,
        @SerializedName("sec_trash_caller_package")
        private val secTrashCallerPackage: String?,
        @SerializedName("data")
        private val data: Set<Data>
    ) {
        var account: Account? = null
        private var rowVersion: Long = 0
        @SerializedName("_id")
        private var rowId: String? = null
        @SerializedName("contact_id")
        private var contactId: String? = null
        // starredOrder is an Int, so its JSON value must be a number or a numeric string, unlike
        // the string-typed fields around it. Like contactId and rowId, it does not affect
        // equality.
        @SerializedName("starred_order")
        private var starredOrder: Int? = null

        // One row of a raw contact: a mimeType plus the generic columns data1 through data15 kept
        // as raw strings. data12ImageHash and data14ImageHash have no @SerializedName, so they map
        // under their own field names and, as constructor properties, take part in equality.
        data class Data(
            @SerializedName("mimetype")
            private val mimeType: String?,
            @SerializedName("data1")
            private val data1: String?,
            @SerializedName("data2")
            private val data2: String?,
            @SerializedName("data3")
            private val data3: String?,
            @SerializedName("data4")
            private val data4: String?,
            @SerializedName("data5")
            private val data5: String?,
            @SerializedName("data6")
            private val data6: String?,
            @SerializedName("data7")
            private val data7: String?,
            @SerializedName("data8")
            private val data8: String?,
            @SerializedName("data9")
            private val data9: String?,
            @SerializedName("data10")
            private val data10: String?,
            @SerializedName("data11")
            private val data11: String?,
            @SerializedName("data12")
            private val data12: String?,
            private val data12ImageHash: Int?,
            @SerializedName("data13")
            private val data13: String?,
            @SerializedName("data14")
            private val data14: String?,
            private val data14ImageHash: Int?,
            @SerializedName("data15")
            private val data15: String?,
            @SerializedName("speed_dial")
            private val speedDial: List<String>?
        ) {
            private var extra1: String? = null
            private var extra2: String? = null
            private var extra3: String? = null
            private var extra4: String? = null
            private var extra5: String? = null
            private var extra6: String? = null
            private var extra7: String? = null
            /**
             * photoBlob and thumbnailBlob are ByteArrays, which Gson writes as JSON arrays of
             * numbers. As body properties they do not affect equality or the hash used by the data
             * set.
             */
            private var photoBlob: ByteArray? = null
            private var extra8: String? = null
            private var thumbnailBlob: ByteArray? = null
            /**
             * is_primary and is_super_primary are read as strings into body properties, so two
             * rows that differ only in these flags compare equal.
             */
            @SerializedName("is_primary")
            private var isPrimary: String? = null
            @SerializedName("is_super_primary")
            private var isSuperPrimary: String? = null

            var account: Account? = null
            private var rowVersion: Long = 0
            @SerializedName("_id")
            private var rowId: String? = null
            private var extra9: String? = null
            private var extra10: String? = null
            private var extra11: String? = null
            private var extra12: String? = null
        }
    }

    /**
     * Equality covers only accountType, accountName and dataSet. Accounts that share these three
     * values but differ in label or icon are therefore equal.
     */
    data class Account(
        @SerializedName("account_type")
        private val accountType: String,
        @SerializedName("account_name")
        private val accountName: String,
        @SerializedName("data_set")
        private val dataSet: String?
    ) {
        @SerializedName("label")
        private var label: String? = null
        private var icon: Drawable? = null
    }
}
