/*
 * Builds the list of contact accounts, and the map of account types keyed by
 * account-with-data-set, that a ForwardingCall receives through onAccountsLoaded. Local entries
 * come first: the phone account, an optional read-only preload account and up to two SIM accounts,
 * each made non-editable when device policy forbids local contact storage. When syncable accounts
 * are requested, sync adapters are resolved and matched to authenticators. Adapters on the
 * contacts authority are turned into types by createAccountType, and extension packages and two
 * fallback types are added. Each system account is then expanded into AccountInfo entries by
 * buildAccounts, and the list is sorted before delivery.
 */
package accounttype.model

import account2.AccountDataSource
import account2.AccountSource
import account3.AccountInfo
import account3.AccountTypeWithDataSet
import app.contacts.accounts.ForwardingCall
import accounttype.AuoneidAccountType
import account3.BaseAccountType
import accounttype.ConfigurableAccountType
import account3.EditableFallbackAccountType
import accounttype.ExtensionAccountType
import account3.FallbackAccountType
import account3.GhostDataAccountType
import account3.GoogleAccountType
import account3.ReadOnlyFallbackAccountType
import account3.SecSyncAdapterType
import account3.SimAccountType
import account3.SimAccountTypeExt
import android.accounts.AuthenticatorDescription
import android.content.ContentResolver
import android.content.SyncAdapterType
import app.sim.model.CallLogObserver
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.LogHolder
import app.Logger2 as LogS
import app.calllog.SwitchComparator
import concurrent.ObserverRegistry
import app.exception.AppException
import java.util.Locale
import java.util.Objects
import java.util.stream.Collectors
import app.knox.KnoxPolicyProvider
import logging.LogUtils
import app.util3.AccountHolder
import me.DispatchingSupplier
import app.sync.xml.SyncXmlResolver
import app.api.ApiListener
import app.sim2.SimModel

