/*
 * Drives AddTagActivity with Robolectric, starting it with an intent that carries the number and,
 * for an existing tag, that tag. start idles the main looper so that the AddTagDialogFragment
 * tagged "AddTagActivity" is shown, and the tests then work its fields and Save button. Saved tags
 * are read back from the shadow content resolver's recorded insert and update statements. setUp
 * and tearDown set and undo the activity-context property and the RxJava IO scheduler hook around
 * every test. That way, work the dialog hands to the IO scheduler finishes before the assertions
 * run.
 */
package com.samsung.android.dialer.tag.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.addtocontacts.dialog.AddTagDialogFragment;
import app.dialer.main.GlobalLayoutListener;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Call tags: another app opens the add-tag dialog for a number; Save writes the tag. */
@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {
    @Before
    public void setUp() {
        // This must be set before any activity is built; tearDown clears it so that later test
        // classes get Robolectric's default.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Grants every permission in the app's list, so no permission check stands between launch
        // and the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // The trampoline runs IO-scheduled work on the calling thread, so saves have happened by
        // the time the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        // Drops the scheduler hook so that it cannot leak into other tests.
        RxJavaPlugins.reset();
    }

    private AddTagActivity start(Intent intent) {
        AddTagActivity activity = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        // Runs the posted fragment transaction, so the dialog already exists and is showing when
        // start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheDialogForTheNumberAndSavingWritesTheTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01012345678");
        AddTagActivity activity = start(intent);

        AddTagDialogFragment fragment =
            (AddTagDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddTagActivity");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.add_tag_header),
            ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("01012345678", ((EditText) dialog.findViewById(R.id.edit_tag_number)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edit_tag_text)).setText("Work");
        // Save is on because "Work" differs from the empty tag the dialog opened with.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow resolver records each insert and update made through it, in order.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals("content://logs/sec_memo", inserts.get(0).getUri().toString());
        assertEquals("Work", inserts.get(0).getContentValues().getAsString("sec_memo"));
        assertEquals("01012345678", inserts.get(0).getContentValues().getAsString("number"));
        // The call log rows of the number take the tag as their memo.
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        // The update URI carries a query part, which is stripped so that only the table is
        // compared.
        assertEquals("content://logs/call", update.getUri().buildUpon().clearQuery().build().toString());
        assertEquals("Work", update.getContentValues().getAsString("sec_memo"));
        // Saving also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passesOnlyTheExtrasGivenAndMarksTheLaunchAsFromAnotherApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01012345678")
            .putExtra("KEY_TAG", "Work");
        AddTagActivity activity = start(intent);

        Bundle arguments = activity.getSupportFragmentManager().findFragmentByTag("AddTagActivity").getArguments();
        assertEquals("01012345678", arguments.getString("KEY_PHONE_NUMBER"));
        assertEquals("Work", arguments.getString("KEY_TAG"));
        // The intent never set this flag, so the activity adds it itself.
        assertTrue(arguments.getBoolean("KEY_LAUNCH_FROM_OTHER_APP"));
        // These keys are absent because the activity copies only the extras it was given.
        assertFalse(arguments.containsKey("KEY_TAG_ID"));
        assertFalse(arguments.containsKey("KEY_LAUNCH_FROM_MANAGE_TAG"));
    }

    @Test
    public void saveTurnsOnOnlyForAChangedTagAndTheTagIsCutAtTwentyCharacters() {
        // Editing the number's tag "Work": unchanged, Save stays off; another text turns it on,
        // and so does clearing it (removing the tag is a change).
        AddTagActivity editing = start(new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01012345678")
            .putExtra("KEY_TAG", "Work"));
        AlertDialog dialog = dialogOf(editing);
        EditText tag = dialog.findViewById(R.id.edit_tag_text);
        assertEquals(editing.getString(R.string.edit_tag_header),
            ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Work", tag.getText().toString());
        // Save starts off because the text still equals the tag that was passed in.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        tag.setText("Home");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        tag.setText("Work");
        // Typing the original back turns Save off again, so Save depends on differing from the
        // original tag, not on whether anything was typed.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        tag.setText("");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        editing.finish();

        // A number without a tag: nothing typed, nothing to save.
        AddTagActivity adding = start(new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01099998888"));
        dialog = dialogOf(adding);
        tag = dialog.findViewById(R.id.edit_tag_text);
        assertEquals("", tag.getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The tag keeps at most add_tag_text_max_length (20) characters.
        tag.setText("abcdefghijklmnopqrstuvwxy");
        // Twenty-five letters were set and only the first twenty, a through t, are kept.
        assertEquals("abcdefghijklmnopqrst", tag.getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(adding.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        // The stored tag is the cut text, not what was set.
        assertEquals("abcdefghijklmnopqrst", inserts.get(0).getContentValues().getAsString("sec_memo"));
        assertEquals("01099998888", inserts.get(0).getContentValues().getAsString("number"));
    }

    @Test
    public void aLayoutPassOverTheTagDialogKeepsItShowing() {
        AddTagActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01012345678"));
        AddTagDialogFragment fragment =
            (AddTagDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddTagActivity");
        // Kind 1 is the tag dialog's layout listener: a layout pass re-anchors it.
        new GlobalLayoutListener(1, fragment).onGlobalLayout();
        // The dialog survives the listener's layout handling.
        assertTrue(dialogOf(activity).isShowing());
    }

    /**
     * Looks the fragment up by the tag the activity gives it, then casts its dialog; the cast
     * fails if the fragment built another dialog type.
     */
    private static AlertDialog dialogOf(AddTagActivity activity) {
        AddTagDialogFragment fragment =
            (AddTagDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddTagActivity");
        return (AlertDialog) fragment.getDialog();
    }
}
