/*
 * Draws a contact avatar tile in three layers: a background fill shaped by the masking flags, then
 * either a caption centred in the tile or a bitmap chosen by contact type, spam type, contact id
 * or name, then an optional stroke outline. The first constructor fills the shared static colours,
 * typefaces and default bitmaps, partly through preloadDefaultPhotos. Every instance then reads
 * those statics in draw and getBitmapForType. Callers set fields such as mContactType, mSpamType,
 * mContactId and mDisplayName, and call applyPhotoMasking, before drawing. sTextPaint,
 * sStrokePaint and sBoundsRect are static and are changed during draw, so all tiles share their
 * state.
 */
package app.drawable.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Trace;
import android.text.TextUtils;
import android.view.Display;

import com.samsung.android.dialer.R;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import java.util.Optional;

import app.factory3.CommonUtils;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.ui2.ContactPhotoUtils;
import app.ui2.DialerUiUtils;
import app.ui2.FontUtils;
import app.avatar.IconTable;
import sim.DataMapper;

public final class LetterTileDrawable extends Drawable {
    /**
     * Starts true and is cleared inside the class lock by the first constructor, so the shared
     * resources below load once per process; volatile lets other threads see the cleared flag
     * before they take the lock.
     */
    public static volatile boolean sResourcesLoaded = true;
    /**
     * Shared by every tile and reconfigured on each draw: it paints the background fill first,
     * then the caption with its own colour, typeface and size.
     */
    public static final Paint sTextPaint = new Paint();
    public static int sTileBackgroundColor;
    public static int sTextColor;
    public static int sDefaultColor;
    public static int sIconBackgroundColor;
    public static Typeface sLightTypeface;
    public static Typeface sRegularTypeface;
    public static float sLetterToTileRatio;
    /**
     * Scratch rectangle shared by all instances, used as the source rect for bitmap draws and as
     * the output of text measurement.
     */
    public static final Rect sBoundsRect = new Rect();
    /**
     * Per-instance bitmaps created lazily by getBitmapForType on first use and cached afterwards.
     */
    public Bitmap mGroupBitmap;
    public Bitmap mBirthdayBitmap;
    public Bitmap mGameBitmap;
    public static Bitmap sDefaultPhoto;
    public static Bitmap sMabinogiSymbolBitmap;
    public static Bitmap sMabinogiOrangeBitmap;
    public static Bitmap sDefaultPhotoTinted;
    public static Bitmap sUpdateBitmap;
    public static Bitmap sFavoriteStarBitmap;
    public static Bitmap sPhotoBitmap1;
    public static Bitmap sPhotoBitmap2;
    public static Bitmap sPhotoBitmap3;
    public static int sStrokeWidth;
    public static int sStrokeColor;
    public static final Paint sStrokePaint = new Paint();
    public static Bitmap sWhoWhoSpamIcon;
    public static Bitmap sSpamIcon1;
    public static Bitmap sSpamIcon2;
    public static Bitmap sSpamIcon3;
    public static Bitmap sSpamIcon4;
    public static boolean sSpamIconsLoaded = true;
    public static Bitmap sDefaultNearby;

    /**
     * Each flag records whether the matching default drawable loaded as a BitmapDrawable (true) or
     * as a path or vector drawable (false); getBitmapForType uses them to choose between plain
     * sDefaultPhoto and the variant bitmaps.
     */
    public static boolean sDefaultPhotoIsBitmap;
    public static boolean sPhotoIsBitmap1;
    public static boolean sPhotoIsBitmap2;
    public static boolean sPhotoIsBitmap3;
    public static boolean sNearbyIsBitmap;
    public static boolean sUpdateIsBitmap;
    public static boolean sFavoriteIsBitmap;

    public final Context mContext;
    public final Resources mResources;

    /**
     * Fixed at construction; when true the tile uses themed resources and, outside the spam UI,
     * draws its own fill and outline.
     */
    public final boolean mIsDarkTheme;

