package app.model;

import android.provider.Telephony;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.lifecycle.Disposable;
import app.mapping.DataSource;
import app.text.DebugLog;

public final class PackageModel implements Disposable {

	public DataSource dataSource;

    public static boolean checkTencentPNLSupported() {
		if (!CscFeatureUtil.isOpStyle2()) {
            return false;
        }

        boolean isTencentPNLSupported = Logger2.isPackageEnabled("com.sec.android.app.firewall");
        DebugLog.logBoolean("checkTencentPNLSupported : ", "PackageModel", isTencentPNLSupported);
        return isTencentPNLSupported;

	}

    public boolean isDefaultSmsApplication() {
		String defaultSmsApplication =
            Telephony.Sms.getDefaultSmsPackage(Logger2.getContext());
        if (defaultSmsApplication == null) {
            Logger2.debug("TelephonyDataSource", "defaultSmsApplication is null");
            return false;
        }

        return defaultSmsApplication.equals(FloatingFeatureUtil.getMessagePackageName());
	}

    @Override
    public void dispose() {
		Logger2.info("PackageModel", "dispose");
    }

}
