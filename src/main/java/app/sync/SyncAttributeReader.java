/*
 * Reads an attribute in the Android XML namespace and, when its value is a resource reference,
 * resolves it to a string through the given Resources; otherwise it returns the raw value.
 */
package app.sync;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import app.Logger2;

public final class SyncAttributeReader {

    public static String readAttribute(XmlResourceParser xmlResourceParser, Resources resources, String str) {
        String attributeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", str);
        // TextUtils.isEmpty treats null as empty, so an absent attribute returns null. For
        // example, @123 resolves to string resource 123, while @abc or a missing resource is
        // logged and returned unchanged.
        if (resources == null || TextUtils.isEmpty(attributeValue) || !attributeValue.startsWith("@")) {
            return attributeValue;
        }
        try {
            int parseInt = Integer.parseInt(attributeValue.substring(1));
            try {
                return resources.getString(parseInt);
            } catch (Resources.NotFoundException unused) {
                Logger2.log(
                        "SyncDataSource", attributeValue);
                return attributeValue;
            }
        } catch (NumberFormatException unused2) {
            Logger2.log("SyncDataSource", attributeValue);
            return attributeValue;
        }
    }
}
