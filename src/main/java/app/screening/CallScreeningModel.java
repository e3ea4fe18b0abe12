/*
 * Decides whether a number belongs to a saved contact and exposes the block list and screening
 * settings to the screening tasks. When the CSC caller-ID match feature is on and the number is
 * longer than the telephony model's match length, the lookup goes through a
 * phone_lookup_n_enterprise URI carrying that length. Otherwise, no URI is passed. isExcluded
 * delegates to the same check.
 */
package app.screening;

import android.net.Uri;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.data.PhoneLookupModel;
import app.filter.ContactInfo;
import kotlin.Lazy;
import app.calllog10.ProviderFactory;
import app.settings.SuspendMarker;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import app.regex.StringUtils;

import app.braravio.RallaTorDataSource;

public final class CallScreeningModel {
    public final RallaTorDataSource blockList;
    public final SuspendMarker screeningSettings;
    public final PhoneLookupModel contactModel;
    public final TelephonyListener callLogModel;
    public final Lazy lazy; // lazily created from ProviderFactory(13)

    public CallScreeningModel(
            final SuspendMarker screeningSettings,
            final RallaTorDataSource blockList,
            final PhoneLookupModel contactModel,
            final TelephonyListener callLogModel) {

        this.screeningSettings = screeningSettings;
        this.blockList = blockList;
        this.contactModel = contactModel;
        this.callLogModel = callLogModel;
        // Kotlin's lazy computes the value on first access and then reuses it.
        lazy = kotlin.LazyKt.lazy(new ProviderFactory(13));
    }

    public final boolean isContactSavedNumber(String number) {
        boolean isDynCallerIdMatchingDigitWithAutoSIMEnabled =
                CscFeatureUtil.getEnableLTNCallerIDMatch();

        Uri phoneLookupEnterpriseUri = null;
        if (isDynCallerIdMatchingDigitWithAutoSIMEnabled) {
            // Throws ClassCastException if the telephony listener is not a TelephonyModel; this
            // cast is reached only when the feature is enabled.
            TelephonyModel telephonyModel =
                (TelephonyModel) this.callLogModel;
            int contactsMatchLength = telephonyModel.getContactsMatchLength();
            // Throws NullPointerException for a null number, but only on this feature-enabled
            // path.
            int len = number.length();
            boolean nullOrNoDigits = telephonyModel.hasNoDigits(number);
            // For example, with a match length of 7, "01234567890" (11 characters, containing
            // digits) gets ".../phone_lookup_n_enterprise/7". A 7-character number, or one without
            // digits, keeps a null URI.
            if (len > contactsMatchLength && !nullOrNoDigits) {
                phoneLookupEnterpriseUri = Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise").buildUpon().appendEncodedPath(String.valueOf(contactsMatchLength)).build();
            }
            Logger2.info(
                    "CallScreeningModel",
                    StringUtils.appendWithInt(
                                    contactsMatchLength,
                                    "updateCallLogViaContact ltn ",
                                            number,
                                    " ",
                                    " ")
                            .append(len)
                            .append(" ")
                            .append(phoneLookupEnterpriseUri)
                            .toString());
        }
        ContactInfo result =
                contactModel.getDataViaPhoneNumber(
                        number,
                        -1L,
                        -1
                        , phoneLookupEnterpriseUri
                        );
        boolean exists = false;
        // Any non-zero contact id counts, including negative ones. Unlike the dialpad check, no
        // name or number is required.
        if ((result != null) && result.contactId != 0L) {
            exists = true;
        }
        Logger2.info("CallScreeningModel", "isContactSavedNumber " + number + ", " + exists);
        return exists;
    }

    /** The block list (spam/number-blocking model), as the screening tasks name it. */
    public final RallaTorDataSource getRallaTorModel() {
        return blockList;
    }

    /** The call-screening settings, as the screening tasks name them. */
    public final SuspendMarker getSettings() {
        return screeningSettings;
    }

    /**
     * A number is spared from screening when it belongs to a saved contact (blocking unknown
     * callers never applies to saved numbers).
     */
    public final boolean isExcluded(String number) {
        return isContactSavedNumber(number);
    }
}
