/*
 * An EditText for a number field that never pops the soft keyboard on focus, drops suggestions and
 * registers itself as its own text watcher. It filters outgoing accessibility events.
 * Selection-change events are never forwarded, and text-change events pass only for
 * single-character or boundary edits. With the TalkBack flag set, focusing or clicking the field
 * moves the cursor to the end. Copy is handled here rather than by EditText: the selection, with
 * one fixed leading character, goes to the clipboard.
 */
package com.samsung.android.dialer.dialpad.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import app.Logger2;

public class EllipsisEditText extends EditText implements TextWatcher {
    /**
     * False until setIsTalkBackEnabled is called; read only when populating accessibility events.
     */
    private boolean talkBackEnabled;
    /**
     * Holds the last measured width; it is updated in onMeasure only when the size changes.
     */
    private int measuredWidth;
    private int measuredHeight;

    private String watchedText;

    @Deprecated
    public EllipsisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUpEditText();
    }

    private void setUpEditText() {
        // The OR keeps the input type bits already set, for example from XML, and adds the
        // no-suggestions flag.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addTextChangedListener(this);
        // The soft keyboard stays hidden when the field gains focus; focus and cursor still work.
        setShowSoftInputOnFocus(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        Logger2.debug("EllipsisEditText", "onFocusChanged : " + focused);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight()) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (talkBackEnabled) {
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                    || event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                Logger2.debug("EllipsisEditText", "onPopulateAccessibilityEvent : " + event);

                // The cursor goes after the last character before the superclass fills the event.
                // In 0123 it moves to position 4.
                setSelection(length());
            }
        }
        super.onPopulateAccessibilityEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        if (s.toString().equals(watchedText)) {
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id != android.R.id.copy) {
            return super.onTextContextMenuItem(id);
        }
        Logger2.info("EllipsisEditText", "copy numbers from RTL mode");
        // The copy item copies the selection with one fixed character
        // prefixed. Returning true means the default copy handling never runs.
        String separator = "";
        separator += (char) 0x200e;
        // min and max let a selection made backwards, say start 5 and end 2, still copy characters
        // 2 to 4. An empty selection copies only the leading character.
        String copiedText = separator +
                getText().toString().substring(Math.min(getSelectionStart(), getSelectionEnd()),
                        Math.max(getSelectionStart(), getSelectionEnd()));

        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the whole field text, while its content is the prefixed selection.
        ClipData clip = ClipData.newPlainText(getText(), copiedText);
        cm.setPrimaryClip(clip);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rtnValue = super.onTouchEvent(event);

        // The cursor is made visible after every touch, and the superclass result is returned
        // unchanged.
        setCursorVisible(true);
        Logger2.debug("EllipsisEditText", "onTouchEvent : " + event);

        return rtnValue;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        Logger2.debug("EllipsisEditText", "sendAccessibilityEventUnchecked : " + event);
        Logger2.debug("EllipsisEditText", "sendAccessibilityEventUnchecked : " + event);

        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            int added = event.getAddedCount();
            int removed = event.getRemovedCount();
            int length = event.getBeforeText().length();
            int endPos = getSelectionEnd();
            Logger2.debug("EllipsisEditText", "added : " + added + " removed : " + removed + " length : " + length + " endPos : " + endPos);
            // Example: typing one digit gives added 1 and removed 0, so the event is forwarded.
            // Pasting 3 digits over 2 gives added 3 and removed 2; with a non-zero cursor and
            // non-empty old text, that event is dropped. Replacing one character with one
            // character is also dropped unless the cursor is at 0 or the old text was empty.
            if ((added <= 1 && removed <= 1 && added != removed) || added == 0 || endPos == 0 || removed == 0 || length == 0) {

                if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    super.sendAccessibilityEventUnchecked(event);
                }
            }
        } else {
            // Every other event type is forwarded except selection changes, which are always
            // swallowed.
            if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                super.sendAccessibilityEventUnchecked(event);
            }
        }
    }

    public void setIsTalkBackEnabled(boolean enabled) {
        talkBackEnabled = enabled;
    }

    public void setScaledDensity(float scaledDensity) {
    }
}
