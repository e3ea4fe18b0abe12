package dialtacts.ui;

import com.samsung.android.dialer.R;

/**
 * The styled attributes of a dialpad key button. The array holds one attribute, so its value sits
 * at index 0 of a TypedArray obtained with it: whether the key is drawn in accessible (large
 * button) mode.
 */
public abstract class DialpadKeyButtonStyleable {
    public static final int[] attrs = {R.attr.dialpad_key_accessible_mode};
}
