/*
 * A dialpad digits field that shrinks its font until the typed number fits its measured width.
 * onMeasure picks a maximum size from a dimension resource chosen by mDisplayType, and
 * onTextChanged and onMeasure both refit through fitTextSize, which remembers the text in mText
 * and sizes it through applyTextSize. No IME input connection is created and soft input on focus
 * is off. Touch handling hides soft input and uses mBlockTouchUpActionMode and
 * mIsLongClickPerformed to refuse the insertion action mode for a plain tap on empty digits.
 * Accessibility events are filtered, and copying in RTL layout is handled here.
 */
package com.samsung.android.dialer.dialpad.view.widget;

import app.ui.ActionModeCallbackWrapper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import app.calllog9.DialpadUtils;

import app.Logger2;


import app.calls.PhoneUtils;

import app.ui2.InputMethodUtils;

import com.samsung.android.dialer.R;

import app.text.DebugLog;

import logging.LogFormatter;

import app.regex.StringUtils;
import com.samsung.android.sem.SemViewCompat;

public class EllipsisEditText extends EditText implements TextWatcher {
    private static final String TAG = "EllipsisEditText";
    /**
     * True only while super.onTouchEvent handles an ACTION_UP that did not follow a successful
     * long click; startActionMode reads it during that call.
     */
    public boolean mBlockTouchUpActionMode;
    /**
     * When true, setCursorVisible always passes false to the superclass.
     */
    public boolean mCursorBlocked;
    /**
     * Last measured size; onMeasure recomputes the size bounds only when it changes, and
     * fitTextSize takes the available width from mDisplayWidth.
     */
    public int mDisplayHeight;
    /**
     * Chooses the dimension resource in onMeasure and is passed to DialpadUtils.fitDigitsTextSize
     * for the hint.
     */
    public int mDisplayType;
    public int mDisplayWidth;
    public final boolean mFixedTextSize;
    public boolean mIsFoldableMainDisplay;
    public boolean mIsLongClickPerformed;
    public ActionModeCallbackWrapper mLastActionModeCallback;
    public boolean mLocalTextVisible;
    /**
     * In dp once onMeasure has run; until then the constructor's 45.5 and 24 apply.
     */
    public float mMaxTextSize;
    public float mMinTextSize;
    public boolean mTalkBackEnabled;
    public float mScaledDensity;
    /**
     * Last text fitted; null until the first fit, so onMeasure refits nothing before any text
     * arrives.
     */
    public String mText;
    /**
     * Each shrink step in fitTextSize lowers the size by this many dp.
     */
    public final float mTextSizeStep;
    // Set by app.dialpad.widget.EllipsizeListener: true while TextUtils.ellipsize reports a
    // non-empty ellipsized range (the text does not fit at the current size).
    public boolean autoResize;

