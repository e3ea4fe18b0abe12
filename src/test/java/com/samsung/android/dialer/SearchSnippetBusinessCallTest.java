package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.util.AppUtils;
import app.contactlist2.ContactListSearchHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact search snippet's cut and the business-call details of a call log row. */
@RunWith(RobolectricTestRunner.class)
public class SearchSnippetBusinessCallTest {
    /** A match far into a long line: the snippet starts at a word boundary, not inside a word. */
    @Test
    public void longSnippetIsCutAtAWordBoundary() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            line.append("north south east west river lake hill road park gates ");
        }
        line.append("zebra");

        String snippet = ContactListSearchHelper.buildSnippet(line.toString(), "zebra");

        assertTrue(snippet, snippet.startsWith("... "));
        assertTrue(snippet, line.toString().endsWith(snippet.substring(3)));
    }

    /** A short line that fits is shown whole. */
    @Test
    public void shortSnippetIsShownWhole() {
        assertEquals("12 Main Street Springfield",
            ContactListSearchHelper.buildSnippet("12 Main Street Springfield", "Springfield"));
    }

    /** A call subject counts as a business detail even when the asserted name equals the stored name. */
    @Test
    public void callSubjectCountsWhenAssertedNameEqualsStoredName() {
        assertTrue(AppUtils.isNumberChanged("Acme Bank", "Your card delivery", "Acme Bank", null));
    }
}
