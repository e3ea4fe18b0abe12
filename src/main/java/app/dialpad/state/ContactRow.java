package app.dialpad.state;

import android.net.Uri;

import com.samsung.android.dialtacts.model.data.RallaTorData;

/**
 * One row of the keypad search list (and of the cover screen widget's search list): a contact, a
 * call log entry, a web link or a place, told apart by searchType (4144, 4160, 4208, 4224, 4288,
 * 4304, 4320 ...). The list adapters bind it, the click handlers read the numbers and ids from
 * it, and the photo loader picks its source by the same type.
 *
 * Some callers name a field differently: primaryText is displayName (the title line),
 * secondaryText is number (the second line), and photoType is searchType. Those names read and
 * write the same fields.
 */
public final class ContactRow {

    /** The kind of row; also the photo source kind. */
    public int searchType;

    /** A finer kind within searchType (for example 10400 for a place with its own photo). */
    public int subType;

    public int contactId;

    public long photoId;

    public String displayName;

    public String number;

    public String phoneNumber;

    /** The number put into the keypad when the row is tapped. */
    public String dialedNumber;

    public String displayNumber;

    public String formattedNumber;

    public String normalizedNumber;

    public String phoneNumberKey;

    public String e164Number;

    public String cachedFormattedNumber;

    public String cnapName;

    public int numberPresentation;

    public int numberType;

    public int numberLabel;

    public String label;

    public String accountName;

    /** The SIM slot last used with this number; 0 or less when none is known. */
    public int accountId;

    public String lookupKey;

    public Uri uri;

    public Uri contactUri;

    public Uri lookupUri;

    public String photoUri;

    public boolean useCustomPhoto;

    public int imageType;

    public int defaultResId;

    /** Key of the row's photo in the loader's drawable cache. */
    public String cacheKey;

    /** A section header shown above the row, when enabled. */
    public boolean headerEnabled;

    public String headerText;

    /** Whether the match range below is on the name (true) or on the number. */
    public boolean highlightName;

    public boolean highlightEnabled;

    /** The matched range; -1 when nothing is highlighted. */
    public int highlightStart = -1;

    public int highlightEnd = -1;

    public boolean isMatched;

    public int serviceType;

    public int logType;

    public String logMemo;

    public String logoName;

    public String duoCallId;

    public RallaTorData rallaTorData;

    public boolean isRallaTor;

    public boolean isSpam;

    public int spamLevel;

    public String spamCategory;

    public String getPrimaryText() {
        return displayName;
    }

    public void setPrimaryText(String text) {
        displayName = text;
    }

    public String getSecondaryText() {
        return number;
    }

    public void setSecondaryText(String text) {
        number = text;
    }

    public int getPhotoType() {
        return searchType;
    }

    public void setPhotoType(int type) {
        searchType = type;
    }
}
