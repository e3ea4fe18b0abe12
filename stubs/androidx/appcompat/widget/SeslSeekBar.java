/*
 * Adapts the platform SeekBar to the vendor's listener, which receives this bar and the fromUser
 * flag without the progress value, and keeps the mode from setMode, which only triggers a redraw.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stands in for the vendor fork's androidx.appcompat.widget.SeslSeekBar: the platform SeekBar
 * with the vendor's listener (told of changes with the bar itself) and display mode
 * (setMode: the vendor's standard, vertical, expand ... looks; here only remembered).
 */
public class SeslSeekBar extends SeekBar {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeslSeekBar seekBar, boolean fromUser);

        void onStartTrackingTouch(SeslSeekBar seekBar);

        void onStopTrackingTouch(SeslSeekBar seekBar);
    }

    public static final int MODE_STANDARD = 0;
    public static final int MODE_LEVEL_BAR = 8;

    private int mMode = MODE_STANDARD;

    public SeslSeekBar(Context context) {
        super(context);
    }

    public SeslSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeslSeekBar.this, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SeslSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SeslSeekBar.this);
            }
        });
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }
}
