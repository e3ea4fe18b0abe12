/*
 * Robolectric tests for the call message template screens: the list activity and its fragment, and
 * the editor activity that adds or replaces one phrase. Each test seeds or reads the phrases
 * store, which is the "CallMessageData" preferences holding "phrase_count" and the 1-based keys
 * "phrase1", "phrase2" and so on. It then builds the activity through its full lifecycle and idles
 * the main looper so posted work has run. Last, it checks the window layout in window coordinates,
 * the texts and the store. Menu taps, editor results and selection-mode deletes are driven by
 * direct calls so the list and the store can be compared after each step.
 */
package com.samsung.android.dialer.callmessage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

/** Call message templates: the list screen, and the editor its menu opens (CallMessageOptionsMenuListener's intents). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CallMessageTemplateActivityTest {
    /**
     * Runs before each test, so the property is set before the activity is built in the test body.
     */
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Grants every permission that LazyValueSupplier.PERMISSION_LIST yields, so the screens
        // start without permission prompts; the invoke result is cast to String[].
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // Work the screens subscribe on the io scheduler runs inline on the calling thread, so the
        // store's reads and writes are done by the time the test idles the looper and asserts.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Clears the property and the scheduler hook so later tests in the same JVM do not inherit
        // them.
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheTemplateListUnderItsTitle() {
        // Uses commit rather than apply so the phrases are on disk before the activity is created
        // and reads them.
        phrases().edit().putInt("phrase_count", 2).putString("phrase1", "On my way").putString("phrase2", "Call you later").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateActivity.class);
        // setup() takes the activity through create, start, resume and visible, so the views have
        // been measured and have real sizes.
        CallMessageTemplateActivity activity = Robolectric.buildActivity(CallMessageTemplateActivity.class, intent).setup().get();
        // Runs what was posted to the main thread, such as the list adapter's first fill, before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Read straight from the activity's field.
        CallMessageTemplateFragment fragment = activity.callMessageTemplateFragment;
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.getPresenter());
        assertEquals(activity.getString(R.string.recent_callmessage_activity_lable),
            activity.getSupportActionBar().getTitle().toString());
        // As the window lays it out: the toolbar at the top, then the list's header and messages below it, each row
        // readable and tappable, none under the toolbar.
        View decor = activity.getWindow().getDecorView();
        View toolbar = activity.findViewById(R.id.call_message_template_toolbar);
        assertInWindow(decor, toolbar);
        // Window y of the toolbar's bottom edge. Views below it must start at or past this y.
        int toolbarBottom = top(toolbar) + toolbar.getHeight();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view_call_message_template);
        assertInWindow(decor, list);
        assertTrue("list under the toolbar", top(list) >= toolbarBottom);
        // The header is looked up inside the RecyclerView, so it is one of the list's children and
        // not a view beside it.
        View header = list.findViewById(R.id.recent_call_message_header_text);
        assertInWindow(decor, header);
        assertEquals(activity.getString(R.string.recent_callmessage), ((TextView) header).getText().toString());
        // The order must follow the key numbering: phrase1 first, then phrase2.
        assertEquals(List.of("On my way", "Call you later"), rowTexts(activity));
        for (String label : List.of("On my way", "Call you later")) {
            View row = rowLabelled(activity, label).findViewById(R.id.content_layout);
            assertInWindow(decor, row);
            assertInWindow(decor, row.findViewById(R.id.call_message_textview));
            // The 40 is compared with getHeight(), which is in pixels, so it is not scaled by
            // density.
            assertTrue("row tall enough to tap", row.getHeight() >= 40);
            assertTrue("row under the header", top(row) >= top(header) + header.getHeight());
        }
    }

    /** The view is laid out by the window with a real size, wholly inside it. */
    static void assertInWindow(View decor, View view) {
        // isShown() is true only when the view and all its ancestors are visible and it is
        // attached to a window.
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // Fills at with the view's top-left corner relative to the window. Both corners must fall
        // within the decor view's width and height.
        view.getLocationInWindow(at);
        assertTrue(view + " inside the window", at[0] >= 0 && at[1] >= 0
            && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight());
    }

    /**
     * Window y of the view's top edge, used to order views from top to bottom.
     */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Window x of the view's left edge, used for side-by-side and inset checks.
     */
    static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void editorShowsTheTemplateToEdit() {
        // Type 2 with a position and a message asks for the edit mode. Compare type 1 alone, which
        // asks for the add mode further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateEditActivity.class)
            .putExtra("type", 2)
            .putExtra("position", 1)
            .putExtra("message", "On my way");
        CallMessageTemplateEditActivity activity =
            Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText message = activity.findViewById(R.id.message_text);
        assertEquals("On my way", message.getText().toString());
        assertEquals(activity.getString(R.string.recent_callmessage_edit_title), activity.getSupportActionBar().getTitle().toString());
        // As the window lays it out: the toolbar, the help line and the field under it, then Cancel and Save side by
        // side below the field, each with its word.
        View decor = activity.getWindow().getDecorView();
        View toolbar = activity.findViewById(R.id.call_message_template_toolbar);
        assertInWindow(decor, toolbar);
        TextView help = activity.findViewById(R.id.message_help);
        assertEquals(activity.getString(R.string.recent_callmessage_edit_message), help.getText().toString());
        assertInWindow(decor, help);
        assertInWindow(decor, message);
        // The help line and the counter start clear of their rounded box's corners.
        View box = activity.findViewById(R.id.container);
        // Pixels per dp. Multiplying turns the 12 dp inset into pixels; at a density of 2 it must
        // be at least 24 px.
        float density = activity.getResources().getDisplayMetrics().density;
        for (TextView text : new TextView[] {help, activity.findViewById(R.id.number_of_char)}) {
            // left plus total left padding is where the text's glyphs begin. Subtracting the box's
            // left gives the text's inset inside the rounded box.
            assertTrue(text.getText() + " clear of the corner", left(text) + text.getTotalPaddingLeft() - left(box) >= 12 * density);
        }
        assertTrue(top(help) >= top(toolbar) + toolbar.getHeight());
        assertTrue(top(message) >= top(help) + help.getHeight());
        Button ok = activity.findViewById(R.id.btn_ok);
        Button cancel = activity.findViewById(R.id.btn_cancel);
        for (Button button : new Button[] {ok, cancel}) {
            assertInWindow(decor, button);
            assertTrue(button.getText().length() > 0);
            assertTrue("button below the field", top(button) >= top(message) + message.getHeight());
        }
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());
        assertEquals(activity.getString(R.string.save), ok.getText().toString());
        // Equal tops put the two buttons on one row. The next check puts Cancel wholly left of
        // Save.
        assertEquals(top(ok), top(cancel));
        assertTrue("side by side", left(cancel) + cancel.getWidth() <= left(ok));
    }

    @Test
    public void editorOpenedToAddStartsEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateEditActivity.class).putExtra("type", 1);
        CallMessageTemplateEditActivity activity =
            Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText message = activity.findViewById(R.id.message_text);
        assertEquals("", message.getText().toString());
        assertEquals(activity.getString(R.string.recent_callmessage_add_title), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void editorAddsAPhraseAfterTheOthersRefusingEmptyOverLongAndAnEleventh() {
        // Empty: refused with a hint, the editor stays open.
        CallMessageTemplateEditActivity editor = openEditor(new Intent().putExtra("type", 1));
        EditText message = editor.findViewById(R.id.message_text);
        Button ok = editor.findViewById(R.id.btn_ok);
        // The field is still empty here because the add mode starts with no text.
        ok.performClick();
        // Reads the most recent toast Robolectric captured.
        assertEquals(editor.getString(R.string.onelinemessage_infomation), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The limit is 16 KSC5601 bytes: 16 Latin letters or 8 Hangul syllables.
        TextView count = editor.findViewById(R.id.number_of_char);
        // 17 Latin letters count one byte each: 17 bytes over a limit of 16. The counter shows
        // (17/16), a toast warns and Save is disabled.
        message.setText("abcdefghijklmnopq");
        assertEquals("(17/16)", count.getText().toString());
        assertEquals("Up to 8 Korean or 16 English characters can be entered.", ShadowToast.getTextOfLatestToast());
        assertFalse(ok.isEnabled());
        // Nine syllables at two bytes each make 18 bytes, which is over the limit.
        message.setText("\uAC00\uB098\uB2E4\uB77C\uB9C8\uBC14\uC0AC\uC544\uC790");
        assertEquals("(18/16)", count.getText().toString());
        assertFalse(ok.isEnabled());
        // Eight syllables make exactly 16 bytes. The limit is inclusive, so Save becomes enabled
        // again.
        message.setText("\uAC00\uB098\uB2E4\uB77C\uB9C8\uBC14\uC0AC\uC544");
        assertEquals("(16/16)", count.getText().toString());
        assertTrue(ok.isEnabled());
        // A valid text is stored after the phrases there are.
        phrases().edit().putInt("phrase_count", 2).putString("phrase1", "A").putString("phrase2", "B").commit();
        message.setText("Running late");
        ok.performClick();
        assertEquals(3, phrases().getInt("phrase_count", 0));
        assertEquals("Running late", phrases().getString("phrase3", null));
        // A successful save sets RESULT_OK and finishes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // With ten phrases stored, an eleventh is not kept.
        SharedPreferences.Editor ten = phrases().edit().putInt("phrase_count", 10);
        for (int i = 1; i <= 10; i++) {
            ten.putString("phrase" + i, "P" + i);
        }
        ten.commit();
        // A fresh editor is opened because the previous one has finished.
        editor = openEditor(new Intent().putExtra("type", 1));
        ((EditText) editor.findViewById(R.id.message_text)).setText("Eleventh");
        ((Button) editor.findViewById(R.id.btn_ok)).performClick();
        // The count stays at 10 and phrase10 keeps P10, so the eleventh text neither appends nor
        // overwrites the last phrase.
        assertEquals(10, phrases().getInt("phrase_count", 0));
        assertEquals("P10", phrases().getString("phrase10", null));
    }

    @Test
    public void templateListEditsAndDeletesThePhrasesInTheirOrder() {
        // Three phrases, so an edit, then a delete from the middle, can be checked against the
        // order.
        phrases().edit().putInt("phrase_count", 3).putString("phrase1", "A").putString("phrase2", "B")
            .putString("phrase3", "C").commit();
        CallMessageTemplateActivity activity = Robolectric.buildActivity(CallMessageTemplateActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CallMessageTemplateFragment fragment = activity.callMessageTemplateFragment;
        assertEquals(List.of("A", "B", "C"), rowTexts(activity));

        // Edit (nothing checked): the editor opens on the first phrase; its result replaces that phrase.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_phrase_edit)));
        // Pops the intent the screen launched for a result. Its extras tell the editor which
        // phrase to load.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // openEditor copies only the captured extras into a new explicit intent for the editor.
        CallMessageTemplateEditActivity editor = openEditor(request.intent);
        EditText message = editor.findViewById(R.id.message_text);
        // The editor opens on the first phrase, A.
        assertEquals("A", message.getText().toString());
        message.setText("A2");
        ((Button) editor.findViewById(R.id.btn_ok)).performClick();
        ShadowActivity editorShadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, editorShadow.getResultCode());
        // The result comes back to the fragment that asked (its request 2).
        shadowOf(activity).receiveResult(request.intent, editorShadow.getResultCode(), editorShadow.getResultIntent());
        // Lets the list refresh that the result triggers run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("A2", "B", "C"), rowTexts(activity));
        // The edit replaces phrase1 in place. The other keys and the count are unchanged.
        assertEquals("A2", phrases().getString("phrase1", null));

        // Delete: in selection mode the checked phrase leaves the list and the store; the rest keep their order.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_phrase_delete)));
        shadowOf(Looper.getMainLooper()).idle();
        // The selection mode's menu shows its own cancel, not the list's add, edit and delete.
        android.view.Menu modeMenu = fragment.getActionMode().getMenu();
        assertTrue(modeMenu.findItem(R.id.menu_cancel).isVisible());
        assertFalse(modeMenu.findItem(R.id.menu_phrase_add).isVisible() || modeMenu.findItem(R.id.menu_phrase_edit).isVisible()
            || modeMenu.findItem(R.id.menu_phrase_delete).isVisible());
        // Tapping a row's content in selection mode checks it instead of opening the editor.
        rowLabelled(activity, "B").findViewById(R.id.content_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selection title counts the checked message.
        assertEquals("1 selected", ((TextView) fragment.getToolbarManager().textView).getText().toString());
        // In the selection mode the rows, with their check boxes, stay below the app bar and inside the window.
        View appBar = activity.findViewById(R.id.appbar_layout);
        View checkedRow = rowLabelled(activity, "B");
        assertTrue(top(checkedRow) >= top(appBar) + appBar.getHeight());
        assertInWindow(activity.getWindow().getDecorView(), checkedRow.findViewById(R.id.call_message_checkbox));
        // Calls the action mode's callback with the delete item, as tapping the mode's delete
        // button would.
        assertTrue(fragment.getInteractionListener().onActionItemClicked(fragment.getActionMode(), new RoboMenuItem(R.id.menu_delete)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("A2", "C"), rowTexts(activity));
        // Removing B shifts C from phrase3 to phrase2 and lowers the count to 2, so the keys stay
        // numbered 1..count with no gap.
        assertEquals(2, phrases().getInt("phrase_count", 0));
        assertEquals("A2", phrases().getString("phrase1", null));
        assertEquals("C", phrases().getString("phrase2", null));
    }

    /**
     * The same preferences file the screens use. Robolectric gives each test a fresh application,
     * so each test starts with an empty store.
     */
    private static SharedPreferences phrases() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CallMessageData", Context.MODE_PRIVATE);
    }

    /**
     * Callers may pass a bare Intent or one captured from a launch. putExtras copies only its
     * extras, and the target component here is always the editor.
     */
    private static CallMessageTemplateEditActivity openEditor(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateEditActivity.class).putExtras(extras);
        CallMessageTemplateEditActivity activity =
            Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the template rows shown, top to bottom. */
    private static List<String> rowTexts(CallMessageTemplateActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_call_message_template);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.call_message_textview);
            // Children without the message text view, such as the header, are skipped, so only
            // phrase rows are listed.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the row's root child, not the text view, so callers can find the content layout or
     * check box inside it.
     */
    private static View rowLabelled(CallMessageTemplateActivity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_call_message_template);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.call_message_textview);
            // contentEquals compares characters, so styled or spanned text still matches the plain
            // label.
            if (text != null && label.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing label instead of returning null.
        throw new AssertionError("no row " + label);
    }
}
