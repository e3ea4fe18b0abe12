/*
 * Models a contacts backup as a tree of Gson-mapped classes. A ContactDb holds one Summary, a set
 * of Group and two sets of RawContact, and each RawContact holds a set of Data rows. Group,
 * RawContact and Data each carry an Account. Constructor parameters fix their JSON keys through
 * @SerializedName, and properties declared in class bodies hold extra state. Because these are
 * data classes, only primary-constructor values define equals and hashCode, and that decides which
 * entries the sets treat as duplicates.
 */
package contacts.backup

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * Entity representing contacts database. It is used for Gson serialization purposes.
 */
data class ContactDb(
    @SerializedName("summary") private val summary: Summary,
    @SerializedName("groups") private val groups: Set<Group>,
    @SerializedName("raw_contacts") private val rawContacts: Set<RawContact>,
    @SerializedName("raw_contacts_in_trash") private val rawContactsInTrash: Set<RawContact>) {

    data class Summary(
        @SerializedName("account_type") private val accountType: String = "",
        @SerializedName("account_name") private val accountName: String = "",
        @SerializedName("data_set") private val dataSet: String? = null,
        @SerializedName("default_account") private val isDefault: Boolean = false,
        @SerializedName("sync_on") private val syncOn: String? = null,
        @SerializedName("raw_contact_count") private val rawContactCount: String? = null,
        @SerializedName("raw_contact_in_trash_count") private val rawContactInTrashCount: String? = null,
        @SerializedName("data_count") private val dataCount: String? = null,
        @SerializedName("data_in_trash_count") private val dataInTrashCount: String? = null,
        @SerializedName("backup_device") private val backupDevice: String? = null,
        @SerializedName("backup_device_id") private val backupDeviceId: String? = null,
        @SerializedName("backup_time") private val backupTime: String? = null,
        @SerializedName("backup_app") private val backupApp: String? = null,
        @SerializedName("backup_version") private val backupVersion: String? = null,
        private val restored: Boolean = false) {

        /**
         * Declared in the body, so it is left out of equals, hashCode and toString, and it starts
         * at 0 on every construction.
         */
        private var localId: Long = 0

        /**
         * Also a body property, so it is outside equality and starts null.
         */
        private var icon: Drawable? = null

        private var sourceId: String? = null
    }

    /**
     * Equality covers only these twelve constructor values. Two groups with the same settings but
     * a different _id, creation_time or account compare equal, and ContactDb.groups keeps one of
     * them.
     */
    data class Group(
        @SerializedName("title") private val title: String? = null,
        @SerializedName("system_id") private val systemId: String? = null,
        @SerializedName("notes") private val notes: String? = null,
        @SerializedName("group_visible") private val groupVisible: String? = null,
        @SerializedName("should_sync") private val shouldSync: String? = null,
        @SerializedName("favorite") private val favorites: String? = null,
        @SerializedName("group_is_read_only") private val readOnly: String? = null,
        @SerializedName("custom_ringtone") private val customRingtone: String? = null,
        @SerializedName("group_order") private val groupOrder: String? = null,
        @SerializedName("sec_custom_vibration") private val secCustomVibration: String? = null,
        @SerializedName("sec_custom_alert") private val secCustomAlert: String? = null,
        @SerializedName("sec_custom_dormant_group") private val secCustomDormantGroup: String? = null) {

        /**
         * lateinit with a non-null type: reading it before assignment throws
         * UninitializedPropertyAccessException. It plays no part in equals.
         */
        lateinit var account: Account

        /**
         * Starts at 0 and is outside equality, like Summary's field of the same name.
         */
        private var localId: Long = 0

        /**
         * Read and written under the key _id. As a body property it does not affect group
         * equality.
         */
        @SerializedName("_id")
        private var rowId: String? = null

        /**
         * Shares its key with RawContact's constructor parameter, but here it sits in the body and
         * so is ignored by equals.
         */
        @SerializedName("creation_time")
        private var creationTime: String? = null
    }

    /**
     * The data set is a constructor property, so its contents feed equals and hashCode. Adding a
     * Data changes the contact's hash, which matters once the contact sits in a hash-based set
     * such as rawContacts.
     */
    data class RawContact(
        @SerializedName("custom_ringtone") private val customRingtone: String? = null,
        @SerializedName("send_to_voicemail") private val sendToVoiceMail: String? = null,
        @SerializedName("starred") private val starred: String? = null,
        @SerializedName("pinned") private val pinned: String? = null,
        @SerializedName("display_name") private val displayName: String? = null,
        @SerializedName("creation_time") private val creationTime: String? = null,
        @SerializedName("sec_custom_vibration") private val secCustomVibration: String? = null,
        @SerializedName("sec_custom_alert") private val secCustomAlert: String? = null,
        @SerializedName("sec_led") private val secLed: String? = null,
        @SerializedName("sec_preferred_sim") private val secPreferredSim: String? = null,
        @SerializedName("sec_call_background") private val secCallBackground: String? = null,
        @SerializedName("sec_preferred_phone_account_id") private val secPreferredPhoneAccountId: String? = null,
        @SerializedName("sec_preferred_phone_account_name") private val secPreferredPhoneAccountName: String? = null,
        @SerializedName("sec_preferred_video_call_account_id") private val secPreferredVideoCallAccountId: String? = null,
        @SerializedName("sec_preferred_video_call_account_name") private val secPreferredVideoCallAccountName: String? = null,
        @SerializedName("sec_in_trash") private val secInTrash: String? = null,
        @SerializedName("sec_trash_timestamp") private val secTrashTimestamp: String? = null,
        @SerializedName("sec_trash_caller_package") private val secTrashCallerPackage: String? = null,
        @SerializedName("data") private val data: MutableSet<Data> = mutableSetOf(),
        @SerializedName("sec_uuid") private val secUuid: String? = null,
        @SerializedName("sec_contact_uuid_lookup") private val secContactUuidLookup: String? = null) {

        // lateinit: it must be assigned before any read, or an
        // UninitializedPropertyAccessException is thrown.
        lateinit var account: Account

        // Starts at 0 and stays outside equality.
        private var localId: Long = 0

        // Under key _id. Two raw contacts differing only in this value are equal.
        @SerializedName("_id")
        private var rowId: String? = null

        // Mapped to contact_id and excluded from equals and hashCode.
        @SerializedName("contact_id")
        private var contactId: String? = null

        // Unlike the String-typed neighbours, this is an Int that Gson reads from a JSON number
        // under starred_order.
        @SerializedName("starred_order")
        private var starredOrder: Int? = null

        // Pairs a mimetype with generic columns data1 to data15 and a speed_dial list.
        // data12ImageHash and data14ImageHash have no @SerializedName, so their keys follow the
        // Gson naming setting. As constructor Ints, both count in equals.
        data class Data(
            @SerializedName("mimetype") private val mimeType: String? = null,
            @SerializedName("data1") private val data1: String? = null,
            @SerializedName("data2") private val data2: String? = null,
            @SerializedName("data3") private val data3: String? = null,
            @SerializedName("data4") private val data4: String? = null,
            @SerializedName("data5") private val data5: String? = null,
            @SerializedName("data6") private val data6: String? = null,
            @SerializedName("data7") private val data7: String? = null,
            @SerializedName("data8") private val data8: String? = null,
            @SerializedName("data9") private val data9: String? = null,
            @SerializedName("data10") private val data10: String? = null,
            @SerializedName("data11") private val data11: String? = null,
            @SerializedName("data12") private val data12: String? = null,
            private val data12ImageHash: Int? = null,
            @SerializedName("data13") private val data13: String? = null,
            @SerializedName("data14") private val data14: String? = null,
            private val data14ImageHash: Int? = null,
            @SerializedName("data15") private val data15: String? = null,
            @SerializedName("speed_dial") private val speedDial: MutableList<String> = mutableListOf()) {

            /**
             * lateinit: assign before reading, or access throws.
             */
            lateinit var account: Account

            /**
             * Starts at 0 and stays outside equality.
             */
            private var localId: Long = 0

            /**
             * Key _id. It is not compared by equals.
             */
            @SerializedName("_id")
            private var rowId: String? = null

            private var rawContactId: String? = null

            private var sourceId: String? = null

            private var syncOne: String? = null

            private var syncTwo: String? = null

            private var syncThree: String? = null

            private var syncFour: String? = null

            private var syncFive: String? = null

            private var syncSix: String? = null

            private var syncSeven: String? = null

            private var extraOne: String? = null

            private var extraTwo: String? = null

            /**
             * Body property, so two Data rows with different bytes but equal constructor values
             * are still equal.
             */
            private var imageBytes: ByteArray? = null

            private var extraThree: String? = null

            /**
             * Also outside equality and without an explicit key.
             */
            private var imageHashBytes: ByteArray? = null

            /**
             * Held as a String under is_primary, not as a Boolean.
             */
            @SerializedName("is_primary")
            private var primary: String? = null

            /**
             * String under is_super_primary, outside equality.
             */
            @SerializedName("is_super_primary")
            private var superPrimary: String? = null
        }
    }

    /**
     * Unlike the other classes, its parameters have no defaults, so Kotlin emits no no-argument
     * constructor. Equality uses only account_type, account_name and data_set.
     */
    data class Account(
        @SerializedName("account_type") private val accountType: String,
        @SerializedName("account_name") private val accountName: String,
        @SerializedName("data_set") private val dataSet: String?) {

        /**
         * Body property under default_account. Two accounts that differ only here compare equal.
         */
        @SerializedName("default_account")
        private var defaultAccount: Boolean = false

        /**
         * Key label, outside equality.
         */
        @SerializedName("label")
        private var label: String? = null

        private var icon: Drawable? = null
    }
}
