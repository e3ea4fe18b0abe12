/*
 * Keeps the state of the dialpad's contact search results. searchItems holds ContactRow objects,
 * and searchNumbers holds their normalised numbers in the same order. firstSearchItem serves as a
 * fallback. addSearchItem keeps the two lists in step and passes each new row to searchFetcher.
 * The lookup helpers read only the first result. Each checks its number with
 * DialpadUtils.matchesNumber under countryIso, or compares the number directly, before returning
 * an intent, id or name. setDialedNumber writes text into the fragment's input field, first
 * rewriting pause and wait letters when a carrier feature flag asks for it.
 */
package app.dialpad3;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.calllog9.DialpadUtils;
import app.Logger2;
import app.dialpad.state.ContactRow;
import app.dialpad5.DialpadFragment;
import app.arrays.ArrayUtils;
import dialpad3.DialpadPresenterInjectData;
import app.text.DebugLog;
import app.widget.CoverScreenWidgetHelper;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.Locale;

public final class DialpadSearchImpl extends ArrayUtils {
    public ContactRow firstSearchItem;
    public DialpadPresenterInjectData dependencies;
    public ContactRow pendingItem;
    public CompositeDisposable firstSubscription;
    public boolean searchPending;
    public String lastQuery;
    public String countryIso;
    public ArrayList searchItems;
    public ArrayList searchNumbers;
    public CoverScreenWidgetHelper searchFetcher;
    public CompositeDisposable secondSubscription;
    public CompositeDisposable thirdSubscription;

    /**
     * searchFetcher gets the new row together with a row read through DebugLog.getFromEnd, or null
     * when the list is empty, and it gets them before the row is appended. Both lists then grow by
     * one, so index i in searchItems matches index i in searchNumbers.
     */
    public static void addSearchItem(DialpadSearchImpl dialpadSearchImpl, ContactRow contactRow) {
        ArrayList arrayList = dialpadSearchImpl.searchItems;
        ContactRow contactRow2 = arrayList.size() == 0 ? null : (ContactRow) DebugLog.getFromEnd(arrayList, 1);
        dialpadSearchImpl.searchFetcher.appendItem(contactRow, contactRow2);
        arrayList.add(contactRow);
        dialpadSearchImpl.searchNumbers.add(contactRow.normalizedNumber);
    }

    /**
     * Only the first result counts. It needs a positive contactId and a number that passes
     * matchesNumber. Unlike getContactId, there is no fallback to firstSearchItem, so an empty
     * list returns null.
     */
    public final Intent createContactIntent() {
        ArrayList arrayList = this.searchItems;
        if (arrayList.size() > 0) {
            ContactRow contactRow = (ContactRow) arrayList.get(0);
            if (contactRow.contactId > 0 && DialpadUtils.matchesNumber(contactRow.number, contactRow.formattedNumber, this.countryIso)) {
                Uri contactUri = contactRow.contactUri;
                int contactId = contactRow.contactId;
                Intent intent = new Intent();
                intent.setAction("com.samsung.contacts.action.VIEW_CONTACT");
                intent.setData(contactUri);
                intent.putExtra("is_from_tip", true);
                intent.putExtra("contactId", contactId);
                return intent;
            }
        }
        return null;
    }

    /**
     * Uses firstSearchItem when the list is empty. It returns 0 when there is no row or the number
     * check fails. A stored id that is not positive is returned as it is.
     */
    public final int getContactId() {
        ArrayList arrayList = this.searchItems;
        StringBuilder sb = new StringBuilder("mSearchItemList : ");
        sb.append(arrayList.size());
        sb.append("mFirstSearchItem :");
        sb.append(this.firstSearchItem);
        Logger2.info("DialPadSearchImpl", sb.toString());
        ContactRow contactRow;
        if (arrayList.size() > 0) {
            contactRow = (ContactRow) arrayList.get(0);
        } else {
            contactRow = this.firstSearchItem;
        }
        if (contactRow != null && DialpadUtils.matchesNumber(contactRow.number, contactRow.formattedNumber, this.countryIso)) {
            return contactRow.contactId;
        }
        return 0;
    }

    /**
     * Needs a non-null name, a positive id and a first-row number equal to str ignoring case.
     * Otherwise it returns the empty string.
     */
    public final String getMatchedName(String str) {
        ArrayList arrayList = this.searchItems;
        if (arrayList.size() > 0 && ((ContactRow) arrayList.get(0)).displayName != null && ((ContactRow) arrayList.get(0)).contactId > 0 && ((ContactRow) arrayList.get(0)).number.equalsIgnoreCase(str)) {
            return ((ContactRow) arrayList.get(0)).displayName;
        }
        return "";
    }

    public final void setDialedNumber(String str) {
        // When the flag is set, letters are uppercased and then P becomes "," and W becomes ";".
        // For example, "123p45w6" becomes "123,45;6". A null or empty string is passed through
        // unchanged.
        if (CscFeatureUtil.getReplaceGsmCharToAndroidFormat() && !TextUtils.isEmpty(str)) {
            str = str.toUpperCase(Locale.US).replace("P", ",").replace("W", ";");
        }
        ((DialpadFragment) this.dependencies.fragment).setInputNumber(str);
    }
}
