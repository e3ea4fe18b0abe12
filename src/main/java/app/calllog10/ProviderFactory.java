/*
 * Zero-argument factory whose classId selects what invoke() returns, letting one class back many
 * deferred providers. Depending on the id it makes new holder objects, fetches shared service or
 * repository instances, reads device properties, checks a carrier feature, or supplies
 * contacts-provider projections and URIs. Ids 24 and 25 return null, and any id without a case
 * returns a new empty ArrayList.
 */
package app.calllog10;

import android.net.Uri;
import android.provider.ContactsContract;

import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity;
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider;

import java.util.ArrayList;

import androidx.compose.runtime.CompositionLocal;
import app.phone.AppServices;
import app.compose.core.SharedCompositionKeys;
import app.compose.core.ReusableCompositionKeys;
import app.dialer.contacts.DialerUtils;
import app.support.SupportUtils;
import app.widget.DuoModel;
import app.geomodel.CountryCodeResolver;
import app.common.util.DataUsageUtils;
import app.rallator.PreferenceWrapper;
import app.datasource2.DeviceProperties;
import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import contacts.storage.ContactDataUtils;
import features.FeatureFlags;
import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0 {
    public final int classId;

    public ProviderFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached: each call re-runs its case, so ids 0, 1, 14, 17, 18 and the default
        // build a fresh object every time.
        switch(this.classId) {
            case 0:
                return new CallerRecord();
            case 1:
                return new ItemHolder();
            case 2:
                return DialerUtils.createDecoratedInstance();
            case 3:
                // Boxed to Boolean because invoke returns Object; the same holds for id 13.
                return ((DuoModel)SupportUtils.createBsClient()).isDuoEnabled();
            case 4:
                return ((CountryCodeResolver)app.factory3.CommonUtils.createDecoratedFs()).getCountryIso();
            case 6:
                return FeatureFlags.getDeviceConfiguration();
            case 7:
                return Logger2.getInstance();
            case 11:
                return ContactDataUtils.getDecoratedRepository();
            case 12:
                return ContactDataUtils.getDecoratedRepository();
            case 13:
                // Constant-first equals gives false, not a NullPointerException, when the first
                // CSC feature is null.
                return "kt_optional".equals(CscFeatureUtil.getFirstCscFeature());
            case 14:
                // Thirty-seven columns; reordering shifts the index of every later column in a
                // cursor queried with this projection.
                return new String[]{"data_id", "account_type", "account_name", "data_set", "contact_id", "raw_contact_id", "custom_ringtone", "starred", "sec_custom_vibration", "sec_custom_alert", "sec_led", "sec_preferred_sim", "mimetype", "is_primary", "is_super_primary", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15", "photo_id", "display_name", "sec_restored_account_id", "sourceid", "sync1", "sec_preferred_phone_account_id", "sec_preferred_phone_account_name"};
            case 15:
                return Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/entities");
            case 16:
                return Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "speeddial");
            case 17:
                return new String[]{"key_number", "speed_dial_data_id"};
            case 18:
                return new PreferenceWrapper(null);
            case 19:
                return DeviceProperties.getSalesCode();
            case 20:
                return DeviceProperties.getCountryIso();
            case 21:
                return DeviceProperties.getBuildCharacteristics();
            case 22:
                return DeviceProperties.getBuildProduct();
            case 23:
                return DeviceProperties.getVendorDevice();
            case 24:
                {
                    // Reading the static key forces its holder class to initialise, yet the case
                    // still returns null; id 25 does the same with ReusableCompositionKeys.
                    CompositionLocal<Object> key = SharedCompositionKeys.composition;
                    return null;
                }
            case 25:
                {
                    CompositionLocal<Object> key = ReusableCompositionKeys.composition;
                    return null;
                }
            // Ids 5, 8, 9, 10 and 26 are built by nothing here: they stand in ProviderFactoryLegacyKinds.java, out of
            // the build.
            default:
                // Covers every id without a case, such as 5, 8, 9, 10, negative ids and ids above
                // 25.
                return new ArrayList();
        }
    }
}
