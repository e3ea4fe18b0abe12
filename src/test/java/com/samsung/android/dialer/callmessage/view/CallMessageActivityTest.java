/*
 * Robolectric tests that drive CallMessageActivity through its "dest_number" and "call_type"
 * extras and its CallMessageViewManager dialog. open builds and resumes the activity, type fills
 * the message field, and send also presses the positive button; each then drains the main looper.
 * The assertions read the dialog's views, the intents the activity started, and what
 * CallMessageStore holds. setUp makes io-scheduler work run synchronously and clears
 * app.dispatch.Schedulers.hook; tearDown puts both back so other test classes keep their scheduler
 * setup.
 */
package com.samsung.android.dialer.callmessage.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import app.callmessage.CallMessageStore;
import app.dialer.main.LazyValueSupplier;
import callmessage.CallMessageViewManager;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call with a message: the recents and the keypad open this dialog for one number ("dest_number"). */
@RunWith(RobolectricTestRunner.class)
public class CallMessageActivityTest {
    /**
     * Keeps whatever hook was installed before the test so tearDown can restore it after setUp
     * nulls it.
     */
    private app.dispatch.LazyScheduler traced;

    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Grants the app every permission named by LazyValueSupplier.PERMISSION_LIST, whose
        // supplied value is cast to a String array, so the activity's permission checks pass under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // The number loads on the io scheduler, run here by the test (untraced: a traced one that an earlier
        // test built keeps its own io thread).
        traced = app.dispatch.Schedulers.hook;
        app.dispatch.Schedulers.hook = null;
        // The trampoline runs each io task on the calling thread, so the number is loaded before
        // open returns and the tests need no extra waiting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        // Drops the io scheduler handler installed in setUp along with any other RxJava plugin
        // state.
        RxJavaPlugins.reset();
        app.dispatch.Schedulers.hook = traced;
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs posted work such as showing the dialog, so callers get a fully shown dialog.
     */
    private static CallMessageActivity open(String number, int callType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageActivity.class);
        intent.putExtra("dest_number", number);
        intent.putExtra("call_type", callType);
        CallMessageActivity activity = Robolectric.buildActivity(CallMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Setting the text fires the field's listeners; the idle lets any posted updates to the
     * counter and the positive button land before the test asserts.
     */
    private static void type(CallMessageViewManager viewManager, String text) {
        viewManager.getMessageEditText().setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheMessageDialogForTheNumber() {
        CallMessageActivity activity = open("010-1234-5678", 0);

        CallMessageViewManager viewManager = activity.callMessageViewManager;
        AlertDialog dialog = viewManager.getDialog();
        assertTrue(dialog.isShowing());
        // Non-digits are stripped so the check ignores how the number is formatted:
        // "010-1234-5678" compares as "01012345678".
        assertEquals("01012345678", viewManager.getNumberTextView().getText().toString().replaceAll("[^0-9]", ""));
        // The counter reads "(typed length/16)", so an empty field shows "(0/16)".
        assertEquals("(0/16)", viewManager.getTextCountView().getText().toString());
        assertEquals(activity.getString(R.string.callmessage_btn_call),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void withTheShowMeServiceTheTopLineSaysWhatTheMessageIsFor() {
        // The feature object is shared and mutable, so both fields are saved here and restored in
        // finally, keeping the "KTT" style out of other tests.
        app.device.CscFeatures features = (app.device.CscFeatures) com.samsung.android.dialtacts.util.CscFeatureUtil.getDataSource();
        String style = features.opStyleVariation;
        String extra = features.extraConfig;
        features.opStyleVariation = "KTT";
        try {
            CallMessageActivity activity = open("01012345678", 1);
            android.widget.TextView help = activity.callMessageViewManager.getRootView().findViewById(R.id.message_help);
            assertEquals("Enter a message to show on the other phone's screen when your call rings.", help.getText().toString());
            // The dialog lays the line out above the message field.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(help.isShown() && help.getHeight() > 0 && help.getWidth() > 0);
            int[] helpAt = new int[2];
            int[] fieldAt = new int[2];
            help.getLocationInWindow(helpAt);
            activity.callMessageViewManager.getMessageEditText().getLocationInWindow(fieldAt);
            // helpAt[1] + height is the help line's bottom edge in window coordinates; it must not
            // pass fieldAt[1], the top of the message field.
            assertTrue(helpAt[1] + help.getHeight() <= fieldAt[1]);
        } finally {
            features.opStyleVariation = style;
            features.extraConfig = extra;
        }
    }

    @Test
    public void aVideoCallOffersTheVideoCallButton() {
        // A call_type of 1 makes the positive button read the video call label instead of the
        // plain call label.
        CallMessageActivity activity = open("01012345678", 1);

        assertEquals(activity.getString(R.string.video_call),
            activity.callMessageViewManager.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void callPlacesTheCallWithTheMessageAsSubjectAndKeepsTheMessage() {
        CallMessageActivity activity = open("010-1234-5678", 0);
        CallMessageViewManager viewManager = activity.callMessageViewManager;
        type(viewManager, "See you soon");
        // "See you soon" is 12 characters, giving "(12/16)".
        assertEquals("(12/16)", viewManager.getTextCountView().getText().toString());

        viewManager.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.CALL_PRIVILEGED", call.getAction());
        // The hyphens of "010-1234-5678" are gone from the tel URI, leaving the digits only.
        assertEquals("tel:01012345678", call.getData().toString());
        assertEquals("See you soon", call.getStringExtra("android.telecom.extra.CALL_SUBJECT"));
        assertTrue(activity.isFinishing());
        // Placing the call also stores the message, so a fresh CallMessageStore reads it back.
        assertArrayEquals(new String[] {"See you soon"}, new CallMessageStore(activity).getMessages());
    }

    @Test
    public void aMessageOverSixteenCharactersTurnsTheCallButtonOff() {
        CallMessageActivity activity = open("01012345678", 0);
        CallMessageViewManager viewManager = activity.callMessageViewManager;

        // Seventeen letters, a through q, is one past the 16 limit.
        type(viewManager, "abcdefghijklmnopq");

        assertEquals("(17/16)", viewManager.getTextCountView().getText().toString());
        assertFalse(viewManager.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void startedWithoutExtrasFinishes() {
        // No "dest_number" and no "call_type": the activity finishes during setup instead of
        // showing the dialog.
        CallMessageActivity activity = Robolectric.buildActivity(
            CallMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallMessageActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesTheDialogAndFrequentOpensTheTemplates() {
        CallMessageActivity activity = open("01012345678", 0);
        AlertDialog dialog = activity.callMessageViewManager.getDialog();

        // The templates button opens the template list for a result (request 1, read back in onActivityResult).
        buttonLabelled(dialog, activity.getString(R.string.callmessage_btn_frequent)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallMessageTemplateActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        // Clears the picker intent so the null check after cancel proves that cancel itself
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Cancel leaves without a call.
        buttonLabelled(dialog, activity.getString(R.string.callmessage_btn_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sentMessagesKeepTheFiveLatestWithoutRepeatsAndAnEmptyOneSendsTheDefault() {
        CallMessageActivity first = open("01012345678", 0);
        // Seeds a full history of five messages, newest first.
        new CallMessageStore(first).saveMessages(new String[] {"a", "b", "c", "d", "e"});
        first.finish();

        // A message already there moves to the front; the others keep their order.
        send(open("01012345678", 0), "c");
        // Sending "c" moved it from third place to the front; a, b, d, e keep their relative order
        // and nothing is duplicated.
        CallMessageActivity activity = open("01012345678", 0);
        assertArrayEquals(new String[] {"c", "a", "b", "d", "e"}, new CallMessageStore(activity).getMessages());
        // A new one goes first and the oldest drops out.
        send(activity, "new");
        activity = open("01012345678", 0);
        // "new" went in front of c, a, b, d, and e, the oldest, fell off, so the list stays at
        // five.
        assertArrayEquals(new String[] {"new", "c", "a", "b", "d"}, new CallMessageStore(activity).getMessages());
        // Nothing typed: the default message goes with the call and into the history.
        send(activity, "");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.default_message), call.getStringExtra("android.telecom.extra.CALL_SUBJECT"));
        assertEquals(activity.getString(R.string.default_message), new CallMessageStore(activity).getMessages()[0]);
    }

    /**
     * Asserts the activity is finishing, so every send must end the activity once the call is
     * placed.
     */
    private static void send(CallMessageActivity activity, String text) {
        type(activity.callMessageViewManager, text);
        activity.callMessageViewManager.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks at the positive, negative and neutral buttons in that order and returns the first
     * whose text equals the label, so tests don't depend on which slot holds a button; it throws
     * an AssertionError naming the label when none matches.
     */
    private static android.widget.Button buttonLabelled(AlertDialog dialog, String label) {
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            android.widget.Button button = dialog.getButton(which);
            if (button != null && label.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
