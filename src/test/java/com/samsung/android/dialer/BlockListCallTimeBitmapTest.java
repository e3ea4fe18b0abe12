/*
 * Drives several dialer features with fakes: the lifetime call time rows filled from a modem
 * reply, the drawable-to-bitmap and center-crop helpers, and blocking numbers through a fake call
 * settings provider. CallSettingsProviderFake answers provider call() requests from two static
 * fields. Each block-list test therefore sets both fields before registering the fake under the
 * call settings authority. The list and block tests watch side effects, namely adapter removal
 * notices and resolver change notifications, rather than return values.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import app.bitmap.BitmapDrawing;
import app.calendar.BitmapUtils;
import app.callduration.CallDurationLifeCallTimer;
import app.callhistory.CompositeAdapter;
import app.calls.settings.CallSettingProviderDataSource;
import app.rallator.RallaTorDataSource;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call settings' block list, the lifetime call time rows and drawing bitmaps, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class BlockListCallTimeBitmapTest {
    /** The call settings provider: answers the block-list lookup, and fails to write a block when asked to. */
    public static class CallSettingsProviderFake extends ContentProvider {
        /**
         * This is the one number the lookup reports as blocked. It is compared with String.equals,
         * so "010-1234-5678" and "01012345678" count as different numbers here.
         */
        static String blockedNumber;
        /**
         * When set, the write method throws, which acts as a failed block write.
         */
        static boolean writeFails;

        @Override public Bundle call(String method, String arg, Bundle extras) {
            if ("blocking_provider_number".equals(method) && writeFails) {
                throw new IllegalStateException("disk full");
            }
            Bundle result = new Bundle();
            // "enable" is true only for the lookup method with an exact number match; every other
            // method, including a successful write, gets false.
            result.putBoolean("enable", "isblocking_provider_number".equals(method) && arg.equals(blockedNumber));
            return result;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The modem's lifetime-call reply fills the time and count rows, which stay in the list to be seen. */
    @Test
    public void lifetimeCallReplyIsShownNotRemoved() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        ArrayList<Object> dataset = new ArrayList<>();
        // The raw cast lets one list object serve both the adapter and the timer, so rows the
        // timer adds are the adapter's rows.
        CompositeAdapter adapter = new CompositeAdapter((ArrayList<app.callduration.ViewType>) (ArrayList) dataset);
        CallDurationLifeCallTimer timer = new CallDurationLifeCallTimer(activity, dataset, adapter);
        // An array, so the anonymous observer can set it.
        boolean[] removed = {false};
        adapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] = true;
            }
        });
        // The reply is seven 4-byte little-endian values. Only the two low bytes are written,
        // which holds every value here since each is below 65536, and the upper two bytes stay
        // zero.
        byte[] reply = new byte[28];
        int[] values = {7, 4, 3, 3725, 65, 3660, 0}; // counts (total, dialled, received), then seconds
        for (int i = 0; i < values.length; i++) {
            reply[i * 4] = (byte) values[i];
            // For example, 3725 is 0x0E8D, so slot 3 gets 0x8D at byte 12 and 0x0E at byte 13.
            reply[i * 4 + 1] = (byte) (values[i] >> 8);
        }

        timer.applyResponse(reply);

        assertFalse("no row is announced removed", removed[0]);
        assertEquals(4, dataset.size());
        assertTrue(dataset.contains(timer.getTimeSection()));
        assertTrue(dataset.contains(timer.getCountSection()));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; the total count is
        // the first value, 7.
        assertEquals("01:02:05", timer.getTotalTimeRow().getDetail());
        assertEquals("7", timer.getTotalCountRow().getDetail());
    }

    /** A drawable with a width but no height still turns into a bitmap (the 1x1 fallback). */
    @Test
    public void drawableWithOnlyAWidthBecomesABitmap() {
        ShapeDrawable drawable = new ShapeDrawable();
        // Only the width is set; the height stays at the drawable's default.
        drawable.setIntrinsicWidth(10);

        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);

        assertNotNull(bitmap);
        assertEquals(1, bitmap.getWidth());
        assertEquals(1, bitmap.getHeight());
    }

    /** Center-crop into a box away from the canvas origin covers that box, centred on it. */
    @Test
    public void centerCropLandsOnAnOffsetTarget() {
        RectF[] drawn = new RectF[1];
        // The override records the destination rectangle instead of drawing.
        Canvas canvas = new Canvas() {
            @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn[0] = new RectF(dst);
            }
        };

        // A 200x100 bitmap goes into a 100x100 box at (100,100). Filling the box's height keeps
        // scale 1, so the 200-wide image is centred on x 150, running from 50 to 250, and spans
        // 100 to 200 vertically.
        BitmapDrawing.drawBitmapCenterCrop(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), canvas,
            new Rect(100, 100, 200, 200), new Paint());

        assertEquals(new RectF(50, 100, 250, 200), drawn[0]);
    }

    /** A block the provider fails to write tells no block-list observer that the number was blocked. */
    @Test
    public void failedBlockWriteAnnouncesNoBlock() {
        // Both static fields are set here, so no state from the other test carries over.
        CallSettingsProviderFake.blockedNumber = null;
        CallSettingsProviderFake.writeFails = true;
        Robolectric.setupContentProvider(CallSettingsProviderFake.class, "com.android.phone.callsettings");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // blockNumber is called outside any try, so it must absorb the provider's exception for
        // the test to reach the assertion.
        new app.call.block.BlockNumberModel(new CallSettingProviderDataSource(), new RallaTorDataSource(resolver))
            .blockNumber("01012345678", false);

        // Robolectric's resolver shadow records notifyChange calls; none of them may name the
        // reject_num URI.
        assertFalse(shadowOf(resolver).getNotifiedUris().stream()
            .anyMatch(n -> n.uri.equals(Uri.parse("content://com.android.phone.callsettings/reject_num"))));
    }

    /** A number kept in the block list with its dashes reads as blocked, so it can be unblocked. */
    @Test
    public void numberBlockedWithDashesReadsAsBlocked() {
        CallSettingsProviderFake.blockedNumber = "010-1234-5678";
        CallSettingsProviderFake.writeFails = false;
        Robolectric.setupContentProvider(CallSettingsProviderFake.class, "com.android.phone.callsettings");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        dialer.blocking.CallSettingsDataSource source = new dialer.blocking.CallSettingsDataSource();
        // The resolver field is assigned directly.
        source.resolver = resolver;

        app.blocknumber.BlockNumberModel model =
            new app.blocknumber.BlockNumberModel(source, new app.braravio.RallaTorProviderDataSource(resolver));

        // The fake matches only the dashed form, so true here means the dashed number reached the
        // lookup.
        assertTrue(model.isNumberBlocked("010-1234-5678", "01012345678"));
    }
}
