package app.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.UserManager;

import java.io.Serializable;

import app.Logger2;
import app.calldata.VerifyResult;
import com.samsung.android.dialtacts.model.data.RallaTorData;
import kotlin.Pair;
import kotlin.ResultKt;

/**
 * App-wide helpers: coroutine results, bundles, device modes and flag logging.
 */
public final class AppUtils {
    /**
     * Version code of the SmartSuggestions package, read once by the PDE data source; 0 when it is
     * not installed, null until read.
     */
    public static Long smartSuggestionsVersion = null;

    private AppUtils() {
    }

    /** Rethrows the exception held by a failed coroutine result; any other value passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The failed coroutine result holding the throwable. */
    public static Object wrapAsFailure(Throwable throwable) {
        return ResultKt.createFailure(throwable);
    }

    public static Object toFailure(Throwable throwable) {
        return ResultKt.createFailure(throwable);
    }

    /** A bundle of the pairs; each value is stored under the type it has. */
    @SafeVarargs
    public static Bundle toBundle(Pair<String, ?>... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair<String, ?> pair : pairs) {
            String key = pair.getFirst();
            Object value = pair.getSecond();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + '"');
            }
        }
        return bundle;
    }

    /** A large screen: the smallest width of the app's configuration is at least 600dp. */
    public static boolean isTablet() {
        return Logger2.INSTANCE.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether the desktop (DeX) mode is on, as the platform's configuration reports it. A platform
     * without that mode has no such field and is never in it.
     */
    public static boolean isDexMode() {
        Configuration configuration = Logger2.INSTANCE.getContext().getResources().getConfiguration();
        try {
            return configuration.getClass().getField("semDesktopModeEnabled").getInt(configuration) == 1;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Whether the device supports more than one user. */
    public static boolean isMultiUserEnabled() {
        return UserManager.supportsMultipleUsers();
    }

    /**
     * Whether a call log row shows the smart-call (caller id / spam) data of its number: the data
     * has a caller name or spam category, the caller is no saved contact (no cached name, contact
     * id 0), and the STIR/SHAKEN result agrees with the reputation, as RallaTorUtils
     * .shouldShowStirShaken and DialerHelper.isSpamCall judge it: a PASSED verification shows only
     * a non-spam reputation, a FAILED one only a spam reputation (2 or 3), and an unverified call
     * shows either.
     */
    public static boolean shouldTreatAsSpam(RallaTorData rallaTorData, String cachedName, long contactId,
                                            VerifyResult stirShakenStatus) {
        if (rallaTorData == null || !rallaTorData.hasDisplayInfo()) {
            return false;
        }
        int reputation = rallaTorData.getSpamReputation();
        boolean isSpamReputation = reputation == 2 || reputation == 3;
        boolean passed = stirShakenStatus == VerifyResult.PASSED;
        boolean failed = stirShakenStatus == VerifyResult.FAILED;
        boolean stirShakenValid = (passed && !isSpamReputation) || (failed && isSpamReputation) || (!passed && !failed);
        return stirShakenValid && contactId == 0L && (cachedName == null || cachedName.isEmpty());
    }

    /**
     * Whether the call carried business-calling (call composer / rich call data) details that
     * change who the row shows: a subject, a logo, or an asserted display name other than the name
     * already stored for the number. An asserted name equal to the stored name changes nothing.
     */
    public static boolean isNumberChanged(String storedName, String subject, String assertedDisplayName,
                                          String composerPhotoUri) {
        boolean hasAssertedName = assertedDisplayName != null && !assertedDisplayName.isEmpty();
        boolean hasBusinessData = (subject != null && !subject.isEmpty())
                || (composerPhotoUri != null && !composerPhotoUri.isEmpty());
        return hasBusinessData || (hasAssertedName && !assertedDisplayName.equals(storedName));
    }

    /** Logs message + flag. */
    public static void logFlag(String message, String tag, boolean flag) {
        Logger2.debug(tag, message + flag);
    }
}
