/*
 * Tracks which call-log rows and phone numbers are selected, and paints search-query matches into
 * text views. setItemSelected keeps two sets in step: selectedItems holds row timestamps, and
 * selectedNumbers holds the normalizeNumber forms, which are only updated while isEnabled is true.
 * isHighlighted checks a number against the second set, and highlightText renders highlightQuery
 * through the highlighter when both are set.
 */
package app.calllog8;

import app.phone.PhoneUtils;

import app.dialer.types.ListActionData;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogGroup;

import android.text.TextUtils;
import android.widget.TextView;

import app.highlight.HighlightSelector;

import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;

import app.calllog4.CallLogViewItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.samsung.android.sem.SemTextUtils;

public final class ContactHighlighter {
   public boolean isSyncing;
   public boolean isEnabled;
   public String highlightQuery;
   public HighlightSelector highlighter;
   /**
    * This class never creates this set, so it must be assigned before setItemSelected runs with
    * isEnabled true, and before isHighlighted is called.
    */
   public HashSet selectedNumbers;
   /**
    * Keyed by row timestamp; SelectionConsumer also reads this set and removes call-log ids from
    * it.
    */
   public final HashSet selectedItems = new HashSet();


   public final void setItemSelected(CallLogViewItem item, boolean isSelected) {
      item.isMarked = isSelected;
      if (isSelected) {
         selectedItems.add(item.timestamp);
      }
      else {
         selectedItems.remove(item.timestamp);
      }

      if (isEnabled) {
         CallLogGroup group = item.getCallLogGroup();
         if (isSelected) {
            // A grouped row stands for several calls, so the number of every call in the group is
            // added, not only the row's own number; deselection below removes them the same way.
            if (item.isGroupedCall) {
               Iterator iterator = group.getFirstCallLog().getGroupCallLogList().iterator();

               while (iterator.hasNext()) {
                  BaseCallLog callLog = (BaseCallLog) iterator.next();
                  selectedNumbers.add(normalizeNumber(callLog.getNumber(), callLog.getE164Number()));
               }
            }
            else {
               ListActionData actionData = item.listActionData;
               selectedNumbers.add(normalizeNumber(actionData.getPhoneNumber(), actionData.getActionData().getE164Number()));
            }
         }
         else if (item.isGroupedCall) {
            Iterator iterator = group.getFirstCallLog().getGroupCallLogList().iterator();

            while (iterator.hasNext()) {
               BaseCallLog callLog = (BaseCallLog) iterator.next();
               selectedNumbers.remove(normalizeNumber(callLog.getNumber(), callLog.getE164Number()));
            }
         }
         else {
            selectedNumbers.remove(normalizeNumber(item.listActionData.getPhoneNumber(), item.listActionData.getActionData().getE164Number()));
         }
      }

   }

   /**
    * Uses the E.164 form when one is given, parses it with the default locale's country as the
    * region, and returns the national-number digits, so different spellings of one number compare
    * equal; for example "+1 650-253-0000" gives "6502530000". Unparsable input is returned
    * unchanged.
    */
   public static String normalizeNumber(String number, String e164Number) {
      if (e164Number != null) {
         number = e164Number;
      }

      String country = Locale.getDefault().getCountry();
      PhoneNumber phoneNumber = null;

      try {
         phoneNumber = PhoneNumberUtil.getInstance().parse(number, country);
      } catch (NumberParseException e) {
         // not parsable; the raw number is returned below
      }

      if (phoneNumber != null) {
         return Long.toString(phoneNumber.getNationalNumber());
      }
      return number;
   }

   public final boolean isHighlighted(String number, String number2) {
      // Both tests must pass: the normalized number must be selected, and the raw first argument
      // must look like a valid phone number or email address.
      return selectedNumbers.contains(normalizeNumber(number, number2)) && (PhoneUtils.isValidPhoneNumber(number) || ContactListUtils.isValidEmail(number));
   }

   /**
    * Does nothing when text or view is null, and sets the plain text when there is no query or no
    * highlighter.
    */
   public final void highlightText(TextView view, String text) {
      if (text != null && view != null) {
         if (!TextUtils.isEmpty(this.highlightQuery) && this.highlighter != null) {
            // When this returns characters, those characters are highlighted instead of the raw
            // query; a null result falls back to highlightQuery.
            char[] target = SemTextUtils.semGetPrefixCharForSpan(view.getPaint(), text, this.highlightQuery.toCharArray());
            CharSequence highlighted;
            if (target != null) {
               String matched = new String(target);
               highlighted = this.highlighter.highlight(matched, text);
            }
            else {
               highlighted = this.highlighter.highlight(this.highlightQuery, text);
            }

            view.setText(highlighted);
         }
         else {
            view.setText(text);
         }

      }
   }
}
