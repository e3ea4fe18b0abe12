/*
 * Builds the accounts and account-type descriptors the contacts app offers, then hands both to a
 * ForwardingCall. addKnoxAndSimAccounts always starts with the local phone account. Depending on
 * Logger2.isKnoxMode() it adds either four container account types or one personal type, then an
 * optional read-only preload entry and up to two SIM entries, and finally, if asked, the syncable
 * accounts. addSyncableAccounts matches sync adapters against authenticator descriptions and turns
 * each into an AccountType through buildContactsAccountType or buildExchangeType. It then emits
 * one AccountEntry per device account whose type it knows. Types live in a LinkedHashMap keyed by
 * typeKey, so a later put with the same key replaces the value but keeps its first insertion
 * position.
 */
package app.contacts.accounts

import app.common.DataSourceHolder
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.PackageManagerUtil
import app.common.util.HashUtils
import app.coroutine.CoroutineUtils
import account3.AccountInfo as AccountEntry
import account3.AccountTypeWithDataSet
import app.contacts.account.AccountLabels
import app.contacts.account.AccountStrings
import app.contacts.account.AccountType
import app.contacts.account.AccountUtils
import app.contacts.account.CustomAccountType
import app.contacts.account.EventAccountType
import app.contacts.account.ExtensionAccountType
import app.contacts.account.GoogleAccountType
import app.contacts.account.PhoneAccountType
import app.contacts.account.SimAccountType
import app.contacts.account.SimAccountTypeExt
import app.contacts.account.SyncAdapterEntry
import app.exception.AppException as AccountTypeException
import app.dialer.dispatch.SortComparator
import app.device.KnoxInfoProvider
import logging.LogHelper
import app.profile6.SyncTypeFilter
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.sim3.SimContactLimits
import app.strings.MessageText
import app.sync.SyncAdapterTypeMapper
import app.sync.xml.SyncXmlResolver as SyncAttributeReader
import app.task.LoaderTask
import app.text.DebugLog
import app.work.ContactLookup
import account.AccountDataSource
import account.AccountSource
import com.samsung.android.dialtacts.util.CscFeatureUtil
import data.restriction.RestrictionPolicyResolver
import data.store.DataStore
import android.accounts.AuthenticatorDescription
import android.content.ContentResolver
import android.text.TextUtils
import java.util.Arrays
import java.util.Locale
import java.util.stream.Collectors

/**
 * The methods cast the constructor arguments: accountManagerProvider must be an AccountDataSource,
 * simInfo a SimModel, and dataStore.policyResolver a RestrictionPolicyResolver. Passing any other
 * implementation fails with a ClassCastException when the method that needs it runs.
 */
