package android.widget;

/**
 * Stands in for the vendor framework's android.widget.SemRemoteViewsViewAnimation: an animation
 * resource to run on one view of a RemoteViews when it is applied.
 */
public class SemRemoteViewsViewAnimation {
    private final int mViewId;
    private final int mAnimationResId;

    public SemRemoteViewsViewAnimation(int viewId, int animationResId) {
        mViewId = viewId;
        mAnimationResId = animationResId;
    }

    public int getViewId() {
        return mViewId;
    }

    public int getAnimationResId() {
        return mAnimationResId;
    }
}
