/*
 * Consumer whose behaviour is fixed by the constructor used. Mode 0, built with a BaseEmail, takes
 * key strings and copies a key's stored type and label onto the BaseEmail when the key fits its
 * mailbox kind: numbers for mailbox type 0, emails for type 5. Mode 1, built with a
 * ContactMatchState, takes ContactDataRow values and fills the given collections. Email rows add
 * the address with its type and label. Phone rows add several spellings of the number, with type
 * and label only for the E.164 spelling.
 */
package app.calllog5;

import app.common.PhoneNumberHelper;

import app.calldata.BaseEmail;

import app.contacts6.ContactDataRow;

import app.geomodel.CountryCodeResolver;

import app.text.DebugLog;

import app.util4.ModelNameUtils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public final class HistoryItemCollector implements Consumer {
    public final int mode;
    public final Object target;
    public final Set numbers;
    /**
     * Typed as Collection because mode 0 reads it as a Set and mode 1 appends to it as a List;
     * each constructor takes the matching concrete type, which the casts in accept rely on.
     */
    public final Collection emails;
    public final Map types;
    public final Map labels;

    public HistoryItemCollector(BaseEmail baseEmail, HashSet numbers, HashSet emails, Map types, Map labels) {
        this.mode = 0;
        this.target = baseEmail;
        this.numbers = numbers;
        this.emails = emails;
        this.types = types;
        this.labels = labels;
    }

    public HistoryItemCollector(ContactMatchState contactMatchState, HashSet numbers, HashMap types, HashMap labels, ArrayList emails) {
        this.mode = 1;
        this.target = contactMatchState;
        this.numbers = numbers;
        this.types = types;
        this.labels = labels;
        this.emails = emails;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                BaseEmail baseEmail = (BaseEmail) this.target;
                // Each matching key overwrites type and label, so when several keys match, the
                // last one accepted wins; keys matching neither rule change nothing.
                if ((baseEmail.getMailboxType() == 0 && this.numbers.contains(str)) || (5 == baseEmail.getMailboxType() && ((Set) this.emails).contains(str))) {
                    // If the key is in the set but missing from a map, label becomes null and type
                    // stays 0 (BaseEmail.type is a plain int).
                    Integer type = (Integer) this.types.get(str);
                    baseEmail.setType(type != null ? type : 0);
                    baseEmail.setLabel((String) this.labels.get(str));
                    StringBuilder sb = new StringBuilder("getEmailHistoryList label = ");
                    sb.append(baseEmail.getType());
                    sb.append(", typeString = ");
                    DebugLog.debug(sb, baseEmail.getLabel(), "CallHistoryModel");
                    return;
                }
                return;
            default:
                ContactDataRow contactDataRow = (ContactDataRow) obj;
                ContactMatchState contactMatchState = (ContactMatchState) this.target;
                contactMatchState.getClass();
                String mimeType = contactDataRow.mimeType;
                // A row with a null mime type throws NullPointerException here.
                mimeType.getClass();
                if (!mimeType.equals("vnd.android.cursor.item/email_v2")) {
                    if (mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                        String number = contactDataRow.value;
                        if (number != null) {
                            this.numbers.add(number);
                            Pattern pattern = PhoneNumberHelper.alphaPattern;
                            // The normalized form is added even when it equals the raw number or
                            // is empty; the set keeps a single copy.
                            this.numbers.add(PhoneNumberUtils.normalizeNumber(number));
                            String formatNumberToE164 = PhoneNumberUtils.formatNumberToE164(number, ((CountryCodeResolver) contactMatchState.model.simInfo).getCountryIso());
                            // formatNumberToE164 returns null when the number cannot be formatted
                            // for the country ISO from simInfo, and then no type or label is
                            // recorded for this row.
                            if (formatNumberToE164 != null) {
                                int typeId = contactDataRow.typeId;
                                this.numbers.add(formatNumberToE164);
                                this.types.put(formatNumberToE164, Integer.valueOf(typeId));
                                // Phone labels are stored only when non-empty, whereas email
                                // labels below are stored even when null.
                                if (!TextUtils.isEmpty(contactDataRow.label)) {
                                    this.labels.put(formatNumberToE164, contactDataRow.label);
                                }
                                StringBuilder message = ModelNameUtils.buildStringWithInt(typeId, "getHistoryItem ", number, " type:", " label:");
                                DebugLog.debug(message, contactDataRow.label, "CallHistoryModel");
                            }
                        }
                        // extraValue is added as it stands, also when value was null.
                        String extraValue = contactDataRow.extraValue;
                        if (extraValue != null) {
                            this.numbers.add(extraValue);
                            return;
                        }
                        return;
                    }
                    return;
                }
                String email = contactDataRow.value;
                if (email != null) {
                    ((List) this.emails).add(email);
                    this.types.put(email, contactDataRow.typeId);
                    this.labels.put(email, contactDataRow.label);
                    return;
                }
                return;
        }
    }
}