    public int mContactType = LetterTileDrawable.TYPE_DEFAULT;
    public final Paint mPaint;
    public float mScale = DEFAULT_SCALE;
    public boolean mIsCircular;
    /**
     * -1 means no id; any value below 1 makes the default photo variant depend on the last
     * character of mDisplayName instead.
     */
    public long mContactId = -1;
    public String mDisplayName;
    /**
     * When non-empty it is drawn as the caption instead of text derived from mDisplayName.
     */
    public String mLabelOverride;
    /**
     * Zero means the text size is derived from the tile size and sLetterToTileRatio in draw.
     */
    public int mTextSize;
    public boolean mIsSpamUi;
    /**
     * A negative value marks a normal tile; 0 and above take the spam icon path in draw and switch
     * the fill to sIconBackgroundColor.
     */
    public int mSpamType;

    public LetterTileDrawable(Context context) {
        Trace.beginSection("LetterTileDrawable");

        mContext = context;
        mResources = mContext.getResources();
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        // Restricted mode or a disabled feature forces mIsDarkTheme off; otherwise it is on unless
        // the activity's display has the flag tested below, and it defaults to on when no activity
        // is found.
        if (!DialerUiUtils.isFeatureEnabled() || Logger2.isRestrictedMode()) {
            mIsDarkTheme = false;
        } else {
            Context activityContext = CommonUtils.getActivity(context);
            if (activityContext != null) {
                Display display = activityContext.getDisplay();
                // display flag 0x20000 turns the themed tiles off
                mIsDarkTheme = (display == null || (display.getFlags() & 0x20000) == 0);
            } else {
                mIsDarkTheme = true;
            }
        }

        // The unlocked read skips the lock once loading is done, and the second read inside the
        // lock lets only one thread perform the load.
        if (sResourcesLoaded) {
            synchronized (LetterTileDrawable.class) {
                if (sResourcesLoaded) {
                    sResourcesLoaded = false;
                    // Passes -1, the same value mContactId holds when no id is set.
                    sTileBackgroundColor = this.mResources.getColor(ContactPhotoUtils.getDefaultCallerIdColor(-1), null);
                    sDefaultColor = this.mResources.getColor(R.color.letter_tile_default_color, null);
                    sIconBackgroundColor = this.mResources.getColor(R.color.smart_call_icon_bg_color, null);
                    sLetterToTileRatio = this.mResources.getFraction(R.fraction.letter_to_tile_ratio, 1, 1);

                    this.mResources.getDimensionPixelSize(R.dimen.letter_image_bottom_padding);
                    // preloadDefaultPhotos reads mIsDarkTheme, which is already assigned above, so
                    // the first tile's theme decides whether the numbered variant bitmaps are
                    // loaded.
                    preloadDefaultPhotos(this.mResources);
                    Typeface customFont = FontUtils.getCachedTypeface(-1, mResources.getString(R.string.sec_font_family));
                    // Weights 400 and 300 give regular and light faces; draw uses the regular face
                    // for two-character captions and the light face for other lengths.
                    sRegularTypeface = Typeface.create(customFont, 400, false);
                    sLightTypeface = Typeface.create(customFont, 300, false);

                    sTextPaint.setTypeface(customFont);
                    sTextPaint.setTextAlign(Paint.Align.CENTER);
                    sTextPaint.setAntiAlias(true);
                }
            }
        }

        // These colours and stroke settings are rewritten by every constructor, not just the
        // first, so the most recently created tile's resources apply to all tiles.
        sTextColor = mResources.getColor(R.color.theme_12_2_9, null);
        mPaint.setColor(sTileBackgroundColor);

        sStrokeColor = mResources.getColor(R.color.theme_12_2_10, null);
        sStrokePaint.setStyle(Paint.Style.STROKE);
        sStrokeWidth = mResources.getInteger(R.integer.caller_id_lettertile_stroke_width);
        sStrokePaint.setStrokeWidth(sStrokeWidth);
        sStrokePaint.setAntiAlias(true);
        Trace.endSection();
    }