class AccountTypeLoader(
    @JvmField
    val settings: CallLogObserver,
    val storage: AccountHolder,
    val telephony: ApiListener,
    val accountManagerSource: AccountSource,
    @JvmField
    val typeMapper: SyncXmlResolver
) {
    /**
     * True only when the CSC code equals this literal exactly. It gates one carrier account type
     * in createAccountType and the UIM-only rule in addKnoxAndSimAccounts.
     */
    val isKddi: Boolean = "KDDI" == CscFeatureUtil.getCscCode()
    val isDcm: Boolean = "DCM" == CscFeatureUtil.getCscCode()
    /**
     * Evaluated once, on first read, at the sign-in check in addKnoxAndSimAccounts. Its value is
     * cast to Boolean there, and true turns sync off for that account.
     */
    val signinAllowed = lazy(DispatchingSupplier(4))

    /**
     * Runs the whole load in one pass and passes callback through unchanged to onAccountsLoaded.
     * includeSyncable=false yields only the local phone, preload and SIM entries. Because types is
     * a LinkedHashMap, entries keep insertion order and a later put with an equal key replaces the
     * earlier type.
     */
    fun addKnoxAndSimAccounts(callback: Int, target: ForwardingCall, includeSyncable: Boolean) {
        val allAccounts: MutableList<AccountInfo> = mutableListOf()
        val types = LinkedHashMap<AccountTypeWithDataSet, BaseAccountType>()
        // Requires storage.helper to be a KnoxPolicyProvider; otherwise this cast throws before
        // anything is loaded.
        val provider = storage.helper as KnoxPolicyProvider
        // Device policy may forbid local contact storage; local accounts then become non-editable.
        var contactsAllowed = true
        try {
            // Only the exact string "false" in the restriction column turns contactsAllowed off. A
            // null cursor or any exception during the query leaves the default of true.
            provider.resolver.query(
                KnoxPolicyProvider.RESTRICTION_POLICY_URI,
                null,
                "isLocalContactStorageAllowed",
                null,
                null
            ).use { cursor ->
                if (cursor != null) {
                    cursor.moveToFirst()
                    val i = cursor.getColumnIndexOrThrow("isLocalContactStorageAllowed")
                    val restriction = cursor.getString(i)
                    contactsAllowed = !restriction.equals("false")
                }
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so a failed policy query never stops the
            // load.
            LogUtils.logWithMessage(e, StringBuilder("isPhoneContactRestricted error : "), "MdmDataSource")
        }

        val supportsTablet = DeviceSpec.getInstance().isTablet
        val phoneType = FallbackAccountType(null, supportsTablet)
        // The phone account takes its data set from phoneType. The key put into types below comes
        // from the same object, so the list entry and the map entry stay paired.
        val phoneAccount = AccountInfo(2, "vnd.sec.contact.phone", "vnd.sec.contact.phone", phoneType.dataSet)
        if (!contactsAllowed) {
            LogS.logInfo(TAG, "Phone Contact is restricted by mdm")
            // This must run before editable is copied to phoneAccount on the next lines, or the
            // account would still appear editable.
            phoneType.editable = false
        }
        phoneAccount.editable = phoneType.editable
        phoneAccount.isDefaultSubtype = true
        allAccounts.add(phoneAccount)
        types[phoneType.accountWithDataSet] = phoneType

        val showPreloadAccount = CscFeatureUtil.isFeatureCEnabled()
        val supportsTabletPreload = DeviceSpec.getInstance().isTablet
        val attMode = "ATT" == CscFeatureUtil.getCscCode()
        LogS.logInfo(
            TAG,
            "add readonly account (readonly:$showPreloadAccount, table:$supportsTabletPreload, att:$attMode)"
        )
        // The read-only preload account is added when either the feature flag is on or the CSC
        // code matches; each alone is enough.
        if (showPreloadAccount || attMode) {
            val preloadType: BaseAccountType = ReadOnlyFallbackAccountType(null, supportsTabletPreload)
            // The "preload" data set gives this type a key distinct from the plain phone type,
            // even though both use the same account type string.
            preloadType.dataSet = "preload"
            val preloadAccount = AccountInfo("vnd.sec.contact.phone", "vnd.sec.contact.phone", preloadType.dataSet)
            preloadAccount.editable = false
            preloadAccount.isDefaultSubtype = false
            allAccounts.add(preloadAccount)
            types[preloadType.getAccountWithDataSet()] = preloadType
        }

        // The operator's CSC feature CscFeature_Contact_DisableSIMContacts hides the SIM accounts.
        val skipSim = CscFeatureUtil.getDisableSimContact()
        // Requires telephony to be a SimModel; the cast throws otherwise. Single- and multi-SIM
        // devices get different label resources for the first SIM.
        val supportsMultiSim = (telephony as SimModel).isMultiSimModel()
        LogS.logInfo(TAG, "add sim1 account(support:${"${"${!skipSim}"}"}, multi:$supportsMultiSim)")
        if (!skipSim) {
            val simLabelId = if (supportsMultiSim) R.string.account_sim1 else R.string.account_sim
            // Index 0 selects the first SIM's icon; the second SIM block uses index 1.
            val icon = telephony.getSimIcon2(0)
            val simType = SimAccountType(
                simLabelId,
                icon,
                SimInfoProvider(this, 2),
                SimInfoProvider(this, 3),
                SimInfoProvider(this, 4),
                SimInfoProvider(this, 5),
                SimInfoProvider(this, 6)
            )
            val simAccount = AccountInfo(3, "primary.sim.account_name", "vnd.sec.contact.sim", simType.dataSet)
            if (!contactsAllowed) {
                LogS.logInfo(TAG, "Sim Contact is restricted by mdm")
                simType.editable = false
            }
            // Editability is read from the type after the policy check above, so a restriction can
            // carry over to the account entry.
            simAccount.editable = simType.isEditableAccount
            simAccount.isDefaultSubtype = false
            allAccounts.add(simAccount)
            types[simType.getAccountWithDataSet()] = simType
        }

        val skipSim2 = CscFeatureUtil.getDisableSimContact()
        val opportunisticPair = telephony.isGroupedOpportunisticPair()
        LogS.logInfo(
            TAG,
            "add sim2 account(support:${"${"${!skipSim2}"}"}, opportunistic:$opportunisticPair)"
        )
        // The second SIM also needs the device not to be a grouped opportunistic pair, so a
        // grouped pair shows only the first SIM account.
        if (!skipSim2 && !opportunisticPair) {
            val icon = telephony.getSimIcon2(1)
            val simType2 = SimAccountTypeExt(
                R.string.account_sim2,
                icon,
                SimInfoProvider(this, 7),
                SimInfoProvider(this, 8),
                SimInfoProvider(this, 9),
                SimInfoProvider(this, 10),
                SimInfoProvider(this, 0)
            )
            // The account type is replaced before the key is read, so the second SIM's key and its
            // AccountInfo use the sim2 account type.
            simType2.accountType = "vnd.sec.contact.sim2"
            val simAccount = AccountInfo(4, "primary.sim2.account_name", "vnd.sec.contact.sim2", simType2.dataSet)
            if (!contactsAllowed) {
                LogS.logInfo(TAG, "Sim2 Contact is restricted by mdm")
                simType2.editable = false
            }
            simAccount.editable = simType2.isEditableAccount
            simAccount.isDefaultSubtype = false
            allAccounts.add(simAccount)
            types[simType2.getAccountWithDataSet()] = simType2
        }

        if (includeSyncable) {
            LogS.logInfo(TAG, "add syncable account types")
            val extPackagesToRegister = LinkedHashSet<String>()
            val accountManager = (accountManagerSource as AccountDataSource).accountManager
            // The account manager must be non-null here; otherwise the !! throws and no result is
            // delivered.
            val accountTypes = accountManager!!.getAuthenticatorTypes()
            val syncTypeInfoArray = ContentResolver.getSyncAdapterTypes()
            // Each raw adapter goes through typeMapper, and adapters it maps to null are dropped.
            // A null adapter array from the platform yields an empty list.
            val syncTypeInfo = if (syncTypeInfoArray != null) ArrayList(syncTypeInfoArray.asList())
                .stream()
                .map { info: SyncAdapterType? ->
                    typeMapper.resolve(info)
                }
                .filter(Objects::nonNull)
                .collect(Collectors.toList()) else ArrayList()
            // Adapters without a package name are completed from the full adapter list when possible.
            val syncAdapters: List<SecSyncAdapterType?> = syncTypeInfo.map { rawAdapter ->
                if (rawAdapter.packageName != null) {
                    rawAdapter
                } else {
                    // Run only for adapters without a package name, and run again for each such
                    // adapter. The first entry matching both authority and account type supplies
                    // the package; if none matches, the raw adapter is kept.
                    val list = ObserverRegistry.submit(SimInfoProvider(this, 1)).get() as List<SecSyncAdapterType?>
                    list.firstOrNull { type ->
                        type!!.authority == rawAdapter.authority &&
                                type.accountType == rawAdapter.accountType
                    } ?: rawAdapter
                }
            }

            for (adapter in syncAdapters) {
                val typeName = adapter!!.accountType
                var authenticator: AuthenticatorDescription? = null
                // The first authenticator whose type equals the adapter's account type is used.
                // Any later duplicates are ignored.
                for (item in accountTypes) {
                    if (item.type == typeName) {
                        authenticator = item
                        break
                    }
                }
                // Without an authenticator there is no package or label to build a type from, so
                // the adapter is skipped.
                if (authenticator == null) {
                    LogS.logWarning(TAG, " > FAIL: no Auth $typeName")
                    continue
                }

                // Only contacts-authority adapters reach createAccountType. All other adapters can
                // contribute only the two fallback types below; any other account type is ignored.
                if ("com.android.contacts".equals(adapter.authority)) {
                    val embeddedAccount = runCatching {
                        val result = createAccountType(typeName, authenticator, adapter)
                        if (result != null) {
                            // readOnly is treated as the success marker here. Builders in
                            // createAccountType set it true only after every build step succeeds,
                            // so a type returned from their AppException handlers lands in the
                            // else branches.
                            if (result.readOnly) {
                                // Account type, label and icon are taken from the matched
                                // authenticator, overriding whatever the builder set.
                                result.accountType = authenticator.type
                                result.labelResId = authenticator.labelId
                                result.iconResId = authenticator.iconId
                                result
                            } else if (result is ExtensionAccountType) {
                                LogS.logWarning(
                                    TAG,
                                    "addSyncable FAIL: account not initialized: $typeName"
                                )
                                null
                            } else {
                                // This error is thrown inside runCatching, so it is captured as a
                                // failure and logged below rather than escaping the method.
                                error("Problem initializing embedded type ${result.javaClass.canonicalName}")
                            }
                        } else {
                            null
                        }
                    }

                    // A failure is logged to both loggers and produces no type. A null result,
                    // such as a missing authenticator package, is skipped without a log here.
                    val failure = embeddedAccount.exceptionOrNull()
                    if (failure != null) {
                        val errorMsg = "Cannot make syncable account type: $typeName, $failure"
                        LogHolder.logger.error(TAG, errorMsg)
                        LogS.logError(TAG, errorMsg)
                    }
                    val account = embeddedAccount.getOrNull()
                    if (account != null) {
                        types[account.getAccountWithDataSet()] = account
                        LogS.logInfo(TAG, " > added: $account")
                        // Extra fields from every embedded type are gathered into a LinkedHashSet.
                        // A package named by several types is therefore registered only once, in
                        // first-seen order.
                        val fields = account.getExtraFields()
                        extPackagesToRegister.addAll(fields as Collection<String>)
                    }
                    // Contacts-authority adapters stop here and never reach the fallback choice
                    // below.
                    continue
                }

                var fallbackType: BaseAccountType? = null
                when (typeName) {
                    "com.sec.android.app.sns3.facebook" -> {
                        val pkg = authenticator.packageName
                        // The constructor argument is kept as given. The first accountType
                        // assignment is overwritten a few lines later by authenticator.type, which
                        // equals typeName because of the match above.
                        val fbAccount = ConfigurableAccountType(3)
                        fbAccount.accountType = "com.sec.android.app.sns3.facebook"
                        fbAccount.resPackageName = pkg
                        fbAccount.title = pkg
                        fbAccount.accountType = authenticator.type
                        fbAccount.labelResId = authenticator.labelId
                        fbAccount.iconResId = authenticator.iconId
                        fallbackType = fbAccount
                    }
                    "com.sec.android.app.sns3.googleplus" -> {
                        val pkg = authenticator.packageName
                        val gpAccount = ConfigurableAccountType(4)
                        gpAccount.accountType = "com.sec.android.app.sns3.googleplus"
                        gpAccount.resPackageName = pkg
                        gpAccount.title = pkg
                        gpAccount.accountType = authenticator.type
                        gpAccount.labelResId = authenticator.labelId
                        gpAccount.iconResId = authenticator.iconId
                        fallbackType = gpAccount
                    }
                }
                // A fallback never replaces a type already stored under the same key. If several
                // adapters share one of these account types, the first one added wins.
                if (fallbackType != null && !types.containsKey(fallbackType.getAccountWithDataSet())) {
                    types[fallbackType.getAccountWithDataSet()] = fallbackType
                }
            }

            LogS.logInfo(TAG, "Registering ${extPackagesToRegister.size} extension packages")
            for (extPkg in extPackagesToRegister) {
                // Each collected package must pass three checks in order: readOnly as initialized,
                // presence of metadata, and a non-empty account type. The first failure logs its
                // reason and skips the package.
                val extAccount = ExtensionAccountType(extPkg, extPkg, true)
                if (!extAccount.readOnly) {
                    LogS.logWarning(TAG, "add extension FAILED $extPkg: not initialized")
                    continue
                }
                if (!extAccount.hasMetaData) {
                    LogS.logWarning(TAG, "add extension FAILED $extPkg: no MetaData")
                    continue
                }
                if (extAccount.accountType.isNullOrEmpty()) {
                    LogS.logWarning(TAG, "add extension FAILED $extPkg: no Account")
                    continue
                }
                LogS.logInfo(TAG, "add extension SUCCESS $extPkg: $extAccount")
                types[extAccount.getAccountWithDataSet()] = extAccount
            }

            // One account type string can map to several types that differ by data set. Each of
            // them yields its own AccountInfo for a matching system account.
            val typesByAccountType = types.values.groupBy { it.accountType }

            val supportsTabletSync = DeviceSpec.getInstance().isTablet
            // True only when the operator style flag is on, restricted mode is off and the named
            // package is not restricted. It lets sign-in accounts through even when their sync is
            // off.
            val signinRestrictedByMdm =
                (CscFeatureUtil.isOpStyle2() && !LogS.isRestrictedMode() &&
                        !LogS.isPackageRestricted("com.samsung.android.scloud"))
            val restrictedByUimOnly = isKddi
            LogS.logInfo(
                TAG,
                "add syncable accounts (table:$supportsTabletSync, UIM:$restrictedByUimOnly, Samsung:$signinRestrictedByMdm)"
            )
            val accounts = accountManager.getAccounts()
            for (account in accounts) {
                val accountType = account.type
                val accountName = account.name
                val matchingTypes = typesByAccountType[accountType]

                // System accounts whose type has no registered account type are skipped.
                if (matchingTypes == null) {
                    LogS.logWarning(TAG, " > FAILED no account type: $accountType")
                    continue
                }

                var isSyncEnabled = true
                // The platform returns a positive value for syncable, 0 for not syncable and a
                // negative value for unknown. Both 0 and unknown count as sync off here.
                if (ContentResolver.getIsSyncable(account, "com.android.contacts") <= 0) {
                    isSyncEnabled = false
                }
                // For the sign-in account type, a true value from signinAllowed turns sync off
                // even when the platform reports it syncable.
                if (isSyncEnabled && "com.osp.app.signin" == accountType) {
                    if (signinAllowed.value as Boolean) {
                        isSyncEnabled = false
                    }
                }

                // An account is added on this path when sync is on, or when it is the sign-in type
                // and signinRestrictedByMdm holds.
                if (isSyncEnabled ||
                    "com.osp.app.signin" == accountType && signinRestrictedByMdm
                ) {
                    // On a non-tablet, this media account type is logged and left out even when it
                    // syncs.
                    if ("com.vcast.mediamanager.account" == accountType &&
                        !supportsTabletSync
                    ) {
                        LogS.logInfo(TAG, " > not syncable: $accountType")
                    } else {
                        val accountsForType = buildAccounts(accountName, matchingTypes)
                        for (acct in accountsForType) {
                            if ("com.samsung.android.ldap" != accountType &&
                                "com.samsung.android.coreapps" != accountType
                            ) {
                                // Every added account is groupable except the two account types
                                // named in the condition.
                                acct.isGroupable = true
                            }
                            if ("com.osp.app.signin" == accountType) {
                                // Only sign-in accounts and, when isDcm holds, the carrier account
                                // get an explicit sortOrder. Other accounts keep the AccountInfo
                                // default, which the comparator below reads.
                                acct.sortOrder = 1
                            } else if (isDcm && "com.android.nttdocomo" == accountType) {
                                acct.sortOrder = 0
                            }
                        }
                        allAccounts.addAll(accountsForType)
                        LogS.logInfo(TAG, " > added account: $accountType")
                    }
                    continue
                }

                // Accounts not added above can still be added: the carrier type when isDcm holds,
                // or the UIM type when isKddi holds, whatever their sync state. These get no
                // groupable flag or sortOrder.
                if ((isDcm && "com.android.nttdocomo" == accountType) ||
                    (restrictedByUimOnly && "com.kddi.ast.auoneid" == accountType)
                ) {
                    val accountsForType = buildAccounts(accountName, matchingTypes)
                    allAccounts.addAll(accountsForType)
                    LogS.logInfo(TAG, " > added account: $accountType")
                    continue
                }

                LogS.logInfo(TAG, " > not support: $accountType")
            }
        }

        // Sorting happens after all entries are added, so the list order differs from insertion
        // order; the types map keeps insertion order.
        allAccounts.sortWith(SwitchComparator(18))
        // Every listener kind receives the same result.
        when (target.forward) {
            0 -> target.onAccountsLoaded(callback, allAccounts, types)
            else -> target.onAccountsLoaded(callback, allAccounts, types)
        }
    }

    /**
     * Chooses a type from the account type string alone, checking in order. The first group is
     * checked regardless of the carrier flag. Carrier-specific types are built only when
     * LogS.isCarrierTypeDisabled() is false, and two of them also need isKddi or isDcm. Anything
     * unmatched falls through to an ExtensionAccountType, or to null when the authenticator has no
     * package.
     */
    fun createAccountType(
        accountType: String?,
        authenticator: AuthenticatorDescription,
        adapter: SecSyncAdapterType
    ): BaseAccountType? {
        // May be null. It becomes the sign-in type's title and, when present, takes precedence as
        // the extension type's second package argument.
        val syncPkg = adapter.packageName
        if (accountType != null) {
            when (accountType) {
                "com.osp.app.signin" -> {
                    val pkg = authenticator.packageName
                    val signin = GhostDataAccountType()
                    signin.accountType = "com.osp.app.signin"
                    signin.resPackageName = pkg
                    // Unlike the other builders, the title here comes from the sync adapter's
                    // package rather than the authenticator's.
                    signin.title = syncPkg
                    try {
                        // The kinds are built in a fixed sequence. The first AppException stops
                        // the sequence, and the type is returned with readOnly left as set by its
                        // constructor, which the caller checks.
                        signin.buildStructuredNameKind()
                        signin.buildDisplayNameKind()
                        signin.buildPhoneticNameKind()
                        signin.buildNicknameKind()
                        signin.buildPhoneKind()
                        signin.buildEmailKind()
                        signin.buildPostalKind(Locale.getDefault())
                        signin.buildImKind()
                        signin.buildOrganizationKind()
                        signin.buildPhotoKind()
                        signin.buildNoteKind()
                        signin.buildWebsiteKind()
                        signin.buildRelations()
                        signin.buildEventKind()
                        signin.buildGroupMembershipKind()
                        signin.readOnly = true
                        return signin
                    } catch (e: AppException) {
                        LogS.logException(e, "ElsaNorType", "Problem building account type")
                        return signin
                    }
                }
                "com.google" -> {
                    val googlePlusPkgs = GoogleAccountType.plusPackages
                    val pkg = authenticator.packageName
                    val google = GoogleAccountType()
                    google.accountType = "com.google"
                    google.resPackageName = pkg
                    google.title = pkg
                    try {
                        google.buildStructuredNameKind()
                        google.buildDisplayNameKind()
                        google.buildPhoneticNameKind()
                        google.buildNicknameKind()
                        google.buildPhoneKind()
                        google.buildEmailKind()
                        google.buildPostalKind(Locale.getDefault())
                        google.buildImKind()
                        google.buildOrganizationKind()
                        google.buildPhotoKind()
                        google.buildNoteKind()
                        google.buildWebsiteKind()
                        google.buildGroupMembershipKind()
                        google.buildRelations()
                        google.buildEventKind()
                        google.readOnly = true
                        return google
                    } catch (e: AppException) {
                        LogS.logError("GoogleAccountType", "Problem building account type" + e)
                        return google
                    }
                }
                "com.seven.Z7.work" -> {
                    val pkg = authenticator.packageName
                    val supportsTablet = DeviceSpec.getInstance().isTablet
                    // No kinds are built and readOnly is not set here, so whether the caller
                    // accepts this type depends on how its constructor sets readOnly.
                    val secureFolder = EditableFallbackAccountType(pkg, supportsTablet)
                    secureFolder.accountType = "com.seven.Z7.work"
                    secureFolder.resPackageName = pkg
                    secureFolder.title = pkg
                    return secureFolder
                }
            }
            // Three account type strings share one exchange-style builder, and the passed account
            // type is kept as given.
            if ("com.samsung.android.exchange" == accountType ||
                "com.google.android.gm.exchange" == accountType ||
                "com.android.exchange" == accountType
            ) {
                val pkg = authenticator.packageName
                val exchange = ConfigurableAccountType(2)
                exchange.accountType = accountType
                exchange.resPackageName = pkg
                exchange.title = pkg
                try {
                    exchange.buildStructuredNameKind()
                    exchange.buildDisplayNameKind()
                    exchange.buildPhoneticNameKind()
                    exchange.buildNicknameKind()
                    exchange.buildPhoneKind()
                    exchange.buildEmailKind()
                    exchange.buildPostalKind(Locale.getDefault())
                    exchange.buildImKind()
                    exchange.buildOrganizationKind()
                    exchange.buildPhotoKind()
                    exchange.buildNoteKind()
                    exchange.buildExchangeKind()
                    exchange.buildWebsiteKind()
                    exchange.buildGroupMembershipKind()
                    exchange.buildExchangeExtrasKind()
                    exchange.readOnly = true
                    return exchange
                } catch (e: AppException) {
                    LogS.logError("ExchangeAccountType", "Problem building account type" + e)
                    return exchange
                }
            }
        }
        // When this returns true, all carrier-specific types below are skipped and the account
        // type falls through to the extension fallback.
        val isGroupOp = LogS.isCarrierTypeDisabled()
        if (!isGroupOp && accountType != null) {
            when (accountType) {
                "com.kddi.ast.auoneid" -> {
                    // With isKddi false, this branch builds nothing and the account type continues
                    // to the extension fallback at the end.
                    if (isKddi) {
                        val pkg = authenticator.packageName
                        val auoneid = AuoneidAccountType()
                        auoneid.accountType = "com.kddi.ast.auoneid"
                        auoneid.resPackageName = pkg
                        auoneid.title = pkg
                        // The data set is cleared so the key is the bare account type. This keeps
                        // it paired with accounts built for that type by buildAccounts.
                        auoneid.dataSet = null
                        try {
                            auoneid.buildStructuredNameKind()
                            auoneid.buildDisplayNameKind()
                            auoneid.buildPhoneticNameKind()
                            auoneid.buildNicknameKind()
                            auoneid.buildPhoneKind()
                            auoneid.buildEmailKind()
                            auoneid.buildPostalKind(Locale.getDefault())
                            auoneid.buildImKind()
                            auoneid.buildOrganizationKind()
                            auoneid.buildPhotoKind()
                            auoneid.buildNoteKind()
                            auoneid.buildWebsiteKind()
                            auoneid.buildGroupMembershipKind()
                            auoneid.buildRelations()
                            auoneid.buildEventKind()
                            auoneid.readOnly = true
                            return auoneid
                        } catch (e: AppException) {
                            LogS.logException(e, "AUIDAccountType", "Problem building account type")
                            return auoneid
                        }
                    }
                }
                "com.android.nttdocomo" -> {
                    // With isDcm false, this branch also falls through to the extension fallback.
                    if (isDcm) {
                        val pkg = authenticator.packageName
                        val docomo = ConfigurableAccountType(0)
                        docomo.accountType = "com.android.nttdocomo"
                        docomo.resPackageName = pkg
                        docomo.title = pkg
                        try {
                            docomo.buildStructuredNameKind()
                            docomo.buildDisplayNameKind()
                            docomo.buildPhoneticNameKind()
                            docomo.buildNicknameKind()
                            docomo.buildPhoneKind()
                            docomo.buildEmailKind()
                            docomo.buildPostalKind(Locale.getDefault())
                            docomo.buildImKind()
                            docomo.buildGroupMembershipKind()
                            docomo.buildOrganizationKind()
                            docomo.buildPhotoKind()
                            docomo.buildNoteKind()
                            docomo.buildWebsiteKind()
                            docomo.buildDocomoKind()
                            docomo.buildEventKind()
                            docomo.readOnly = true
                            return docomo
                        } catch (e: AppException) {
                            LogS.logError("DocomoAccountType", "Problem building account type" + e)
                            return docomo
                        }
                    }
                }
                "com.android.sharepoint" -> {
                    val pkg = authenticator.packageName
                    val sharepoint = ConfigurableAccountType(5)
                    sharepoint.accountType = "com.android.sharepoint"
                    sharepoint.resPackageName = pkg
                    sharepoint.title = pkg
                    try {
                        sharepoint.buildStructuredNameKind()
                        sharepoint.buildDisplayNameKind()
                        sharepoint.buildPhoneticNameKind()
                        sharepoint.buildPhoneKind()
                        sharepoint.buildEmailKind()
                        sharepoint.buildPostalKind(Locale.getDefault())
                        sharepoint.buildOrganizationKind()
                        sharepoint.buildPhotoKind()
                        sharepoint.buildNoteKind()
                        sharepoint.buildExchangeKind()
                        sharepoint.buildWebsiteKind()
                        sharepoint.buildGroupMembershipKind()
                        sharepoint.readOnly = true
                        return sharepoint
                    } catch (e: AppException) {
                        LogS.logError("SharePointAccountType", "Problem building account type" + e)
                        return sharepoint
                    }
                }
                "com.samsung.android.coreapps" -> {
                    val pkg = authenticator.packageName
                    val coreapps = ConfigurableAccountType(1)
                    coreapps.accountType = "com.samsung.android.coreapps"
                    coreapps.dataSet = null
                    // The label is set before the build steps, but the caller later overwrites
                    // labelResId with the authenticator's label on success.
                    coreapps.labelResId = R.string.ts_shared_profile_tab4
                    coreapps.resPackageName = pkg
                    coreapps.title = pkg
                    try {
                        coreapps.buildStructuredNameKind()
                        coreapps.buildDisplayNameKind()
                        coreapps.buildPhoneKind()
                        coreapps.buildPhoneticNameKind()
                        coreapps.buildEmailKind()
                        coreapps.buildPostalKind(Locale.getDefault())
                        coreapps.buildOrganizationKind()
                        coreapps.buildPhotoKind()
                        coreapps.buildRelations()
                        coreapps.readOnly = true
                        return coreapps
                    } catch (e: AppException) {
                        LogS.logError("EasySignUpAccountType", "Problem building account type" + e)
                        return coreapps
                    }
                }
            }
        }
        // Reached only when no earlier branch returned. It carries the same isGroupOp condition as
        // the carrier group.
        if (!isGroupOp && accountType != null && accountType == "vnd.tmobileus.contact.phone") {
            val pkg = authenticator.packageName
            val tmo = ConfigurableAccountType(6)
            tmo.accountType = "vnd.tmobileus.contact.phone"
            tmo.resPackageName = pkg
            tmo.title = pkg
            try {
                tmo.buildStructuredNameKind()
                tmo.buildDisplayNameKind()
                tmo.buildPhoneticNameKind()
                tmo.buildNicknameKind()
                tmo.buildPhoneKind()
                tmo.buildEmailKind()
                tmo.buildPostalKind(Locale.getDefault())
                tmo.buildImKind()
                tmo.buildOrganizationKind()
                tmo.buildPhotoKind()
                tmo.buildNoteKind()
                tmo.buildWebsiteKind()
                tmo.buildTmobileKind()
                tmo.readOnly = true
                return tmo
            } catch (e: AppException) {
                LogS.logException(e, "TMOAccountType", "Problem building account type")
                return tmo
            }
        }
        val extPkg = authenticator.packageName
        // Without an authenticator package, no type can be built; the caller then adds nothing for
        // this adapter.
        if (extPkg == null) {
            LogS.logWarning(TAG, "addSyncable FAIL: no package: $accountType")
            return null
        }
        // Example: an adapter package of null and an authenticator package "p" give
        // ExtensionAccountType("p", "p", false). An adapter package "s" gives ("p", "s", false).
        val effectivePkg = syncPkg ?: extPkg
        return ExtensionAccountType(extPkg, effectivePkg, false)
    }

    companion object {
        private const val TAG = "AccountTypeLoader"

        /**
         * Produces one AccountInfo per type, in list order, each named accountName with the type's
         * account type and data set. An empty type list gives an empty result.
         */
        @JvmStatic
        fun buildAccounts(
            accountName: String,
            types: List<BaseAccountType>
        ): ArrayList<AccountInfo> {
            return types.map { type ->
                val info = AccountInfo(
                    accountName,
                    type.accountType,
                    type.dataSet
                )
                // Editability and the default-subtype flag come from the type, so policy changes
                // made to a type carry into every account built from it.
                info.editable = type.isEditableAccount
                info.isDefaultSubtype = type.isDefaultSubtype
                info
            } as ArrayList<AccountInfo>
        }
    }
}
