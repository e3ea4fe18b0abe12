/*
 * Holds the content URIs shared by LifeServiceLoader and YellowPageManager.
 */
package app.lifeservice;

import android.net.Uri;

public abstract class YellowPageUris {
    /**
     * Base URI of the life service provider; LifeServiceLoader appends a favoriteServices path to
     * it, or queries it directly as the fallback.
     */
    public static final Uri lifeServiceUri = Uri.parse("content://com.samsung.android.app.sreminder.lifeserviceprovider");
    public static final Uri legalInfoUri = Uri.parse("content://com.sec.android.app.yellowpage/legal_info");
    public static final Uri detailUri = Uri.parse("content://com.sec.android.app.yellowpage/detail");
    static {
        Uri.parse("content://com.sec.android.app.yellowpage/poi");
    }
    public static final Uri availableStatusUri = Uri.parse("content://com.sec.android.app.yellowpage/available_status");
    public static final Uri firstEnterStatusUri = Uri.parse("content://com.sec.android.app.yellowpage/first_enter_status");

}
