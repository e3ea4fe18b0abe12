/*
 * Maps sync adapter information to a HistoryFragment holding authority, account type, package name
 * and user visibility. The kind given at construction picks the input. With 0, apply expects a
 * SyncAdapterType, reads it field by field and recovers the package name from its string form.
 * With any other value, it expects a ResolveInfo and scans that service's
 * android.content.SyncAdapter meta-data XML, resolving attributes through SyncAttributeReader and
 * the owning package's resources. Each branch returns null when it finds nothing to read.
 */
package app.sync;

import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.dialer.HistoryFragment;
import app.path.PathPoint;
import loader.SizedBuffer;
import app.util.misc.CallLogGroupTask;
import app.util.misc.CallLogJoiner;
import app.sync.xml.SyncXmlResolver;
import dialer.placedetail.ContactEntity;

import java.io.IOException;
import java.util.function.Function;

import org.xmlpull.v1.XmlPullParserException;

public final class SyncAdapterTypeMapper implements Function {
    public final SyncXmlResolver helper;

    public SyncAdapterTypeMapper(SyncXmlResolver helper, int i) {
        this.kind = i;
        this.helper = helper;
    }
    /**
     * Fixed at construction: 0 selects the SyncAdapterType branch of apply, and every other value
     * selects the ResolveInfo branch.
     */
    public final int kind;

    /**
     * The raw argument is cast to the type that kind selects, so an object of the wrong type fails
     * with ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        // z starts true, so visibility stays true when a referenced boolean resource is missing;
        // str holds the package name in one branch and the authority in the other.
        boolean z = true;
        String str = null;
        SyncXmlResolver syncAttributeReader = this.helper;
        switch (this.kind) {
            case 0:
                SyncAdapterType syncAdapterType = (SyncAdapterType) obj;
                // getClass() throws NullPointerException when helper is null, before any parsing
                // starts.
                syncAttributeReader.getClass();
                if (syncAdapterType != null) {
                    try {
                        // Splits "key=value, key=value" pairs of the braced toString() output
                        MapParser mapParser = new MapParser(15,
                                new PathPoint(new SizedBuffer(29, new CallLogGroupTask(',', 0)), false,
                                        ContactEntity.DEFAULT, Integer.MAX_VALUE),
                                new PathPoint(
                                        new SizedBuffer(29, new CallLogGroupTask('=', 0))),
                                false);
                        CallLogJoiner cmapper = new CallLogJoiner("{}".charAt(0), "{}".charAt(1));

                        String b = syncAdapterType.toString();
                        str = (String) mapParser.splitToMap(cmapper.join(b)).get("packageName");
                    } catch (Throwable th) {
                        // Parsing failures are only logged: str stays null, and the adapter's
                        // other fields still produce a HistoryFragment.
                        Logger2.log(
                                "SyncDataSource", th.getMessage());
                    }
                    return new HistoryFragment(
                            syncAdapterType.authority, syncAdapterType.accountType, str,
                            syncAdapterType.isUserVisible());
                }
                return null;
            default:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                syncAttributeReader.getClass();
                XmlResourceParser loadXmlMetaData = resolveInfo.serviceInfo.loadXmlMetaData(
                        PackageManagerUtil.getPackageManager(),
                        "android.content.SyncAdapter");
                if (loadXmlMetaData == null) {
                    return null;
                }
                // XmlPullParser event codes: 1 is END_DOCUMENT and 2 is START_TAG. Starting at -1
                // skips the tag test on the first pass, so next() is called.
                int i = -1;
                while (i != 1) {
                    // Only the first sync-adapter start tag is read, and the method returns from
                    // inside the loop.
                    if (i == 2 && loadXmlMetaData.getName().equals("sync-adapter")) {
                        Resources resources = null;
                        try {
                            resources = PackageManagerUtil.getPackageManager()
                                    .getResourcesForApplication(
                                            resolveInfo.serviceInfo.packageName);
                        } catch (PackageManager.NameNotFoundException unused) {
                            // a missing package is logged below
                        }
                        // Missing resources are not fatal: with resources null, attributes come
                        // back as raw strings and userVisible falls back to
                        // getAttributeBooleanValue.
                        if (resources == null) {
                            Logger2.log(
                                    "SyncDataSource",
                                    "can't get resources for package." + resolveInfo.serviceInfo.packageName + ", but don't give up");
                        }
                        str = SyncAttributeReader.readAttribute(loadXmlMetaData, resources, "contentAuthority");
                        String readAttribute = SyncAttributeReader.readAttribute(loadXmlMetaData, resources, "accountType");
                        String attributeValue = loadXmlMetaData.getAttributeValue("http://schemas.android.com/apk/res/android", "userVisible");
                        // A reference appears as @ plus the decimal resource id, so @123 is parsed
                        // to 123 and read with getBoolean; a literal or absent value goes through
                        // getAttributeBooleanValue, which defaults to true.
                        if (resources == null || TextUtils.isEmpty(attributeValue) || !attributeValue.startsWith("@")) {
                            z = loadXmlMetaData.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "userVisible", true);
                        } else {
                            int parseInt = Integer.parseInt(attributeValue.substring(1));
                            try {
                                z = resources.getBoolean(parseInt);
                            } catch (Resources.NotFoundException unused2) {
                                Logger2.log(
                                        "SyncDataSource", attributeValue);
                            }
                        }
                        // Once obtained, the parser is closed on each exit: after a match, on a
                        // read failure and at END_DOCUMENT.
                        loadXmlMetaData.close();
                        return new HistoryFragment(str, readAttribute, resolveInfo.serviceInfo.packageName, z);
                    }
                    try {
                        // An IOException or XmlPullParserException from next() is logged and makes
                        // apply return null.
                        i = loadXmlMetaData.next();
                    } catch (IOException | XmlPullParserException e) {
                        Logger2.log("SyncDataSource", "parse failed : "
                                + e.getMessage());
                        loadXmlMetaData.close();
                        return null;
                    }
                }
                loadXmlMetaData.close();
                return null;
        }
    }
}
