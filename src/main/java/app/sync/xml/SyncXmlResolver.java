package app.sync.xml;

import android.content.SyncAdapterType;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import account3.SecSyncAdapterType;
import app.Logger2;

public final class SyncXmlResolver {

    /**
     * The platform's sync adapter description as the account-type loader reads it (authority,
     * account type, package, user visibility); null when there is nothing to map.
     */
    public SecSyncAdapterType resolve(SyncAdapterType type) {
        if (type == null || type.accountType == null) {
            return null;
        }
        return new SecSyncAdapterType(type.authority, type.accountType, type.getPackageName(), type.isUserVisible());
    }

    // Reads an android: attribute and resolves "@<id>" references to string resources.
    public static String resolveStringAttribute(XmlResourceParser xmlResourceParser, Resources resources, String str) {
        // Null when the attribute is absent. TextUtils.isEmpty covers null, so null is returned as
        // is.
        String attributeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", str);
        // A null Resources, an empty value or a value without a leading "@" is returned unchanged.
        if (resources != null && !TextUtils.isEmpty(attributeValue) && attributeValue.startsWith("@")) {
            try {
                // "@123" resolves id 123. "@string/x" fails to parse. Either failure logs and
                // returns the raw value instead of throwing.
                int parseInt = Integer.parseInt(attributeValue.substring(1));
                try {
                    return resources.getString(parseInt);
                } catch (Resources.NotFoundException unused) {
                    Logger2.log("SyncDataSource", attributeValue);
                    return attributeValue;
                }
            } catch (NumberFormatException unused2) {
                Logger2.log("SyncDataSource", attributeValue);
                return attributeValue;
            }
        }
        return attributeValue;
    }

}
