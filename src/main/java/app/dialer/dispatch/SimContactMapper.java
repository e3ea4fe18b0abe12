/*
 * Turns the row a Cursor currently points at into a new SimRecord, implementing
 * java.util.function.Function so it can be passed wherever a row mapper is taken. The kind set in
 * the constructor picks one of seven column sets. Kinds 0 to 5 read name, number and adn_index
 * plus some mix of emails and the anr columns, and every other kind reads only emails and
 * adn_index. Any SimRecord field whose column is not read is set to null, and position always
 * records the cursor's row index at the time of the call.
 */
package app.dialer.dispatch;

import app.Logger2;

import app.velvolia.datasource.VelvoLiaDataSource;

import com.samsung.android.dialtacts.model.data.SimRecord;

import android.database.Cursor;

import java.util.function.Function;

/**
 * Raw Function: apply takes an Object that must be a Cursor, or the cast throws
 * ClassCastException, and it returns the SimRecord typed as Object.
 */
public final class SimContactMapper implements Function {
    // Selects which column layout of the SIM cursor is mapped.
    public final int kind;
    public final VelvoLiaDataSource source;

    /**
     * Both values are final, so a mapper's column layout cannot change after construction; a
     * different layout needs a new mapper.
     */
    public SimContactMapper(VelvoLiaDataSource velvoLiaDataSource, int kind) {
        this.kind = kind;
        this.source = velvoLiaDataSource;
    }

    @Override // java.util.function.Function
    public final Object apply(Object value) {
        int kind = this.kind;
        Cursor cursor = (Cursor) value;
        switch (kind) {
            // Widest layout: every column is read, including emails and all four anr columns. For
            // example, a row at position 3 yields a record whose position is 3 and whose index
            // holds that row's adn_index text.
            case 0: {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int emailsIndex = cursor.getColumnIndexOrThrow("emails");
                String emails = cursor.getString(emailsIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                int anrIndex = cursor.getColumnIndexOrThrow("anr_number");
                String anrNumber = cursor.getString(anrIndex);
                int anrAIndex = cursor.getColumnIndexOrThrow("anrA_number");
                String anrANumber = cursor.getString(anrAIndex);
                int anrBIndex = cursor.getColumnIndexOrThrow("anrB_number");
                String anrBNumber = cursor.getString(anrBIndex);
                int anrCIndex = cursor.getColumnIndexOrThrow("anrC_number");
                String anrCNumber = cursor.getString(anrCIndex);
                // getPosition is zero-based, so the first row gives 0; the value is boxed into an
                // Integer before being stored.
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = emails;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = anrNumber;
                simRecord.anrANumber = anrANumber;
                simRecord.anrBNumber = anrBNumber;
                simRecord.anrCNumber = anrCNumber;
                return simRecord;
            }
            // Same as kind 0 but without the emails column, so email is null even if the cursor
            // has that column.
            case 1: {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                int anrIndex = cursor.getColumnIndexOrThrow("anr_number");
                String anrNumber = cursor.getString(anrIndex);
                int anrAIndex = cursor.getColumnIndexOrThrow("anrA_number");
                String anrANumber = cursor.getString(anrAIndex);
                int anrBIndex = cursor.getColumnIndexOrThrow("anrB_number");
                String anrBNumber = cursor.getString(anrBIndex);
                int anrCIndex = cursor.getColumnIndexOrThrow("anrC_number");
                String anrCNumber = cursor.getString(anrCIndex);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = null;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = anrNumber;
                simRecord.anrANumber = anrANumber;
                simRecord.anrBNumber = anrBNumber;
                simRecord.anrCNumber = anrCNumber;
                return simRecord;
            }
            // Reads emails and only the first anr column; anrA, anrB and anrC stay null. The log
            // tag and message are the same as for kind 3.
            case 2: {
                Logger2.info("VelvoLiaServiceDataSource", "createANRSimContact ");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int emailsIndex = cursor.getColumnIndexOrThrow("emails");
                String emails = cursor.getString(emailsIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                int anrIndex = cursor.getColumnIndexOrThrow("anr_number");
                String anrNumber = cursor.getString(anrIndex);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = emails;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = anrNumber;
                simRecord.anrANumber = null;
                simRecord.anrBNumber = null;
                simRecord.anrCNumber = null;
                return simRecord;
            }
            // Like kind 2 without emails: only name, number, adn_index and anr_number are read.
            case 3: {
                Logger2.info("VelvoLiaServiceDataSource", "createANRSimContact ");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                int anrIndex = cursor.getColumnIndexOrThrow("anr_number");
                String anrNumber = cursor.getString(anrIndex);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = null;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = anrNumber;
                simRecord.anrANumber = null;
                simRecord.anrBNumber = null;
                simRecord.anrCNumber = null;
                return simRecord;
            }
            // No anr columns are read here, so all four anr fields are null, while emails is still
            // read.
            case 4: {
                Logger2.info("VelvoLiaServiceDataSource", "createSimContact ");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int emailsIndex = cursor.getColumnIndexOrThrow("emails");
                String emails = cursor.getString(emailsIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = emails;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = null;
                simRecord.anrANumber = null;
                simRecord.anrBNumber = null;
                simRecord.anrCNumber = null;
                return simRecord;
            }
            // Narrowest layout that has a name: only name, number and adn_index are read, and
            // every other field is null.
            case 5: {
                Logger2.info("VelvoLiaServiceDataSource", "createSimContact ");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                String number = cursor.getString(numberIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = name;
                simRecord.number = number;
                simRecord.email = null;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = null;
                simRecord.anrANumber = null;
                simRecord.anrBNumber = null;
                simRecord.anrCNumber = null;
                return simRecord;
            }
            // Reached for any kind outside 0 to 5, negative values included. It reads only emails
            // and adn_index, so name and number are null, and it logs at debug level where kinds 2
            // to 5 log at info and kinds 0 and 1 do not log.
            default: {
                Logger2.debug("VelvoLiaServiceDataSource", "createEmailDBContact ");
                int emailsIndex = cursor.getColumnIndexOrThrow("emails");
                String emails = cursor.getString(emailsIndex);
                int adnColumn = cursor.getColumnIndexOrThrow("adn_index");
                String adnIndex = cursor.getString(adnColumn);
                Integer position = Integer.valueOf(cursor.getPosition());
                SimRecord simRecord = new SimRecord();
                simRecord.name = null;
                simRecord.number = null;
                simRecord.email = emails;
                simRecord.index = adnIndex;
                simRecord.position = position;
                simRecord.anrNumber = null;
                simRecord.anrANumber = null;
                simRecord.anrBNumber = null;
                simRecord.anrCNumber = null;
                return simRecord;
            }
        }
    }
}
