package com.samsung.android.content.clipboard.data;

/** Stands in for the vendor framework's text clipboard item. */
public class SemTextClipData extends SemClipData {
    public static final int CLIP_TYPE_TEXT = 1;

    private CharSequence mText = "";

    public SemTextClipData() {
        super(CLIP_TYPE_TEXT);
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
    }

    public CharSequence getText() {
        return mText;
    }
}
