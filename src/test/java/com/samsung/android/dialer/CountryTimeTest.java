package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;

import app.Logger2;
import app.common.PhoneNumberHelper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The country line of an international fixed-line number. */
@RunWith(RobolectricTestRunner.class)
public class CountryTimeTest {
    @Before
    public void setContext() {
        Logger2.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fixedLineSpanningZonesWithDifferentOffsetsShowsNoTime() throws Exception {
        // +61 8 lies in both Adelaide (UTC+9:30) and Perth (UTC+8), so no single local time is shown.
        String country = new Locale(Locale.getDefault().toLanguageTag(), "AU").getDisplayCountry();
        assertEquals(country, PhoneNumberHelper.getCountryWithTime(false,
                PhoneNumberUtil.getInstance().parse("+61891234567", "AU"), "AU"));
    }
}
