/*
 * Holds fixed content-provider URIs and column-name arrays as static constants. The class is
 * abstract and declares no instance members, so callers read the fields directly without creating
 * an object.
 */
package rallator.uri;

import android.net.Uri;

public abstract class RallaTorUris {
    /**
     * Base URI of the first provider. The next three URIs add a path each to this same authority.
     */
    public static final Uri rootUri = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/");
    public static final Uri callerInfoUri = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/callerInfo/call");
    public static final Uri callerListUri = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/callerListInfo/call");
    public static final Uri imageCacheUri = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache");
    /**
     * This URI uses a separate provider authority, with a table path of its own.
     */
    public static final Uri whoWhoLineUri = Uri.parse("content://com.ktcs.whowho.whowho.db/TBL_SCH_LINE");
    /**
     * Column-name lists in a fixed order, in the form a ContentResolver query projection takes.
     */
    public static final String[] spamColumns = {"O_SCH_SPAM", "O_SAFE_PH", "O_PUB_NM", "O_NB_INFO", "O_NB_STATE"};
    public static final String[] contactColumns = {"phoneNumber", "name", "imageUrl", "addressDisplayLocation", "reputationTypeCode", "reputationCategoryCode", "reputationCategoryId",
            "reputationCategoryName", "reputationCategoryDescription", "entityType", "businessText", "extraText", "profileTag", "verified", "contentProviderId", "contentProviderName", "contentProviderUrl",
            "contentProviderImageUrl"};
}