    /**
     * Returns the bitmap for a tile without a caption. Fixed types return shared or lazily cached
     * bitmaps; any other type falls through to a default photo chosen by mContactId modulo 4, or
     * by the last character of mDisplayName when the id is below 1. The IsBitmap flags decide
     * whether that variant bitmap or the plain sDefaultPhoto is returned.
     */
    public final Bitmap getBitmapForType(int letterType) {
        if (letterType == TYPE_NEARBY) {
            return sDefaultNearby;
        } else if (letterType == TYPE_PROFILE) {
            return sUpdateBitmap;
        } else if (letterType == TYPE_GROUP) {
            if (mGroupBitmap == null) {
                Drawable drawable;
                // In themed mode the group icon resource depends on the running package; when that
                // does not load as a BitmapDrawable, or when not themed, the tinted group icon is
                // used instead.
                if (!mIsDarkTheme || !((drawable = mResources.getDrawable(Logger2.getContext().getPackageName().equals("com.samsung.android.app.contacts") ?
                        R.drawable.contacts_default_caller_id_no_resitored_image : R.drawable.phone_contacts_ic_group, null)) instanceof BitmapDrawable)) {
                    drawable = mResources.getDrawable(R.drawable.phone_contacts_ic_group_with_tint, null);
                }
                mGroupBitmap = ContactPhotoUtils.toBitmap(drawable);
            }
            return mGroupBitmap;
        } else if (letterType == TYPE_FAVORITE) {
            return sFavoriteStarBitmap;
        } else if (letterType == TYPE_CALENDAR_BIRTHDAY) {
            if (mBirthdayBitmap == null) {
                mBirthdayBitmap = ContactPhotoUtils.toBitmap(mResources.getDrawable(
                        mIsDarkTheme ?
                                R.drawable.contacts_ic_more_birthday_open_theme : R.drawable.contacts_ic_more_birthday_with_tint,
                        null));
            }
            return mBirthdayBitmap;
        } else if (letterType == TYPE_GAME) {
            if (mGameBitmap == null) {
                mGameBitmap = ContactPhotoUtils.toBitmap(mResources.getDrawable(
                        R.drawable.contacts_ic_game_group_open_theme,
                        null));
            }
            return mGameBitmap;
        } else if (letterType == TYPE_MABINOGI_ORANGE) {
            return sMabinogiOrangeBitmap;
        } else if (letterType == TYPE_MABINOGI_SYMBOL) {
            return sMabinogiSymbolBitmap;
        }

        // In restricted mode the defaults are reloaded on each call and the plain default photo is
        // returned, so no per-contact variant appears.
        if (Logger2.isRestrictedMode()) {
            preloadDefaultPhotos(mResources);
            return sDefaultPhoto;
        }

        // First decide whether the relevant default drawable was a real bitmap; when not themed
        // this stays false, which leads to the plain sDefaultPhoto below.
        boolean isBitmapDrawable = mIsDarkTheme;
        if (mIsDarkTheme) {
            if (letterType == TYPE_NEARBY) {
                isBitmapDrawable = sNearbyIsBitmap;
            } else if (letterType == TYPE_PROFILE) {
                isBitmapDrawable = sUpdateIsBitmap;
            } else if (letterType == TYPE_FAVORITE) {
                isBitmapDrawable = sFavoriteIsBitmap;
            } else {
                if (mContactId < 1) {
                    if (TextUtils.isEmpty(mDisplayName)) {
                        isBitmapDrawable = sDefaultPhotoIsBitmap;
                    } else {
                        // Example: a name ending in 'B' (code 66) gives 66 % 4 = 2 and reads the
                        // second variant's flag; this choice must match the return branch below so
                        // that the flag and the bitmap come from the same variant.
                        switch ((int) (mDisplayName.charAt(mDisplayName.length() - 1) % 4)) {
                            case 1:
                                isBitmapDrawable = sPhotoIsBitmap1;
                                break;
                            case 2:
                                isBitmapDrawable = sPhotoIsBitmap2;
                                break;
                            case 3:
                                isBitmapDrawable = sPhotoIsBitmap3;
                                break;
                            default:
                                isBitmapDrawable = sDefaultPhotoIsBitmap;
                                break;
                        }
                    }
                } else {
                    // Example: id 7 gives 7 % 4 = 3, the third variant; ids divisible by 4 take
                    // the default case.
                    switch ((int) (mContactId % 4)) {
                        case 1:
                            isBitmapDrawable = sPhotoIsBitmap1;
                            break;
                        case 2:
                            isBitmapDrawable = sPhotoIsBitmap2;
                            break;
                        case 3:
                            isBitmapDrawable = sPhotoIsBitmap3;
                            break;
                        default:
                            isBitmapDrawable = sDefaultPhotoIsBitmap;
                            break;
                    }
                }
            }
        }
        // Path or vector defaults return the untinted sDefaultPhoto; otherwise the same modulo-4
        // choice picks the variant bitmap.
        if (!isBitmapDrawable) {
            return sDefaultPhoto;
        } else {
            if (mContactId < 1) {
                if (TextUtils.isEmpty(mDisplayName)) {
                    return sDefaultPhotoTinted;
                }
                switch ((int) (mDisplayName.charAt(mDisplayName.length() - 1) % 4)) {
                    case 1:
                        return sPhotoBitmap1;
                    case 2:
                        return sPhotoBitmap2;
                    case 3:
                        return sPhotoBitmap3;
                    default:
                        return sDefaultPhotoTinted;
                }
            } else {
                switch ((int) (mContactId % 4)) {
                    case 1:
                        return sPhotoBitmap1;
                    case 2:
                        return sPhotoBitmap2;
                    case 3:
                        return sPhotoBitmap3;
                    default:
                        return sDefaultPhotoTinted;
                }
            }
        }
    }

