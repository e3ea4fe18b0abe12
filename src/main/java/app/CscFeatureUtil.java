/*
 * Exposes carrier and region feature checks over three shared sources created during class
 * initialization: a CSC feature source, a floating feature source and a device-info source. Most
 * methods downcast one source to its concrete type and read a single field, sometimes logging it.
 * Others parse a string field, or compare the operator code from getUpperOperatorCode against
 * fixed codes. getVolteContactMessageType writes back into the CSC source, so every later reader
 * of optionalConfig sees its effect. The rallaTorRegions set stays empty until initRallaTorRegions
 * fills it.
 */
package app;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import android.text.TextUtils;

import app.datasource2.AppLogDataSource;
import app.datasource2.AppLogger;
import app.datasource2.CscFeatureDataSource;
import app.datasource2.CscFeatureSource;
import app.datasource2.DeviceInfoSource;
import app.datasource2.DeviceProperties;
import app.datasource2.FloatingFeatureDataSource;
import app.datasource2.FloatingFeatureSource;
import app.text.DebugLog;
import decorator.Decorator;
import tv.ProviderFactory;
import app.calllog.history2.ViewUtils;

public abstract class CscFeatureUtil {
    /**
     * Empty until initRallaTorRegions runs, so code that reads it first sees no regions.
     */
    public static final HashSet rallaTorRegions;

    public static final CscFeatureSource cscFeatureSource;
    public static final FloatingFeatureSource floatingFeatureSource;
    public static final DeviceInfoSource operatorSource;

    static {
        new HashMap<>();
        rallaTorRegions = new HashSet();
        // Each source comes from its own ProviderFactory number. EsimUtil asks for the same number
        // 16 for its operator source.
        cscFeatureSource = (CscFeatureSource) Decorator.create(new ProviderFactory(14));
        floatingFeatureSource = (FloatingFeatureSource) Decorator.create(new ProviderFactory(15));
        operatorSource = (DeviceInfoSource) Decorator.create(new ProviderFactory(16));
    }

    public static boolean isOpCallEnabled() {
        CscFeatureDataSource csc = ((CscFeatureDataSource) cscFeatureSource);

        // Delegates to a method on the source rather than reading a stored field like the other
        // checks.
        boolean enabled = csc.isOpStyleUsa();

        return enabled;
    }

    public static boolean isOpStyleZta() {
        CscFeatureDataSource csc = ((CscFeatureDataSource) cscFeatureSource);
        AppLogger logger = csc.logger;
        StringBuilder sb = new StringBuilder("IsOpStyleZTA : ");
        // True only for op style code 13, and the same comparison is evaluated again for the
        // return value.
        boolean b = (csc.opStyleCode == 13);
        sb.append(b);
        ((AppLogDataSource) logger).debug("CscFeatureUtil", sb.toString());
        return csc.opStyleCode == 13;
    }

