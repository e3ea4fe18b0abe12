/*
 * Input filter for the number picker's edit text. When the delegate has no display strings l, only
 * the characters in k0_2.k1 are accepted. An edit is then dropped if the resulting text is too
 * large or too long for the maximum n. When l is set, an edit is kept only if the resulting text,
 * ignoring case, begins some entry of l. A rejected edit is returned as an empty string. If j0 is
 * set, a1_3 is shown, and it is built through k0_2.a on first use.
 */
package androidx.picker.widget;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

import java.util.Locale;

public final class j0_2 extends NumberKeyListener {
    public final k0_2 a;

    public j0_2(k0_2 numberPickerDelegate) {
        this.a = numberPickerDelegate;
    }

    @Override // android.text.method.NumberKeyListener
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        k0_2 numberPickerDelegate = this.a;
        if (numberPickerDelegate.l == null) {
            // The superclass filter removes characters outside getAcceptedChars. A null result
            // means the source is kept as is, so the raw slice is used instead.
            CharSequence filter = super.filter(charSequence, i, i2, spanned, i3, i4);
            if (filter == null) {
                filter = charSequence.subSequence(i, i2);
            }
            // Splices the filtered input into the current text between i3 and i4, so the checks
            // below see the whole text as it would read after the edit.
            String str = "" + ((Object) spanned.subSequence(0, i3)) + ((Object) filter) + ((Object) spanned.subSequence(i4, spanned.length()));
            if ("".equals(str)) {
                return str;
            }
            // The edit is rejected if i of the new text exceeds n, or if the text is longer than
            // f(n). For example, with n = 12 and f(n) = "12", the text "012" fails the length test
            // because 3 is greater than 2.
            if (numberPickerDelegate.i(str) > numberPickerDelegate.n || str.length() > numberPickerDelegate.f(numberPickerDelegate.n).length()) {
                if (numberPickerDelegate.j0) {
                    if (numberPickerDelegate.a1_3 == null) {
                        k0_2.a(numberPickerDelegate);
                    }
                    numberPickerDelegate.a1_3.show();
                }
                return "";
            }
            return filter;
        }
        String valueOf = String.valueOf(charSequence.subSequence(i, i2));
        // Lower-casing both this text and each entry of l makes the prefix match case-insensitive.
        String str2 = ("" + ((Object) spanned.subSequence(0, i3)) + valueOf + ((Object) spanned.subSequence(i4, spanned.length()))).toLowerCase();
        numberPickerDelegate.getClass();
        // Vietnamese month names also accept an exact match
        boolean equals = "vi".equals(Locale.getDefault().getLanguage())
                && "inputType=month_edittext".equals(numberPickerDelegate.e.getPrivateImeOptions());
        for (String str3 : numberPickerDelegate.l) {
            String lowerCase = str3.toLowerCase();
            if ((equals && lowerCase.equals(str2)) || lowerCase.startsWith(str2)) {
                return valueOf;
            }
        }
        // An edit that empties the field is still refused, but it does not show a1_3.
        if (numberPickerDelegate.j0 && !TextUtils.isEmpty(str2)) {
            if (numberPickerDelegate.a1_3 == null) {
                k0_2.a(numberPickerDelegate);
            }
            numberPickerDelegate.a1_3.show();
        }
        return "";
    }

    @Override // android.text.method.NumberKeyListener
    public final char[] getAcceptedChars() {
        return k0_2.k1;
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        // The value 1 is InputType.TYPE_CLASS_TEXT, which lets letters through for the l case.
        return 1;
    }
}
