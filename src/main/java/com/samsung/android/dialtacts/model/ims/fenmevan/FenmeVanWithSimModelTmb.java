/*
 * Decides for one SIM whether a number can use the enriched or the MMTEL call composer.
 * checkFenmeVanStatus runs a chain of gates: a non-empty number, RCS UP support, an optional
 * pre-check on the raw number, the enabled flag, a matching prefix, the own capability, the number
 * length and the remote capability. It returns 0 at the first gate that fails, and otherwise the
 * code chosen by selectCallComposer. getAvailableCrane, getEnableCrane and getFenmeVanIntent all
 * read that status, and only status 8 builds its own intent here, while other statuses go to the
 * parent class.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.api.ApiListener;
import app.text.DebugLog;
import app.geomodel.BlockedCallRepository;
import app.ims.ImsStatusChecker;
import app.datasource2.DataSource;
import app.settings.SuspendMarker;
import app.network.ConnectivityModel;

import fenmevan.FenmeVanSource;
import fenmevan.FenmeVanDataSource;

import com.samsung.android.ims.options.SemCapabilities;

import rcs.capability.CapabilityChecker;
import rcs.capability.CapabilityQuery;

import telecom.CmcModel;

public class FenmeVanWithSimModelTmb extends FenmeVanWithSimModel {
    private static final String TAG = "RCS-FenmeVanModelTmb";

    public FenmeVanWithSimModelTmb(
            final dialer.FenmeVanConfig telephonyDataSource,
            final CmcModel cmcModel,
            final BlockedCallRepository historyModel,
            final ImsStatusChecker contactsIms,
            final FenmeVanSource fenmeVanDataSource,
            final CapabilityQuery capabilityManager,
            final SuspendMarker settingsModel,
            final app.datasource2.DataSource batteryDataSource,
            final ApiListener simModel,
            final ConnectivityModel networkModel,
            final FenmeVanModelInterface.FenmeVanStateChangedListener listener, int slotId) {
        super(telephonyDataSource, cmcModel, historyModel, contactsIms, fenmeVanDataSource,
                capabilityManager, settingsModel, batteryDataSource, simModel, networkModel,
                listener, slotId);
    }

    @Override
    public boolean getAvailableCrane(String number, int subscribeType) {
        // Each call runs the full check, including the capability queries; only 3 and 8 count as
        // available.
        int status = checkFenmeVanStatus(number, subscribeType);
        DebugLog.logValue("getAvailableCrane status : ", status, TAG);
        return status == 3 || status == 8;
    }

    /**
     * Checks rich call and mmtel availability.
     * @param number phone number
     * @return the call composer status, 0 if not capable
     */
    @Override
    public int checkFenmeVanStatus(String number, int subscribeType) {
        Logger2.verbose(TAG, "checkFenmeVanStatus - subscribeType : " + subscribeType);

        if (TextUtils.isEmpty(number)) {
            Logger2.verbose(TAG, "Number is empty");
            return 0;
        }

        // isRcsUpSupported is inherited; when it is false no capability query is made.
        if (!isRcsUpSupported()) {
            Logger2.verbose(TAG, "RCS UP is not supported.");
            return 0;
        }

        // Type 50 skips this first query on the unstripped number; getFenmeVanIntent passes 50.
        // Any other type stops with 0 unless at least one composer feature is reported.
        if (subscribeType != 50) {
            Logger2.verbose(TAG, "CapabilityManager is preparing.");

            long[] fenmeVanCapability;

            fenmeVanCapability = new long[]{
                    SemCapabilities.FEATURE_MMTEL_CALL_COMPOSER,
                    SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER
            };

            CapabilityQuery capabilityManager = sCapabilityManager;

            int slotId = getSlotId();
            int[] preparedCapability = ((CapabilityChecker) capabilityManager).checkFenmeVanCapability(
                    number, subscribeType, fenmeVanCapability, slotId);
            // Continues when either composer code is non-zero: {0, 7} goes on, while {0, 0}
            // returns 0.
            if (!(preparedCapability[0] != 0 || preparedCapability[1] != 0)) {
                return 0;
            }
        }

        // Checked after the pre-check, so for types other than 50 a disabled flag still costs that
        // query.
        if (!isEnableCrane()) {
            Logger2.verbose(TAG, "Crane is disabled.");
            return 0;
        }

        // From here the prefix, length and second capability checks all use the stripped form:
        // 555-1234 becomes 5551234.
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        Logger2.debug(TAG, "checkFenmeVanStatus : " + strippedNumber + " subscribeType " + subscribeType);

        // The prefix list is read from the data source on every call, and checkPrefixNum is
        // inherited.
        java.util.ArrayList<String> prefixNumArray = ((FenmeVanDataSource) mFenmeVanDataSource).getPrefixNumbers();
        if (!checkPrefixNum(prefixNumArray, strippedNumber)) {
            Logger2.warning(TAG, "prefix number is not match");
            return 0;
        }
        // Read for this SIM's slot; it later selects which remote result counts, and 0 ends the
        // check here.
        int ownCapability = ((CapabilityChecker) sCapabilityManager).checkFenmeVanOwnCapability(getSlotId());

        if (ownCapability == 0 ) {
            Logger2.warning(TAG, "No callcomposer feature in ownCapability");
            return 0;
        }
        //Check valid number
        if (!((strippedNumber.length() == 7) || (10 <=
                strippedNumber.length() && strippedNumber.length() <= 20))) {
            Logger2.verbose(TAG, "Number is invalidation");
            return 0;
        }

        long[] fenmeVanCapability;
        fenmeVanCapability = new long[]{
                SemCapabilities.FEATURE_MMTEL_CALL_COMPOSER,
                SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER
        };

        CapabilityQuery capabilityManager = sCapabilityManager;
        int slotId = getSlotId();
        // The result is indexed like fenmeVanCapability: [0] is MMTEL and [1] is the enriched
        // composer.
        int[] fenmeVan = ((CapabilityChecker) capabilityManager).checkFenmeVanCapability(
                strippedNumber, subscribeType, fenmeVanCapability, slotId);

        // Both codes at zero means not capable; otherwise the own capability decides the returned
        // code.
        if (fenmeVan[0] == 0 && fenmeVan[1] == 0) {
            Logger2.verbose(TAG, "NOT_CAPABLE");
            return 0;
        } else {
            int callComposer = selectCallComposer(ownCapability, fenmeVan);
            DebugLog.logValue("fenmeVanCapability : ", callComposer, TAG);
            return callComposer;
        }
    }

    @Override
    public boolean getEnableCrane(String number, int subscribeType) {
        // Status 2 counts as enabled here but not as available in getAvailableCrane.
        int status = checkFenmeVanStatus(number, subscribeType);
        DebugLog.logValue("getEnableCrane status : ", status, TAG);
        return status == 3 || status == 8 ||
                status == 2;
    }

    @Override
    public Intent getFenmeVanIntent(String number) {
        // Type 50 skips the pre-check on the raw number inside checkFenmeVanStatus.
        int status = checkFenmeVanStatus(number, 50);
        // Only status 8 builds the MMTEL launch intent; any other status, including 0, goes to the
        // parent with the raw number.
        if (status == 8) {
            // Launches the MMTEL call composer
            String strippedNumber = PhoneNumberUtils.stripSeparators(number);
            Logger2.verbose("RCS-FenmeVanDataSource", "getFenmeVanMmtelIntent");
            Logger2.debug("RCS-FenmeVanDataSource", "getFenmeVanMmtelIntent : " + strippedNumber);
            // The intent names its action and package explicitly, carries the stripped number and
            // sets isMMTel to 1.
            Intent intent = new Intent();
            intent.setAction("com.samsung.crane.callcomposer.LAUNCH");
            intent.setPackage("com.samsung.crane");
            intent.putExtra("callerNumber", strippedNumber);
            // Starts the composer in a new task and clears any task it already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isMMTel", 1);
            Logger2.debug("RCS-FenmeVanDataSource", "getFenmeVanMmtelIntent : " + intent);
            return intent;
        }
        return super.getFenmeVanIntent(number);
    }

    /**
     * Maps the own capability and the remote codes to a status. Own 3 returns the enriched code as
     * is, so {0, 6} gives 6. Own 8 or 9 returns 8 only when the MMTEL code is 6, so {6, 0} gives 8
     * and {7, 0} gives 0. Any other own value gives 0.
     */
    private int selectCallComposer(int ownCapability, int[] fenmeVan) {
        int result = 0;
        int mmtelComposer = fenmeVan[0];
        int enrichedComposer = fenmeVan[1];
        switch (ownCapability) {
            case 3:
                result = enrichedComposer;
                break;
            case 8:
            case 9:
                if (mmtelComposer == 6) {
                    result = 8;
                }
                break;
            default:
                break;
        }
        return result;
    }
}
