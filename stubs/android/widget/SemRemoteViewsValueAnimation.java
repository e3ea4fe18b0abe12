package android.widget;

/**
 * Stands in for the vendor framework's android.widget.SemRemoteViewsValueAnimation: an animation
 * of one property of a RemoteViews view (name and type, for example "width" "int") from one value
 * to another over a duration in milliseconds.
 */
public class SemRemoteViewsValueAnimation {
    private final int mViewId;
    private final String mPropertyName;
    private final String mValueType;
    private final Object mFrom;
    private final Object mTo;
    private final long mDuration;

    public SemRemoteViewsValueAnimation(int viewId, String propertyName, String valueType, int from, int to, long duration) {
        this(viewId, propertyName, valueType, (Object) from, (Object) to, duration);
    }

    public SemRemoteViewsValueAnimation(int viewId, String propertyName, String valueType, float from, float to, long duration) {
        this(viewId, propertyName, valueType, (Object) from, (Object) to, duration);
    }

    private SemRemoteViewsValueAnimation(int viewId, String propertyName, String valueType, Object from, Object to, long duration) {
        mViewId = viewId;
        mPropertyName = propertyName;
        mValueType = valueType;
        mFrom = from;
        mTo = to;
        mDuration = duration;
    }

    public int getViewId() {
        return mViewId;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    public String getValueType() {
        return mValueType;
    }

    public Object getFrom() {
        return mFrom;
    }

    public Object getTo() {
        return mTo;
    }

    public long getDuration() {
        return mDuration;
    }
}
