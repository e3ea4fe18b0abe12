/*
 * Resolves phone numbers to business details and logos from the yellow page content provider.
 * getYellowPageDetail queries the detail URI once per number and caches every outcome, misses
 * included. getLogoForNumber passes a found detail's logoName to loadLogo, which tries a provider
 * file first, then an asset of the same name from another package, then a composed default logo
 * that is cached weakly. Other methods read the current city and whether the feature is enabled.
 * getInstance creates the one shared instance, bound to an Application context.
 */
package app.lifeservice;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.yellowpage.YellowPageDetail;

import com.samsung.android.util.SemLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.nui2.framework.drawable.CustomDrawable;

public final class YellowPageManager {
    public static YellowPageManager instance;
    public final Context context;
    /**
     * Numbers that exactly match an entry in this list are never looked up; "112" is skipped, but
     * "0112" is not.
     */
    public final List emergencyNumbers = Arrays.asList("110", "119", "999", "120", "122", "08", "118", "000", "112", "911");
    /**
     * Maps a number string to its YellowPageDetail, misses included; it is read and written only
     * inside blocks synchronized on the map itself.
     */
    public final HashMap ypDetailCache = new HashMap();
    /**
     * Holds the composed default logo weakly, so it can be collected and rebuilt; it is read and
     * written under the lock on this.
     */
    public WeakReference cachedDefaultLogo;
    /**
     * Set once by loadAssets and left null if that lookup fails.
     */
    public AssetManager assetManager;

    public YellowPageManager(Context context) {
        this.context = context;
        SemLog.i("yp-contacts-lib_4.0.4_YPContactsCore", "yp-contacts-lib_4.0.4_YPContactsCore");
    }

    /**
     * Returns a bitmap scaled to the size given by the dimension resource. A BitmapDrawable's own
     * bitmap is used as is. Other drawables are drawn into a new ARGB_8888 bitmap at their
     * intrinsic size, with any non-positive dimension replaced by that size.
     */
    public static Bitmap drawableToBitmap(Resources resources, int resourceId) {
        Bitmap bitmap = null;
        Drawable drawable = resources.getDrawable(resourceId, null);
        // logo size
        int defaultSize = resources.getDimensionPixelSize(2131165716);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }

