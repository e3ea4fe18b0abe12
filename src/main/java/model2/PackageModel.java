/*
 * Answers package and telephony questions. One check reports whether a particular firewall package
 * is installed, but only where CscFeatureUtil.isOpStyleCHN holds. Another reports whether the
 * system's default SMS app matches the configured message package. dispose only logs.
 */
package model2;

import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.text.DebugLog;
import core.lifecycle.Disposable;
import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

import android.provider.Telephony;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

public final class PackageModel implements Disposable {

    public FenmeVanConfig telephonyModel;

    /**
     * Tencent PNL 지원 여부를 반환한다.
     *
     * @return 패키지 설치 여부
     */
    public static boolean isTencentPnlSupported() {
        // Outside that operator style the package lookup is skipped, so the result there is always
        // false.
        if (!CscFeatureUtil.isOpStyleCHN()) {
            return false;
        }

        boolean isInstalled = PackageManagerUtil.isAppInstalled("com.sec.android.app.firewall");
        DebugLog.logValue("checkTencentPNLSupported : ", "PackageModel", isInstalled);

        return isInstalled;
    }

    public final boolean isDefaultSmsApp() {
        // Fails fast when the data source is missing.
        ((TelephonyDataSource) this.telephonyModel).getClass();
        // Telephony.Sms.getDefaultSmsPackage returns null when no default SMS app is set, which is
        // logged and treated as not default.
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(Logger2.getContext());
        boolean isDefault;
        if (defaultSmsPackage == null) {
            Logger2.logError("TelephonyDataSource", "defaultSmsApplication is null");
            isDefault = false;
        } else {
            // Compares exact package names, so a null from getMessagePackageName gives false.
            isDefault = defaultSmsPackage.equals(FloatingFeatureUtil.getMessagePackageName());
        }
        return isDefault;
    }

    @Override
    public final void dispose() {
        Logger2.logDebug("PackageModel", "dispose");
    }
}
