/*
 * Holds a carrier-matching content provider URI and a four-column projection: country code,
 * network code, operator and number prefix.
 */
package app.carrier2;

import android.net.Uri;

final public class CarrierMatchDataSource implements CarrierMatchSource
{
    public static final Uri CARRIER_MATCHING_URI = Uri.parse("content://com.samsung.android.carriermatching.CarrierMatchingProvider");
    
    public static final String[] COLUMNS = {"mcc", "mnc", "operator", "prefix_number"};
}
