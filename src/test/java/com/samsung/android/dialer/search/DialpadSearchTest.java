package com.samsung.android.dialer.search;

import static org.junit.Assert.assertEquals;

import app.common.util.DataUsageUtils;
import app.common.util.SearchConfigFactoryKt;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import dialpad.DialpadSearchViewItem;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import search.SearchConfig;

/** The dialpad search's result rows on a phone set to Chinese. */
@RunWith(RobolectricTestRunner.class)
public class DialpadSearchTest {
    private Locale before;

    @Before
    public void setUp() {
        before = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    /** A result row for the typed query, as the dialpad search binds it with the config of a zh-CN phone. */
    private static DialpadSearchViewItem bind(String name, String number, String query) {
        SearchConfig config = SearchConfigFactoryKt.createForCode(DataUsageUtils.INSTANCE, 0,
            RuntimeEnvironment.getApplication(), null);
        DialpadSearchData data = new DialpadSearchData();
        data.name = name;
        data.number = number;
        DialpadSearchViewItem item = new DialpadSearchViewItem();
        config.bind(item, data, query);
        return item;
    }

    /** Digits then # typed on the keypad find the balance code saved under them; its row shows unmarked. */
    @Test
    public void queryEndingInHashShowsTheRow() {
        DialpadSearchViewItem item = bind("Balance", "123#", "123#");

        assertEquals("Balance", item.mainText);
        assertEquals("123#", item.subText);
        assertEquals(-1, item.startIndex);
    }

    /** A lone star typed on the keypad: the row of a voicemail entry saved as *86 shows unmarked. */
    @Test
    public void loneStarShowsTheRow() {
        DialpadSearchViewItem item = bind("Voicemail", "*86", "*");

        assertEquals("Voicemail", item.mainText);
        assertEquals(-1, item.startIndex);
    }
}