    public static boolean isSupportRallaTor() {
        // By the parsing below, the expected form is a first part of exactly three comma-separated
        // fields, optionally followed by "/" and a comma-separated list of MCCs. Example:
        // "on,a,b/450,460" on a device with MCC 450 returns true, and the same value with MCC 310
        // returns false.
        String svcProviderForUnknownNumber =
                ((CscFeatureDataSource) cscFeatureSource).unknownNumberSvcProvider;
        DebugLog.logWithString("svcProviderForUnknownNumber : ", svcProviderForUnknownNumber, "CscFeatureUtil");
        String[] array;
        if (svcProviderForUnknownNumber == null) {
            array = new String[0];
        } else {
            // String.split drops trailing empty strings, so "on,a,b/" splits into one part and is
            // treated like a value with no MCC list. An empty value splits into one empty part and
            // falls into the "csc is empty" branch.
            array = svcProviderForUnknownNumber.split("/");
            if (array.length == 0) {
                array = new String[0];
            }
        }
        if (array.length != 0 && !TextUtils.isEmpty(array[0])) {
            // z records whether the region condition holds. A lone first part always qualifies,
            // two parts qualify only when the current MCC is in the list, and three or more parts
            // never qualify.
            boolean z = false;
            if (array.length == 1) {
                z = true;
            } else if (array.length == 2 && !TextUtils.isEmpty(array[1])) {

                String[] mccArray = array[1].split(",");
                // Configuration.mcc is an int, so an unset MCC becomes "0" and matches only a
                // listed "0".
                String currentMcc = String.valueOf(Logger2.getContext().getResources().getConfiguration().mcc);
                Logger2.info("CscFeatureUtil",
                        "isSupportRallaTor mccString = " + currentMcc + " csc " + array[1]);

                if (!TextUtils.isEmpty(currentMcc)) {
                    int length = mccArray.length;
                    for (int i = 0; i < length; i++) {

                        if (currentMcc.equals(mccArray[i])) {
                            z = true;
                            break;
                        }
                    }
                }

            }
            boolean z2;
            String[] strArray = array[0].split(",");

            // The first part must have exactly three fields even when z is already false, so a
            // malformed value returns false through this log line instead.
            if (strArray.length != 3) {
                Logger2.info("CscFeatureUtil", "isSupportRallaTor - feature array is abnormal");
                return false;
            }
            String str = strArray[0];
            // Only the first field matters here: "off" in any letter case disables the feature
            // whatever the MCC match.
            if (!z || "off".equalsIgnoreCase(str)) {
                z2 = false;
            } else {
                z2 = true;
            }
            Logger2.info("CscFeatureUtil", "isSupportRallaTor - 1 : " + z2 + " < " + z + " / " + str + " >");
            return z2;
        } else {
            Logger2.info("CscFeatureUtil", "isSupportRallaTor - csc is empty");
            return false;
        }
    }

    public static String getVolteContactMessageType() {
        CscFeatureDataSource csc = ((CscFeatureDataSource) cscFeatureSource);

        // SKT and KTT overwrite the stored optionalConfig with a fixed value. The write lands in
        // the shared source, so later reads of optionalConfig see the override. Any other
        // variation returns whatever the source already holds.
        if (csc.opStyleVariation.equalsIgnoreCase("SKT")) {
            csc.optionalConfig = "instant_letterring";
        } else if (csc.opStyleVariation.equalsIgnoreCase("KTT")) {
            csc.optionalConfig = "show_me";
        }
        String contactVolteCallIncludeMessage = csc.optionalConfig;
        Logger2.debug("CscFeatureUtil", "getContactVolteCallIncludeMessage ".concat(contactVolteCallIncludeMessage));
        return contactVolteCallIncludeMessage;
    }

    public static boolean isCallRecordingEnabled() {
        CscFeatureDataSource csc = ((CscFeatureDataSource) cscFeatureSource);

        // Reads only the CSC source's supportCallProtect flag and makes no other check.
        return csc.supportCallProtect;
    }

    public static boolean isKoreaCarrier() {
        DeviceInfoSource operatorSource = CscFeatureUtil.operatorSource;
        // The literal is on the left, so a null product name gives false rather than throwing.
        return "KR".equals(((DeviceProperties) operatorSource).getProductName());
    }

    public static boolean isSupportedByCsc() {
        CscFeatureDataSource csc = ((CscFeatureDataSource) cscFeatureSource);
        return csc.ecidEnabled;
    }

