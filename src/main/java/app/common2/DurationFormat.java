/*
 * Formats millisecond durations as compact unit strings such as 1d2h3m4s5ms, leaving out any unit
 * whose value is zero.
 */
package app.common2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DurationFormat {
   static {
      // The formatters are constructed but not kept.
      final Locale locale = Locale.ROOT;
      new SimpleDateFormat("MM-dd HH:mm:ss.SSS", locale);
      new SimpleDateFormat("MM-dd HH:mm:ss", locale);
   }

   public static final StringBuilder sharedBuilder = new StringBuilder(33);

   /**
    * Adds a formatted duration string to the given StringBuilder. 0 becomes
    * {@code 0s}.
    * 
    * @param millis
    *           The duration in milliseconds.
    * @param sb
    *           The StringBuilder to mutate
    */
   public static void appendDuration(long millis, StringBuilder sb) {
      if (0L == millis) {
         sb.append("0s");
      } else {
         sb.ensureCapacity(sb.length() + 27);
         boolean isMin = false;
         // Negative values get a leading minus and are then formatted by magnitude, so -1500 gives
         // -1s500ms.
         if (0 > millis) {
            sb.append("-");
            // Long.MIN_VALUE cannot be negated, so Long.MAX_VALUE stands in for the day count, and
            // its leftover is corrected further down.
            if (Long.MIN_VALUE != millis) {
               millis = -millis;
            } else {
               millis = Long.MAX_VALUE;
               isMin = true;
            }
         }
         // Example: 90061001 ms gives 1d with 3661001 left, then 1h with 61001 left, 1m with 1001
         // left, 1s with 1 left, and 1ms, for 1d1h1m1s1ms.
         if (millis >= 86400000L) { // 24 * 60 * 60 * 1000
            sb.append(millis / 86400000L).append("d");
            millis %= 86400000L;
         }
         if (isMin) {
            // Both values give 106751991167 days, but MAX_VALUE leaves 25975807, one short, so the
            // true remainder for MIN_VALUE is restored here.
            millis = 25975808; // |Long.MIN_VALUE| % (24 * 60 * 60 * 1000)
         }
         if (millis >= 3600000L) { // 60 * 60 * 1000
            sb.append(millis / 3600000L).append("h");
            millis %= 3600000L;
         }
         if (millis >= 60000L) { // 60 * 1000
            sb.append(millis / 60000L).append("m");
            millis %= 60000L;
         }
         if (millis >= 1000L) {
            sb.append(millis / 1000L).append("s");
            millis %= 1000L;
         }
         if (millis > 0L) {
            sb.append(millis).append("ms");
         }
      }
   }

}
