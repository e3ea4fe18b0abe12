/*
 * Dial-pad input filter that turns Unicode digits and keypad letters into digits before the usual
 * dialer filtering, shows a toast when characters are dropped, and is shared through one lazily
 * created instance.
 */
package app.search2;

import android.telephony.PhoneNumberUtils;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.widget.Toast;

import com.samsung.android.dialer.R;

import java.util.regex.Pattern;

import app.Logger2;
import app.PhoneNumbers;

public final class DialpadKeyListener extends DialerKeyListener {
    public static DialpadKeyListener instance;

    public static DialpadKeyListener getInstance() {
        if (instance == null) {
            instance = new DialpadKeyListener();
        }
        return instance;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int destStart, int destEnd) {
        // Reading the pattern makes sure PhoneNumbers is initialized.
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        String converted = PhoneNumberUtils.convertKeypadLettersToDigits(PhoneNumberUtils.replaceUnicodeDigits(charSequence.toString()));
        CharSequence filtered = super.filter(converted, start, end, spanned, destStart, destEnd);
        if (!TextUtils.isEmpty(filtered) && !TextUtils.isEmpty(charSequence) && !charSequence.equals(filtered)) {
            Toast.makeText(Logger2.getContext(), R.string.invalid_characters, Toast.LENGTH_LONG).show();
        }
        // A null from super.filter means all converted characters were accepted. Example: typing
        // "A" converts to "2", super returns null, and since "A" differs from "2" the method
        // returns "2"; input "2$" is filtered to "2", which also shows the toast.
        return filtered != null ? filtered : charSequence.equals(converted) ? null : converted.subSequence(start, end);
    }
}
