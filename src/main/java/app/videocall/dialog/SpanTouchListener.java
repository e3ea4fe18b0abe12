/*
 * Touch handler for a TextView that holds clickable links. Pressing on a link puts a highlight
 * span over a fixed range, releasing on a link runs its onClick, and touching elsewhere or
 * cancelling removes the highlight. Mode 0 and every other mode follow the same steps and differ
 * only in their log tag and in how the text is obtained as a Spannable.
 */
package app.videocall.dialog;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.text.DebugLog;

public final class SpanTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BackgroundColorSpan highlightSpan;
    /**
     * Start and end bound the highlight range in the text. They are used as given and are not
     * taken from the touched link.
     */
    public final int start;
    public final int end;

    public SpanTouchListener(BackgroundColorSpan backgroundColorSpan, int start, int end, int mode) {
        this.mode = mode;
        this.highlightSpan = backgroundColorSpan;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean onTouch(View tv, MotionEvent event) {
        switch (this.mode) {
            case 0:
                int action = event.getAction();
                TextView textView = (TextView) tv;
                SpannableString buffer = SpannableString.valueOf(textView.getText());
                Spannable span = SpannableString.valueOf(textView.getText());
                DebugLog.logWithInt(action, "action : ", "StartUpDialogFragment");
                BackgroundColorSpan highlightSpan = this.highlightSpan;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Maps the touch point into text layout coordinates by subtracting the padding
                    // and adding the scroll. For example, x 120 with left padding 16 and scroll 0
                    // gives 104, which together with the line found from y gives the character
                    // offset under the finger.
                    int x2 = x - textView.getTotalPaddingLeft();
                    int y2 = y - textView.getTotalPaddingTop();
                    int scrollX = x2 + textView.getScrollX();
                    int scrollY = y2 + textView.getScrollY();
                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(scrollY);
                    int off = layout.getOffsetForHorizontal(line, (float) scrollX);
                    // A zero-width range at off returns every ClickableSpan covering that
                    // character, and the first one is used.
                    ClickableSpan[] linkSpans = buffer.getSpans(off, off, ClickableSpan.class);
                    if (linkSpans.length == 0) {
                        span.removeSpan(highlightSpan);
                        Selection.removeSelection(buffer);
                    } else {
                        ClickableSpan link = linkSpans[0];
                        // Only ACTION_UP fires the link and consumes the event. ACTION_DOWN only
                        // highlights and returns false, so the TextView still sees the gesture.
                        if (action == MotionEvent.ACTION_UP) {
                            link.onClick(textView);
                            span.removeSpan(highlightSpan);
                            Selection.removeSelection(buffer);
                            return true;
                        }
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                        // edge is not highlighted.
                        span.setSpan(highlightSpan, this.start, this.end, 33);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    span.removeSpan(highlightSpan);
                    Selection.removeSelection(buffer);
                }
                break;
            default:
                int action2 = event.getAction();
                TextView textView2 = (TextView) tv;
                SpannableString buffer2 = SpannableString.valueOf(textView2.getText());
                // The TextView's text is cast directly, so it must already be Spannable or a
                // ClassCastException is thrown.
                Spannable span2 = (Spannable) textView2.getText();
                DebugLog.logWithInt(action2, "action : ", "RCS-StartUpSubDialogFragment");
                BackgroundColorSpan highlightSpan2 = this.highlightSpan;
                // Actions 1 and 0 are ACTION_UP and ACTION_DOWN, and 3 below is ACTION_CANCEL. The
                // steps match mode 0.
                if (action2 == 1 || action2 == 0) {
                    int x3 = (int) event.getX();
                    int y3 = (int) event.getY();
                    int x4 = x3 - textView2.getTotalPaddingLeft();
                    int y4 = y3 - textView2.getTotalPaddingTop();
                    int scrollX2 = x4 + textView2.getScrollX();
                    int scrollY2 = y4 + textView2.getScrollY();
                    Layout layout2 = textView2.getLayout();
                    int off2 = layout2.getOffsetForHorizontal(layout2.getLineForVertical(scrollY2), (float) scrollX2);
                    ClickableSpan[] linkSpans2 = buffer2.getSpans(off2, off2, ClickableSpan.class);
                    if (linkSpans2.length == 0) {
                        span2.removeSpan(highlightSpan2);
                        Selection.removeSelection(buffer2);
                    } else {
                        ClickableSpan link2 = linkSpans2[0];
                        if (action2 == 1) {
                            link2.onClick(textView2);
                            span2.removeSpan(highlightSpan2);
                            Selection.removeSelection(buffer2);
                            return true;
                        }
                        span2.setSpan(highlightSpan2, this.start, this.end, 33);
                    }
                } else if (action2 == 3) {
                    span2.removeSpan(highlightSpan2);
                    Selection.removeSelection(buffer2);
                }
                break;
        }
        // Returning false lets the view's own handling run for every event except a release on a
        // link.
        return false;
    }
}
