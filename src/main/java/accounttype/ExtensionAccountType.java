package accounttype;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import account3.BaseAccountType;
import app.Logger2;
import app.columns.DataKind;

/**
 * The account type of a sync adapter this app has no built-in type for, read from the contacts
 * structure metadata its package declares on its sync adapter service ("ContactsAccountType" or
 * "ContactsSource" XML): the account type, data set, label, icon, extension packages and the
 * data kinds it shows. An extension package (isExtension) is read from its alternate structure
 * first. readOnly is set once the metadata is read (the loader's "initialized" check), and
 * hasMetaData when the package has any.
 */
public final class ExtensionAccountType extends BaseAccountType {
    static final String TAG = "ExtensionAccountType";
    static final String SYNC_META_DATA = "android.content.SyncAdapter";
    static final String CONTACTS_STRUCTURE = "android.provider.CONTACTS_STRUCTURE";
    static final String ALTERNATE_STRUCTURE = "android.provider.ALTERNATE_CONTACTS_STRUCTURE";

    public final boolean isExtension;
    public boolean hasMetaData;
    public boolean hasEditSchema;
    public final ArrayList<String> extensionPackageNames = new ArrayList<>();

    /**
     * resPackageName holds the label and icon resources (the authenticator's package);
     * servicePackageName is the package whose sync adapter service carries the metadata.
     */
    public ExtensionAccountType(String resPackageName, String servicePackageName, boolean isExtension) {
        this.resPackageName = resPackageName;
        this.title = resPackageName;
        this.isExtension = isExtension;
        Context context = Logger2.getContext();
        PackageManager packageManager = context.getPackageManager();
        XmlResourceParser parser = loadContactsXml(packageManager, servicePackageName, isExtension);
        if (parser == null) {
            // Without metadata there is nothing to read; the type stays uninitialized.
            return;
        }
        this.hasMetaData = true;
        try {
            inflate(packageManager.getResourcesForApplication(servicePackageName), parser);
            this.readOnly = true;
        } catch (Exception e) {
            Logger2.error(TAG, "Problem reading XML for " + servicePackageName + ": " + e.getMessage());
        } finally {
            parser.close();
        }
    }

    static XmlResourceParser loadContactsXml(PackageManager packageManager, String packageName, boolean isExtension) {
        Intent intent = new Intent(SYNC_META_DATA).setPackage(packageName);
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        if (services == null) {
            return null;
        }
        for (ResolveInfo resolveInfo : services) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            if (isExtension) {
                XmlResourceParser alternate = serviceInfo.loadXmlMetaData(packageManager, ALTERNATE_STRUCTURE);
                if (alternate != null) {
                    return alternate;
                }
            }
            XmlResourceParser parser = serviceInfo.loadXmlMetaData(packageManager, CONTACTS_STRUCTURE);
            if (parser != null) {
                return parser;
            }
        }
        return null;
    }

    void inflate(Resources resources, XmlResourceParser parser) throws Exception {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Skips to the root element.
        }
        if (type != XmlPullParser.START_TAG) {
            throw new IllegalStateException("No start tag found");
        }
        String rootTag = parser.getName();
        if (!"ContactsAccountType".equals(rootTag) && !"ContactsSource".equals(rootTag)) {
            throw new IllegalStateException("Top level element must be ContactsAccountType, not " + rootTag);
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("accountType".equals(name)) {
                this.accountType = value;
            } else if ("dataSet".equals(name)) {
                this.dataSet = value;
            } else if ("extensionPackageNames".equals(name)) {
                this.extensionPackageNames.add(value);
            } else if ("accountTypeLabel".equals(name)) {
                int resId = parser.getAttributeResourceValue(i, -1);
                this.labelResId = resId != -1 ? resId : resolveResource(resources, value, "string");
            } else if ("accountTypeIcon".equals(name)) {
                int resId = parser.getAttributeResourceValue(i, -1);
                this.iconResId = resId != -1 ? resId : resolveResource(resources, value, "drawable");
            }
        }
        int depth = parser.getDepth();
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                continue;
            }
            String tag = parser.getName();
            if ("EditSchema".equals(tag)) {
                this.hasEditSchema = true;
            } else if ("ContactsDataKind".equals(tag)) {
                String mimeType = parser.getAttributeValue(null, "mimeType");
                if (!TextUtils.isEmpty(mimeType) && getKind(mimeType) == null) {
                    // Shown only: the sync adapter owns these rows.
                    addKind(new DataKind(mimeType, 0, 0, false));
                }
            }
        }
    }

    /** A "@string/name" style reference resolved in the package's resources; -1 when absent. */
    static int resolveResource(Resources resources, String value, String defType) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        if (value.startsWith("@")) {
            int id = resources.getIdentifier(value.substring(1), defType, null);
            return id != 0 ? id : -1;
        }
        return -1;
    }

    /** The packages this type names as its extensions; the loader registers each one. */
    @Override
    public ArrayList getExtraFields() {
        return this.extensionPackageNames;
    }

    /** Editable only when the metadata declares an edit schema. */
    @Override
    public boolean isEditableAccount() {
        return this.hasEditSchema;
    }
}
