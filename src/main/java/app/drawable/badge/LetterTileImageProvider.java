/*
 * Renders letter-tile placeholders and themed backgrounds for contact photos, and also acts as a
 * general callback object whose behaviour depends on the integer kind given to its constructor.
 * loadIntoView and loadPlaceholder build a LetterTileDrawable from a PhotoRequest. They then
 * decide from the feature flag, the device type and the display flags whether the themed
 * background must be cleared, pick a background by contact id or display-name hash, and set the
 * drawable. The same object handles ProfileInstaller diagnostics and results by writing to Log. It
 * also serves as a BitmapPool that allocates fresh bitmaps and recycles returned ones at once,
 * builds framework SQLite open helpers, and formats preference summaries. Several methods switch
 * on kind, so two instances can log, return sentinels or cast preferences differently.
 */
package app.drawable.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.ImageView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.profileinstaller.ProfileInstaller;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import app.Logger2;
import app.SaLogger;
import app.avatar.IconTable;
import app.calllog4.BaseCallLog;
import app.common.DeviceSpec;
import app.dialer.support2.StateCheck;
import app.factory3.CommonUtils;
import app.lifecycle.Disposable;
import app.ui2.DialerUiUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

public class LetterTileImageProvider implements PhotoDisplay, MenuPresenter.Callback, SupportSQLiteOpenHelper.Factory, Disposable, BitmapPool, StateCheck, ProfileInstaller.DiagnosticsCallback {
    /**
     * Process-wide static references to provider instances; both are public and mutable.
     */
    public static LetterTileImageProvider defaultInstance;
    public static LetterTileImageProvider fallbackInstance;
    /**
     * Variant selector read by the logging, call-log icon and preference-summary methods: 25
     * silences ProfileInstaller logging, 8 to 10 force the no-icon result, and 17 reads an
     * EditTextPreference; any other value takes each method's default branch.
     */
    public final int kind;

    public LetterTileImageProvider(int kind) {
        this.kind = kind;
    }

    private final void clearState() {
    }

    private final void handleResult(int code, Object data) {
    }

    /**
     * Sends detail "1" when enabled and "0" when disabled, using the same first argument as the
     * other SaLogger calls here.
     */
    public void logBackgroundToggle(boolean enabled) {
        SaLogger.insertLogWithDetail("110", "1225", enabled ? "1" : "0");
    }

