/*
 * Draws a contact avatar tile: a filled and stroked background shape, then either one or two
 * uppercase initials or a chosen bitmap (default avatar, themed colour variant, voicemail or
 * spam-level icon). The constructor loads shared colours, text paint and default bitmaps into
 * static fields once per process under a class lock. Each instance sets its own contact id, name,
 * type, spam level and shape flags before draw reads them. draw picks the layers, getDefaultBitmap
 * chooses the fallback image from type, id or name, and drawScaledBitmap places each bitmap inside
 * the bounds using scale and offsetRatio.
 */
package app.contacts.photo;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Trace;
import android.text.TextUtils;

import app.avatar.IconTable;
import app.calendar.BitmapUtils;
import app.calendar.CalendarLayoutUtils;
import app.calendar.FontUtils;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

public final class LetterTileDrawable extends Drawable {
    /**
     * Each *IsBitmap flag records whether the matching source drawable was a BitmapDrawable when
     * preloadDefaultBitmaps last loaded it. getDefaultBitmap reads these flags to choose between a
     * colour variant and the placeholder.
     */
    public static boolean businessIsBitmap;
    public static boolean contactIconIsBitmap;
    public static Bitmap defaultBitmap;
    public static Bitmap defaultBusinessBitmap;
    public static Bitmap defaultPersonBitmap;
    public static Bitmap defaultUnknownBitmap;
    public static Bitmap defaultVoicemailBitmap;
    public static boolean greenIsBitmap;
    /**
     * Extra pixel shift that draw adds to the vertically centred text baseline.
     */
    public static int letterBaseline;
    public static boolean personIsBitmap;
    public static Bitmap placeholderBitmap;
    public static Bitmap quaternaryBitmap;
    public static Bitmap secondaryBitmap;
    public static Bitmap tertiaryBitmap;
    public static boolean unknownIsBitmap;

    /**
     * Loaded on the first voicemail draw and then kept for all instances.
     */
    public static Bitmap voicemailBitmap;
    public static boolean voicemailIsBitmap;
    public final Context context;
    /**
     * Only type 1 can show initials; getDefaultBitmap maps types 2 to 5 straight to fixed default
     * bitmaps.
     */
    public int contactType = 1;
    /**
     * Values below 1, including the default -1, make the colour variant come from displayName
     * instead of the id.
     */
    public long contactId = -1L;
    public String displayName;
    public boolean hasIcon;
    public boolean isVoicemail;
    /**
     * Vertical shift of drawn bitmaps, as a fraction of the bounds height, added in
     * drawScaledBitmap.
     */
    public float offsetRatio;
    public final Paint paint;
    public final Resources resources;
    /**
     * True when CalendarLayoutUtils.isThemeEnabled() holds and hidesThemedTiles is false. It is
     * fixed at construction and decides whether the themed variant bitmaps are used and when the
     * background and stroke are drawn.
     */
    public final boolean isRtl;
    /**
     * Fraction of the shorter bounds side used by drawScaledBitmap and by the computed text size;
     * 1 fills that side.
     */
    public float scale = 1.0f;
    /**
     * Negative values take the ordinary avatar path, while 0 and above pick spam colours and
     * icons. The field defaults to 0.
     */
    public int spamLevel;
    /**
     * When 0, draw derives the text size from the bounds instead.
     */
    public int textSize;
    /**
     * When set, draws a second initial if the name has one, and lets a non-letter first character
     * be drawn too.
     */
    public boolean allowTwoLetters;
    public boolean isCircle;
    public boolean isSquare;

