package app.addtocontacts.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public final class ExcludingLengthFilter extends InputFilter.LengthFilter {
    public ExcludingLengthFilter(int i) {
        super(i);
    }

    @Override // android.text.InputFilter.LengthFilter, android.text.InputFilter
    public final CharSequence filter(CharSequence source, int i, int j, Spanned dest, int k, int l) {
        // LengthFilter returns null when the input fits, "" when there is no room, or a shortened
        // prefix. Only a non-empty prefix is checked further.
        CharSequence filter = super.filter(source, i, j, dest, k, l);
        // A kept result whose last character is the marker character is rejected entirely
        return (filter == null || filter.length() <= 0 || source == null || filter.charAt(filter.length() - 1) != '\u262a') ? filter : "";
    }
}