    /** ProfileInstaller's diagnostics: the only one this provider reports is a compressed profile. */
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        // Every other diagnostic code is ignored without any log output.
        if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
            logCompressedProfile();
        }
    }

    /**
     * Kind 25 suppresses the debug line; every other kind writes it.
     */
    public void logCompressedProfile() {
        switch (this.kind) {
            case 25:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    public void logEmergencyShown() {
        SaLogger.insertLog("110", "1229");
    }

    @Override
    public void onResultReceived(int code, Object data) {
        // Delegates so that logInstallResult applies the same kind filter as the diagnostics path.
        logInstallResult(code, data);
    }

    public void logInstallResult(int code, Object data) {
        switch (this.kind) {
            case 25:
                return;
            default:
                // Stays empty for codes outside the switch, such as 9 or 0, so those codes log an
                // empty message at debug level.
                String resultName = "";
                switch (code) {
                    case 1:
                        resultName = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        resultName = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        resultName = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        resultName = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        resultName = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for these
                // codes data must be a Throwable or null or the cast throws ClassCastException;
                // for example, code 7 with an IOException logs RESULT_IO_EXCEPTION plus its stack
                // trace.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", resultName, (Throwable) data);
                    return;
                } else {
                    Log.d("ProfileInstaller", resultName);
                    return;
                }
        }
    }

    /**
     * Same pattern as logBackgroundToggle: detail "1" for enabled and "0" for disabled.
     */
    public void logLetterTileToggle(boolean enabled) {
        SaLogger.insertLogWithDetail("110", "1222", enabled ? "1" : "0");
    }

    @Override
    public void loadIntoView(ImageView imageView, boolean flag, PhotoRequest photoRequest, long contactId) {
        // The flag argument is not read; every call goes straight to loadPlaceholder.
        loadPlaceholder(imageView, photoRequest, contactId);
    }

    @Override
    public void loadPlaceholder(ImageView imageView, PhotoRequest photoRequest, long contactId) {
        Context context = imageView.getContext();
        // A new drawable is built on each call, so one tile is never shared between two views.
        LetterTileDrawable letterTileDrawable = new LetterTileDrawable(context);
        letterTileDrawable.mDisplayName = photoRequest.url;
        letterTileDrawable.mLabelOverride = photoRequest.name;
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.default_avatar_scale_minus_value, typedValue, true);
        // Subtracts the dimen resource read as a raw float; for example, a request scale of 1.0
        // and a resource value of 0.1 give 0.9.
        letterTileDrawable.mScale = photoRequest.scale - typedValue.getFloat();
        letterTileDrawable.applyPhotoMasking(photoRequest.circular);
        letterTileDrawable.mContactId = contactId;
        letterTileDrawable.mTextSize = context.getResources().getDimensionPixelSize(R.dimen.default_letter_tile_text_size);
        letterTileDrawable.mSpamType = photoRequest.sourceId;
        letterTileDrawable.mContactType = photoRequest.size;
        letterTileDrawable.mIsSpamUi = false;
        String displayName = photoRequest.url;
        Logger2.debug("LetterTileDefaultImageProvider", "contactId : " + contactId);
        // Only the name passes through maskValue before logging; the contact id is logged as is.
        Logger2.debug("LetterTileDefaultImageProvider", "defaultImageRequest.displayName : " + SensitiveDataFormatter.maskValue(displayName));
        // Outer trace section: each early return below must end it once, and the normal path ends
        // it last, after its nested sections.
        Trace.beginSection("applyDefaultImage");
        boolean clearBackground;
        // clearBackground is true only when the feature is on, the device is not a tablet, and no
        // activity or display is found or the display lacks the flag; with the feature off or on a
        // tablet, backgrounds are kept.
        if (DialerUiUtils.isFeatureEnabled() && !DeviceSpec.getInstance().isTablet) {
            Context viewContext = imageView.getContext();
            if (viewContext != null) {
                Context uiContext = CommonUtils.getActivity(viewContext);
                if (uiContext != null) {
                    Display display = uiContext.getDisplay();
                    // Themed backgrounds stay only on displays carrying flag 0x20000
                    clearBackground = display == null || (display.getFlags() & 0x20000) == 0;
                } else {
                    clearBackground = true;
                }
            } else {
                Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null context");
                clearBackground = true;
            }
        } else {
            clearBackground = false;
        }
        // The emergency id is checked before clearBackground, so it always gets its own image and
        // background and returns without attaching the letter tile.
        if (contactId == 9223372034707292158L) {
            imageView.setImageResource(R.drawable.contacts_default_caller_id_emergency_modified);
            imageView.setBackgroundResource(R.drawable.emergency_icon_bg);
            Trace.endSection();
            return;
        } else if (contactId == 9223372034707292159L && !clearBackground) {
            if (photoRequest.circular) {
                // Masking with Integer.MAX_VALUE clears the sign bit, so the index runs from 0 to
                // 34; for example, a hashCode of -1 becomes 2147483647, and 2147483647 % 35 = 22.
                // A null or empty name uses index 20, so firstIcons needs at least 35 entries.
                imageView.setBackgroundResource(IconTable.firstIcons[(displayName == null || displayName.isEmpty()) ? 20 : (int) (((long) (displayName.hashCode() & Integer.MAX_VALUE)) % 35)]);
            } else {
                // Passes 0 in place of the contact id, together with the display name.
                imageView.setBackgroundResource(IconTable.pickSecondIcon(0L, displayName));
            }
        } else if (contactId == -1 && !clearBackground) {
            imageView.setBackgroundResource(R.drawable.group_icon_background);
        } else if (contactId == -2 && !clearBackground) {
            imageView.setBackgroundResource(R.drawable.favorite_icon_background);
        } else if (contactId == -4 && !clearBackground) {
            imageView.setBackgroundResource(R.drawable.more_birthday_icon_background);
        } else if (contactId == -3 && !clearBackground) {
            // This id shows a tinted icon instead of the letter tile, so it returns early after
            // closing the outer section.
            imageView.setBackgroundResource(R.drawable.group_icon_background);
            // Converts 6 dp to pixels; at density 2.0 this gives a 12 px inset on every side.
            int insetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, imageView.getResources().getDisplayMetrics());
            Drawable drawable = imageView.getResources().getDrawable(R.drawable.playon_icon, null);
            // mutate gives this drawable its own state, so setTint does not recolour other
            // drawables loaded from the same resource.
            Drawable mutatedDrawable = drawable.mutate();
            mutatedDrawable.setTint(imageView.getContext().getColor(R.color.basic_token_sys_on_surface_container_highest));
            imageView.setImageDrawable(new InsetDrawable(mutatedDrawable, insetPx));
            Trace.endSection();
            return;
        } else if (photoRequest.sourceId != -1 || clearBackground) {
            Trace.beginSection("setBackgroundResource(0)");
            imageView.setBackgroundResource(0);
            Trace.endSection();
        } else if (photoRequest.circular) {
            Trace.beginSection("ContactPhoto.setBackgroundResource");
            // Positive ids pick by contactId % 35, so one contact keeps one colour; for example,
            // id 72 gives index 2. Zero and negative ids that reach here fall back to the name
            // hash, as in the branch above.
            imageView.setBackgroundResource(contactId > 0 ? IconTable.firstIcons[contactId >= 0 ? (int) (contactId % 35) : 0] : IconTable.firstIcons[(displayName == null || displayName.isEmpty()) ? 20 : (int) (((long) (displayName.hashCode() & Integer.MAX_VALUE)) % 35)]);
            Trace.endSection();
        } else {
            Trace.beginSection("ContactPhoto.setBackgroundResource");
            imageView.setBackgroundResource(IconTable.pickSecondIcon(contactId, displayName));
            Trace.endSection();
        }
        // Places the letter tile over whichever background was chosen, then closes the nested
        // section and the outer section in that order.
        Trace.beginSection("ContactPhoto.setImageDrawable");
        imageView.setImageDrawable(letterTileDrawable);
        Trace.endSection();
        Trace.endSection();
    }

    @Override
    public long getMaxSize() {
        // Reports zero capacity, matching put, which keeps nothing.
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is not stored but recycled at once, so a caller must not draw or reuse it
        // after put.
        recycleBitmap(bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // Each call allocates a new bitmap of the requested size and config; nothing returned
        // through put is reused.
        return createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Also allocates a fresh bitmap, whose pixels start cleared, so callers get the same
        // result as from get.
        return createBitmapCopy(width, height, config);
    }

    @Override
    public void clearMemory() {
        // Forwards to an empty hook, so no memory is released here.
        onReset();
    }

    @Override
    public void trimMemory(int level) {
        // The trim level goes to onProgress, which does nothing.
        onProgress(level);
    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public Bitmap createBitmapCopy(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public Object createHolder() {
        // Returns a new holder on each call.
        return new PhotoCacheHolder();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration imageRequestParams) {
        // Copies every Configuration field into a FrameworkSQLiteOpenHelper, including the
        // no-backup-directory and data-loss-on-recovery choices.
        return new FrameworkSQLiteOpenHelper((Context) imageRequestParams.context, (String) imageRequestParams.name, (SupportSQLiteOpenHelper.Callback) imageRequestParams.callback, imageRequestParams.useNoBackupDirectory, imageRequestParams.allowDataLossOnRecovery);
    }

    @Override
    public boolean isConnected() {
        // Reports a connected state unconditionally.
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allClosed) {
    }

    public void onProgress(int progress) {
    }

    public void onReset() {
    }

    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Returns -1 as the no-icon value. It does so always for kinds 8, 9 and 10, and for other
     * kinds whenever the log type is neither 150 nor 1000; those two types get the HD call-log
     * icon.
     */
    public int getResourceIdForContact(BaseCallLog baseCallLog) {
        switch (this.kind) {
            case 8:
                return -1;
            case 9:
                return -1;
            case 10:
                return -1;
            default:
                int logType = baseCallLog.getLogType();
                return (logType == 150 || logType == 1000) ? R.drawable.phone_recents_ic_hd_kr : -1;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    /**
     * Kind 17 expects an EditTextPreference and any other kind a ListPreference, so a preference
     * of the wrong type throws ClassCastException. Null or empty text or entry shows the not_set
     * string instead.
     */
    public CharSequence getSummaryText(Preference preference) {
        switch (this.kind) {
            case 17:
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                return TextUtils.isEmpty(editTextPreference.getText()) ? editTextPreference.getContext().getString(R.string.not_set) : editTextPreference.getText();
            default:
                ListPreference listPreference = (ListPreference) preference;
                return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(R.string.not_set) : listPreference.getEntry();
        }
    }
}
