/*
 * Static readers for extras stored under fixed keys, using the Bundle and Intent overloads that
 * take the expected class (API 33 and later), plus a helper that builds ResolveInfoFlags for
 * PackageManager queries.
 */
package dialer;

import app.dialer.types.ListActionData;
import app.ims.model.ImsClickVtButtonData;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.dialtacts.common.utils.format.PickerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BundleExtras {
    /**
     * Reads the "data" entry as ImsClickVtButtonData and returns null when the key is absent.
     */
    public static Serializable getSerializableData(Bundle bundle) {
        return bundle.getSerializable("data", ImsClickVtButtonData.class);
    }

    /**
     * Reads the same key as getDisabledPickerData, but from an Intent's extras rather than a
     * Bundle.
     */
    public static ArrayList getDisabledPickerDataFromIntent(Intent intent) {
        return intent.getParcelableArrayListExtra("DISABLED_PICKER_DATA", PickerData.class);
    }

    public static ArrayList getPickerData(Bundle bundle) {
        return bundle.getParcelableArrayList("PICKER_DATA", PickerData.class);
    }

    /**
     * The SETTING and CSC entries are both read as a raw HashMap, so their key and value types are
     * not checked.
     */
    public static Serializable getSettingMap(Bundle bundle) {
        return bundle.getSerializable("SETTING", HashMap.class);
    }

    public static ArrayList getDisabledPickerData(Bundle bundle) {
        return bundle.getParcelableArrayList("DISABLED_PICKER_DATA", PickerData.class);
    }

    public static Serializable getCscMap(Bundle bundle) {
        return bundle.getSerializable("CSC", HashMap.class);
    }

    public static ArrayList getPreSelectedList(Bundle bundle) {
        return bundle.getParcelableArrayList("KEY_PRE_SELECTED_LIST", PickerData.class);
    }

    public static ArrayList getSaveListActionData(Bundle bundle) {
        return bundle.getParcelableArrayList("KEY_SAVE_LIST_ACTION_DATA", ListActionData.class);
    }

    /**
     * Wraps the flag value unchanged in a ResolveInfoFlags.
     */
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(131072L);
    }
}