        if (bitmap == null) {
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
            if (width <= 0) {
                width = defaultSize;
            }
            if (height <= 0) {
                height = defaultSize;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }


        // Only the width is compared: with a size of 96, a 48x24 bitmap is scaled by 2.0 and 4.0
        // to 96x96, while a 96x50 bitmap is returned unscaled.
        if (bitmap.getWidth() == defaultSize) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale((float)defaultSize / (float)bitmap.getWidth(), (float)defaultSize / (float)bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    public static YellowPageManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null, please check ");
        } else if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context must be application context");
        } else {
            // Same double-checked creation as DeviceSpecUtil: later calls get the first instance,
            // whatever context they pass.
            if (instance == null) {
                synchronized(YellowPageManager.class) {
                    if (instance == null) {
                        instance = new YellowPageManager(context);
                    }
                }
            }

            return instance;
        }
    }

    public final void loadAssets() {
        // After one successful lookup this returns at once; after a failure assetManager stays
        // null, and the next call tries again.
        if (this.assetManager != null) {
            return;
        }

        try {
            Context yellowContext = this.context.createPackageContext("com.sec.android.yellowpage", 4);
            if (yellowContext != null && yellowContext.getResources() != null) {
                this.assetManager = yellowContext.getResources().getAssets();
            }
        } catch (Throwable e) {
            SemLog.e("yp-contacts-lib_4.0.4_YPContactsCore", "get assetManager cause exception ", e);
        }

    }

    public final String getCurrentCity() {
        String city = "全国";
        Cursor cursor = this.context.getContentResolver().query(Uri.parse("content://com.sec.android.app.yellowpage/current_city"), (String[])null, (String)null, new String[]{"current_city"}, (String)null, null);
        // Anything other than exactly one row, such as no cursor or two rows, returns the fixed
        // default city.
        if (cursor == null || cursor.getCount() != 1) {
           if (cursor != null) {
               cursor.close();
           }
           return city;
        }
        cursor.moveToFirst();
        city = cursor.getString(0);
        cursor.close();
        return city;
    }

    public final CustomDrawable loadLogo(String logoName) {
        SemLog.e("yp-contacts-lib_4.0.4_YPContactsCore", "logoName = " + logoName);
        CustomDrawable logoImage = null;
        Resources resources = this.context.getResources();
        boolean empty = TextUtils.isEmpty(logoName);
        if (!empty) {
            // Sources are tried in order: the provider file descriptor first, then the asset of
            // the same name. An exception in either step is logged and leads to the default logo;
            // this includes the NullPointerException from a null assetManager.
            try {
                Uri logoUri = Uri.parse("content://com.sec.android.app.yellowpage/" + logoName);
                SemLog.secD("yp-contacts-lib_4.0.4_YPContactsCore", logoUri.toString());
                ParcelFileDescriptor fd = this.context.getContentResolver().openFileDescriptor(logoUri, "r");
                if (fd != null && fd.getFileDescriptor() != null) {
                    logoImage = new CustomDrawable(resources, BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor()));
                }

                // The descriptor is closed only after decoding, because BitmapFactory reads from
                // it synchronously.
                if (fd != null) {
                    fd.close();
                }

                if (logoImage == null) {
                    this.loadAssets();
                    try (InputStream logoStream = this.assetManager.open(logoName)) {
                        logoImage = new CustomDrawable(resources, BitmapFactory.decodeStream(logoStream));
                    }
                }
            } catch (SecurityException | NullPointerException | IOException e) {
                SemLog.e("yp-contacts-lib_4.0.4_YPContactsCore", "getLogoForNumber", e);
            }
        }

        if (logoImage == null) {
            Bitmap bitmap;
            // Locking on this lets concurrent callers share one composed bitmap instead of each
            // building its own while the weak reference is empty.
            synchronized(this) {
                Paint paint;
                Bitmap targetBitmap;
                Bitmap sourceBitmap;
                if (this.cachedDefaultLogo != null && this.cachedDefaultLogo.get() != null) {
                    bitmap = (Bitmap)this.cachedDefaultLogo.get();
                } else {
                    // default logo with an overlay drawn on top
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    // Both resources go through drawableToBitmap, so they share one size; the
                    // second is then drawn over the first at the origin.
                    targetBitmap = drawableToBitmap(resources, 2131232395);
                    sourceBitmap = drawableToBitmap(resources, 2131231220);
                    (new Canvas(targetBitmap)).drawBitmap(sourceBitmap, 0.0F, 0.0F, paint);
                    bitmap = targetBitmap;
                    this.cachedDefaultLogo = new WeakReference(targetBitmap);
                }
            }

            CustomDrawable defaultDrawable = new CustomDrawable(resources, bitmap);
            logoImage = defaultDrawable;
        }
        // Every returned logo, whether found or the default, goes through applyCircle.
        logoImage.applyCircle();
        return logoImage;
    }

    public final CustomDrawable getLogoForNumber(String number) {
        YellowPageDetail detail = this.getYellowPageDetail(number);
        SemLog.i("yp-contacts-lib_4.0.4_YPContactsCore", "getLogoForNumber");
        SemLog.secD("yp-contacts-lib_4.0.4_YPContactsCore", "number " + number);
        // Returns null for skipped numbers, for unknown numbers and for lookups that failed.
        return detail != null && detail.found ? this.loadLogo(detail.logoName) : null;
    }

    public final YellowPageDetail getYellowPageDetail(String number) {
        YellowPageDetail detail = null;
        if (number != null) {
            // A null number, a number of 50 or more characters, or an emergency number returns
            // null without touching the cache or the provider.
            if (number.length() >= 50 || this.emergencyNumbers.contains(number)) {
                return detail;
            }

            SemLog.i("yp-contacts-lib_4.0.4_YPContactsCore", "getYpDetail");
            SemLog.secD("yp-contacts-lib_4.0.4_YPContactsCore", "number " + number);
            synchronized(this.ypDetailCache) {
                detail = (YellowPageDetail)this.ypDetailCache.get(number);
            }
            // Cached misses have an empty shopName, so a repeated lookup of an unknown number
            // returns null without querying again.
            if (detail != null) {
                // cache hit
                return TextUtils.isEmpty(detail.shopName) ? null : detail;
            } else {
                YellowPageDetail newDetail = new YellowPageDetail();
                newDetail.number = number;

                try {
                    String[] phoneNumbers = {number};
                    // The number is passed as the selection argument, and only the first row is
                    // read.
                    Cursor cursor = this.context.getContentResolver().query(YellowPageUris.detailUri, null, null, phoneNumbers, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            newDetail.shopName = cursor.getString(cursor.getColumnIndex("shopName"));
                            newDetail.logoName = cursor.getString(cursor.getColumnIndex("logoName"));
                            newDetail.weiboUri = cursor.getString(cursor.getColumnIndex("weiboUri"));
                            newDetail.runTime = cursor.getString(cursor.getColumnIndex("runTime"));
                            newDetail.websiteUrl = cursor.getString(cursor.getColumnIndex("websiteUrl"));
                        }

                        cursor.close();
                    }
                } catch (NullPointerException | SecurityException e) {
                    SemLog.e("yp-contacts-lib_4.0.4_YPContactsCore", "getYellowPageNameForNumber()", e);
                }

                // Failed queries also reach this point and are cached as misses, so this instance
                // does not query that number again.
                synchronized(this.ypDetailCache) {
                    if (!TextUtils.isEmpty(newDetail.shopName)) {
                        newDetail.found = true;
                    } else {
                        newDetail.found = false;
                    }

                    this.ypDetailCache.put(newDetail.number, newDetail);
                }

                return TextUtils.isEmpty(newDetail.shopName) ? null : newDetail;
            }
        }

        return null;
    }

    public final boolean isYellowPageEnabled() {
        // The cursor is closed in finally, which also runs on the early false return.
        Cursor cursor = null;

        try {
            int isFirstEnter;
            int isSwitchEnabled;
            try {
                String[] selectionArgs = {"is_open_yellowPage"};
                cursor = this.context.getContentResolver().query(YellowPageUris.availableStatusUri, null, null, selectionArgs, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    isFirstEnter = cursor.getInt(cursor.getColumnIndex("is_first_use"));
                    isSwitchEnabled = cursor.getInt(cursor.getColumnIndex("is_use_yellow_page"));
                } else {
                    // With no status row both flags default to 1, so the feature counts as
                    // enabled.
                    isFirstEnter = 1;
                    isSwitchEnabled = 1;
                }

                SemLog.i("yp-contacts-lib_4.0.4_YPContactsCore", "isFirstEnter:" + isFirstEnter + " isYellowPageSwitchOpen:" + isSwitchEnabled);
            } catch (SecurityException | NullPointerException e) {
                SemLog.i("yp-contacts-lib_4.0.4_YPContactsCore", "can not found data" + e);
                return false;
            }

            // Either flag at 1 enables the feature: is_first_use 0 with is_use_yellow_page 1 gives
            // true, while both at 0 gives false.
            return isFirstEnter == 1 || isSwitchEnabled == 1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