    /**
     * Loads the shared default bitmaps into statics. The instance's mIsDarkTheme gates the three
     * numbered variants and sDefaultPhotoIsBitmap, while the nearby, update, favourite and the two
     * symbol bitmaps load every time. It runs from the first constructor and again on each
     * restricted-mode lookup in getBitmapForType.
     */
    public final void preloadDefaultPhotos(Resources resources) {
        Trace.beginSection("preloadDefaultPhotos");
        sDefaultPhoto = ContactPhotoUtils.toBitmap(resources.getDrawable(R.drawable.contacts_default_caller_id_list, null));
        // The same resource is fetched a second time for sDefaultPhotoTinted, and this drawable's
        // type is the one that sets sDefaultPhotoIsBitmap.
        Drawable drawable = resources.getDrawable(R.drawable.contacts_default_caller_id_list, null);
        sDefaultPhotoTinted = ContactPhotoUtils.toBitmap(drawable);
        if (mIsDarkTheme) {
            if (drawable instanceof BitmapDrawable) {
                sDefaultPhotoIsBitmap = true;
            } else if (drawable instanceof SemPathRenderingDrawable) {
                sDefaultPhotoIsBitmap = false;
            } else if (drawable instanceof VectorDrawable) {
                sDefaultPhotoIsBitmap = false;
            }

            // The variant bitmap is taken directly from the drawable; a drawable of any other type
            // leaves the earlier bitmap and flag unchanged.
            Drawable drawableRes = resources.getDrawable(R.drawable.contacts_default_caller_id_list_1, null);
            if (drawableRes instanceof BitmapDrawable) {
                sPhotoBitmap1 = ((BitmapDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap1 = true;
            } else if (drawableRes instanceof SemPathRenderingDrawable) {
                sPhotoBitmap1 = ((SemPathRenderingDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap1 = false;
            }

            drawableRes = resources.getDrawable(R.drawable.contacts_default_caller_id_list_2, null);
            if (drawableRes instanceof BitmapDrawable) {
                sPhotoBitmap2 = ((BitmapDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap2 = true;
            } else if (drawableRes instanceof SemPathRenderingDrawable) {
                sPhotoBitmap2 = ((SemPathRenderingDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap2 = false;
            }

            drawableRes = resources.getDrawable(R.drawable.contacts_default_caller_id_list_3, null);
            if (drawableRes instanceof BitmapDrawable) {
                sPhotoBitmap3 = ((BitmapDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap3 = true;
            } else if (drawableRes instanceof SemPathRenderingDrawable) {
                sPhotoBitmap3 = ((SemPathRenderingDrawable) drawableRes).getBitmap();
                sPhotoIsBitmap3 = false;
            }
        }

        Drawable nearbyDrawable = resources.getDrawable(R.drawable.contacts_default_nearby_list, null);
        sDefaultNearby = ContactPhotoUtils.toBitmap(nearbyDrawable);
        if (nearbyDrawable instanceof BitmapDrawable) {
            sNearbyIsBitmap = true;
        } else if (nearbyDrawable instanceof SemPathRenderingDrawable) {
            sNearbyIsBitmap = false;
        } else if (nearbyDrawable instanceof VectorDrawable) {
            sNearbyIsBitmap = false;
        }

        Drawable updateDrawable = resources.getDrawable(R.drawable.contacts_default_caller_id_list_update, null);
        sUpdateBitmap = ContactPhotoUtils.toBitmap(updateDrawable);
        if (updateDrawable instanceof BitmapDrawable) {
            sUpdateIsBitmap = true;
        } else if (updateDrawable instanceof VectorDrawable) {
            sUpdateIsBitmap = false;
        }

        // The favourite and the two symbol bitmaps are resolved through Logger2's context
        // resources rather than the resources passed in.
        Drawable favoriteDrawable = Logger2.getContext().getResources().getDrawable(R.drawable.contacts_default_caller_id_favorites_star_plus_with_tint, null);
        sFavoriteStarBitmap = ContactPhotoUtils.toBitmap(favoriteDrawable);
        if (favoriteDrawable instanceof BitmapDrawable) {
            sFavoriteIsBitmap = true;
        } else if (favoriteDrawable instanceof SemPathRenderingDrawable) {
            sFavoriteIsBitmap = false;
        } else if (favoriteDrawable instanceof VectorDrawable) {
            sFavoriteIsBitmap = false;
        }

        Drawable symbolDrawable = Logger2.getContext().getResources().getDrawable(R.drawable.mabinogi_mobile_symbol, null);
        sMabinogiSymbolBitmap = ContactPhotoUtils.toBitmap(symbolDrawable);

        Drawable orangeDrawable = Logger2.getContext().getResources().getDrawable(R.drawable.mabinogi_orange_white, null);
        sMabinogiOrangeBitmap = ContactPhotoUtils.toBitmap(orangeDrawable);
        Trace.endSection();
    }

    /**
     * Contact type codes matched by getBitmapForType and draw; only TYPE_DEFAULT can draw a text
     * caption.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_NEARBY = 2;
    private static final int TYPE_PROFILE = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_FAVORITE = 5;
    private static final int TYPE_MABINOGI_ORANGE = 6;
    private static final int TYPE_MABINOGI_SYMBOL = 7;
    private static final int TYPE_CALENDAR_BIRTHDAY = 8;
    private static final int TYPE_GAME = 9;
    private static final float DEFAULT_SCALE = 1.0F;


    /**
     * Maps the configured masking integer to shape flags: 2 gives square corners, 3 sets
     * mIsCircular, and any other value enables rounded corners only when wideImage is true. Call
     * it before draw, because the fill, bitmap and outline shapes all read these flags.
     */
    public final void applyPhotoMasking(boolean wideImage) {
        switch (this.mResources.getInteger(R.integer.photo_id_masking_value)) {
            case 2:
                mIsRoundedCornerMode = false;
                mIsCircular = false;
                return;
            case 3:
                mIsRoundedCornerMode = false;
                mIsCircular = true;
                return;
            default:
                mIsRoundedCornerMode = wideImage;
                mIsCircular = false;
                return;
        }
    }

    /**
     * Set only by applyPhotoMasking; together with mIsCircular it selects drawRoundRect over
     * drawRect.
     */
    public boolean mIsRoundedCornerMode;

    public final void drawScaledBitmap(Bitmap bitmap, int newWidth, int newHeight, Canvas canvas) {

        Rect bounds = this.copyBounds();
        // Half the side of a centred square scaled by mScale. Example: bounds 120x80 and mScale 1
        // give (int)(1 * 80 / 2) = 40, so the target is the 80x80 square around the centre.
        int minDimension = (int) (this.mScale * (float) Math.min(bounds.width(), bounds.height()) / 2.0F);
        bounds.set(bounds.centerX() - minDimension, (int) ((float) (bounds.centerY() - minDimension) + bounds.height() * 0.0F), bounds.centerX() + minDimension, (int) ((float) (bounds.centerY() + minDimension) + bounds.height() * 0.0F));

        // Themed, non-spam, masked tiles scale the bitmap to newWidth x newHeight and fill a
        // rounded rect from the canvas origin with it as a shader; the corner radius comes from
        // getMaskingRatio.
        if (mIsDarkTheme && mSpamType < 0 && (mIsRoundedCornerMode || mIsCircular)) {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            BitmapShader bitmapShader = new BitmapShader(resizedBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            // Alpha is forced to 255 for this draw and restored afterwards, so the caller's alpha
            // is not applied to the shaded bitmap.
            int alpha = this.mPaint.getAlpha();
            this.mPaint.setAlpha(255);
            this.mPaint.setShader(bitmapShader);
            RectF rect = new RectF(0.0F, 0.0F, (float) newWidth, (float) newHeight);
            float roundedCornerRatio = ContactPhotoUtils.getMaskingRatio(newHeight, this.mResources);
            canvas.drawRoundRect(rect, roundedCornerRatio, roundedCornerRatio, mPaint);
            this.mPaint.setAlpha(alpha);
        } else {
            // Otherwise the whole source bitmap is stretched into the centred square with mPaint,
            // so setAlpha and setColorFilter apply.
            sBoundsRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, sBoundsRect, bounds, this.mPaint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }

        // Background colour: spam tiles use sIconBackgroundColor. Other tiles use the caller
        // colour for their id, except themed birthday and game tiles, which use the circle icon
        // background colour.
        int color;
        Resources resources = this.mResources;
        boolean isDarkTheme = this.mIsDarkTheme;
        if (this.mSpamType < 0) {
            if (resources == null) {
                color = sDefaultColor;
            } else if (isDarkTheme) {
                if (this.mContactType == TYPE_CALENDAR_BIRTHDAY || this.mContactType == TYPE_GAME) {
                    color = resources.getColor(R.color.circle_icon_background_color, null);
                } else {
                    color = resources.getColor(ContactPhotoUtils.getDefaultCallerIdColor(this.mContactId), null);
                }
            } else {
                color = resources.getColor(ContactPhotoUtils.getDefaultCallerIdColor(this.mContactId), null);
            }
        } else {
            color = sIconBackgroundColor;
        }
        sTextPaint.setColor(color);
        // The fill follows the alpha given through setAlpha.
        sTextPaint.setAlpha(this.mPaint.getAlpha());
        // The outline takes the stroke colour except on non-themed spam tiles, where it matches
        // the icon background.
        if (mSpamType < 0 || isDarkTheme) {
            sStrokePaint.setColor(sStrokeColor);
        } else {
            sStrokePaint.setColor(sIconBackgroundColor);
        }

        Rect bounds = getBounds();
        int min = Math.min(bounds.width(), bounds.height());
        // Inset by the stroke width on each side so the outline drawn at the end stays inside the
        // bounds.
        RectF rect = new RectF(bounds.left + sStrokeWidth, bounds.top + sStrokeWidth, bounds.right - sStrokeWidth, bounds.bottom - sStrokeWidth);
        float maskingRatio = ContactPhotoUtils.getMaskingRatio(bounds.height(), resources);
        // The fill is drawn for spam tiles and for themed tiles outside the spam UI; non-themed
        // normal tiles get no fill here.
        if (this.mSpamType >= 0 || !mIsSpamUi && isDarkTheme) {
            if (!this.mIsRoundedCornerMode && !this.mIsCircular) {
                canvas.drawRect(bounds, sTextPaint);
            } else {
                canvas.drawRoundRect(rect, maskingRatio, maskingRatio, sTextPaint);
            }
        }
        if (mIsSpamUi && !isDarkTheme) {
            long contactId = this.mContactId;
            CharSequence displayText = this.mDisplayName;

            // Palette entry picked from the contact id, else from the name hash; entry 20 when there is no name
            int[] colorPalette = IconTable.firstIcons;
            Drawable spamDrawable;
            // Example: contact id 40 selects entry 40 % 35 = 5; masking the name hash with
            // Integer.MAX_VALUE keeps the index non-negative.
            if (contactId > 0) {
                spamDrawable = resources.getDrawable(colorPalette[contactId < 0 ? 0 : (int)(contactId % 35)], null);
            } else {
                spamDrawable = resources.getDrawable(colorPalette[TextUtils.isEmpty(displayText) ? 20 : (int) ((displayText.hashCode() & Integer.MAX_VALUE) % 35)], null);
            }
            Bitmap colorBitmap = ContactPhotoUtils.toBitmap(spamDrawable);
            drawScaledBitmap(colorBitmap, colorBitmap.getWidth(), colorBitmap.getHeight(), canvas);
        }

        // A non-empty mLabelOverride wins; otherwise mDisplayName goes through the two DataMapper
        // steps, giving null when the name is null or a step yields nothing.
        String captionText = this.mLabelOverride;
        if (captionText == null || captionText.isEmpty()) {
            captionText = (String) Optional.ofNullable(this.mDisplayName)
                    .flatMap((java.util.function.Function) new DataMapper(17))
                    .map(new DataMapper(18))
                    .orElse(null);
        }
        Bitmap displayBitmap;
        // Text is drawn only for TYPE_DEFAULT tiles with a non-empty caption; every other case
        // draws a bitmap.
        if (this.mContactType == TYPE_DEFAULT && captionText != null && (!TextUtils.isEmpty(captionText))) {
            int length = captionText.length();
            float scale;
            // Two-character captions use the regular face at 0.83 scale; captions of other lengths
            // use the light face at full scale.
            if (length == 2) {
                if (sRegularTypeface != null) {
                    sTextPaint.setTypeface(sRegularTypeface);
                }
                scale = 0.83F;
            } else {
                if (sLightTypeface != null) {
                    sTextPaint.setTypeface(sLightTypeface);
                }
                scale = 1.0F;
            }
            if (mTextSize != 0) {
                sTextPaint.setTextSize(mTextSize * scale);
            } else {
                // Example: a 100 px tile with mScale 1, a letter ratio of 0.5 and a two-letter
                // caption gives 1 * 0.5 * 0.83 * 100 = 41.5 px.
                sTextPaint.setTextSize(this.mScale * sLetterToTileRatio * scale * min);
            }
            sTextPaint.getTextBounds(captionText, 0, length, sBoundsRect);
            sTextPaint.setColor(sTextColor);
            float x = bounds.centerX();
            float y = bounds.centerY();
            Paint paint = sTextPaint;
            // Subtracting the mean of ascent (negative) and descent centres the glyphs vertically
            // on the tile centre rather than putting the baseline there.
            canvas.drawText(captionText, 0, length, x, y - ((paint.ascent() + paint.descent()) / 2.0f), sTextPaint);
        } else {
            if (mSpamType >= 0) {
                Trace.beginSection("getSpamIconSemDrawable");
                // Spam icons load once per process, on the first draw of a spam tile; the flag is
                // cleared before loading.
                if (sSpamIconsLoaded) {
                    sSpamIconsLoaded = false;

                    boolean whoWhoMode = "whowho".equals(CscFeatureUtil.getFirstCscFeature());
                    sWhoWhoSpamIcon = ContactPhotoUtils.loadContactPhotoBitmap(resources, 0, whoWhoMode);
                    sSpamIcon1 = ContactPhotoUtils.loadContactPhotoBitmap(resources, 1, whoWhoMode);
                    sSpamIcon2 = ContactPhotoUtils.loadContactPhotoBitmap(resources, 2, whoWhoMode);
                    sSpamIcon3 = ContactPhotoUtils.loadContactPhotoBitmap(resources, 3, whoWhoMode);
                    sSpamIcon4 = ContactPhotoUtils.loadContactPhotoBitmap(resources, 4, whoWhoMode);
                }
                Trace.endSection();

                // Types 1 to 4 map to the preloaded spam icons. Type 0 uses the dedicated icon
                // only when the first CSC feature equals the value checked here; otherwise it,
                // like unknown types, falls back to getBitmapForType.
                switch (this.mSpamType) {
                    case 0:
                        if ("whowho".equals(CscFeatureUtil.getFirstCscFeature())) {
                            displayBitmap = sWhoWhoSpamIcon;
                        } else {
                            displayBitmap = getBitmapForType(mContactType);
                        }
                        break;
                    case 1:
                        displayBitmap = sSpamIcon1;
                        break;
                    case 2:
                        displayBitmap = sSpamIcon2;
                        break;
                    case 3:
                        displayBitmap = sSpamIcon3;
                        break;
                    case 4:
                        displayBitmap = sSpamIcon4;
                        break;
                    default:
                        displayBitmap = getBitmapForType(mContactType);
                        break;
                }
            } else {
                displayBitmap = getBitmapForType(mContactType);
            }
            // Null or recycled bitmaps are skipped, leaving only the fill and outline.
            if (displayBitmap != null && !displayBitmap.isRecycled()) {
                drawScaledBitmap(displayBitmap, this.getBounds().width(), this.getBounds().height(), canvas);
            }
        }
        // The outline uses the same condition and shape as the fill and is drawn last, so it sits
        // on top of the content.
        if (this.mSpamType >= 0 || (!mIsSpamUi && mIsDarkTheme)) {
            if (mIsRoundedCornerMode || mIsCircular) {
                canvas.drawRoundRect(rect, maskingRatio, maskingRatio, sStrokePaint);
            } else {
                canvas.drawRect(bounds, sStrokePaint);
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        // Falls back to the contact photo size dimension when the base class reports no intrinsic
        // size, which Drawable does by default with -1.
        return super.getIntrinsicWidth() < 0 ? this.mResources.getDimensionPixelSize(R.dimen.contact_photo_size) : super.getIntrinsicHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return super.getIntrinsicWidth() < 0 ? this.mResources.getDimensionPixelSize(R.dimen.contact_photo_size) : super.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        // Alpha is stored on mPaint and copied to the text paint at the start of each draw.
        this.mPaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.mPaint.setColorFilter(colorFilter);
    }

}
