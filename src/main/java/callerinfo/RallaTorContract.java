/*
 * Holds constants for reading caller information from content providers. These are URIs under one
 * directory provider's root, a URI for a line table in a second provider, spam-related table names
 * and the column names of a caller entry. Nothing here runs but the Uri.parse calls when the class
 * loads, and parsing contacts no provider.
 */
package callerinfo;

import android.net.Uri;

public abstract class RallaTorContract {

    /**
     * The root of the directory provider; the call-info, caller-list and image-cache URIs below
     * extend this same authority with their own paths.
     */
    public static final Uri ROOT_URI =
            Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/");
    public static final Uri CALL_INFO_URI =
            Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/callerInfo/call");
    public static final Uri CALLER_LIST_URI =
            Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/callerListInfo/call");
    public static final Uri IMAGE_CACHE_URI =
            Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache");
    public static final Uri SCH_LINE_URI =
            Uri.parse("content://com.ktcs.whowho.whowho.db/TBL_SCH_LINE");

    public static final String[] SPAM_TABLES = {"O_SCH_SPAM", "O_SAFE_PH", "O_PUB_NM", "O_NB_INFO", "O_NB_STATE"};

    /**
     * Names the fields of one caller entry, from number and name through reputation details to the
     * content provider that supplied it.
     */
    public static final String[] COLUMNS = {
        "phoneNumber",
        "name",
        "imageUrl",
        "addressDisplayLocation",
        "reputationTypeCode",
        "reputationCategoryCode",
        "reputationCategoryId",
        "reputationCategoryName",
        "reputationCategoryDescription",
        "entityType",
        "businessText",
        "extraText",
        "profileTag",
        "verified",
        "contentProviderId",
        "contentProviderName",
        "contentProviderUrl",
        "contentProviderImageUrl"
    };
}
