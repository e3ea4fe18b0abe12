package app;

import static org.junit.Assert.assertEquals;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumbersTest {
    @Before
    public void setContext() {
        Logger2.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void geocodedUsLocationBecomesTheFullStateName() throws Exception {
        // The geocoder gives "Mountain View, CA"; the state list turns it into the state's name.
        assertEquals("California",
                PhoneNumbers.getGeocodedLocation(PhoneNumberUtil.getInstance().parse("+16502530000", "US")));
        assertEquals("GB", PhoneNumbers.getRegionCode(PhoneNumberUtil.getInstance().parse("+442071234567", "GB")));
    }

    @Test
    public void nationalFormatAndNumberType() {
        assertEquals("010-1234-5678", PhoneNumbers.formatNationalNumber("+821012345678", "KR"));
        // Korean mobile numbers are type 2; US numbers can't be told apart, so they are type 3.
        assertEquals(2, PhoneNumbers.getPhoneNumberType("01012345678", "KR"));
        assertEquals(3, PhoneNumbers.getPhoneNumberType("6502530000", "US"));
        // A number that doesn't parse keeps its text.
        assertEquals("abc", PhoneNumbers.formatNationalNumber("abc", "KR"));
    }
}
