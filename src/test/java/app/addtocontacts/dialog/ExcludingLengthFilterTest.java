/*
 * Runs the add-to-contacts length filter with a limit of 3 on an empty field: short input passes,
 * longer input is cut to three characters, and a cut whose last kept character is the marker gives
 * an empty result.
 */
package app.addtocontacts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The add-to-contacts name field cuts input at its length, never right after the marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExcludingLengthFilterTest {
    @Test
    public void cutsAtLengthButRejectsCutEndingOnMarker() {
        ExcludingLengthFilter filter = new ExcludingLengthFilter(3);
        SpannableStringBuilder empty = new SpannableStringBuilder("");
        // Null is InputFilter's answer for keeping the source as typed.
        assertNull(filter.filter("ab", 0, 2, empty, 0, 0));
        assertEquals("abc", filter.filter("abcd", 0, 4, empty, 0, 0).toString());
        assertEquals("", filter.filter("ab\u262ad", 0, 4, empty, 0, 0).toString());
    }
}
