package app.calls.plus;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;

import notificationdata.CustomType;

/**
 * Plain mutable holder. Each field keeps Java's default of null, zero or false until a caller sets
 * it (action starts as the default layout), and nothing is checked.
 */
public final class NotificationData {
    public boolean autoCancel;
    public int color;
    public PendingIntent contentIntent;
    public CustomType action = CustomType.DEFAULT_TYPE;
    public FenmeVanData style;
    public String text;
    public String title;
    public String category;
    public long progressMillis;
    public boolean ongoing;
    public int priority;
    public long timeoutMillis;
    public int progressMax;
    public int number;
    public boolean onlyAlertOnce;
    public int smallIconRes;
    public String group;
    public Uri sound;
    public boolean hasBadge;
    public boolean silent;
    public String channelId;
    public boolean showWhen;
    public String sortKey;
    public Bitmap largeIcon;
    public boolean hasLargeIcon;
    public String subText;
    public String ticker;
    public boolean hasActions;
    public long whenMillis;
    public int visibility;
    public int callType;
    public long duration;
}
