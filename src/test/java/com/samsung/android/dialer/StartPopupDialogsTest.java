/*
 * Each test starts the first screen with FirstScreenLauncher and opens one dialog, either by
 * asking the activity's dialog state for a popup type or through the options menu handler. It
 * checks the words the dialog shows, checks that a button's text colour differs from the pixel
 * drawn behind it, taps the button, and then checks that the dialog closed and what was started or
 * stored. Native graphics and a fixed 360x740dp screen let layout and drawing produce real pixels
 * to compare.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first screen's dialogs on a phone: the start popups the dialog manager shows by type (caller ID info, spam call
 * app, privacy notice) and the video calling choice of the options menu read as words, their buttons are drawn in a
 * colour other than what lies behind them, and a finger on a button does what it says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartPopupDialogsTest {
    private DialtactsActivity activity;

    /**
     * A fresh activity for each test, so no dialog or started intent carries over between tests.
     */
    @Before
    public void setUp() {
        activity = FirstScreenLauncher.start();
    }

    /** The popup of the type, as the start-up work asks the dialog manager for it (a new intent allows it again). */
    private Dialog popup(int type) {
        // Allowing dialogs before the request mirrors what a new intent does.
        activity.getDialogState().setCanShowDialog(true);
        activity.getDialogState().showDialog(type);
        // Runs the posted work so the dialog is really shown before getLatestDialog is read.
        // Otherwise the call could return an earlier dialog or none.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * InWindow.box runs on the view before its text is read. The cast means an id that points to a
     * non-text view fails with ClassCastException.
     */
    private static String shown(View view) {
        InWindow.box(view);
        return ((TextView) view).getText().toString();
    }

    /** The button shows its word in a colour other than the one drawn behind it; then a finger taps it. */
    private static void tap(Dialog dialog, int which, String word) {
        Button button = dialog.findViewById(which);
        assertEquals(word, shown(button));
        View root = button.getRootView();
        // Draws the whole window, from the button's root view, into a bitmap of the root's size,
        // so the pixels behind the button can be sampled.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] box = InWindow.box(button);
        // Samples one pixel just inside the button's left edge, midway between box[1] and box[3];
        // for example box {20, 600, …, 648} gives pixel (21, 624).
        int behind = drawn.getPixel(box[0] + 1, (box[1] + box[3]) / 2);
        // Only the RGB part is compared; & 0xFFFFFF drops alpha. The values are compared as hex
        // strings so a failure shows both colours; white text on white gives "ffffff" twice and
        // fails.
        assertNotEquals(word + " is drawn", Integer.toHexString(behind & 0xFFFFFF),
                Integer.toHexString(button.getCurrentTextColor() & 0xFFFFFF));
        InWindow.tap(button);
    }

    @Test
    public void callerIdInfoOpensTheCallSettings() {
        // Type 30 gives the caller ID info popup checked below.
        Dialog info = popup(30);
        assertEquals("Turn on caller ID and spam protection in the call settings to see who is calling and be warned "
                + "of spam calls.", shown(info.findViewById(R.id.message)));
        // This type keeps its confirm check box hidden. The spam offer below lays its box out
        // instead.
        assertFalse(info.findViewById(R.id.confirm_check_box).isShown());
        assertEquals("Cancel", shown(info.findViewById(android.R.id.button2)));
        tap(info, android.R.id.button1, "Get it");
        assertFalse(info.isShowing());
        // getNextStartedActivity returns, and consumes, the first intent started and not yet read.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS", settings.getAction());
    }

    @Test
    public void spamCallOfferWithItsBoxGetsTheApp() {
        Dialog offer = popup(40);
        assertEquals("Don't show again", shown(offer.findViewById(R.id.message)));
        // The offer's check box is laid out but not asserted or ticked before Get it is tapped.
        InWindow.box(offer.findViewById(R.id.confirm_check_box));
        assertEquals("Cancel", shown(offer.findViewById(android.R.id.button2)));
        tap(offer, android.R.id.button1, "Get it");
        assertFalse(offer.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void privacyNoticeReadsInWordsAndItsOkAgrees() {
        Dialog notice = popup(110);
        assertEquals("Real-time caller ID by Hiya", shown(notice.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("To show who is calling, the numbers of your calls are looked up with Hiya. See its privacy policy.",
                shown(notice.findViewById(R.id.link_message)));
        tap(notice, android.R.id.button1, "OK");
        assertFalse(notice.isShowing());
        // The default 0 makes an unstored agreement fail the check rather than pass.
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(),
                "smart_call_privacy_notice_secure_call_agree", 0));
    }

    @Test
    public void cancelUpgradeChoiceShowsItsButtons() {
        Dialog choice = popup(70);
        assertEquals("Cancel upgrade?", shown(choice.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("Close", shown(choice.findViewById(android.R.id.button1)));
        // In this dialog button2 reads Cancel and is the one tapped; button1 reads Close.
        tap(choice, android.R.id.button2, "Cancel");
        assertFalse(choice.isShowing());
    }

    @Test
    public void videoCallingChoiceStoresThePickedWay() {
        // This dialog comes from the options menu handler, not the dialog state, so it is idled
        // and fetched the same way as popup().
        activity.getOptionMenuManager().handleMenuItem(R.id.action_video_call_settings);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("Video calling settings", shown(choice.findViewById(androidx.appcompat.R.id.alertTitle)));
        ListView items = choice.findViewById(androidx.appcompat.R.id.select_dialog_listview);
        assertEquals("Video call", shown(items.getChildAt(1)));
        // Selects the second listed item before OK is pressed, so OK stores that choice.
        InWindow.tap(items.getChildAt(1));
        assertEquals("Cancel", shown(choice.findViewById(android.R.id.button2)));
        tap(choice, android.R.id.button1, "OK");
        assertFalse(choice.isShowing());
        // Picking "Video call" and then OK leaves video_calling_mode at 2. The -1 default exposes
        // a value that was never written.
        assertEquals(2, Settings.System.getInt(activity.getContentResolver(), "video_calling_mode", -1));
    }

    @Test
    public void roamingLogHelpOpensTheRoamingSettings() {
        Dialog help = popup(21);
        assertEquals("Calls made from the call log while abroad are dialled the way the roaming auto dial settings say.",
                shown(help.findViewById(R.id.message)));
        // Here button2 is the action button; tapping it opens the roaming auto dial settings.
        tap(help, android.R.id.button2, "Roaming settings");
        assertEquals("com.samsung.android.app.telephonyui.action.OPEN_ROAMING_AUTO_DIAL_MAIN",
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