    public static boolean isTmkOrAsrCarrier() {
        // True for exactly TMK or ASR, compared against the uppercased code from
        // getUpperOperatorCode.
        String config = getUpperOperatorCode();
        boolean tmk = "TMK".equals(config);
        if (!tmk) {
            if (!"ASR".equals(config)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean isFeatureCEnabled() {
        CscFeatureDataSource cscFeatureSource = ((CscFeatureDataSource) CscFeatureUtil.cscFeatureSource);

        return cscFeatureSource.readOnlyPreloadedContact;
    }

    public static boolean isFeatureUEnabled() {
        CscFeatureSource csc = cscFeatureSource;
        return ((CscFeatureDataSource) csc).twoPhoneService;
    }

    public static boolean isVzwNonTablet() {
        String country = getUpperOperatorCode();
        // A null sales code counts as non-tablet, and "tablet" or "desktop" anywhere in it
        // excludes the device. Example: country VPP with sales code "phone" gives true.
        String salesCode = (String) (((DeviceProperties) CscFeatureUtil.operatorSource).salesCode.getValue());
        boolean isTablet = salesCode != null && (salesCode.contains("tablet") || salesCode.contains("desktop"));
        return ("VZW".equals(country) || "VPP".equals(country)) && !isTablet;
    }

    public static boolean isMultiCarrierOperator() {
        String config = getUpperOperatorCode();
        // True for TMB, TMK, XAU or ASR. isTmkOrAsrCarrier checks the TMK and ASR subset of these.
        boolean tmb = "TMB".equals(config);
        if (!tmb) {
            boolean tmk = "TMK".equals(config);
            if (!tmk) {
                boolean xau = "XAU".equals(config);
                if (!xau) {
                    if (!"ASR".equals(config)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static String getOperatorCode() {
        CscFeatureDataSource source2 =
                ((CscFeatureDataSource) CscFeatureUtil.cscFeatureSource);

        // The substring tests run in a fixed order, so a style containing both "VZW" and "TMB"
        // returns "VZW". A style that matches none comes back unchanged, and a null style gives
        // null.
        if (source2.imsOpStyle != null) {

            if (source2.imsOpStyle.contains("VZW")) {
                return "VZW";
            } else if (source2.imsOpStyle.contains("TIM")) {
                return "TIM";
            } else if (source2.imsOpStyle.contains("TMB")) {
                return "TMB";
            } else if (source2.imsOpStyle.contains("TMK")) {
                return "TMK";
            } else if (source2.imsOpStyle.contains("SPR")) {
                return "SPR";
            } else {
                return source2.imsOpStyle;
            }
        } else {
            return null;
        }
    }

    public static boolean isMvnoOperatorEnabled() {
        CscFeatureSource cscFeatureSource = CscFeatureUtil.cscFeatureSource;

        boolean mvno = ((CscFeatureDataSource) cscFeatureSource).mvno;
        DebugLog.logWithBoolean("getMvnoOperatorEnabled : ", "CscFeatureUtil", mvno);
        return mvno;
    }

    public static String getCscCode() {
        // Reads through the source's accessor, whereas getVolteContactMessageType reads the
        // opStyleVariation field directly.
        return ((CscFeatureDataSource) cscFeatureSource).getOpStyleVariation();
    }

    public static String getTradCarrierName() {
        // K01, K06 and KOO share one trad name. Any code not listed gives an empty string.
        String carrier = getUpperOperatorCode();

        switch (carrier) {
            case "K01":
            case "K06":
            case "KOO":
                return "koorad";
            case "KTC":
                return "kttrad";
            case "LUC":
                return "lgtrad";
            case "SKC":
                return "sktrad";
            default:
                return "";
        }
    }

    public static String getUpperOperatorCode() {

        // Reads the device-info source's countryIso value, not the CSC source. The result feeds
        // every operator-code comparison in this class and is uppercased with the default locale.
        String normalizedCountry = (String) ((DeviceProperties) CscFeatureUtil.operatorSource).countryIso.getValue();

        return ViewUtils.appendStrings(new StringBuilder(), normalizedCountry, "").toUpperCase(Locale.getDefault());

    }

    /**
     * Uses the same first-part rule as isSupportRallaTor but skips the MCC check. It returns
     * "none" when the value is empty, the first part is empty, or the field count is not 3.
     */
    public static String getFirstCscFeature() {

        String svc = ((CscFeatureDataSource) CscFeatureUtil.cscFeatureSource).unknownNumberSvcProvider;
        // An "off" first field is returned as it is, because no disabled check is made here.
        // Example: "off,a,b/450" gives "off", while "on,a" gives "none" because it has only two
        // fields.
        if (TextUtils.isEmpty(svc)) {
            return "none";
        } else {
            String[] parts = svc.split("/");
            if (parts.length == 0 || TextUtils.isEmpty(parts[0])) {
                return "none";
            } else {

                String[] split_feature = parts[0].split(",");
                if (split_feature.length == 3) {

                    return split_feature[0];
                } else {
                    return "none";
                }

            }
        }
    }

    /**
     * Fills the set at most once. The method holds the class lock, so no caller sees a partly
     * filled set and a second thread does not add again.
     */
    public static synchronized void initRallaTorRegions() {
        HashSet regions = CscFeatureUtil.rallaTorRegions;
        if (regions.isEmpty()) {
            synchronized (CscFeatureUtil.class) {
                if (regions.isEmpty()) {
                    // Three fixed region codes. After this the set is never empty, so later calls
                    // return at the first check.
                    regions.add("CN");
                    regions.add("HK");
                    regions.add("TW");
                }
            }
        }
    }

    public static boolean isDuoVideoCallLongTouchPopupDisabled() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        boolean isDisabled = cscFeatureSource2.duoNopopup;
        AppLogger logger = cscFeatureSource2.logger;
        StringBuilder sb = new StringBuilder("mIsDuoVideoCallLongTouchPopupDisabled : ");
        sb.append(isDisabled);
        ((AppLogDataSource) logger).debugSec("CscFeatureUtil", sb.toString());
        return isDisabled;
    }

    public static boolean isBeldeNia() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        boolean isDuoDynamic = cscFeatureSource2.duoDynamic;
        AppLogger logger = cscFeatureSource2.logger;
        StringBuilder sb = new StringBuilder("mIsBeldeNia : ");
        sb.append(isDuoDynamic);
        ((AppLogDataSource) logger).debugSec("CscFeatureUtil", sb.toString());
        return isDuoDynamic;
    }

    public static boolean isLunarCalendarEnabled() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        // These are exact, case-sensitive matches against six region names. A null value matches
        // none and gives false, and only the true path logs.
        if ("KOREA".equals(cscFeatureSource2.localHolidayDisplay) || "CHINA".equals(cscFeatureSource2.localHolidayDisplay) || "HKTW".equals(cscFeatureSource2.localHolidayDisplay) || "HONGKONG".equals(cscFeatureSource2.localHolidayDisplay) || "TAIWAN".equals(cscFeatureSource2.localHolidayDisplay) || "VI".equals(cscFeatureSource2.localHolidayDisplay)) {

            ((AppLogDataSource) cscFeatureSource2.logger).infoSec("CscFeatureUtil",
                    "isEnableLunarCalendar().mEnableLunar : " + cscFeatureSource2.localHolidayDisplay);
            return true;
        } else {
            return false;
        }

    }

    public static boolean isSupportUnpack() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        // Demo builds force support: live demo on, or public demo contents equal to 1, returns
        // true without reading the floating feature flag.
        if (!cscFeatureSource2.liveDemo && cscFeatureSource2.publicDemoContents != 1) {

            FloatingFeatureDataSource source2 = (FloatingFeatureDataSource) floatingFeatureSource;

            AppLogger logger = source2.logger;
            StringBuilder sb = new StringBuilder("isSupportUnpack : ");
            sb.append(source2.unpackSupported);
            ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());

            return source2.unpackSupported;
        } else {
            return true;
        }
    }

    public static boolean isShowMessageOnlyForDialer() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        boolean mShowMessage = cscFeatureSource2.duoShowMsg;
        AppLogger logger = cscFeatureSource2.logger;
        String msg = "mShowMessageOnlyForDialer : " + mShowMessage;
        ((AppLogDataSource) logger).debugSec("CscFeatureUtil", msg);
        return mShowMessage;
    }

    public static boolean isOpStyle5() {
        // The isOpStyle checks compare the same code against different fixed values (5, 2, 10, 3,
        // 1 and 13), so at most one of them is true at a time.
        return ((CscFeatureDataSource) cscFeatureSource).opStyleCode == 5;
    }

    public static boolean isOpStyle2() {
        return ((CscFeatureDataSource) cscFeatureSource).opStyleCode == 2;
    }

    public static boolean isOpStyle10() {
        return ((CscFeatureDataSource) cscFeatureSource).opStyleCode == 10;
    }

    public static boolean isOpStyleJpn() {
        CscFeatureDataSource cscFeatureSource2 = (CscFeatureDataSource) (CscFeatureUtil.cscFeatureSource);

        AppLogger logger = cscFeatureSource2.logger;
        StringBuilder sb;
        // Code 3 is the value tested here. This check and isOpStyleZta log their result, but the
        // numbered variants do not.
        boolean isOpStyleJPN = cscFeatureSource2.opStyleCode == 3;

        sb = new StringBuilder("isOpStyleJPN : ");
        sb.append(isOpStyleJPN);
        ((AppLogDataSource) logger).debug("CscFeatureUtil", sb.toString());
        return isOpStyleJPN;
    }

    public static boolean isOpStyle1() {
        return ((CscFeatureDataSource) cscFeatureSource).opStyleCode == 1;
    }

}
