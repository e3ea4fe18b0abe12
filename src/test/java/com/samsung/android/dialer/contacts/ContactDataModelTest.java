package com.samsung.android.dialer.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;
import com.samsung.android.dialtacts.model.data.ContactComparator;
import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.model.data.PhoneNumberItem2;
import com.samsung.android.dialtacts.model.data.ProfileCardData;
import com.samsung.android.dialtacts.model.data.ProfileCardFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contact's numbers in use order, its data cursor and its profile card. */
@RunWith(RobolectricTestRunner.class)
public class ContactDataModelTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";

    /** Two numbers of a contact, last used 40 days apart: the one used last comes first. */
    @Test
    public void numberUsedLastComesFirst() {
        long day = 24L * 60 * 60 * 1000;
        long now = 1_700_000_000_000L;
        PhoneNumberItem2 older = new PhoneNumberItem2(1, "01011112222", null, 2, null, null, 0, 0, PHONE, now - 40 * day);
        PhoneNumberItem2 recent = new PhoneNumberItem2(2, "01033334444", null, 2, null, null, 0, 0, PHONE, now);
        List<PhoneNumberItem2> numbers = new ArrayList<>(Arrays.asList(older, recent));
        numbers.sort(new ContactComparator("01099998888", "KR"));
        assertSame(recent, numbers.get(0));
    }

    /** A data cursor already walked to its end gives no more rows when it is iterated. */
    @Test
    public void walkedCursorYieldsNoMoreRows() {
        MatrixCursor rows = new MatrixCursor(new String[]{"number"});
        rows.addRow(new Object[]{"01011112222"});
        rows.addRow(new Object[]{"01033334444"});
        DataCursor cursor = new DataCursor(rows, c -> ((DataCursor) c).getString(0));
        while (cursor.moveToNext()) {
        }
        int more = 0;
        for (Object row : cursor) {
            if (++more > 5) {
                break;
            }
        }
        assertEquals(0, more);
    }

    /** A profile card handed over as JSON keeps its name colour and its original background. */
    @Test
    public void cardFromJsonKeepsNameColourAndBackground() {
        ProfileCardData card = new ProfileCardData(ProfileCardData.BackgroundType.Image, "content://card/bg/1", null, "jpg",
                "content://card/bg/original", null, null, null, null, null, null, null, null, "-256", 0f,
                ProfileCardData.BackgroundSource.GALLERY);
        ProfileCardData read = ProfileCardData.fromJson(card.toJson());
        assertEquals("-256", read.getNameColor());
        assertEquals("content://card/bg/original", read.getCurrentBgUri());
    }

    /** A profile card row without its settings (data1) reads as an invalid card. */
    @Test
    public void cardRowWithoutSettingsIsInvalid() {
        ContentValues row = new ContentValues();
        row.put("data2", "content://card/bg/1");
        assertTrue(ProfileCardFactory.INSTANCE.fromContentValues(row, true).isInvalid());
    }
}
