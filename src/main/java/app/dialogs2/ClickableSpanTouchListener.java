/*
 * Touch handler for a TextView that highlights and fires ClickableSpan links. On ACTION_DOWN over
 * a link it sets the highlight span across the fixed range [start, end); on ACTION_UP over a link
 * it calls the link's onClick, removes the highlight and reports the event handled. A DOWN or UP
 * that misses every link, and ACTION_CANCEL, remove the highlight and clear the selection. Mode 0
 * and all other modes run the same steps and differ only in log tag and in how the Spannable is
 * obtained.
 */
package app.dialogs2;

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

public final class ClickableSpanTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * The highlight always covers this fixed range, set at construction, whichever link is
     * touched.
     */
    public final int start;
    public final int end;
    public final BackgroundColorSpan span;

    public ClickableSpanTouchListener(BackgroundColorSpan span, int start, int end, int mode) {
        this.mode = mode;
        this.span = span;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                int action = event.getAction();
                TextView textView = (TextView) view;
                SpannableString spannableString = SpannableString.valueOf(textView.getText());
                Spannable spannable = SpannableString.valueOf(textView.getText());
                DebugLog.logIntDebug("action : ", action, "StartUpDialogFragment");
                boolean handled = false;
                // Only DOWN and UP are matched against links; ACTION_MOVE and other actions change
                // nothing and return false.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Converts view coordinates to layout coordinates by removing the padding and
                    // adding the scroll, e.g. x = 120 with 20 left padding and scrollX 0 gives
                    // 100.
                    int endX = x - textView.getTotalPaddingLeft();
                    int endY = y - textView.getTotalPaddingTop();
                    int scrollX = endX + textView.getScrollX();
                    int scrollY = endY + textView.getScrollY();
                    Layout layout = textView.getLayout();
                    // Before the TextView has been laid out there is no Layout, so the touch is
                    // ignored and false is returned.
                    if (layout != null) {
                        int line = layout.getLineForVertical(scrollY);
                        // This local start shadows the field, which is why the highlight below
                        // uses this.start.
                        int start = layout.getOffsetForHorizontal(line, scrollX);
                        // getSpans over an empty range returns the spans that cover that offset;
                        // when several overlap, only the first is used.
                        ClickableSpan[] links = spannableString.getSpans(start, start, ClickableSpan.class);
                        if (links.length != 0) {
                            ClickableSpan link = links[0];
                            // The click fires only on UP, so a press that is cancelled or lifted
                            // off the link never calls onClick; for DOWN, handled stays false.
                            if (action == MotionEvent.ACTION_UP) {
                                link.onClick(textView);
                                spannable.removeSpan(span);
                                handled = true;
                                Selection.removeSelection(spannableString);
                            } else {
                                spannable.setSpan(span, this.start, this.end, 33);
                            }
                        } else {
                            spannable.removeSpan(span);
                            Selection.removeSelection(spannableString);
                        }
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    spannable.removeSpan(span);
                    Selection.removeSelection(spannableString);
                }
                return handled;
            }
            default: {
                int action = event.getAction();
                TextView textView = (TextView) view;
                SpannableString spannableString = SpannableString.valueOf(textView.getText());
                // This mode casts getText() directly, so the TextView must hold Spannable text
                // (for example set with BufferType.SPANNABLE); other text throws
                // ClassCastException.
                Spannable spannable = (Spannable) textView.getText();
                DebugLog.logIntDebug("action : ", action, "RCS-StartUpSubDialogFragment");
                boolean handled = false;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int endX = x - textView.getTotalPaddingLeft();
                    int endY = y - textView.getTotalPaddingTop();
                    int scrollX = endX + textView.getScrollX();
                    int scrollY = endY + textView.getScrollY();
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int line = layout.getLineForVertical(scrollY);
                        int start = layout.getOffsetForHorizontal(line, scrollX);
                        ClickableSpan[] links = spannableString.getSpans(start, start, ClickableSpan.class);
                        if (links.length != 0) {
                            ClickableSpan link = links[0];
                            if (action == MotionEvent.ACTION_UP) {
                                link.onClick(textView);
                                spannable.removeSpan(span);
                                handled = true;
                                Selection.removeSelection(spannableString);
                            } else {
                                spannable.setSpan(span, this.start, this.end, 33);
                            }
                        } else {
                            spannable.removeSpan(span);
                            Selection.removeSelection(spannableString);
                        }
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    spannable.removeSpan(span);
                    Selection.removeSelection(spannableString);
                }
                return handled;
            }
        }
    }
}
