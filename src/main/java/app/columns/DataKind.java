package app.columns;

import android.content.ContentValues;

import accounttype.model.SimInfoProvider;
import data.column.ColumnReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One kind of contact data an account type supports (phone, email, event, ...): its mime type,
 * title and place among the kinds, the labels (types) it offers and the fields the editor shows.
 *
 * The account types build each kind: the constructor, then valueReader, secondaryColumn (the
 * column holding the label type), prepareKeys()/setupColumns() before the labels are added to
 * keyedItems, and finish()/prepare() before the fields are added to columns.
 */
public final class DataKind {
    public final String mimeType;
    /** Title resource of the kind; also read as labelRes. */
    public final int titleRes;
    public final int labelRes;
    /** Place among the kinds of an account type: kinds are sorted by it. */
    public final int value;
    public final boolean editable;

    /** How the kind is grouped in the editor: 1 normal, -1 group membership, other values custom. */
    public int sortOrder;
    /** Reads the text shown for a row of this kind. */
    public ColumnReader valueReader;
    /** The column holding the label type of a row (data2 for most kinds). */
    public String secondaryColumn;
    /** Most rows of this kind a contact may hold; -1 for no limit. */
    public int maxOccurrences = -1;
    /** Largest line count any merged item of this kind asks for (DataItem.mergeFrom raises it). */
    public int maxValue;
    /** Index in keyedItems of the label a new row gets. */
    public int defaultPosition = -1;
    /** The values a new row starts with (the default label type). */
    public ContentValues defaultValues;
    /** Event kinds: the date formats without and with a year, and whether only a date is kept. */
    public SimpleDateFormat monthDayFormat;
    public SimpleDateFormat fullDateFormat;
    public boolean dateOnly;
    /** An event kind that allows one row per type (ContactMerger.isValidEvent); nothing sets it, so false. */
    public boolean unique;
    /** SIM account kinds: the style of the SIM fields. */
    public SimInfoProvider simStyle;

    /**
     * The labels of the kind, null until prepareKeys()/setupColumns(); items is the same list.
     */
    public ArrayList<KeyedItem> keyedItems;
    public ArrayList<KeyedItem> items;

    /**
     * The editor fields of the kind, null until finish()/prepare(); searchColumns and fields are
     * the same list.
     */
    public ArrayList<SearchColumn> columns;
    public ArrayList<SearchColumn> searchColumns;
    public ArrayList<SearchColumn> fields;

    public DataKind(String mimeType, int titleRes, int weight, boolean editable) {
        this.mimeType = mimeType;
        this.titleRes = titleRes;
        this.labelRes = titleRes;
        this.value = weight;
        this.editable = editable;
    }

    /**
     * The email kind (the account types' buildEmailKind/buildEmailType make it with this constructor): addKind and
     * registerType refuse a kind without a mime type, which stopped the rest of the account type's kinds.
     */
    public DataKind(boolean editable) {
        this("vnd.android.cursor.item/email_v2", com.samsung.android.dialer.R.string.emailLabelsGroup, 15, editable);
    }

    /** Starts the label list of the kind (an empty list). */
    public void prepareKeys() {
        ArrayList<KeyedItem> list = new ArrayList<>();
        keyedItems = list;
        items = list;
    }

    public void setupColumns() {
        prepareKeys();
    }

    /** Makes sure the field list exists; the fields already added stay. */
    public void finish() {
        if (columns == null) {
            ArrayList<SearchColumn> list = new ArrayList<>();
            columns = list;
            searchColumns = list;
            fields = list;
        }
    }

    public void prepare() {
        finish();
    }

    /** The label type (data2) a new row of this kind starts with. */
    public void setTypeLimit(int defaultType) {
        if (defaultValues == null) {
            defaultValues = new ContentValues();
        }
        defaultValues.put("data2", defaultType);
    }

    /** The label a new row gets: the one at this index of keyedItems. */
    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    /** Most rows of this kind a contact may hold; -1 for no limit. */
    public int getMaxCount() {
        return maxOccurrences;
    }

    @Override
    public String toString() {
        return "DataKind: mimeType=" + mimeType + " titleRes=" + titleRes + " weight=" + value + " editable="
                + editable + " sortOrder=" + sortOrder + " maxOccurrences=" + maxOccurrences;
    }
}
