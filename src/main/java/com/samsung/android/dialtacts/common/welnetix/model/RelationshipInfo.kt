/*
 * Turns numeric relation codes from a contact's synced name data into English relation labels, and
 * turns labels back into codes. Each RelationshipInfo is built from a raw code string and uses one
 * of two lookups. Ordinary contacts use a fixed table. The user's own profile goes through
 * buildMyRelationType, which picks a Korean/Chinese table with elder and younger sibling variants,
 * or a common table, by the default locale's language. findRelationshipInfos walks every raw
 * contact of a loaded ContactData, resolves the DataKind of each SyncedNameDataItem through the
 * account type model, and wraps the code and name it reads. buildProfileRelationValue maps labels
 * back to profile codes using the same locale split.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import account3.BaseAccountType as AccountType
import accounttype.model.SimModel as AccountTypeModel
import accounttype.model.AccountTypeModel as AccountTypeModelImpl
import android.content.ContentValues
import collection.RawContactListIterator
import app.filter.ContactData2 as ContactData
import app.filter.RawContact2 as RawContact
import app.columns.DataKind
import app.contact.data.SyncedNameDataItem
import app.text.DebugLog
import app.Logger2 as Logger
import app.relation.IdMatcher
import app.relation.RelationTypeLabels
import java.util.Arrays
import java.util.Locale

/**
 * One relation entry: type holds the resolved English label, not the code passed in, and name
 * holds the related person's name as given.
 */