    public LetterTileDrawable(Context context) {
        Trace.beginSection("LetterTileDrawable");
        this.context = context;
        resources = context.getResources();
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        isRtl = CalendarLayoutUtils.isThemeEnabled() && !hidesThemedTiles(context);
        // sInitialized starts true and is cleared inside the lock, so the shared setup runs only
        // for the first instance. The second check stops a thread that waited on the lock from
        // running the setup again.
        if (sInitialized) {
            synchronized (LetterTileDrawable.class) {
                if (sInitialized) {
                    sInitialized = false;

                    // The resource colour for id -1 becomes the instance paint colour further
                    // down.
                    int res = BitmapUtils.getAvatarColorRes(-1L);
                    avatarColor = resources.getColor(res, null);
                    defaultColor = resources.getColor(
                            R.color.letter_tile_default_background_color, null);
                    backgroundColor = resources.getColor(R.color.emoji_background_color, null);
                    textScale = resources.getFraction(R.fraction.letter_tile_font_scale, 1, 1);
                    letterBaseline = resources.getDimensionPixelSize(
                            R.dimen.letter_tile_letter_font_baseline_offset);

                    // The static default bitmaps depend on this first instance's isRtl, so later
                    // instances share whichever set it loaded.
                    preloadDefaultBitmaps(resources);

                    Typeface typeface = FontUtils.getTypeface(resources.getString(
                            R.string.letter_tile_letter_typeface));
                    textPaint.setTypeface(typeface);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setAntiAlias(true);
                }
            }
        }
        // These lines run for every instance and rewrite the shared static colours and stroke
        // paint each time.
        textColor = resources.getColor(R.color.letter_tile_string_color, null);
        paint.setColor(avatarColor);
        strokeColor = resources.getColor(R.color.letter_tile_stroke_color, null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = resources.getInteger(R.integer.letter_tile_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        Trace.endSection();
    }

    /**
     * Draws the bitmap into a square whose side is scale times the shorter bounds side, centred
     * and pushed down by offsetRatio times the height. Example: bounds 0,0,100,80 with scale 1 and
     * offsetRatio 0.1 give halfSize 40 and a destination of 10,8,90,88. canvasWidth and
     * canvasHeight matter only on the themed rounded path.
     */
    public final void drawScaledBitmap(Bitmap bitmap, int canvasWidth, int canvasHeight, Canvas canvas) {
        Rect rect = copyBounds();
        int halfSize = (int) (scale * Math.min(rect.width(), rect.height()) / 2.0f);
        float top = rect.centerY() - halfSize;
        float bottom = rect.centerY() + halfSize;
        rect.set(rect.centerX() - halfSize,
                (int) (offsetRatio * rect.height() + top),
                rect.centerX() + halfSize,
                (int) (offsetRatio * rect.height() + bottom));
        Paint paint = this.paint;
        // The plain path stretches the whole bitmap into the square. It is used unless the tile is
        // themed, has a negative spam level and is circle or square shaped.
        if (!isRtl || this.spamLevel >= 0 || (!isCircle && !isSquare)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Rect rect2 = sBoundsRect;
            rect2.set(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect2, rect, paint);
            return;
        }

        // On the themed rounded path, the bitmap is resized to canvasWidth by canvasHeight and
        // painted through a clamped shader into a rounded rect at the canvas origin. The corner
        // radius comes from getSizeFraction, and the square computed above is not used.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        BitmapShader bitmapShader = new BitmapShader(createScaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int alpha = paint.getAlpha();
        // Alpha is forced to full for the shader fill and then restored, so setAlpha has no effect
        // on this path.
        paint.setAlpha(255);
        paint.setShader(bitmapShader);
        RectF rectF = new RectF(0f, 0f, canvasWidth, canvasHeight);
        float sizeFraction = BitmapUtils.getSizeFraction(resources, canvasHeight);
        canvas.drawRoundRect(rectF, sizeFraction, sizeFraction, paint);
        paint.setAlpha(alpha);
    }

    /**
     * Returns the fallback image for a tile. Types 2 to 5 map straight to the preloaded person,
     * business, voicemail and unknown bitmaps. Other types return the placeholder when themed
     * tiles are hidden, when isRtl is false, or when the chosen variant's flag is false. Otherwise
     * one of four variants is picked by id or name modulo 4.
     */
    public final Bitmap getDefaultBitmap(int optionType) {
        if (optionType == 2) {
            return defaultPersonBitmap;
        }
        if (optionType == 3) {
            return defaultBusinessBitmap;
        }
        if (optionType == 4) {
            return defaultVoicemailBitmap;
        }
        if (optionType == 5) {
            return defaultUnknownBitmap;
        }
        // This path reloads every static default bitmap on each call before returning the
        // placeholder.
        if (hidesThemedTiles(context)) {
            preloadDefaultBitmaps(resources);
            return placeholderBitmap;
        }
        // The colour variant comes from the contact id, or from the last character of the name
        // when there is no id.
        boolean isBitmap = false;
        if (isRtl) {
            if (optionType == 2) {
                isBitmap = contactIconIsBitmap;
            } else if (optionType == 3) {
                isBitmap = businessIsBitmap;
            } else if (optionType == 4) {
                isBitmap = voicemailIsBitmap;
            } else if (optionType == 5) {
                isBitmap = unknownIsBitmap;
            } else {
                long j = contactId;
                if (j < 1) {
                    if (TextUtils.isEmpty(displayName)) {
                        isBitmap = personIsBitmap;
                    } else {
                        int charAt = displayName.charAt(displayName.length() - 1) % 4;
                        if (charAt == 1) {
                            isBitmap = greenIsBitmap;
                        } else if (charAt == 2) {
                            isBitmap = blueIsBitmap;
                        } else if (charAt == 3) {
                            isBitmap = orangeIsBitmap;
                        } else {
                            isBitmap = personIsBitmap;
                        }
                    }
                } else {
                    long j2 = j % 4;
                    if (j2 == 1) {
                        isBitmap = greenIsBitmap;
                    } else if (j2 == 2) {
                        isBitmap = blueIsBitmap;
                    } else if (j2 == 3) {
                        isBitmap = orangeIsBitmap;
                    } else {
                        isBitmap = personIsBitmap;
                    }
                }
            }
        }
        if (!isBitmap) {
            return placeholderBitmap;
        }
        // Example: contactId 7 gives 7 % 4 = 3, the quaternary bitmap. With id -1 and the name
        // Ann, the last character n has code 110, and 110 % 4 = 2 selects the tertiary bitmap. An
        // empty name uses defaultBitmap.
        long j3 = contactId;
        if (j3 < 1) {
            if (TextUtils.isEmpty(displayName)) {
                return defaultBitmap;
            }
            long charAt2 = displayName.charAt(displayName.length() - 1) % 4;
            return charAt2 == 1L ? secondaryBitmap :
                    charAt2 == 2L ? tertiaryBitmap :
                            charAt2 == 3L ? quaternaryBitmap : defaultBitmap;
        }
        long j4 = j3 % 4;
        return j4 == 1 ? secondaryBitmap :
                j4 == 2 ? tertiaryBitmap :
                        j4 == 3 ? quaternaryBitmap : defaultBitmap;
    }

    /**
     * Fills the static bitmaps and *IsBitmap flags. The placeholder, the index-0 type bitmap and
     * the type 2 to 5 defaults are loaded on every call, but the green, blue and orange variants
     * and their flags only when isRtl is true. A drawable of a type not tested here leaves the
     * matching flag, and for variants the bitmap too, as it was.
     */
    public final void preloadDefaultBitmaps(Resources resources) {
        Trace.beginSection("preloadDefaultPhotos");

        placeholderBitmap = BitmapUtils.drawableToBitmap(BitmapUtils.getPlaceholderDrawable(resources));

        Drawable unknownDrawable = BitmapUtils.getTypeDrawable(resources, 0);
        defaultBitmap = BitmapUtils.drawableToBitmap(unknownDrawable);
        if (isRtl) {
            if (unknownDrawable instanceof BitmapDrawable) {
                personIsBitmap = true;
            } else if (unknownDrawable instanceof SemPathRenderingDrawable
                    || unknownDrawable instanceof VectorDrawable) {
                personIsBitmap = false;
            }

            // getTypeDrawable indices 1 to 3 fill secondary, tertiary and quaternary, matching the
            // remainders 1 to 3 used in getDefaultBitmap.
            Drawable colorGreenDrawable = BitmapUtils.getTypeDrawable(resources, 1);
            if (colorGreenDrawable instanceof BitmapDrawable) {
                secondaryBitmap = ((BitmapDrawable) colorGreenDrawable).getBitmap();
                greenIsBitmap = true;
            } else if (colorGreenDrawable instanceof SemPathRenderingDrawable) {
                secondaryBitmap = ((SemPathRenderingDrawable) colorGreenDrawable).getBitmap();
                greenIsBitmap = false;
            }

            Drawable colorBlueDrawable = BitmapUtils.getTypeDrawable(resources, 2);
            if (colorBlueDrawable instanceof BitmapDrawable) {
                tertiaryBitmap = ((BitmapDrawable) colorBlueDrawable).getBitmap();
                blueIsBitmap = true;
            } else if (colorBlueDrawable instanceof SemPathRenderingDrawable) {
                tertiaryBitmap = ((SemPathRenderingDrawable) colorBlueDrawable).getBitmap();
                blueIsBitmap = false;
            }

            Drawable colorOrangeDrawable = BitmapUtils.getTypeDrawable(resources, 3);
            if (colorOrangeDrawable instanceof BitmapDrawable) {
                quaternaryBitmap = ((BitmapDrawable) colorOrangeDrawable).getBitmap();
                orangeIsBitmap = true;
            } else if (colorOrangeDrawable instanceof SemPathRenderingDrawable) {
                quaternaryBitmap = ((SemPathRenderingDrawable) colorOrangeDrawable).getBitmap();
                orangeIsBitmap = false;
            }
        }

        Drawable contactIconDrawable = resources.getDrawable(
                R.drawable.quantum_ic_person_small_default_white_alpha_54_opacity_24_opacity_36_dp, null);
        defaultPersonBitmap = BitmapUtils.drawableToBitmap(contactIconDrawable);
        if (contactIconDrawable instanceof BitmapDrawable) {
            contactIconIsBitmap = true;
        } else if (contactIconDrawable instanceof SemPathRenderingDrawable
                || contactIconDrawable instanceof VectorDrawable) {
            contactIconIsBitmap = false;
        }

        Drawable businessDrawable = resources.getDrawable(R.drawable.ic_incoming_call, null);
        defaultBusinessBitmap = BitmapUtils.drawableToBitmap(businessDrawable);
        if (businessDrawable instanceof BitmapDrawable) {
            businessIsBitmap = true;
        } else if (businessDrawable instanceof VectorDrawable) {
            businessIsBitmap = false;
        }

        // The voicemail default also depends on isRtl.
        Drawable voicemailDrawable = BitmapUtils.getDefaultPhotoDrawable(isRtl);
        defaultVoicemailBitmap = BitmapUtils.drawableToBitmap(voicemailDrawable);
        if (voicemailDrawable instanceof BitmapDrawable) {
            voicemailIsBitmap = true;
        } else if (voicemailDrawable instanceof SemPathRenderingDrawable
                || voicemailDrawable instanceof VectorDrawable) {
            voicemailIsBitmap = false;
        }

        Drawable unknownDrawable2 = BitmapUtils.getDefaultAvatarDrawable();
        defaultUnknownBitmap = BitmapUtils.drawableToBitmap(unknownDrawable2);
        if (unknownDrawable2 instanceof BitmapDrawable) {
            unknownIsBitmap = true;
        } else if (unknownDrawable2 instanceof SemPathRenderingDrawable
                || unknownDrawable2 instanceof VectorDrawable) {
            unknownIsBitmap = false;
        }
        Trace.endSection();
    }

    /**
     * Reads the shape resource: 2 gives a plain rectangle, 3 a rounded square, and any other value
     * a rounded shape only if useCircularAvatar is set. When both flags are false, draw uses
     * drawRect.
     */
    public final void configureShape(boolean useCircularAvatar) {
        int integer = resources.getInteger(R.integer.custom_contacts_avatar_shape);
        if (integer != 2) {
            if (integer != 3) {
                isCircle = useCircularAvatar;
                isSquare = false;
                return;
            }
            isCircle = false;
            isSquare = true;
        } else {
            isCircle = false;
            isSquare = false;
        }
    }

    /**
     * Paints in layers: the background fill, then the IconTable icon when hasIcon is set and the
     * tile is not themed, then initials or a fallback bitmap. The stroke goes on last so nothing
     * covers the border. Empty bounds draw nothing.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }

        // textPaint first carries the fill colour: the avatar colour for contactId on non-spam,
        // non-voicemail tiles, otherwise backgroundColor. It switches to textColor only just
        // before the initials are drawn.
        textPaint.setColor(spamLevel < 0 && !isVoicemail ? (resources == null ? defaultColor :
                resources.getColor(BitmapUtils.getAvatarColorRes(contactId), null)) : backgroundColor);

        // Copying the instance alpha onto the shared textPaint makes setAlpha fade the fill and
        // the letters as well.
        textPaint.setAlpha(paint.getAlpha());
        // Unthemed spam or voicemail tiles get a stroke in the same colour as their fill, which
        // leaves no visible border.
        if (spamLevel >= 0 && !isRtl || (isVoicemail && !isRtl)) {
            strokePaint.setColor(backgroundColor);
        } else {
            strokePaint.setColor(strokeColor);
        }
        Rect rect = getBounds();
        int min = Math.min(rect.width(), rect.height());
        // Inset by strokeWidth on every side so the rounded fill and stroke stay inside the
        // bounds.
        RectF rectF = new RectF(rect.left + strokeWidth, rect.top + strokeWidth,
                rect.right - strokeWidth, rect.bottom - strokeWidth);
        float sizeFraction = BitmapUtils.getSizeFraction(resources, rect.height());

        // The background is painted only for spam levels 0 and up, voicemail, or themed tiles
        // without an icon. The same test gates the stroke at the end.
        if (spamLevel >= 0 || ((!hasIcon && isRtl) || isVoicemail)) {
            if (isCircle || isSquare) {
                canvas.drawRoundRect(rectF, sizeFraction, sizeFraction, textPaint);
            } else {
                canvas.drawRect(rect, textPaint);
            }
        }

        if (hasIcon && !isRtl) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(resources.getDrawable(
                    IconTable.pickFirstIcon(contactId, displayName), null));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            drawScaledBitmap(bitmap, width, height, canvas);
        }

        // Initials need type 1 and a non-empty name, plus a letter as the first character unless
        // allowTwoLetters is set.
        if (contactType == 1 && displayName != null && !TextUtils.isEmpty(displayName) &&
                (Character.isLetter(displayName.charAt(0)) || allowTwoLetters)) {
            char charAt = Character.toUpperCase(displayName.charAt(0));
            // displayChars is a static buffer shared by every instance.
            char[] chars = displayChars;
            chars[0] = charAt;
            int length = 1;
            if (allowTwoLetters && displayName.length() > 1) {
                chars[1] = Character.toUpperCase(displayName.charAt(1));
                length = 2;
            }
            if (textSize != 0) {
                textPaint.setTextSize(textSize);
            } else {
                // Example: textScale 0.5, scale 1 and a 100 px shorter side give 50 px text.
                textPaint.setTextSize(textScale * scale * min);
            }
            textPaint.getTextBounds(chars, 0, length, sBoundsRect);
            textPaint.setColor(textColor);
            // Subtracting half of descent plus ascent moves the baseline so that the middle of the
            // glyphs lands on the bounds centre; letterBaseline then shifts it further.
            canvas.drawText(chars, 0, length, rect.centerX(),
                    rect.exactCenterY() - ((textPaint.descent() + textPaint.ascent()) / 2.0f) + letterBaseline,
                    textPaint);
        } else {
            Bitmap bitmap;
            if (isVoicemail) {
                if (voicemailBitmap == null) {
                    voicemailBitmap = BitmapUtils.drawableToBitmap(resources.getDrawable(
                            R.drawable.ic_spam_caller_list, null));
                }
                bitmap = voicemailBitmap;
            } else {
                int i = spamLevel;
                if (i < 0) {
                    bitmap = getDefaultBitmap(contactType);
                } else {
                    Trace.beginSection("getSpamIconSemDrawable");
                    // The spam icons load once for all instances, on the first spam draw.
                    if (sSpamInitialized) {
                        sSpamInitialized = false;
                        boolean isWhoWho = "whowho".equals(
                                CscFeatureUtil.getRallaTorCP(1));
                        spamIconPrimary = BitmapUtils.getTypeBitmap(resources, 0, isWhoWho);
                        spamIconSecondary = BitmapUtils.getTypeBitmap(resources, 1, isWhoWho);
                        spamIconTertiary = BitmapUtils.getTypeBitmap(resources, 2, isWhoWho);
                        spamIconQuaternary = BitmapUtils.getTypeBitmap(resources, 3, isWhoWho);
                        spamIconQuinary = BitmapUtils.getTypeBitmap(resources, 4, isWhoWho);
                    }
                    Trace.endSection();
                    // Level 0 shows spamIconPrimary only when getRallaTorCP(1) is "whowho".
                    // Levels 1 to 4 map to secondary through quinary. Any other non-negative level
                    // uses the default bitmap.
                    if (i == 0) {
                        if ("whowho".equals(CscFeatureUtil.getRallaTorCP(1))) {
                            bitmap = spamIconPrimary;
                        } else {
                            bitmap = getDefaultBitmap(contactType);
                        }
                    } else if (i == 1) {
                        bitmap = spamIconSecondary;
                    } else if (i == 2) {
                        bitmap = spamIconTertiary;
                    } else if (i == 3) {
                        bitmap = spamIconQuaternary;
                    } else if (i != 4) {
                        bitmap = getDefaultBitmap(contactType);
                    } else {
                        bitmap = spamIconQuinary;
                    }
                }
            }
            // A null or recycled bitmap is skipped instead of drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                drawScaledBitmap(bitmap, rect.width(), rect.height(), canvas);
            }
        }

        if (spamLevel >= 0 || ((!hasIcon && isRtl) || isVoicemail)) {
            if (isCircle || isSquare) {
                canvas.drawRoundRect(rectF, sizeFraction, sizeFraction, strokePaint);
            } else {
                canvas.drawRect(rect, strokePaint);
            }
        }
    }

    /**
     * The base Drawable reports -1, so both intrinsic sizes fall back to the default tile
     * dimension resource.
     */
    @Override
    public final int getIntrinsicHeight() {
        if (super.getIntrinsicWidth() < 0) {
            return resources.getDimensionPixelSize(R.dimen.letter_tile_drawable_default_size);
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        if (super.getIntrinsicWidth() < 0) {
            return resources.getDimensionPixelSize(R.dimen.letter_tile_drawable_default_size);
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Only the instance paint holds the alpha. draw copies it to textPaint, and drawScaledBitmap
     * draws with it.
     */
    @Override
    public final void setAlpha(int i) {
        paint.setAlpha(i);
    }

    /**
     * The filter applies to bitmaps drawn with paint, not to textPaint or strokePaint.
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * True means the shared setup in the constructor has not run yet, and the constructor clears
     * it. sSpamInitialized does the same job for the spam icons in draw.
     */
    public static volatile boolean sInitialized = true;
    public static boolean sSpamInitialized = true;
    /**
     * Colours and stroke settings read from resources and shared by all instances.
     */
    public static int textColor;

    public static int defaultColor;
    public static int backgroundColor;
    public static float textScale;
    public static int avatarColor;
    public static int strokeColor;
    public static int strokeWidth;

    public static Bitmap spamIconPrimary;
    public static Bitmap spamIconSecondary;
    public static Bitmap spamIconTertiary;
    public static Bitmap spamIconQuaternary;
    public static Bitmap spamIconQuinary;
    public static boolean orangeIsBitmap;
    public static boolean blueIsBitmap;

    /**
     * Shared paint for both the background fill and the initials. Its typeface and alignment are
     * set once in the constructor, and its colour changes during each draw.
     */
    public static final Paint textPaint = new Paint();
    /**
     * Reused scratch rect: the source rect in drawScaledBitmap and the text bounds output in draw.
     */
    public static final Rect sBoundsRect = new Rect();
    public static final char[] displayChars = new char[2];
    public static final Paint strokePaint = new Paint();

    /**
     * Whether the context's activity shows on a display with flag 0x20000, which turns the themed
     * tiles off (the same display check app.drawable.badge.LetterTileDrawable makes). With no
     * activity, or no display, the themed tiles stay on.
     */
    private static boolean hidesThemedTiles(Context context) {
        android.app.Activity activity = app.factory3.CommonUtils.getActivity(context);
        android.view.Display display = activity != null ? activity.getDisplay() : null;
        return display != null && (display.getFlags() & 0x20000) != 0;
    }
}
