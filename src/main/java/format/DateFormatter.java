package format;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a call's date in one java.text.DateFormat style: 0 full, 1 long, 2 medium, 3 short.
 * The call history screen makes one with style 3 and hands it to its item generator.
 */
public final class DateFormatter {
    public final int style;

    public DateFormatter(int style) {
        this.style = style;
    }

    /** The date of the given time (epoch milliseconds) in this formatter's style and the default locale. */
    public String format(long millis) {
        return DateFormat.getDateInstance(this.style).format(new Date(millis));
    }
}