public class RelationshipInfo
public constructor(type: String, name: String?, @Transient public val usrProfile: Boolean) {
    public var type: String? = null
    public var name: String? = null

    init {
        // Profile contacts go through the locale-dependent profile tables, which parse type as an
        // Int and throw NumberFormatException on non-numeric text. Other contacts use
        // buildRelationType, where the same code can mean something else: "2" gives "Brother", but
        // "110" gives null there while the profile tables give "Mother".
        this.type = if (usrProfile) buildMyRelationType(type) else buildRelationType(type)
        this.name = name
    }

    // Fixed lookup for non-profile contacts by exact string match, so " 2" or "02" does not match
    // and yields null, as does any unlisted code.
    private fun buildRelationType(type: String) : String? {
        if (type == "9") return "Parent"
        if (type == "8") return "Mother"
        if (type == "5") return "Father"
        if (type == "2") return "Brother"
        if (type == "13") return "Sister"
        if (type == "14") return "Spouse"
        if (type == "3") return "Child"
        if (type == "6") return "Friend"
        if (type == "12") return "Relative"
        if (type == "4") return "DomesticPartner"
        if (type == "10") return "Partner"
        if (type == "7") return "Manager"
        if (type == "1") return "Assistant"
        if (type == "11") return "ReferredBy"
        return null
    }

    // One entry per line; a null type or name prints as the word null.
    override fun toString() : String {
        return "$type $name\n"
    }

    public companion object {
        public const val TAG: String = "RelationshipInfo"

        /**
         * Codes reported by isExcludedType; none of the label lookups in this class consult this
         * list.
         */
        private val excludedTypes: IntArray = intArrayOf(125, 103, 104, 101, 102, 106, 108, 105, 107, 122, 121)

        /**
         * Example: code 114 gives "ElderBrotherFemale" when the default language is Korean or
         * Chinese, and "Brother" for any other language. The language is read on every call, so
         * results follow locale changes at runtime.
         */
        public fun buildMyRelationType(type: Int): String? {
            Logger.debug(TAG, "buildRelationType, type = $type")
            var returnTypeString: String? = null
            val preferredLanguage: String = Locale.getDefault().language
            DebugLog.log("buildRelationType, language = ", preferredLanguage, TAG)
            if (preferredLanguage.equals(Locale.KOREA.language, ignoreCase = true) || preferredLanguage.equals(Locale.CHINA.language, ignoreCase = true)) {
                returnTypeString = findProfileRelationForSpecficLanguage(type)
            } else {
                returnTypeString = findProfileRelationforCommon(type)
            }
            return returnTypeString
        }

        public fun buildMyRelationType(type: String): String? {
            return buildMyRelationType(type.toInt())
        }

        /**
         * Inverse of the profile tables: the word is trimmed and compared case-insensitively,
         * blank input returns -1 and an unrecognised word returns 0. Which words are known depends
         * on the locale. Under Korean or Chinese, "Sister" returns 0 while "ElderSisterMale"
         * returns 115; elsewhere "Sister" returns 13 and the elder/younger variants return 0.
         */
        public fun buildProfileRelationValue(typeWord: String): Int {
            Logger.debug(TAG, "buildRelationType, type = $typeWord")
            val trimType = typeWord.trim()
            var typeValue: Int = -1
            val preferredLanguage: String = Locale.getDefault().language
            if (preferredLanguage.equals(Locale.KOREA.language, ignoreCase = true) || preferredLanguage.equals(Locale.CHINA.language, ignoreCase = true)) {
                if (trimType.equals("Mother", ignoreCase = true)) {
                    typeValue = 110
                } else if (trimType.equals("Father", ignoreCase = true)) {
                    typeValue = 109
                } else if (trimType.equals("Parent", ignoreCase = true)) {
                    typeValue = 123
                } else if (trimType.equals("ElderSisterFemale", ignoreCase = true)) {
                    typeValue = 116
                } else if (trimType.equals("ElderBrotherFemale", ignoreCase = true)) {
                    typeValue = 114
                } else if (trimType.equals("ElderSisterMale", ignoreCase = true)) {
                    typeValue = 115
                } else if (trimType.equals("ElderBrotherMale", ignoreCase = true)) {
                    typeValue = 113
                } else if (trimType.equals("YoungerSister", ignoreCase = true)) {
                    typeValue = 117
                } else if (trimType.equals("YoungerBrother", ignoreCase = true)) {
                    typeValue = 118
                } else if (trimType.equals("Wife", ignoreCase = true)) {
                    typeValue = 111
                } else if (trimType.equals("Husband", ignoreCase = true)) {
                    typeValue = 112
                } else if (trimType.equals("Spouse", ignoreCase = true)) {
                    typeValue = 124
                } else if (trimType.equals("Daughter", ignoreCase = true)) {
                    typeValue = 120
                } else if (trimType.equals("Son", ignoreCase = true)) {
                    typeValue = 119
                } else if (trimType.length == 0) {
                    typeValue = -1
                } else {
                    typeValue = 0
                }
            } else {
                if (trimType.equals("Mother", ignoreCase = true)) {
                    typeValue = 110
                } else if (trimType.equals("Father", ignoreCase = true)) {
                    typeValue = 109
                } else if (trimType.equals("Parent", ignoreCase = true)) {
                    typeValue = 123
                } else if (trimType.equals("Sister", ignoreCase = true)) {
                    typeValue = 13
                } else if (trimType.equals("Brother", ignoreCase = true)) {
                    typeValue = 2
                } else if (trimType.equals("Wife", ignoreCase = true)) {
                    typeValue = 111
                } else if (trimType.equals("Husband", ignoreCase = true)) {
                    typeValue = 112
                } else if (trimType.equals("Spouse", ignoreCase = true)) {
                    typeValue = 124
                } else if (trimType.equals("Daughter", ignoreCase = true)) {
                    typeValue = 120
                } else if (trimType.equals("Son", ignoreCase = true)) {
                    typeValue = 119
                } else if (trimType.length == 0) {
                    typeValue = -1
                } else {
                    typeValue = 0
                }
            }
            return typeValue
        }

        /**
         * Membership test against excludedTypes only.
         */
        public fun isExcludedType(type: Int): Boolean {
            return excludedTypes.contains(type)
        }

        /**
         * Returns null when the contact is missing, not loaded or has no raw contacts; otherwise
         * returns a list, which is empty if no synced name item resolves to a kind.
         */
        public fun findRelationshipInfos(baseContact: ContactData?, accountTypeModel: AccountTypeModel): ArrayList<RelationshipInfo>? {
            var relationshipInfos: ArrayList<RelationshipInfo>? = null
            if (baseContact == null || !baseContact.isLoaded() || baseContact.getRawContacts().size <= 0) {
                Logger.error(TAG, "relationship infos null ")
            } else {
                relationshipInfos = ArrayList()
                val entitiesIterator: RawContactListIterator = baseContact.getRawContacts().listIterator(0)
                while (entitiesIterator.hasNext()) {
                    val entity = entitiesIterator.next()
                    val subValues = entity.getDataItems(true)
                    for (subValue in subValues) {
                        if (subValue is SyncedNameDataItem) {
                            val entityValues: ContentValues = subValue.values
                            val rawContactId = entity.rawContactId
                            // Tags the item's values with its raw contact id before they are read
                            // below.
                            entityValues.put("raw_contact_id", rawContactId)
                            var info: RelationshipInfo? = null
                            val mimeType: String? = subValue.getMimeType()
                            val accountName: String? = entity.getAccountName()
                            val accountType: String? = entity.accountType
                            // accountTypeModel must actually be an AccountTypeModelImpl, otherwise
                            // this cast throws ClassCastException.
                            val accountTypeModelImpl = accountTypeModel as AccountTypeModelImpl
                            val entityType: AccountType? = accountTypeModelImpl.getAccountTypeByAccount(account3.AccountInfo(accountName, accountType, entity.dataSet))
                            // A null mime type skips the account lookup and goes straight to the
                            // phone account fallback.
                            var kind: DataKind? = if (mimeType == null) null else entityType?.getKind(mimeType)
                            // Fall back to the phone account type when the contact's own account has no matching kind
                            if (kind == null) {
                                kind = accountTypeModelImpl.getAccountTypeByAccountType("vnd.sec.contact.phone")?.getKind(mimeType)
                            }
                            // Items whose kind is still unresolved are dropped without a log.
                            if (kind != null) {
                                // The code comes from the kind-defined column and the name from
                                // data1. The profile flag of the whole contact, not of the raw
                                // contact, picks the label table.
                                val type = subValue.getIntValue(kind)
                                val name = subValue.values.getAsString("data1")
                                info = RelationshipInfo(type.toString(), name, baseContact.isProfile)
                                relationshipInfos.add(info)
                            }
                        }
                    }
                }
            }
            return relationshipInfos
        }

        /**
         * A null contact reads as not favorite.
         */
        public fun findFavorite(contactDetail: ContactData?): Boolean {
            var favorite: Boolean = false
            if (contactDetail == null) {
                Logger.debug(TAG, "findFavorite : contactDetail is null ")
            } else {
                favorite = contactDetail.isFavorite
            }
            return favorite
        }

        /**
         * Any code that IdMatcher accepts against LIMITED_RELATION_CODES becomes "Custom" before
         * the table is checked, so a listed 110 would not yield "Mother". This table keeps the
         * elder/younger and male/female sibling labels but has no plain Brother or Sister, so
         * codes 2 and 13 fall to "Custom".
         */
        public fun findProfileRelationForSpecficLanguage(type: Int): String {
            var returnTypeString: String = "Custom"
            if (Arrays.stream(RelationTypeLabels.LIMITED_RELATION_CODES).anyMatch(IdMatcher(type))) {
                returnTypeString = "Custom"
            } else {
                when (type) {
                    110 -> {
                        returnTypeString = "Mother"
                    }
                    109 -> {
                        returnTypeString = "Father"
                    }
                    119 -> {
                        returnTypeString = "Son"
                    }
                    120 -> {
                        returnTypeString = "Daughter"
                    }
                    123 -> {
                        returnTypeString = "Parent"
                    }
                    124 -> {
                        returnTypeString = "Spouse"
                    }
                    111 -> {
                        returnTypeString = "Wife"
                    }
                    112 -> {
                        returnTypeString = "Husband"
                    }
                    114 -> {
                        returnTypeString = "ElderBrotherFemale"
                    }
                    113 -> {
                        returnTypeString = "ElderBrotherMale"
                    }
                    116 -> {
                        returnTypeString = "ElderSisterFemale"
                    }
                    115 -> {
                        returnTypeString = "ElderSisterMale"
                    }
                    118 -> {
                        returnTypeString = "YoungerBrother"
                    }
                    117 -> {
                        returnTypeString = "YoungerSister"
                    }
                    else -> {
                        returnTypeString = "Custom"
                    }
                }
            }
            return returnTypeString
        }


        /**
         * Same guard as the Korean/Chinese table, but sibling codes collapse here: 115, 116 and
         * 117 give "Sister", and 113, 114 and 118 give "Brother". The plain codes 2 and 13 are
         * accepted as well, and unlisted codes give "Custom".
         */
        public fun findProfileRelationforCommon(type: Int): String {
            var returnTypeString: String = "Custom"
            if (Arrays.stream(RelationTypeLabels.LIMITED_RELATION_CODES).anyMatch(IdMatcher(type))) {
                returnTypeString = "Custom"
            } else {
                when (type) {
                    2 -> {
                        returnTypeString = "Brother"
                    }
                    13 -> {
                        returnTypeString = "Sister"
                    }
                    110 -> {
                        returnTypeString = "Mother"
                    }
                    109 -> {
                        returnTypeString = "Father"
                    }
                    119 -> {
                        returnTypeString = "Son"
                    }
                    120 -> {
                        returnTypeString = "Daughter"
                    }
                    123 -> {
                        returnTypeString = "Parent"
                    }
                    124 -> {
                        returnTypeString = "Spouse"
                    }
                    111 -> {
                        returnTypeString = "Wife"
                    }
                    112 -> {
                        returnTypeString = "Husband"
                    }
                    115, 116, 117 -> {
                        returnTypeString = "Sister"
                    }
                    114, 113, 118 -> {
                        returnTypeString = "Brother"
                    }
                    else -> {
                        returnTypeString = "Custom"
                    }
                }
            }
            return returnTypeString
        }
    }

}
