/*
 * Dialer key filter that converts Unicode digits and keypad letters to ASCII digits before
 * applying the platform dialer filter, and shows a toast when the result differs from the typed
 * text. A single lazily created instance is shared.
 */
package app.dialer2;

import app.Logger2;
import app.common.PhoneNumberHelper;

import android.telephony.PhoneNumberUtils;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.widget.Toast;

import java.util.regex.Pattern;

public final class PhoneNumberKeyListener extends DialerKeyListener {
   public static PhoneNumberKeyListener instance;

   public static PhoneNumberKeyListener getInstance() {
      if (instance == null) {
         instance = new PhoneNumberKeyListener();
      }

      return instance;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
      String text = source.toString();
      Pattern alphaPattern = PhoneNumberHelper.alphaPattern;
      String converted = PhoneNumberUtils.convertKeypadLettersToDigits(PhoneNumberUtils.replaceUnicodeDigits(text));
      CharSequence filtered = super.filter(converted, start, end, dest, destStart, destEnd);
      if (!TextUtils.isEmpty(filtered) && !TextUtils.isEmpty(source) && !source.equals(filtered)) {
         Toast.makeText(Logger2.getContext(), 2131952366, Toast.LENGTH_LONG).show();
      }

      // A null from the base filter means the converted text was fully accepted. The converted
      // slice is then returned, so typed ABC is inserted as 222, while text that needed no
      // conversion is accepted unchanged.
      if (filtered == null) {
         if (source.equals(converted)) {
            return null;
         }
         filtered = converted.subSequence(start, end);
      }

      return filtered;
   }
}