    @Deprecated
    public EllipsisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBlockTouchUpActionMode = false;
        this.mIsLongClickPerformed = false;
        this.mMaxTextSize = 45.5f;
        this.mMinTextSize = 24.0f;
        this.mTextSizeStep = 1.0f;
        this.mCursorBlocked = false;
        this.mFixedTextSize = PhoneUtils.isFolderTypeDevice();
        // ORs an extra flag into the inherited input type rather than replacing it.
        setInputType(getInputType() | 524288);
        // The same onTextChanged serves both TextView's own hook and this watcher callback, so it
        // can run twice per edit; the mText comparison makes the second run a no-op.
        addTextChangedListener(this);
        setShowSoftInputOnFocus(false);
        setAutoHandwritingEnabled(false);
    }

    /**
     * Turns soft input on focus back off after startActionMode enabled it for a floating mode that
     * failed to start.
     */
    public static void disableSoftInputOnFocus(EllipsisEditText text) {
        text.callSuperSetShowSoftInputOnFocus(false);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (!s.toString().equals(this.mText)) {
            try {
                // A failed fit is only printed, so an edit is never lost because of sizing.
                fitTextSize(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Measuring at the current width and height builds the layout that onTouchEvent and
            // onKeyPreIme require before they do anything.
            if (getLayout() == null && getWidth() > 0 && getHeight() > 0) {
                measure(View.MeasureSpec.makeMeasureSpec(getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(getHeight(), 1073741824));
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Negative offsets shrink the handwriting bounds; pulling each side in by the full width
        // or height, e.g. 1000 px wide, leaves a span of 1000 - 2*1000, so no area is left,
        // matching the handwriting disabled in the constructor.
        super.onSizeChanged(w, h, oldw, oldh);
        float f = -w;
        float f2 = -h;
        setHandwritingBoundsOffsets(f, f2, f, f2);
    }

    /**
     * Required by TextWatcher; all work happens in onTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        DebugLog.logFlag("onFocusChanged : ", TAG, focused);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Logger2.debug(TAG, "onKeyPreIme " + keyCode + event);
        // Without a layout the key is not consumed here.
        if (getLayout() == null) {
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null gives an input method nothing to type into, so digits reach the field
        // only through calls on it.
        return null;
    }

    public void setDisplayType(int displayType) {
        // Takes effect only at the next onMeasure whose measured size differs from the stored one.
        this.mDisplayType = displayType;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipping unchanged sizes keeps repeated measure passes from refitting.
        if (this.mDisplayWidth != getMeasuredWidth() || this.mDisplayHeight != getMeasuredHeight()) {
            this.mDisplayWidth = getMeasuredWidth();
            this.mDisplayHeight = getMeasuredHeight();
            LogFormatter.appendAndLog(new StringBuilder("mDisplayType : "), this.mDisplayType, TAG);
            float dimension;
            int i = this.mDisplayType;
            if (i != 12) {
                if (i != 16) {
                    if (i == 20) {
                        dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size);
                        // Example: an 80 px dimension on a foldable main display at 540 dpi or
                        // more becomes 70 px.
                        if (this.mIsFoldableMainDisplay && getContext().getResources().getDisplayMetrics().densityDpi >= 540) {
                            dimension *= 0.875f;
                        }
                    } else if (i != 30) {
                        if (i != 50) {
                            if (i != 60) {
                                if (i != 70) {
                                    if (i != 80) {
                                        if (i != 130) {
                                            dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size);
                                        } else {
                                            dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_widget_digits_text_size);
                                        }
                                    } else if (DialpadUtils.isLargeScreen(getResources().getDisplayMetrics())) {
                                        dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_tab_delta);
                                    } else if (this.mLocalTextVisible) {
                                        dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_tab_local_text_visible);
                                    } else {
                                        dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_tab);
                                    }
                                } else {
                                    dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_tab);
                                }
                            } else if (this.mLocalTextVisible) {
                                dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_dex_local_text_visible);
                            } else {
                                dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_dex);
                            }
                        } else {
                            dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_dex);
                        }
                    } else {
                        dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_mw);
                    }
                } else {
                    dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_folder);
                }
            } else {
                dimension = getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_folder_multiwindow);
            }
            Logger2.info(TAG, "setNumberTextSize : " + dimension);
            // Sizes are kept in dp; the minimum is half of the maximum.
            this.mMaxTextSize = dimension / getResources().getDisplayMetrics().density;
            this.mMinTextSize = (this.mMaxTextSize * 1.0f) / 2.0f;
            // Refits the current text so it follows the new bounds right away.
            if (this.mText != null) {
                try {
                    fitTextSize(this.mText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // For the two event types checked, with TalkBack on, the cursor moves to the end of the
        // digits before the event is filled in.
        if (this.mTalkBackEnabled && (event.getEventType() == 32768 || event.getEventType() == 1)) {
            Logger2.info(TAG, "onPopulateAccessibilityEvent : " + event);
            setSelection(length());
        }
        super.onPopulateAccessibilityEvent(event);
    }

    public final void fitTextSize(CharSequence s) {
        Logger2.debug(TAG, "changeTextSize");
        this.mText = s.toString();
        // An empty field with a hint is sized by DialpadUtils to fit the add-call string, in
        // pixels (unit 0); the other branches pass dp (unit 1).
        if (getHint() != null && s.length() == 0) {
            applyTextSize(0, DialpadUtils.fitDigitsTextSize(getContext(), this.mDisplayType, getResources().getString(R.string.dial_to_add_call)));
        } else if (this.mFixedTextSize) {
            applyTextSize(1, this.mMaxTextSize);
        } else {
            float f2;
            if (s.length() != 0) {
                // Before the first measure mDisplayWidth is 0, so w is negative, nothing fits, and
                // the loop runs down to the minimum.
                float w = ((float) (this.mDisplayWidth - getPaddingStart())) - ((float) getPaddingEnd());
                float density = getResources().getDisplayMetrics().density;
                // A copy of the view's paint takes the trial sizes, so the view's own paint stays
                // unchanged until applyTextSize.
                TextPaint textPaint = new TextPaint(getPaint());
                f2 = this.mMaxTextSize;
                // Shrink step by step until the digits fit the available width or the minimum is reached.
                while (true) {
                    textPaint.setTextSize(f2 * density);
                    if (textPaint.measureText(s, 0, s.length()) <= w) {
                        break;
                    }
                    float f;
                    float f3 = f2 - this.mTextSizeStep;
                    float f4 = this.mMinTextSize;
                    // Example with maximum 40 and minimum 20: 40, 39, ... are tried until one
                    // fits; from 20 the next step 19 is clamped back to 20, which is not smaller,
                    // so the loop stops and 20 is used even if the text is still too wide.
                    if (f3 < f4) {
                        f = f4;
                    } else {
                        float f5 = this.mMaxTextSize;
                        if (f3 > f5) {
                            f3 = f5;
                        }
                        f = f3;
                    }
                    if (f >= f2) {
                        break;
                    }
                    f2 = f;
                }
            } else {
                f2 = this.mMaxTextSize;
            }
            applyTextSize(1, f2);
        }
    }

    public final void applyTextSize(int unit, float size) {
        float oldTextSize = getTextSize();
        // Converts to pixels for comparison with getTextSize; e.g. 40 dp at density 3 is 120 px,
        // and if the current size is already 120 px no setTextSize call is made.
        float newTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (Math.abs(oldTextSize - newTextSize) > 0.01f) {
            Logger2.debug(TAG, "setTextSize: " + oldTextSize + "px -> " + newTextSize + "px");
            setTextSize(unit, size);
        }
    }

    public void setIsTalkBackEnabled(boolean enabled) {
        this.mTalkBackEnabled = enabled;
    }

    public void setIsFoldableMainDisplay(boolean state) {
        this.mIsFoldableMainDisplay = state;
    }

    /**
     * The display density the keypad host measured; fitTextSize reads the same value from the
     * resources' display metrics.
     */
    public void setScaledDensity(float scaledDensity) {
        this.mScaledDensity = scaledDensity;
    }

    public void setLocalTextVisible(int localTextVisible) {
        // Counts as visible only when passed 0, the View.VISIBLE value; it is read by onMeasure
        // for types 60 and 80.
        this.mLocalTextVisible = localTextVisible == 0;
    }

    public void setSoftInputVisibility(boolean visible) {
        boolean state;
        if (visible) {
            // Only the success result of the show or hide call is logged; nothing else is done
            // with it.
            state = InputMethodUtils.showInputMethod(this, 2);
        } else {
            state = InputMethodUtils.hideSoftInputFromWindow2(this);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setSoftInputVisibility : ");
        sb.append(visible);
        sb.append(", success : ");
        sb.append(state);
        Logger2.info(TAG, sb.toString());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored and not consumed until a layout exists.
        if (getLayout() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with no long click recorded.
            this.mIsLongClickPerformed = false;
        }
        this.mBlockTouchUpActionMode = action == MotionEvent.ACTION_UP && !this.mIsLongClickPerformed;
        LogFormatter.appendAndLog(new StringBuilder("mIsBlockTouchUpActionMode "), this.mBlockTouchUpActionMode, TAG);
        boolean handled;
        try {
            handled = super.onTouchEvent(event);
        } finally {
            // Cleared in finally so the flag never outlives the super call, even if it throws.
            this.mBlockTouchUpActionMode = false;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.mIsLongClickPerformed = false;
            }
        }
        // After every handled touch the cursor is shown unless blocked, and the soft keyboard is
        // hidden.
        setCursorVisible(true);
        setSoftInputVisibility(false);
        Logger2.info(TAG, "onTouchEvent : " + event);
        return handled;
    }

    @Override
    public final boolean performLongClick() {
        // Records whether the long click was handled, so the following ACTION_UP is not treated as
        // a plain tap.
        this.mIsLongClickPerformed = super.performLongClick();
        LogFormatter.appendAndLog(new StringBuilder("mIsLongClickPerformed "), this.mIsLongClickPerformed, TAG);
        return this.mIsLongClickPerformed;
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        if (id == 16908321 && DialpadUtils.isRtlLayout()) {
            Logger2.debug(TAG, "copy numbers from RTL mode");
            // Prefix a left-to-right mark so the copied digits keep their order.
            ClipData copyNumbers = ClipData.newPlainText(getText(), "\u200e" + getText().toString().substring(Math.min(getSelectionStart(), getSelectionEnd()), Math.max(getSelectionStart(), getSelectionEnd())));
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService("clipboard");
            clipboardManager.setPrimaryClip(copyNumbers);
            // Returns true without calling super, so the default handling of this item does not
            // run as well.
            SemViewCompat.semHideCursorControllers(this);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        Logger2.info(TAG, "sendAccessibilityEventUnchecked : " + event);
        Logger2.info(TAG, "sendAccessibilityEventUnchecked : " + event);
        // Text selection events are never sent; text change events that replace existing text are dropped.
        if (event.getEventType() != 8192) {
            if (event.getEventType() != 16) {
                super.sendAccessibilityEventUnchecked(event);
                return;
            }
            int added = event.getAddedCount();
            int removed = event.getRemovedCount();
            int length = event.getBeforeText() == null ? 0 : event.getBeforeText().length();
            int endPos = getSelectionEnd();
            Logger2.info(TAG, StringUtils.concat(added, removed, "added : ", " removed : ", " length : ").append(length).append(" endPos : ").append(endPos).toString());
            // Example: replacing one digit with another (added 1, removed 1) is dropped; typing a
            // digit (removed 0) or deleting one (added 0) is sent.
            if ((added > 1 || removed > 1 || added == removed) && added != 0 && endPos != 0 && removed != 0 && length != 0) {
                return;
            }
            super.sendAccessibilityEventUnchecked(event);
        }
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // A tap on empty digits gets no insertion mode; a tap after a long click or any non-tap
        // call passes.
        if (this.mBlockTouchUpActionMode && length() == 0) {
            Logger2.info(TAG, "Ignore insertion action mode from touch up on empty digits");
            return null;
        }
        if (type != 1 || callback == null) {
            return super.startActionMode(callback, type);
        }
        // Floating action mode: allow soft input on focus, and undo that if no mode was started.
        ActionModeCallbackWrapper wrapper = new ActionModeCallbackWrapper(this, callback);
        this.mLastActionModeCallback = wrapper;
        super.setShowSoftInputOnFocus(true);
        ActionMode mode = super.startActionMode(wrapper, type);
        // Resets only when no other request has replaced the stored wrapper in the meantime.
        if (mode == null && this.mLastActionModeCallback == wrapper) {
            this.mLastActionModeCallback = null;
            disableSoftInputOnFocus(this);
        }
        return mode;
    }

    public void setCursorVisibilityBlocked(boolean blocked) {
        this.mCursorBlocked = blocked;
        // Blocking hides the cursor at once; unblocking does not reshow it until the next
        // setCursorVisible(true), e.g. from onTouchEvent.
        if (blocked) {
            super.setCursorVisible(false);
        }
    }

    @Override
    public void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible && !this.mCursorBlocked);
    }

    /**
     * Reaches the inherited setter for the static helper above.
     */
    private void callSuperSetShowSoftInputOnFocus(boolean show) {
        super.setShowSoftInputOnFocus(show);
    }
}
