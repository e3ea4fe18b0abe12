package app.yellowpage;

import app.Logger2;

import app.work.ContactLookup;

import android.net.Uri;

import com.samsung.android.dialtacts.model.data.YPDetailWrapper;

public final class YellowPageDataSource implements SettingsProvider {
    public static final Uri yellowPageUri = Uri.parse("package:com.sec.android.yellowpage");

    public static final String[] emergencyNumbers = new String[]{
            "110", "119", "999", "120", "122", "08", "118", "000", "112", "911"
    };

    /**
     * Looks up a CNAP name for the given phone number.
     * Does not support emergency numbers (110, 119, 911, etc.).
     */
    public final String lookupCnapName(final String phoneNumber) {
        // Numbers of 50 or more characters are refused before any lookup; a null number throws
        // here.
        if (phoneNumber.length() >= 50) {
            Logger2.verbose("YellowPageDataSource", "number length is " + phoneNumber.length());
            return null;
        }

        // Only exact matches count, so a number that merely contains an emergency code is still
        // looked up.
        for (String emergency : emergencyNumbers) {
            if (emergency.equals(phoneNumber)) {
                Logger2.info("YellowPageDataSource", "do not support for emergency call numbers");
                return null;
            }
        }

        // The provider's cached lookup, as YellowPageViewItemGenerator reads it (null when no shop is named).
        YellowPageDetail ypDetail = app.lifeservice.YellowPageManager.getInstance(
                Logger2.appContext().getApplicationContext()).getYellowPageDetail(phoneNumber);
        Logger2.info("YellowPageDataSource", "queryYellowPage getCnapName " + ypDetail);
        // Returns null when the lookup finds nothing.
        return ypDetail != null ? ypDetail.shopName : null;
    }
}
