/*
 * Predicate whose kind chooses the test: 0 checks that a ProgressDialog is showing, and any other
 * value checks that a String is non-empty.
 */
package app.contacts.ui;

import android.text.TextUtils;

import java.util.function.Predicate;

import app.dialer.progress.ProgressDialog;

public final class ValidityPredicate implements Predicate {
    public final int kind;

    public ValidityPredicate(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((ProgressDialog) obj).isShowing();
            default:
                // TextUtils.isEmpty treats null as empty, so a null string fails the test.
                return !TextUtils.isEmpty((String) obj);
        }
    }
}