class AccountTypeLoader(
    val contactSettings: SimContactLimits,
    val dataStore: DataStore,
    val simInfo: FeatureProvider,
    val accountManagerProvider: AccountSource,
    val syncAdapterHelper: SyncAttributeReader,
) {
    /**
     * Both operator flags are read once, when the object is built. A later change in the operator
     * style is only seen by a new instance. isKddi and isDocomo gate the operator-specific account
     * types in buildContactsAccountType and the fallback branch at the end of addSyncableAccounts.
     */
    val isKddi: Boolean = "KDDI" == CscFeatureUtil.getOpStyleVariation()
    val isDocomo: Boolean = "DCM" == CscFeatureUtil.getOpStyleVariation()

    // When true, Samsung accounts are only added through the CHN exception below
    val signInDisabled: Lazy<Boolean> = lazy(CarrierMatcher.signInDisabledCheck)

    /**
     * Mutates both arguments in place and returns nothing. Types are registered first, and device
     * accounts are matched against them afterwards. A device account can therefore only use a type
     * registered by this call or one already in the map, such as the phone or SIM types added
     * earlier by addKnoxAndSimAccounts. The !! on accountManager throws a NullPointerException if
     * the data source has no account manager.
     */
    fun addSyncableAccounts(
        accounts: ArrayList<AccountEntry>, types: LinkedHashMap<AccountTypeWithDataSet, AccountType>,
    ) {
        Logger2.debug("AccountTypeLoader", "add syncable account types")

        // The LinkedHashSet drops duplicates while keeping first-seen order. A package listed by
        // several contacts-authority types is registered as an extension only once.
        val extraFields = LinkedHashSet<String>()
        val accountSource = accountManagerProvider as AccountDataSource
        // Fetched once and searched for every sync adapter below, so the cost is entries ×
        // authenticators comparisons.
        val authDescriptions = accountSource.accountManager!!.getAuthenticatorTypes()
        // A null array from the platform is treated as "no adapters". Otherwise each adapter type
        // is mapped to a SyncAdapterEntry and then kept or dropped by SyncTypeFilter, in stream
        // order.
        val adapterTypes = ContentResolver.getSyncAdapterTypes()
        val syncEntries: List<SyncAdapterEntry>
        if (adapterTypes != null) {
            syncEntries = Arrays.stream(adapterTypes)
                .map(SyncAdapterTypeMapper(syncAdapterHelper, 0))
                .filter(SyncTypeFilter(11))
                .collect(Collectors.toList())
        } else {
            syncEntries = ArrayList<SyncAdapterEntry>()
        }
        // An entry that already has a resource package is kept unchanged. For each entry without
        // one, a LoaderTask is submitted and get() blocks until it finishes, so three such entries
        // mean three submissions and three waits. A replacement must match both packageName and
        // accountType; otherwise the original entry is kept. Any exception thrown by get()
        // propagates out of this method.
        val fixedEntries = syncEntries.map { entry ->
            if (entry.resourcePackage != null) {
                entry
            } else {
                // Entries without a resource package are replaced by a matching loaded entry, if any
                val matchingEntries: List<SyncAdapterEntry> = CoroutineUtils.submit(LoaderTask(2, this)).get()
                matchingEntries.firstOrNull { fixed ->
                    fixed.packageName == entry.packageName && fixed.accountType == entry.accountType
                } ?: entry
            }
        }

        val entriesList = fixedEntries.toList()

        // Iterate through sync adapter entries
        for (entry in entriesList) {
            val accountType = entry.accountType
            var description: AuthenticatorDescription? = null

            // Find matching authenticator description
            for (auth in authDescriptions) {
                // Finds the first authenticator whose type equals the adapter's account type.
                // Later duplicates are never seen.
                if (auth.type == accountType) {
                    description = auth
                    break
                }
            }

            // With no authenticator, the adapter is only logged. It produces no type, and its
            // package contributes nothing to extraFields.
            if (description == null) {
                Logger2.warning("AccountTypeLoader", " > FAIL: no Auth " + accountType)
            } else if ("com.android.contacts" == entry.packageName) {
                // Sync adapters for the contacts authority
                val resourcePackage = entry.resourcePackage
                // Returns null only when the fallback at the end of buildContactsAccountType finds
                // no package name. A null result skips registration below.
                var accountType2 = buildContactsAccountType(accountType, description, resourcePackage)

                if (accountType2 != null) {
                    // Built types set editable = true only after every field builder succeeds.
                    // This test therefore separates fully built types from ones whose construction
                    // threw. On success, the account type, label and icon are replaced by the
                    // authenticator's values.
                    if (accountType2.editable) {
                        accountType2.accountType = description.type
                        accountType2.labelResId = description.labelId
                        accountType2.iconResId = description.iconId
                    } else if (accountType2 !is ExtensionAccountType) {
                        // This throws for a built type that stayed non-editable, for example one
                        // whose builders threw AccountTypeException, unless it is an
                        // ExtensionAccountType. Nothing in addKnoxAndSimAccounts catches it, so
                        // forward is never reached for that query.
                        throw IllegalStateException(
                            MessageText.build("Problem initializing embedded type ", accountType2.javaClass.canonicalName)
                                .toString()
                        )
                    } else {
                        DebugLog.warn("addSyncable FAIL: account not initialized: ", accountType, "AccountTypeLoader")
                        // A non-editable extension type is dropped quietly instead of throwing.
                        accountType2 = null
                    }
                }

                if (accountType2 != null) {
                    // This put overwrites without checking: when two adapters produce the same
                    // typeKey, the later one wins. The type's extension package names are queued
                    // for registration after the loop.
                    types.put(accountType2.typeKey, accountType2)
                    Logger2.debug("AccountTypeLoader", " > added: " + accountType2)
                    val fields = accountType2.extensionPackageNames
                    extraFields.addAll(fields)
                }
            } else {
                // SNS account types
                var accountType2: AccountType? = null

                // Only two account-type strings from non-contacts packages produce a type here;
                // any other adapter in this branch is ignored. The package name is used as both
                // package and resource package.
                if (accountType == "com.sec.android.app.sns3.googleplus") {
                    val description2 = description.packageName
                    val accountInfo = AccountUtils(4)
                    accountInfo.accountType = "com.sec.android.app.sns3.googleplus"
                    accountInfo.packageName = description2
                    accountInfo.resourcePackage = description2
                    // description was chosen because auth.type equals accountType, so this
                    // reassignment gives the same string as the literal set three lines above.
                    accountInfo.accountType = description.type
                    accountInfo.labelResId = description.labelId
                    accountInfo.iconResId = description.iconId
                    accountType2 = accountInfo
                } else if (accountType == "com.sec.android.app.sns3.facebook") {
                    val description2 = description.packageName
                    val accountInfo = AccountUtils(3)
                    accountInfo.accountType = "com.sec.android.app.sns3.facebook"
                    accountInfo.packageName = description2
                    accountInfo.resourcePackage = description2
                    accountInfo.accountType = description.type
                    accountInfo.labelResId = description.labelId
                    accountInfo.iconResId = description.iconId
                    accountType2 = accountInfo
                }

                // Unlike the contacts-authority branch, this insert never replaces an existing
                // type with the same key.
                if (accountType2 != null && !types.containsKey(accountType2.typeKey)) {
                    types.put(accountType2.typeKey, accountType2)
                }
            }
        }

        // Register extension packages
        Logger2.info("AccountTypeLoader", "Registering " + extraFields.size + " extension packages")

        // Each queued package becomes an ExtensionAccountType built with a true third argument. It
        // is registered only if it is editable, has metadata and reports a non-empty account type;
        // each failure is logged with its reason. Because this runs after the adapter loop, it
        // replaces any same-key type put there.
        for (packageName in extraFields) {
            val accountTypeExt = ExtensionAccountType(packageName, packageName, true)
            if (!accountTypeExt.editable) {
                Logger2.warning("AccountTypeLoader", "add extension FAILED " + packageName + ": not initialized")
            } else if (!accountTypeExt.hasMetaData) {
                Logger2.warning("AccountTypeLoader", "add extension FAILED " + packageName + ": no MetaData")
            } else {
                val accountType2 = accountTypeExt.accountType
                // Catches both null and "" as "no account".
                if (accountType2 != null && accountType2.length != 0) {
                    Logger2.info("AccountTypeLoader", "add extension SUCCESS " + packageName + ": " + accountTypeExt)
                    types.put(accountTypeExt.typeKey, accountTypeExt)
                } else {
                    Logger2.warning("AccountTypeLoader", "add extension FAILED " + packageName + ": no Account")
                }
            }
        }

        // Group account types by account type
        val sortedMap = types.values.groupBy { it.accountType }

        val isTablet = DeviceSpecHolder.spec.isTablet
        // True only when the operator style is CHN, the build is not special, and the
        // "com.android.samsung.android.scloud"-named package check reports not installed. When
        // true, the sign-in account type is added below even if it is not syncable and even while
        // signInDisabled is set.
        val shouldHideElsaNor = CscFeatureUtil.isOpStyleCHN() &&
                !Logger2.isSpecialBuild() &&
                !PackageManagerUtil.isAppInstalled("com.samsung.android.scloud")

        Logger2.debug(
            "AccountTypeLoader", HashUtils.buildLogMessage(
                "add syncable accounts (table:", isTablet, ", UIM:", isKddi, ", Samsung:")
                .append(shouldHideElsaNor)
                .append(")")
                .toString())

        // Add syncable accounts
        val androidAccounts = accountSource.accountManager!!.getAccounts()

        for (androidAccount in androidAccounts) {
            val type = androidAccount.type
            val name = androidAccount.name
            // sortedMap groups every registered type by its account-type string, including types
            // put in by the caller before this method ran. Several data sets can share one string.
            // For example, two types "x" with data sets null and "a" give a two-item list, so one
            // device account of type "x" yields two entries. Accounts whose type has no group are
            // skipped.
            val androidAccountTypes = sortedMap.get(type)
            if (androidAccountTypes == null) {
                Logger2.warning("AccountTypeLoader", " > FAILED no account type: " + type)
            } else {
                // getIsSyncable returns a positive value for syncable, 0 for not syncable and a
                // negative value for unknown. Only a positive value counts here, so "unknown" is
                // treated as not syncable.
                val isSyncableContacts = ContentResolver.getIsSyncable(androidAccount, "com.android.contacts") > 0
                // Evaluates the lazy flag on first use. It is false only for the sign-in type
                // while signInDisabled holds; every other type is allowed.
                val signInAllowed = "com.osp.app.signin" != type || !signInDisabled.value

                // When shouldHideElsaNor is true, a "com.osp.app.signin" account is added
                // even if it is not syncable for contacts and even while signInDisabled is true.
                if ((isSyncableContacts && signInAllowed) ||
                    ("com.osp.app.signin" == type && shouldHideElsaNor)
                ) {
                    // The "com.vcast.mediamanager.account" type passes only on tablets. On other
                    // devices it falls into the else branch, which logs it as not syncable.
                    if ("com.vcast.mediamanager.account" != type || isTablet) {
                        // The map mutates the entries from buildEntries in place. Every type
                        // except the two listed becomes editable; those two keep the
                        // supportsGroups() value set by buildEntries.
                        val newAccounts = buildEntries(name, androidAccountTypes).map {
                            // Configure special account types
                            if ("com.samsung.android.ldap" != type && "com.samsung.android.coreapps" != type) {
                                it.editable = true
                            }

                            if ("com.osp.app.signin" == type) {
                                // Only the sign-in type gets sortKey 1, and only the docomo type
                                // under isDocomo gets 0. All other entries keep whatever sortKey
                                // AccountEntry starts with.
                                it.sortKey = 1
                            } else if (isDocomo && "com.android.nttdocomo" == type) {
                                it.sortKey = 0
                            }
                            it
                        }
                        // Appended in sortedMap's data-set order. The caller sorts the whole list
                        // later.
                        accounts.addAll(newAccounts.toList())
                        Logger2.debug("AccountTypeLoader", " > added account: " + type)
                    } else {
                        Logger2.debug("AccountTypeLoader", " > not syncable: " + type)
                    }
                } else if ((isDocomo && "com.android.nttdocomo" == type) ||
                    (isKddi && "com.kddi.ast.auoneid" == type)
                ) {
                    // Reached when an account failed the syncable/sign-in test but matches the
                    // enabled operator type. For example, a non-syncable "com.android.nttdocomo"
                    // account with isDocomo true is added here, but without the editable or
                    // sortKey changes applied in the first branch.
                    val newAccounts = buildEntries(name, androidAccountTypes)
                    accounts.addAll(newAccounts)
                    Logger2.debug("AccountTypeLoader", " > added account: " + type)
                } else {
                    Logger2.debug("AccountTypeLoader", " > not support: " + type)
                }
            }
        }
    }

    /**
     * Works in three stages. First, types built in every mode. Second, types built only outside
     * Knox mode. Third, a fallback ExtensionAccountType for everything else. A null accountType
     * goes straight to the fallback. The operator types fall through to the fallback when their
     * flag is false, and all second-stage types do so in Knox mode. Each field-built type sets
     * editable = true last, so a builder throwing AccountTypeException leaves it non-editable, and
     * addSyncableAccounts then treats it as a failure.
     */
    private fun buildContactsAccountType(
        accountType: String?,
        description: AuthenticatorDescription,
        resourcePackage: String?): AccountType? {

        if (accountType != null) {
            when (accountType) {
                "com.google" -> {
                    // Google account
                    GoogleAccountType.DEFAULT
                    // Both package and resource package come from the authenticator. The
                    // resourcePackage argument is ignored for this type.
                    val packageName = description.packageName
                    val googleType = GoogleAccountType().apply {
                        this.accountType = "com.google"
                        this.packageName = packageName
                        this.resourcePackage = packageName
                        val locale = Locale.getDefault()

                        // Any builder that throws skips the remaining builders and the editable
                        // assignment. The partly built type is still returned.
                        try {
                            buildStructuredNameType()
                            buildDisplayNameType()
                            buildPhoneticNameType()
                            buildNicknameType()
                            buildPhoneType()
                            buildEmailType()
                            buildPostalAddressType(locale)
                            buildImType()
                            buildOrganizationType()
                            buildPhotoType()
                            buildNoteType()
                            buildWebsiteType()
                            buildGroupMembershipType()
                            addRelationFields()
                            addEventFields()
                            editable = true
                        } catch (e: AccountTypeException) {
                            Logger2.error("GoogleAccountType", "Problem building account type" + e)
                        }
                    }
                    return googleType
                }

                "com.samsung.android.exchange", "com.google.android.gm.exchange", "com.android.exchange" -> {
                    // Exchange account types
                    return buildExchangeType(accountType, description)
                }
                "com.seven.Z7.work" -> {
                    // No field builders run and editable is not set here. Whether the caller
                    // accepts this type therefore depends on the state AccountStrings sets up
                    // itself.
                    val packageName = description.packageName
                    val isTablet = DeviceSpecHolder.spec.isTablet
                    val sevenType = AccountStrings(packageName, isTablet, 5).apply {
                        this.accountType = "com.seven.Z7.work"
                        this.packageName = packageName
                        this.resourcePackage = packageName
                    }
                    return sevenType
                }
                "com.osp.app.signin" -> {
                    // Samsung account
                    val packageName = description.packageName
                    val samsungType = EventAccountType().apply {
                        this.accountType = "com.osp.app.signin"
                        this.packageName = packageName
                        // Unlike the other types, this one uses the sync adapter's
                        // resourcePackage, which may be null, rather than the authenticator's
                        // package.
                        this.resourcePackage = resourcePackage
                        val locale = Locale.getDefault()

                        try {
                            buildStructuredNameType()
                            buildDisplayNameType()
                            buildPhoneticNameType()
                            buildNicknameType()
                            buildPhoneType()
                            buildEmailType()
                            buildPostalAddressType(locale)
                            buildImType()
                            buildOrganizationType()
                            buildPhotoType()
                            buildNoteType()
                            buildWebsiteType()
                            addRelationFields()
                            addEventFields()
                            buildGroupMembershipType()
                            editable = true
                        } catch (e: AccountTypeException) {
                            Logger2.errorWithException(e, "ElsaNorType", "Problem building account type")
                        }
                    }
                    return samsungType
                }
            }
        }

        // The whole second stage is skipped in Knox mode. These strings then reach the fallback
        // and become ExtensionAccountType instances.
        if (!Logger2.isKnoxMode() && accountType != null) {
            when (accountType) {
                "com.kddi.ast.auoneid" -> {
                    // With isKddi false this branch produces no value, so control continues to the
                    // fallback at the end.
                    if (isKddi) {
                        val packageName = description.packageName
                        val kddiType = CustomAccountType().apply {
                            this.accountType = "com.kddi.ast.auoneid"
                            this.packageName = packageName
                            this.resourcePackage = packageName
                            this.dataSet = null
                            val locale = Locale.getDefault()

                            try {
                                buildStructuredNameType()
                                buildDisplayNameType()
                                buildPhoneticNameType()
                                buildNicknameType()
                                buildPhoneType()
                                buildEmailType()
                                buildPostalAddressType(locale)
                                buildImType()
                                buildOrganizationType()
                                buildPhotoType()
                                buildNoteType()
                                buildWebsiteType()
                                buildGroupMembershipType()
                                addRelationFields()
                                addEventFields()
                                editable = true
                            } catch (e: AccountTypeException) {
                                Logger2.errorWithException(e, "AUIDAccountType", "Problem building account type")
                            }
                        }
                        return kddiType
                    }
                }
                "vnd.tmobileus.contact.phone" -> {
                    // TMobile Account
                    val packageName = description.packageName
                    // Ends with addCustomFields instead of the group-membership, relation and
                    // event builders used by the Google type.
                    val tmobileType = AccountUtils(6).apply {
                        this.accountType = "vnd.tmobileus.contact.phone"
                        this.packageName = packageName
                        this.resourcePackage = packageName
                        val locale = Locale.getDefault()

                        try {
                            buildStructuredNameType()
                            buildDisplayNameType()
                            buildPhoneticNameType()
                            buildNicknameType()
                            buildPhoneType()
                            buildEmailType()
                            buildPostalAddressType(locale)
                            buildImType()
                            buildOrganizationType()
                            buildPhotoType()
                            buildNoteType()
                            buildWebsiteType()
                            addCustomFields()
                            editable = true
                        } catch (e: AccountTypeException) {
                            Logger2.errorWithException(e, "TMOAccountType", "Problem building account type")
                        }
                    }
                    return tmobileType
                }
                "com.android.nttdocomo" -> {
                    if (isDocomo) {
                        val packageName = description.packageName
                        // Builds group membership before organization and adds note and SIP fields
                        // at the end. When isDocomo is false, this string reaches the fallback.
                        val docomoType = AccountUtils(0).apply {
                            this.accountType = "com.android.nttdocomo"
                            this.packageName = packageName
                            this.resourcePackage = packageName
                            val locale = Locale.getDefault()

                            try {
                                buildStructuredNameType()
                                buildDisplayNameType()
                                buildPhoneticNameType()
                                buildNicknameType()
                                buildPhoneType()
                                buildEmailType()
                                buildPostalAddressType(locale)
                                buildImType()
                                buildGroupMembershipType()
                                buildOrganizationType()
                                buildPhotoType()
                                buildNoteType()
                                buildWebsiteType()
                                addNoteFields()
                                addSipFields()
                                editable = true
                            } catch (e: AccountTypeException) {
                                Logger2.error("DocomoAccountType", "Problem building account type" + e)
                            }
                        }
                        return docomoType
                    }
                }
                "com.android.sharepoint" -> {
                    // Sharepoint Account
                    val packageName = description.packageName
                    val sharepointType = AccountUtils(5).apply {
                        this.accountType = "com.android.sharepoint"
                        this.packageName = packageName
                        this.resourcePackage = packageName
                        val locale = Locale.getDefault()

                        try {
                            buildStructuredNameType()
                            buildDisplayNameType()
                            buildPhoneticNameType()
                            buildPhoneType()
                            buildEmailType()
                            buildPostalAddressType(locale)
                            buildOrganizationType()
                            buildPhotoType()
                            buildNoteType()
                            addGroupFields()
                            buildWebsiteType()
                            buildGroupMembershipType()
                            editable = true
                        } catch (e: AccountTypeException) {
                            Logger2.error("SharePointAccountType", "Problem building account type" + e)
                        }
                    }
                    return sharepointType
                }
                "com.samsung.android.coreapps" -> {
                    // Easy Signup Account
                    val packageName = description.packageName
                    val easySignupType = AccountUtils(1).apply {
                        this.accountType = "com.samsung.android.coreapps"
                        this.dataSet = null
                        // This fixed label only matters if building fails. When editable becomes
                        // true, addSyncableAccounts overwrites labelResId with the authenticator's
                        // labelId.
                        this.labelResId = 2131953339
                        this.packageName = packageName
                        this.resourcePackage = packageName
                        try {
                            buildStructuredNameType()
                            buildDisplayNameType()
                            buildPhoneType()
                            buildPhoneticNameType()
                            buildEmailType()
                            val locale = Locale.getDefault()
                            buildPostalAddressType(locale)
                            buildOrganizationType()
                            buildPhotoType()
                            addSyncFields()
                            editable = true
                        } catch (e: AccountTypeException) {
                            Logger2.error("EasySignUpAccountType", "Problem building account type" + e)
                        }
                    }
                    return easySignupType
                }
            }
        }

        // The fallback needs the authenticator's package name. Without one it logs and returns
        // null, and the caller skips the adapter.
        val packageName = description.packageName ?: run {
            DebugLog.warn("addSyncable FAIL: no package: ", accountType, "AccountTypeLoader")
            return null
        }
        // For example, an adapter with resource package null and authenticator package "p"
        // produces ExtensionAccountType("p", "p", false).
        val accountTypePkg = resourcePackage ?: packageName
        return ExtensionAccountType(packageName, accountTypePkg, false)
    }

    /**
     * Shared by the three exchange account-type strings. Each keeps the caller's string, so up to
     * three distinct exchange types can be registered from the same builder.
     */
    private fun buildExchangeType(accountType: String?, description: AuthenticatorDescription): AccountType? {
        val packageName = description.packageName
        val exchangeAccountType = AccountUtils(2).apply {
            this.accountType = accountType
            this.packageName = packageName
            this.resourcePackage = packageName
            val locale = Locale.getDefault()

            try {
                buildStructuredNameType()
                buildDisplayNameType()
                buildPhoneticNameType()
                buildNicknameType()
                buildPhoneType()
                buildEmailType()
                buildPostalAddressType(locale)
                buildImType()
                buildOrganizationType()
                buildPhotoType()
                buildNoteType()
                addGroupFields()
                buildWebsiteType()
                buildGroupMembershipType()
                addAltFields()
                editable = true
            } catch (e: AccountTypeException) {
                Logger2.error("ExchangeAccountType", "Problem building account type" + e)
            }
        }
        return exchangeAccountType
    }

    /**
     * Entry point. Each call builds a fresh map and list, fills them in a fixed order, sorts the
     * list once, and passes both to forwardingCall with queryId. addSyncableAccounts runs after
     * the phone, container and SIM types are in the map, so its puts can replace any of them that
     * share a typeKey.
     */
    fun addKnoxAndSimAccounts(queryId: Int, forwardingCall: ForwardingCall, addSyncableAccounts: Boolean) {
        // Populate Accounts
        val allTypes = LinkedHashMap<AccountTypeWithDataSet, AccountType>()
        val accountList = ArrayList<AccountEntry>()

        // Read MDM Policy Resolver
        val policyResolver = dataStore.policyResolver as RestrictionPolicyResolver
        // Defaults to allowed. A failed query, a null cursor or any exception leaves phone and SIM
        // contacts unrestricted; the exception is only logged.
        var allowPhoneContact = true

        try {
            val resolver = policyResolver.contentResolver
            resolver.query(
                RestrictionPolicyResolver.legacyPolicyUri, null,
                "isLocalContactStorageAllowed", null, null
            ).use { cursor ->
                if (cursor != null) {
                    cursor.moveToFirst()
                    // Only the exact, case-sensitive string "false" restricts. Any other value,
                    // including "FALSE" or "true", allows local contacts.
                    allowPhoneContact = !cursor.getString(
                                cursor.getColumnIndexOrThrow("isLocalContactStorageAllowed")
                            )
                            .equals("false")
                }
            }
        } catch (e: Exception) {
            LogHelper.logError(e, StringBuilder("isPhoneContactRestricted error : "), "MdmDataSource")
        }

        // The single policy value disables the phone type and both SIM types below.
        val isPhoneContactRestricted = !allowPhoneContact

        // Phone Contact
        val deviceSpec = DeviceSpecHolder.spec
        val phoneAccountType = PhoneAccountType(null, deviceSpec.isTablet)

        val phoneEntry = AccountEntry(2, "vnd.sec.contact.phone", "vnd.sec.contact.phone", phoneAccountType.dataSet)
        if (isPhoneContactRestricted) {
            Logger2.info("AccountTypeLoader", "Phone Contact is restricted by mdm")

            phoneAccountType.isEnabled = false
        }

        // A restricted phone account is shown as not editable. The phone entry is always the
        // default subtype.
        phoneEntry.editable = phoneAccountType.isEnabled
        phoneEntry.isDefaultSubtype = true
        accountList.add(phoneEntry)
        allTypes.put(phoneAccountType.typeKey, phoneAccountType)

        // The Knox flag picks between the four container types and the single personal type.
        val knoxEnabled = Logger2.isKnoxMode()
        val isTablet = deviceSpec.isTablet

        Logger2.debug(
            "AccountTypeLoader",
            "add secure accounts (Knox:" + knoxEnabled + ", table:" + isTablet + ")"
        )

        if (!knoxEnabled) {
            val entry = AccountStrings(null, isTablet, 1)
            // The info is fetched again for each of the four container types. A null bundle only
            // skips the label and name setup; the type and its entry are still added.
            val knoxInfoBundle = (DataSourceHolder.primarySource as KnoxInfoProvider).getKnoxInfo()

            if (knoxInfoBundle == null) {
                Logger2.error(
                    "PhoneKnoxAccountType",
                    "Failed to getKnoxInfoForApp() - getAllPersonalInfo"
                )
            } else {
                // Bundle.getInt returns 0 for a missing key, so an absent count runs the loop zero
                // times. Per-container values are read from keys suffixed with the index i.
                val totalCount = knoxInfoBundle.getInt("getContainerCount")
                DebugLog.info(totalCount, "getKnoxInfoForApp() count : ", "PhoneKnoxAccountType")

                for (i in 0..<totalCount) {
                    val containerId = knoxInfoBundle.getInt("getContainerId_" + i)
                    val containerOrder = knoxInfoBundle.getInt("getContainerOrder_" + i)
                    val containerLabel = knoxInfoBundle.getString("getContainerLabel_" + i)
                    Logger2.info(
                        "PhoneKnoxAccountType",
                        "getContainerId : " + containerId + ", getContainerLabel : " + containerLabel + ", containerOrder : " + containerOrder
                    )

                    val appIconData = knoxInfoBundle.getByteArray("getContainerAppIcon_" + i)

                    // Only a container whose order is 1 and that has a non-empty label and icon
                    // bytes sets the workspace 1 title and account name. If several match, the
                    // last one wins.
                    if (containerOrder == 1 && !TextUtils.isEmpty(containerLabel) && appIconData != null) {
                        DebugLog.warn(
                            "Workspace 1 title : ",
                            containerLabel,
                            "PhoneKnoxAccountType"
                        )
                        AccountStrings.workspace1Title = containerLabel
                        // These are static fields on AccountStrings. They are shared by every
                        // instance and keep values from earlier calls when no container matches
                        // this time.
                        AccountStrings.workspace1AccountName = HashUtils.buildHashedName(containerId, "vnd.sec.contact.phone_ca")

                        DebugLog.debug(
                            StringBuilder("Workspace 1 ACCOUNT_NAME : "),
                            AccountStrings.workspace1AccountName,
                            "PhoneKnoxAccountType"
                        )
                    }
                }
            }

            entry.accountType = "vnd.sec.contact.phone_knox"
            entry.labelResId = 2131951650

            entry.iconResId = 2131231396
            allTypes.put(entry.typeKey, entry)

            // Knox Phone Contact Workspace 1
            val knoxEntry = AccountEntry(AccountStrings.workspace1AccountName, "vnd.sec.contact.phone_knox", entry.dataSet)
            // Container entries are read-only and never the default subtype. The account name is
            // whatever the static workspace field holds at this point.
            knoxEntry.editable = false
            knoxEntry.isDefaultSubtype = false
            accountList.add(knoxEntry)

            // Workspace 2 uses AccountLabels rather than AccountStrings. Its account name still
            // comes from the AccountStrings static fields.
            val secondEntry = AccountLabels(null, isTablet)
            val knoxInfoBundle2 = (DataSourceHolder.primarySource as KnoxInfoProvider).getKnoxInfo()

            if (knoxInfoBundle2 == null) {
                Logger2.error(
                    "PhoneKnox2AccountType",
                    "Failed to getKnoxInfoForApp() - getAllPersonalInfo"
                )
            } else {
                val totalCount2 = knoxInfoBundle2.getInt("getContainerCount")
                DebugLog.info(totalCount2, "getKnoxInfoForApp() count : ", "PhoneKnox2AccountType")

                for (i in 0..<totalCount2) {
                    val containerId = knoxInfoBundle2.getInt("getContainerId_" + i)
                    val containerOrder = knoxInfoBundle2.getInt("getContainerOrder_" + i)
                    val containerLabel = knoxInfoBundle2.getString("getContainerLabel_" + i)
                    Logger2.info(
                        "PhoneKnox2AccountType",
                        "getContainerId : " + containerId + ", getContainerLabel : " + containerLabel + ", containerOrder : " + containerOrder
                    )

                    val appIconData = knoxInfoBundle2.getByteArray("getContainerAppIcon_" + i)

                    // Same scan as workspace 1, but it selects the container with order 2.
                    if (containerOrder == 2 && !TextUtils.isEmpty(containerLabel) && appIconData != null) {
                        DebugLog.warn(
                            "Workspace 1 title : ",
                            containerLabel,
                            "PhoneKnox2AccountType"
                        )
                        AccountStrings.workspace2Title = containerLabel
                        AccountStrings.workspace2AccountName =
                            HashUtils.buildHashedName(containerId, "vnd.sec.contact.phone_ca")

                        DebugLog.debug(
                            StringBuilder("Workspace 2 ACCOUNT_NAME : "),
                            AccountStrings.workspace2AccountName,
                            "PhoneKnox2AccountType"
                        )
                    }
                }
            }
            secondEntry.accountType = "vnd.sec.contact.phone_knox2"
            secondEntry.labelResId = 2131951651
            secondEntry.iconResId = 2131231397

            allTypes.put(secondEntry.typeKey, secondEntry)

            // Knox Phone Contact Workspace 2
            val knox2Entry = AccountEntry(AccountStrings.workspace2AccountName, "vnd.sec.contact.phone_knox2", secondEntry.dataSet)
            // Same read-only, non-default settings as the workspace 1 entry.
            knox2Entry.editable = false
            knox2Entry.isDefaultSubtype = false
            accountList.add(knox2Entry)

            // Knox Phone Contact
            val thirdEntry = AccountStrings(null, isTablet, 0)

            // Workspace 3 repeats the scan with order 3 and writes the workspace3 static fields.
            val knoxInfoBundle3 = (DataSourceHolder.primarySource as KnoxInfoProvider).getKnoxInfo()

            if (knoxInfoBundle3 == null) {
                Logger2.error(
                    "PhoneKnox3AccountType",
                    "Failed to getKnoxInfoForApp() - getAllPersonalInfo"
                )
            } else {
                val totalCount3 = knoxInfoBundle3.getInt("getContainerCount")
                DebugLog.info(totalCount3, "getKnoxInfoForApp() count : ", "PhoneKnox3AccountType")

                for (i in 0..<totalCount3) {
                    val containerId = knoxInfoBundle3.getInt("getContainerId_" + i)
                    val containerOrder = knoxInfoBundle3.getInt("getContainerOrder_" + i)
                    val containerLabel = knoxInfoBundle3.getString("getContainerLabel_" + i)
                    Logger2.info(
                        "PhoneKnox3AccountType",
                        "getContainerId : " + containerId + ", getContainerLabel : " + containerLabel + ", containerOrder : " + containerOrder
                    )

                    val appIconData = knoxInfoBundle3.getByteArray("getContainerAppIcon_" + i)

                    if (containerOrder == 3 && !TextUtils.isEmpty(containerLabel) && appIconData != null) {
                        DebugLog.warn(
                            "Workspace 1 title : ",
                            containerLabel,
                            "PhoneKnox3AccountType"
                        )
                        AccountStrings.workspace3Title = containerLabel
                        AccountStrings.workspace3AccountName =
                            HashUtils.buildHashedName(containerId, "vnd.sec.contact.phone_ca")

                        DebugLog.debug(
                            StringBuilder("Workspace 3 ACCOUNT_NAME : "),
                            AccountStrings.workspace3AccountName,
                            "PhoneKnox3AccountType"
                        )
                    }
                }
            }
            thirdEntry.accountType = "vnd.sec.contact.phone_knox3"
            thirdEntry.labelResId = 2131951652
            thirdEntry.iconResId = 2131231397

            allTypes.put(thirdEntry.typeKey, thirdEntry)

            // Knox Phone Contact Workspace 3
            val knox3Entry = AccountEntry(AccountStrings.workspace3AccountName, "vnd.sec.contact.phone_knox3", thirdEntry.dataSet)
            knox3Entry.editable = false
            knox3Entry.isDefaultSubtype = false
            accountList.add(knox3Entry)

            // Secure folder
            val knoxFolderEntry = AccountStrings(null, isTablet, 4)

            // Unlike the workspace scans, this one selects by the isSecureFolder flag instead of
            // the container order, and it stores the container's label as secureFolderAccountName.
            val knoxSecureBundle = (DataSourceHolder.primarySource as KnoxInfoProvider).getKnoxInfo()

            if (knoxSecureBundle == null) {
                Logger2.error(
                    "SecureFolderAccountType",
                    "Failed to getKnoxInfoForApp() - getAllPersonalInfo"
                )
            } else {
                val totalCount4 = knoxSecureBundle.getInt("getContainerCount")
                DebugLog.info(totalCount4, "getKnoxInfoForApp() count : ", "SecureFolderAccountType")

                for (i in 0..<totalCount4) {
                    val isSecureFolder = knoxSecureBundle.getBoolean("isSecureFolder_" + i)
                    val containerOrder = knoxSecureBundle.getInt("getContainerOrder_" + i)
                    val containerLabel = knoxSecureBundle.getString("getContainerLabel_" + i)
                    Logger2.info(
                        "SecureFolderAccountType",
                        "getContainerLabel : " + containerLabel + ", containerOrder : " + containerOrder
                    )

                    val appIconData = knoxSecureBundle.getByteArray("getContainerAppIcon_" + i)

                    if (!TextUtils.isEmpty(containerLabel) && appIconData != null && isSecureFolder) {
                        AccountStrings.secureFolderAccountName = containerLabel
                        Logger2.info(
                            "SecureFolderAccountType",
                            "Secure folder ACCOUNT_NAME : vnd.sec.contact.phone_sf"
                        )
                    }
                }
            }
            knoxFolderEntry.accountType = "vnd.sec.contact.phone_knox_securefolder"
            knoxFolderEntry.labelResId = 2131951655
            knoxFolderEntry.iconResId = 2131231397

            allTypes.put(knoxFolderEntry.typeKey, knoxFolderEntry)

            // Secure folder contact
            val folderContactEntry = AccountEntry(
                "vnd.sec.contact.phone_sf",
                "vnd.sec.contact.phone_knox_securefolder", knoxFolderEntry.dataSet
            )
            // The secure-folder entry uses the fixed name "vnd.sec.contact.phone_sf", not the
            // label stored above.
            folderContactEntry.editable = false
            folderContactEntry.isDefaultSubtype = false
            accountList.add(folderContactEntry)
        } else {
            // Used in place of the four container types. The label is a fixed resource on tablets
            // and is otherwise looked up by the resource name "account_phone_personal".
            val entry = AccountStrings(null, isTablet, 2)
            entry.accountType = "vnd.sec.contact.phone_personal"
            entry.iconResId = 2131231193
            entry.labelResId = if (isTablet) 2131951654
                else ContactLookup.getResourceId("account_phone_personal")

            allTypes.put(entry.typeKey, entry)

            val phoneEntry2 = AccountEntry("vnd.sec.contact.phone_personal", "vnd.sec.contact.phone_personal", entry.dataSet)
            phoneEntry2.editable = false
            phoneEntry2.isDefaultSubtype = false
            accountList.add(phoneEntry2)
        }

        // Phone Read Only
        val supportsReadOnly = CscFeatureUtil.getEnablePhoneReadOnlyAccountType()
        val isTablet2 = DeviceSpecHolder.spec.isTablet
        val isAttVariation = "ATT" == CscFeatureUtil.getOpStyleVariation()

        Logger2.debug(
            "AccountTypeLoader",
            HashUtils.buildLogMessage(
                "add readonly account (readonly:", supportsReadOnly, ", table:", isTablet2, ", att:")
                .append(isAttVariation)
                .append(")")
                .toString()
        )

        // Added when the read-only feature is on or isAttVariation is true. The entry has the same
        // name and type as the phone account and differs only by the "preload" data set.
        if (supportsReadOnly || isAttVariation) {
            val entry = AccountStrings(null, isTablet2, 3)
            entry.dataSet = "preload"

            val phoneEntry2 = AccountEntry("vnd.sec.contact.phone", "vnd.sec.contact.phone", entry.dataSet)
            phoneEntry2.editable = false
            phoneEntry2.isDefaultSubtype = false
            accountList.add(phoneEntry2)

            allTypes.put(entry.typeKey, entry)
        }

        // SIM contact 1
        val supportsSimContact = !CscFeatureUtil.getDisableSimContact()
        // The cast requires simInfo to be a SimModel.
        val simModel = simInfo as SimModel
        val hasMultipleSims = simModel.isMultiSimModel()

        Logger2.debug(
            "AccountTypeLoader",
            "add sim1 account(support:" + supportsSimContact + ", multi:" + hasMultipleSims + ")"
        )

        if (supportsSimContact) {
            // The label resource depends on whether the device has more than one SIM, and the icon
            // comes from SIM slot 0. SIM 1 gets resolvers with indices 0 to 4; SIM 2 below gets 5
            // to 9.
            val accountType = SimAccountType(
                if (hasMultipleSims) 2131951657 else 2131951656, simModel.getSimIconResId(0),
                IndexedValueResolver(this, 0), IndexedValueResolver(this, 1), IndexedValueResolver(this, 2),
                IndexedValueResolver(this, 3), IndexedValueResolver(this, 4)
            )

            val entry = AccountEntry(3, "primary.sim.account_name", "vnd.sec.contact.sim", accountType.dataSet)

            if (isPhoneContactRestricted) {
                Logger2.info("AccountTypeLoader", "Sim Contact is restricted by mdm")

                accountType.isEnabled = false
            }

            // editable follows supportsGroups(). isDefaultSubtype is true only when this SIM type
            // is a CustomAccountType.
            entry.editable = accountType.supportsGroups()
            entry.isDefaultSubtype = (accountType as Any) is CustomAccountType
            accountList.add(entry)
            allTypes.put(accountType.typeKey, accountType)
        }

        // SIM contact 2
        val supportsSimContact2 = !CscFeatureUtil.getDisableSimContact()
        val hasOpportunisticPair = simModel.hasOpportunisticPair()

        Logger2.debug(
            "AccountTypeLoader",
            "add sim2 account(support:" + supportsSimContact2 + ", opportunistic:" + hasOpportunisticPair + ")"
        )

        // SIM 2 is added whenever SIM contacts are enabled and there is no opportunistic pair.
        // hasMultipleSims is not consulted for this step.
        if (supportsSimContact2 && !hasOpportunisticPair) {
            val simAccountExt = SimAccountTypeExt(
                2131951658, simModel.getSimIconResId(1), IndexedValueResolver(this, 5),
                IndexedValueResolver(this, 6), IndexedValueResolver(this, 7), IndexedValueResolver(this, 8),
                IndexedValueResolver(this, 9)
            )
            simAccountExt.accountType = "vnd.sec.contact.sim2"

            val entry = AccountEntry(4, "primary.sim2.account_name", "vnd.sec.contact.sim2", simAccountExt.dataSet)

            if (isPhoneContactRestricted) {
                Logger2.info("AccountTypeLoader", "Sim2 Contact is restricted by mdm")

                simAccountExt.isEnabled = false
            }

            // The same editable and default-subtype rules as SIM 1 apply.
            entry.editable = simAccountExt.supportsGroups()
            entry.isDefaultSubtype = (simAccountExt as Any) is CustomAccountType
            accountList.add(entry)
            allTypes.put(simAccountExt.typeKey, simAccountExt)
        }

        // Syncable accounts
        if (addSyncableAccounts) {
            // Syncable accounts are appended to the same list and map, so the puts in
            // addSyncableAccounts can replace earlier types with the same typeKey.
            this.addSyncableAccounts(accountList, allTypes)
        }

        // Sort and forward
        accountList.sortWith(SortComparator(10))

        // The list and map themselves are passed on. The list has already been sorted once with
        // SortComparator, and a stable sort keeps ties in insertion order.
        forwardingCall.forward(queryId, accountList, allTypes)
    }

    companion object {
        /**
         * Produces one AccountEntry per type, all with the same account name, in the order of
         * accountTypes. An empty list yields an empty result. Each entry is editable when its type
         * supports groups and is the default subtype when the type is embedded. The returned list
         * is a read-only copy, but its elements are the same objects, which addSyncableAccounts
         * then mutates.
         */
        @JvmStatic
        fun buildEntries(
            accountName: String?,
            accountTypes: List<AccountType>): List<AccountEntry> {
            val accountEntries = ArrayList<AccountEntry>(accountTypes.size)

            for (accountType in accountTypes) {
                val accountEntry = AccountEntry(accountName, accountType.accountType, accountType.dataSet)
                accountEntry.editable = accountType.supportsGroups()
                accountEntry.isDefaultSubtype = accountType.isEmbeddedType()
                accountEntries.add(accountEntry)
            }

            return accountEntries.toList()
        }
    }
}
