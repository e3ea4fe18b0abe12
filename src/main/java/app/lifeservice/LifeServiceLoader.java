/*
 * Loads life-service entries for a list in the background. It first asks the life service provider
 * for favorite services, with a path suffix chosen by DeviceSpecUtil.isTabletUi, and falls back to
 * the provider's base URI when that query returns no rows. If the resulting cursor has no "_id"
 * column, its rows are copied into a MatrixCursor with a sequential "_id" added in front.
 * hasServiceRows records which query produced the data and decides how the columns are copied.
 */
package app.lifeservice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.util.SemLog;

public final class LifeServiceLoader extends androidx.loader.content.AsyncTaskLoader<Cursor> {
    public static final String[] columns;
    /**
     * Set on each load: true when the favorites query returned at least one row, false when the
     * fallback query was used.
     */
    public boolean hasServiceRows;

    static {
        columns = new String[]{"service_id", "service_name", "icon_id", "icon_uri", "is_promotion", "promotion_icon_id", "promotion_icon_uri", "name_id"};
    }

    public LifeServiceLoader(Context context) {
        super(context);
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = null;
        Cursor serviceCursor = null;
        try {
            // getInstance throws unless it gets an Application, hence getApplicationContext(). The
            // path ends in "/13" for the tablet layout and "/9" otherwise, e.g.
            // favoriteServices/13.
            String suffix = DeviceSpecUtil.getInstance(getContext().getApplicationContext()).isTabletUi() ? "/13" : "/9";
            ContentResolver contentResolver = getContext().getContentResolver();
            Uri lifeServiceUri = YellowPageUris.lifeServiceUri;
            serviceCursor = contentResolver.query(Uri.withAppendedPath(lifeServiceUri, "favoriteServices".concat(suffix)), columns, null, null, null);
            if (serviceCursor != null && serviceCursor.getCount() > 0) {
                this.hasServiceRows = true;
            } else {
                this.hasServiceRows = false;
                // The empty favorites cursor is closed before the fallback query replaces it; the
                // fallback requests all columns.
                if (serviceCursor != null) {
                    serviceCursor.close();
                }
                serviceCursor = getContext().getContentResolver().query(lifeServiceUri, null, null, null, null);
            }
            // add an "_id" column in front when the provider does not supply one
            if (serviceCursor != null && serviceCursor.getColumnIndex("_id") == -1) {
                String[] columnNames = serviceCursor.getColumnNames();
                int columnCount = columnNames.length + 1;
                String[] idColumns = new String[columnCount];
                idColumns[0] = "_id";
                // Shifts the source names right by one, e.g. [service_id, service_name] becomes
                // [_id, service_id, service_name].
                for (int i = 1; i < columnCount; i++) {
                    idColumns[i] = columnNames[i - 1];
                }
                MatrixCursor matrixCursor = new MatrixCursor(idColumns);
                boolean hasRow = serviceCursor.moveToFirst();
                Object[] row = new Object[columnCount];
                int rowId = 0;
                while (hasRow) {
                    // Favorite rows copy eight columns, each with its own type. Fallback rows copy
                    // only source columns 0, 1, 3 and 4 as ints, so the other slots stay null.
                    // Rows get _id 0, 1, 2 and so on in read order.
                    if (this.hasServiceRows) {
                        row[0] = rowId++;
                        row[1] = serviceCursor.getString(0);
                        row[2] = serviceCursor.getString(1);
                        row[3] = serviceCursor.getInt(2);
                        row[4] = serviceCursor.getString(3);
                        row[5] = serviceCursor.getInt(4);
                        row[6] = serviceCursor.getInt(5);
                        row[7] = serviceCursor.getString(6);
                        row[8] = serviceCursor.getInt(7);
                    } else {
                        row[0] = rowId++;
                        row[1] = serviceCursor.getInt(0);
                        row[2] = serviceCursor.getInt(1);
                        row[4] = serviceCursor.getInt(3);
                        row[5] = serviceCursor.getInt(4);
                    }
                    matrixCursor.addRow(row);
                    hasRow = serviceCursor.moveToNext();
                }
                serviceCursor.close();
                cursor = matrixCursor;
            }
            // When the provider already supplies "_id", the source cursor is returned unchanged.
            if (cursor == null) {
                cursor = serviceCursor;
            }
        } catch (Exception exception) {
            // On any failure the source cursor is closed and the method returns null.
            SemLog.e("LifeServiceLoader", "life service loader occured exception ", exception);
            if (serviceCursor != null) {
                serviceCursor.close();
            }
        }
        return cursor;
    }


}
