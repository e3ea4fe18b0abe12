package app.zenlarel;

import com.samsung.android.dialer.R;

// Styleable attribute arrays used by views.
public abstract class ResourceAttrs {
    public static final int[] iconAttrs = {2130969717};

    /**
     * Each array's order fixes the index used to read its styled attributes.
     */
    public static final int[] styleAttrs = {2130968648, 2130969394, 2130970099};

    public static final int[] colorAttrs = {2130969395, 2130970427};

    public static final int[] sizeAttrs = {2130970436, 2130970437};

    public static final int[] marginAttrs = {2130969932};

    public static final int[] paddingAttrs = {2130968576, 2130970316};

    /**
     * ContactPhotoView: index 0 scales the letter size with the view's width, index 1 is the base
     * letter size. Kept in ascending id order, as obtainStyledAttributes needs.
     */
    public static final int[] CONTACT_PHOTO_VIEW = {R.attr.contactPhotoScaleByWidth, R.attr.contactPhotoTextSize};
}
