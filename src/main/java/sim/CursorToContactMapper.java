/*
 * Turns the cursor's current row of SIM contact columns into a SimContactInfo, as a raw
 * java.util.function.Function whose argument must be a Cursor. It reads the cursor but never moves
 * it, so the caller positions it before each apply. The variant chosen at construction decides
 * whether the emails column is read. The position stored is the cursor's own row index.
 */
package sim;

import android.database.Cursor;

import app.velvolia.datasource.VelvoLiaDataSource;
import com.samsung.android.dialtacts.model.data.SimContactInfo;

import java.util.function.Function;

public final class CursorToContactMapper implements Function {

    /**
     * 0 selects the branch that also reads emails; every other value takes the default branch,
     * which needs no emails column and leaves email null.
     */
    public final int variant;
    public final VelvoLiaDataSource extractor;

    public CursorToContactMapper(VelvoLiaDataSource extractor, int variant) {
        this.variant = variant;
        this.extractor = extractor;
    }

    @Override
    public final Object apply(Object o) {
        // A non-Cursor argument fails here with ClassCastException.
        Cursor cursor = (Cursor) o;
        switch (variant) {
            case 0: {
                // Variant that also reads the e-mail column
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                String emails = cursor.getString(cursor.getColumnIndexOrThrow("emails"));
                // Every column named here must be in the cursor's projection, since
                // getColumnIndexOrThrow otherwise throws IllegalArgumentException; adn_index is
                // kept as the string the cursor returns.
                String adnIndex = cursor.getString(cursor.getColumnIndexOrThrow("adn_index"));
                String anrNumber = cursor.getString(cursor.getColumnIndexOrThrow("anr_number"));
                String anrANumber = cursor.getString(cursor.getColumnIndexOrThrow("anrA_number"));
                String anrBNumber = cursor.getString(cursor.getColumnIndexOrThrow("anrB_number"));
                String anrCNumber = cursor.getString(cursor.getColumnIndexOrThrow("anrC_number"));
                // Zero-based row number of the cursor at call time, boxed to Integer; for example,
                // a cursor on its third row gives 2.
                Integer position = cursor.getPosition();
                SimContactInfo info = new SimContactInfo();
                info.name = name;
                info.number = number;
                info.email = emails;
                info.index = adnIndex;
                info.position = position;
                info.anrNumber = anrNumber;
                info.anrANumber = anrANumber;
                info.anrBNumber = anrBNumber;
                info.anrCNumber = anrCNumber;
                return info;
            }
            // Example: variant 1 or 5 lands here, and the projection may lack emails because that
            // column is never looked up.
            default: {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                String adnIndex = cursor.getString(cursor.getColumnIndexOrThrow("adn_index"));
                String anrNumber = cursor.getString(cursor.getColumnIndexOrThrow("anr_number"));
                String anrANumber = cursor.getString(cursor.getColumnIndexOrThrow("anrA_number"));
                String anrBNumber = cursor.getString(cursor.getColumnIndexOrThrow("anrB_number"));
                String anrCNumber = cursor.getString(cursor.getColumnIndexOrThrow("anrC_number"));
                Integer position = cursor.getPosition();
                SimContactInfo info = new SimContactInfo();
                info.name = name;
                info.number = number;
                // Set explicitly so both branches fill the same set of fields.
                info.email = null;
                info.index = adnIndex;
                info.position = position;
                info.anrNumber = anrNumber;
                info.anrANumber = anrANumber;
                info.anrBNumber = anrBNumber;
                info.anrCNumber = anrCNumber;
                return info;
            }
        }
    }
}
