/*
 * Robolectric tests of the contact search URI, date parsing, two photo dialogs and the profile
 * save, each reached through the call a screen would make. The dialog tests use activity() for a
 * themed host. They idle the main looper after showing a dialog and after pressing its positive
 * button, so the fragment is built and the click's callback has run before the assertions. The
 * profile save test builds a RawContactDelta from before/after value pairs made by row(). It then
 * reads the outcome from the bundle that saveDiff fills.
 */
package com.samsung.android.dialer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.contacts.uri.ContactsUris;
import app.contactsearch.ProfileCardPhotoDialog;
import app.contactsearch.SuggestedPhotoSelectionDialog;
import app.dateutil.DateUtil;
import com.samsung.android.dialer.R;
import contacts.delta.CallRecordHolder;
import contacts.delta.ContactDeltaList;
import contacts.delta.RawContactDelta;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import pde.PdeData;
import profile.ProfileSaveHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact search, event dates, the photo pickers and the profile save as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchDatesPhotosTest {

    // -- Contact search --

    /** A typed name is searched whole; only the surrounding blanks are trimmed. */
    @Test
    public void searchUriKeepsTheWholeQuery() {
        assertEquals("Kim", ContactsUris.buildSearchUri("Kim", 0, 0L).getLastPathSegment());
        // Only outer blanks go: "  Kim Lee " becomes "Kim Lee", with the inner space kept, so the
        // whole name stays one path segment.
        assertEquals("Kim Lee", ContactsUris.buildSearchUri("  Kim Lee ", 0, 0L).getLastPathSegment());
    }

    // -- Event dates --

    /** A date of only a day number falls in the current month, not the one before. */
    @Test
    public void dayOnlyDateFallsInTheCurrentMonth() {
        Calendar date = DateUtil.INSTANCE.parseDate("15", true);
        // The expected month comes from a UTC calendar, so the parsed date is compared with the
        // current month in that zone.
        assertEquals(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MONTH), date.get(Calendar.MONTH));
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
    }

    // -- Photo pickers --

    private static AppCompatActivity activity() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Dialogs shown from this activity resolve their attributes from the dialer theme set
        // here.
        activity.setTheme(R.style.DialerTheme);
        return activity;
    }

    private static PdeData suggestion(String id, Bitmap face) {
        // A faceless suggestion gets an empty face list and a faced one gets a list of just that
        // bitmap, so a test can mix both kinds.
        return new PdeData(id, 1L, 1L, "Kim", 0, null, null, 0, face, null, null,
                face == null ? Collections.<Bitmap>emptyList() : Collections.singletonList(face));
    }

    /** The first suggestion has no face, so no photo starts checked: Add chooses nothing, and does not crash. */
    @Test
    public void addWithNoSuggestedPhotoCheckedChoosesNothing() {
        AppCompatActivity activity = activity();
        List<PdeData> chosen = new ArrayList<>();
        SuggestedPhotoSelectionDialog dialog = new SuggestedPhotoSelectionDialog();
        dialog.setName("Kim");
        // The first suggestion has no face and the second has an 8 by 8 bitmap, so whether a photo
        // starts checked depends on the first entry only.
        dialog.setPdeData(Arrays.asList(suggestion("1", null),
                suggestion("2", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        // Records every photo the dialog hands back; the Unit return is required because the
        // setter takes a Kotlin function.
        dialog.setOnPhotoChosen(photo -> {
            chosen.add(photo);
            return Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "suggested");
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty list means pressing Add with nothing checked never called the callback.
        assertTrue(chosen.isEmpty());
    }

    /** Six faces fill the five slots; the dialog opens and Add hands back the first face. */
    @Test
    public void profileCardPickerOpensWithMoreFacesThanSlots() {
        AppCompatActivity activity = activity();
        List<Bitmap> faces = new ArrayList<>();
        // Six bitmaps, one more than the five slots, so the dialog must cope with the extra face.
        for (int i = 0; i < 6; i++) {
            faces.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        // A one-element array lets the lambda write the result; -1 means the callback never ran.
        int[] chosenIndex = {-1};
        ProfileCardPhotoDialog dialog = new ProfileCardPhotoDialog();
        dialog.setTitleRes(R.string.select_profile_picture);
        dialog.setFaceBitmaps(faces);
        dialog.setOnFaceChosen((index, bitmap) -> {
            chosenIndex[0] = index;
            return Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pressing Add without picking a face reports index 0, the first face.
        assertEquals(0, chosenIndex[0]);
    }

    // -- Profile save --

    private static CallRecordHolder row(long id, String mimetype, ContentValues read, ContentValues edited) {
        CallRecordHolder row = new CallRecordHolder();
        // Writes _id and mimetype into the caller's read values before storing them, so the before
        // side identifies the data row and its type.
        read.put("_id", id);
        read.put("mimetype", mimetype);
        row.before = read;
        row.after = edited;
        return row;
    }

    /** Saving a changed nickname leaves an unchanged photo row without blob alone: no null photo is sent. */
    @Test
    public void profileSaveDoesNotClearAnUnchangedPhoto() {
        RawContactDelta rawContact = new RawContactDelta(new CallRecordHolder());
        ContentValues nickRead = new ContentValues();
        nickRead.put("data1", "Kim");
        ContentValues nickEdited = new ContentValues();
        nickEdited.put("data1", "Kimmy");
        rawContact.addEntry(row(1L, "vnd.android.cursor.item/nickname", nickRead, nickEdited));
        // The photo row has empty before and after values, so it has no blob on either side and
        // nothing to save.
        rawContact.addEntry(row(2L, "vnd.android.cursor.item/photo", new ContentValues(), new ContentValues()));
        ContactDeltaList state = new ContactDeltaList();
        state.add(rawContact);
        Bundle bundle = new Bundle();

        // saveDiff reports success and puts the profile's fields into the bundle under
        // "singleData".
        assertTrue(new ProfileSaveHelper().saveDiff(state, bundle));

        ContentValues single = bundle.getParcelable("singleData");
        assertEquals("Kimmy", single.getAsString("account_nickname"));
        // The nickname change was sent while the photo key is absent, so the unchanged photo is
        // not overwritten with null.
        assertFalse(single.containsKey("contact_photo_blob"));
    }
}
