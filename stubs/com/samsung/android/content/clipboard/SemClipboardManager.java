package com.samsung.android.content.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.samsung.android.content.clipboard.data.SemClipData;
import com.samsung.android.content.clipboard.data.SemTextClipData;

/**
 * Stands in for the vendor framework's SemClipboardManager (the clipboard with history): clips go
 * to the platform ClipboardManager.
 */
public class SemClipboardManager {
    public interface OnAddClipResultListener {
        void onSuccess();

        void onFailure(int errorCode);
    }

    public static final int ERROR_UNSUPPORTED_CLIP = 1;
    public static final int ERROR_NO_CLIPBOARD = 2;

    private final ClipboardManager mClipboard;

    public SemClipboardManager(Context context) {
        mClipboard = context.getSystemService(ClipboardManager.class);
    }

    /** Whether a clipboard is there to take clips. */
    public boolean isEnabled() {
        return mClipboard != null;
    }

    /** Puts the clip on the clipboard; only text clips are supported. */
    public boolean addClip(Context context, SemClipData clip, OnAddClipResultListener listener) {
        if (mClipboard == null) {
            if (listener != null) {
                listener.onFailure(ERROR_NO_CLIPBOARD);
            }
            return false;
        }
        if (!(clip instanceof SemTextClipData)) {
            if (listener != null) {
                listener.onFailure(ERROR_UNSUPPORTED_CLIP);
            }
            return false;
        }
        mClipboard.setPrimaryClip(ClipData.newPlainText("", ((SemTextClipData) clip).getText()));
        if (listener != null) {
            listener.onSuccess();
        }
        return true;
    }
}
