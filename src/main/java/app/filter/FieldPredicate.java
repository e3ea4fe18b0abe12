/*
 * Predicate whose kind chooses the field compared with value: 0 is the group accountType, 1 the
 * group title, 2 the speed-dial keyNumber, and anything else the account name.
 */
package app.filter;

import android.text.TextUtils;

import account3.AccountInfo;

import app.contacts.speeddial.SpeedDialInfo;

import com.samsung.android.dialtacts.model.data.GroupMetaData;

import java.util.function.Predicate;

public final class FieldPredicate implements Predicate {
    public final int kind;
    public final String value;

    public FieldPredicate(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return this.value.equals(((GroupMetaData) obj).accountType);
            case 1:
                return this.value.equals(((GroupMetaData) obj).title);
            case 2:
                // value is parsed on every test: FieldPredicate("3", 2) matches keyNumber 3, and
                // non-numeric text throws NumberFormatException.
                return ((SpeedDialInfo) obj).keyNumber == Long.parseLong(this.value);
            default:
                // TextUtils.equals accepts null on either side, so two nulls match.
                return TextUtils.equals(this.value, ((AccountInfo) obj).accountName);
        }
    }
}
