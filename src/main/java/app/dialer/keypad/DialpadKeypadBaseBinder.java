/*
 * Builds a twelve-key dialpad inside a caller-supplied container and binds each key's labels,
 * accessibility text, listeners and focus order. configureKeypad runs in a fixed order:
 * isSubletterStyle, inflateLayout, computeButtonHeight, typeface selection, configureLayout, then
 * one pass over keys 0 to 11, and finally it adds keypadContentView to the container. Subclasses
 * supply the layout, the button height and every per-style text size and margin through the
 * abstract hooks, which the key pass calls for each key. Computed sizes, typefaces and the chosen
 * letter table are kept in public fields that later steps and subclasses read. In the key pass,
 * index n is digit n for 0 to 9, 10 is star and 11 is pound.
 */
package app.dialer.keypad;
import android.util.TypedValue;
import com.samsung.android.dialer.R;

import app.calendar.FontUtils;
import app.calendar.PermissionsUtil;
import app.calllog9.DialpadUtils;
import app.common.DeviceSpecHolder;
import app.Logger2;
import app.common.util.HashUtils;
import app.dialpad.dsds.DialpadLongClickListener;
import app.dialpad.state.KeypadButtonViewItem;
import app.phone.PhoneUtils;
import app.text.DebugLog;
import selection.MultiModeTouchListener;

import android.view.View.OnClickListener;
import com.samsung.android.dialer.dialpad.view.keypadbutton.binder.DialpadKeyButton;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public abstract class DialpadKeypadBaseBinder {

    private static final String TAG = "DialpadKeypadView";

    /**
     * Cached once so every size and string lookup uses the same Resources object.
     */
    public final Context context;
    public final Resources resources;

    /**
     * Set by configureKeypad; keypadContentView is added to it only after every key is bound.
     */
    public FrameLayout container;
    /**
     * Root view that inflateLayout must set; configureKeypad attaches it to the container last.
     */
    public LinearLayout keypadContentView;
    /**
     * The view holding the twelve key views, found by id; inflateLayout must set it before
     * configureLayout and the key pass read it.
     */
    public LinearLayout keypadLayout;
    public DisplayMetrics displayMetrics;

    /**
     * One third of the usable width after subtracting the side padding on both sides, set in
     * configureLayout.
     */
    public int buttonWidth;
    /**
     * Set by the subclass's computeButtonHeight.
     */
    public int buttonHeight;
    /**
     * buttonWidth scaled by a per-mille ratio resource in configureLayout; subclasses may
     * recompute it.
     */
    public int letterWidth;
    public int keyOffset;
    /**
     * Side padding from DialpadUtils.getSidePadding; applied to both the start and end of
     * keypadLayout.
     */
    public int horizontalPadding;

    /**
     * Letter margins loaded by subclasses; the pressed one is used when sub-letter style is on.
     */
    public int defaultLetterMargin;
    public int pressedLetterMargin;
    public int subLetterMargin;

    /**
     * String ids of the letters row, indexed by key 0 to 11; chosen in configureKeypad and read by
     * getKeyLetter and the content descriptions.
     */
    public int[] letterResIds;
    /**
     * Only used under the Korean operator style with a Korean default locale: values 1, 2 and 3
     * pick alternate letter tables, and any other value keeps the secondary table.
     */
    public int keypadType;
    /**
     * Orientation code passed to configureKeypad; it is forwarded to every key and decides key
     * gravity.
     */
    public int displayType;

    public boolean isTablet;
    /**
     * Result of isSubletterStyle, stored so the key pass and subclasses need not recompute it.
     */
    public boolean showSubLetters;
    /**
     * When true, configureKeypad tries the theme typeface for digits before the fallback font.
     */
    public boolean useCustomTypeface;
    /**
     * Copied from viewItem.isRoaming; when true isPlusKeyEnabled returns true whatever the feature
     * flag says.
     */
    public boolean showPlusKey;
    public boolean hasSecondaryIcon;
    /** Set by the dialpad before configureKeypad: the keypad is built for the simplified (easy) mode. */
    public boolean isEasyMode;

    /**
     * Digit typeface; if the theme lookup gives null or is skipped, the thin fallback font is
     * used.
     */
    public Typeface numberTypeface;
    public Typeface subletterTypeface;

    /**
     * When true getKeyLetter reads the constant KeypadConstants.keypadLetters table instead of
     * resources; isSubletterStyle only ever sets it to true, so it stays true for the life of this
     * binder.
     */
    public boolean useStaticLetters = false;

    public ImageView primaryIcon;
    public ImageView secondaryIcon;

    public DialpadKeypadBaseBinder(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    public abstract void adjustIconLayout(ImageView icon);

    /**
     * Sets a key's main label from digitLabelIdsPrimary, with the digit typeface and primary
     * colour, then applies the subclass default style; a null view is skipped silently.
     */
    public void bindText(TextView tertiarytext, int keypadItem) {
        if (tertiarytext == null) {
            return;
        }

        int digitId = KeypadConstants.digitLabelIdsPrimary[keypadItem];
        tertiarytext.setText(digitId);
        tertiarytext.setTypeface(numberTypeface);
        tertiarytext.setTextColor(context.getColor(R.color.primary));
        applyDefaultStyle(tertiarytext);

        // Star and pound are left unsized here because the key pass sizes them afterwards through
        // bindSymbolKey.
        if (keypadItem != 10 && keypadItem != 11) {
            applyLetterSize(tertiarytext);
        }
    }

    /**
     * Called from the key pass for the star and pound keys only, with their main label view.
     */
    public abstract void bindSymbolKey(TextView digit);

    /**
     * Called from the key pass for key 0 only, with that key's sub-letter view.
     */
    public abstract void updatePlusVisibility(TextView tertiarytext);

    /**
     * Needs a non-null viewItem and a layout holding all twelve ids in keypadViewIds as
     * DialpadKeyButton views; a missing key view fails on the first call made on it.
     */
    public void configureKeypad(FrameLayout container, MultiModeTouchListener touchListener,
                                OnClickListener onClick, DialpadLongClickListener longClickListener,
                                boolean showInputPad, int orientation, KeypadButtonViewItem viewItem) {

        Logger2.log(TAG, "configureKeypad");
        this.displayType = orientation;
        this.showPlusKey = viewItem.isRoaming;

        isTablet = DeviceSpecHolder.spec.isTabletUi(context);
        this.container = container;
        Logger2.log(TAG, "Container Height : " + "mContainer.getHeight()");
        // Runs before inflation because it may set useStaticLetters, which every later
        // getKeyLetter call depends on.
        this.showSubLetters = isSubletterStyle();

        // inflateLayout must come first: it sets keypadContentView and keypadLayout, and the
        // height and layout steps below read them.
        inflateLayout();
        computeButtonHeight();

        if (useCustomTypeface) {
            numberTypeface = FontUtils.getThemeTypeface();
            Logger2.log(TAG, "type face : " + numberTypeface);
        }

        // Covers both cases: no custom typeface wanted, or the theme lookup returned null.
        if (numberTypeface == null) {
            numberTypeface = FontUtils.getTypeface(
                    context.getResources().getString(R.string.font_roboto_thin)
            );
        }

        subletterTypeface = FontUtils.getTypeface(
                context.getResources().getString(R.string.font_samsung_one)
        );

        // Sets side padding, buttonWidth and letterWidth before any key is bound.
        configureLayout(keypadLayout, orientation);

        // When this model check is true, every key is made non-focusable further down.
        boolean isSingleSimMode = PhoneUtils.is12KeyboardModel();
        boolean isKoreanOp = CscFeatureUtil.isOpStyleKOR();

        // Default letter table; it is replaced only by the locale check below.
        letterResIds = KeypadConstants.digitLabelIdsSecondary;

        // Both the operator style and the default language must be Korean; for example keypadType
        // 2 selects digitLabelIdsQuaternary, while keypadType 0 leaves the secondary table in
        // place.
        if (isKoreanOp && Locale.KOREAN.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            DebugLog.appendAndLog(new StringBuilder("keypad type : "), keypadType, TAG);
            switch (keypadType) {
                case 1:
                    letterResIds = KeypadConstants.digitLabelIdsTertiary;
                    break;
                case 2:
                    letterResIds = KeypadConstants.digitLabelIdsQuaternary;
                    break;
                case 3:
                    letterResIds = KeypadConstants.digitLabelIdsQuinary;
                    break;
            }
        }

        // Writes into the shared static array, so the star key's label changes for every later
        // reader of digitLabelIdsPrimary in this process, not only for this keypad.
        if (CscFeatureUtil.isThomBrowneModel()) {
            KeypadConstants.digitLabelIdsPrimary[10] = R.string.dialpad_prohibit_key;
        }

        for (int index = 0; index < 12; index++) {

            DialpadKeyButton keyContainer
                    = keypadLayout.findViewById(KeypadConstants.keypadViewIds[index]);

            keyContainer.setDisplayType(this.displayType);

            // These five display types centre the key contents; every other type aligns them to
            // the start.
            if (this.displayType == 10
                    || this.displayType == 80
                    || this.displayType == 120
                    || this.displayType == 130
                    || this.displayType == 140
            ) {
                keyContainer.setGravity(Gravity.CENTER);
            } else {
                keyContainer.setGravity(Gravity.START);
            }

            TextView tertiarytext = keyContainer.findViewById(R.id.letter);
            TextView subLetter = keyContainer.findViewById(R.id.dialpad_subletter_letter);
            ViewStub secondaryTextSubLetter = keyContainer.findViewById(R.id.dialpad_letter_text_stub);
            int keyText = KeypadConstants.digitLabelIdsPrimary[index];
            // Tags each key with its resolved main label string.
            keyContainer.setTag(resources.getString(keyText));
            keyContainer.setOnLongClickListener(longClickListener);
            keyContainer.setOnClickListener(onClick);
            keyContainer.setOnTouchListener(touchListener);

            bindText(tertiarytext, index);

            // Reads the letters through getKeyLetter, so the static table is used when
            // useStaticLetters is set; a key with no letters has its sub-letter view hidden.
            if (subLetter != null) {
                if (TextUtils.isEmpty(getKeyLetter(index))) {
                    subLetter.setVisibility(View.GONE);
                } else {
                    subLetter.setText(getKeyLetter(index));
                    subLetter.setTypeface(subletterTypeface);
                    subLetter.setTextColor(context.getColor(R.color.base_1_5));
                    applySubLetterSize(subLetter);
                    // In sub-letter style the pressed margin is applied, otherwise the default
                    // margin.
                    applyLetterMargin(subLetter, showSubLetters);
                }
            }

            // Second letter row, indexed by key like the primary table.
            int[] dialpadSubletterTwoLetters = KeypadConstants.digitLabelIdsSenary;

            // The second row is inflated only in sub-letter style and never for keys 1, star or
            // pound; outside that style the stub is hidden.
            if (secondaryTextSubLetter != null) {
                if (showSubLetters) {
                    if (index != 1 && index != 10 && index != 11) {
                        TextView secondaryText = (TextView) DialpadUtils.
                                inflateViewStub(R.id.dialpad_letter_text_stub, R.id.
                                        dialpad_letter_text_stub_sub, R.layout.dialer_dialpad_letter_text_stub_sub, keyContainer);
                        secondaryText.setVisibility(View.VISIBLE);

                        secondaryText.setText(dialpadSubletterTwoLetters[index]);
                        secondaryText.setTypeface(subletterTypeface);
                        secondaryText.setTextColor(context.getColor(R.color.base_1_5));
                        applySubLetterTextSize(secondaryText);
                        // With no first-row letters the second row sits straight under the digit,
                        // otherwise under the first row.
                        if (TextUtils.isEmpty(getKeyLetter(index))) {
                            applyLetterMargin(secondaryText, false);
                        } else {
                            applySubLetterMargin(secondaryText);
                        }
                        // Key 0's second row is shown only while the plus key is enabled.
                        if (index == 0) {
                            if (isPlusKeyEnabled()) {
                                secondaryText.setVisibility(View.VISIBLE);
                            } else {
                                secondaryText.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    secondaryTextSubLetter.setVisibility(View.GONE);
                }
            }

            // Spoken text is the label, a newline, then each letter prefixed by a comma; for
            // example letters "ABC" on key 2 give its label followed by "\n,A,B,C". Star and pound
            // use their own spoken names and append the letter string as is, without commas.
            StringBuilder contentDesc;

            if (index == 10) {
                contentDesc = new StringBuilder(resources.getString(R.string.dialpad_star_key_number) + "\n");

                if (!resources.getString(letterResIds[index]).isEmpty()) {
                    contentDesc.append(resources.getString(letterResIds[index]));
                }
            } else if (index == 11) {
                contentDesc = new StringBuilder(resources.getString(R.string.dialpad_pound_key_number) + "\n");

                if (!resources.getString(letterResIds[index]).isEmpty()) {
                    contentDesc.append(resources.getString(letterResIds[index]));
                }
            } else if (index == 0) {
                contentDesc = new StringBuilder(resources.getString(KeypadConstants.digitLabelIdsPrimary[index]) + "\n");

                if (!resources.getString(letterResIds[index]).isEmpty()) {
                    for (char c : resources.getString(letterResIds[index]).toCharArray()) {
                        // A '+' is left out of key 0's description while the plus key is disabled,
                        // so the description matches what is displayed.
                        if (c == '+') {
                            if (isPlusKeyEnabled()) {
                                contentDesc.append(",");
                                contentDesc.append(c);
                            }
                        } else {
                            contentDesc.append(",");
                            contentDesc.append(c);
                        }
                    }
                }

                if (!resources.getString(dialpadSubletterTwoLetters[index]).isEmpty()) {
                    contentDesc.append("\n");
                    for (char c : resources.getString(dialpadSubletterTwoLetters[index]).toCharArray()) {
                        if (c == '+') {
                            if (isPlusKeyEnabled()) {
                                contentDesc.append(",");
                                contentDesc.append(c);
                            }
                        } else {
                            contentDesc.append(",");
                            contentDesc.append(c);
                        }
                    }
                }
            } else {
                contentDesc = new StringBuilder(resources.getString(KeypadConstants.digitLabelIdsPrimary[index]) + "\n");

                if (!resources.getString(letterResIds[index]).isEmpty()) {
                    for (char c : resources.getString(letterResIds[index]).toCharArray()) {
                        contentDesc.append(",");
                        contentDesc.append(c);
                    }
                }

                if (!resources.getString(dialpadSubletterTwoLetters[index]).isEmpty()) {
                    contentDesc.append("\n");
                    for (char c : resources.getString(dialpadSubletterTwoLetters[index]).toCharArray()) {
                        contentDesc.append(",");
                        contentDesc.append(c);
                    }
                }
            }
            keyContainer.setContentDescription(contentDesc.toString());

            // Removes keyboard focus from every key on such models.
            if (isSingleSimMode) {
                keyContainer.setFocusable(false);
            }

            boolean isRttEnabled = viewItem.isRttEnabled;
            boolean isMultisimInserted = viewItem.isMultisimInserted;

            switch (index) {
                case 0:
                    updatePlusVisibility(subLetter);
                    keyContainer.setNextFocusUpId(R.id.eight);
                    // Down focus goes to the single call button when several SIMs are inserted,
                    // RTT is on or the operator variation matches; otherwise to the first-SIM call
                    // button.
                    keyContainer.setNextFocusDownId(isMultisimInserted || isRttEnabled ||
                            CscFeatureUtil.getOpStyleVariation().equalsIgnoreCase("ATT") ?
                            R.id.call_button : R.id.call_button_sim1);

                    break;
                case 1:
                    if (TextUtils.isEmpty(getKeyLetter(index))) {
                        subLetter.setVisibility(View.GONE);
                    } else {
                        subLetter.setVisibility(View.VISIBLE);
                    }

                    // Inflates the one-key icon stub on key 1; its visibility is decided only when
                    // the phone-state permission is granted, and otherwise bindIcon is not called
                    // for it.
                    ImageView oneKeyIcon = (ImageView) DialpadUtils.
                            inflateViewStub(R.id.dialpad_onekey_icon_stub, R.id.
                                    dialpad_onekey_icon, R.layout.dialer_dialpad_onekey_icon, keyContainer);

                    if (PermissionsUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        boolean isAutoWifiAllowed = viewItem.isWifiOnly;
                        boolean shouldEnableCall;

                        // With always-ask the icon is enabled if either slot 0 or slot 1 allows a
                        // mobile call; otherwise only the default voice slot is checked.
                        if (viewItem.isPreferredSimAlwaysAsk) {
                            Logger2.log("DialerUtil", "isPreferredSimAlwaysAsk true");
                            shouldEnableCall = DialpadUtils.isMobileCallAllowed(0, isAutoWifiAllowed)
                                    || DialpadUtils.isMobileCallAllowed(1, isAutoWifiAllowed);
                        } else {
                            int preferredSlot = viewItem.defaultVoiceSimSlot;
                            Logger2.log("DialerUtil", "isPreferredSimAlwaysAsk false : " + preferredSlot);
                            shouldEnableCall = DialpadUtils.isMobileCallAllowed(preferredSlot, isAutoWifiAllowed);
                        }

                        // When enabled, the icon is shown and the description becomes the label, a
                        // comma and the softphone text, replacing the one set above.
                        if (shouldEnableCall && !"ATT".equals(CscFeatureUtil.getImsOpStyle())) {
                            bindIcon(oneKeyIcon, true);
                            keyContainer.setContentDescription(HashUtils.newBuilder(resources
                                    .getString(KeypadConstants.digitLabelIdsPrimary[index]), ",")
                                    .append(resources.getString(R.string.call_using_softphone))
                                    .toString());
                        } else {
                            bindIcon(oneKeyIcon, false);
                        }
                    }

                    keyContainer.setNextFocusUpId(R.id.digits);
                    break;
                case 2:
                    keyContainer.setNextFocusUpId(R.id.digits);
                    keyContainer.setNextFocusDownId(R.id.five);
                    break;
                case 3:
                    keyContainer.setNextFocusUpId(R.id.digits);
                    keyContainer.setNextFocusRightId(R.id.four);
                    break;
                case 5:
                    keyContainer.setNextFocusUpId(R.id.two);
                    keyContainer.setNextFocusDownId(R.id.eight);
                    break;
                case 6:
                    keyContainer.setNextFocusRightId(R.id.seven);
                    break;
                case 8:
                    keyContainer.setNextFocusUpId(R.id.five);
                    keyContainer.setNextFocusDownId(R.id.zero);
                    break;
                case 9:
                    keyContainer.setNextFocusRightId(R.id.star);
                    break;
                case 10:
                    bindSymbolKey(tertiarytext);
                    break;
                case 11:
                    bindSymbolKey(tertiarytext);
                    // Right focus from pound uses the same call-button rule as down focus from key
                    // 0.
                    keyContainer.setNextFocusRightId(isMultisimInserted || isRttEnabled ||
                            CscFeatureUtil.getOpStyleVariation().equalsIgnoreCase("ATT") ?
                            R.id.call_button : R.id.call_button_sim1);
                    break;
                default:
                    break;
            }

            // Looked up after the stubs are inflated, so labels created from them are found.
            keyContainer.primaryLabel = keyContainer.findViewById(R.id.letter);
            keyContainer.secondaryLabel = keyContainer.findViewById(R.id.dialpad_subletter_letter);
            keyContainer.tertiaryLabel = keyContainer.findViewById(R.id.dialpad_letter_text_stub_sub);
            keyContainer.iconView = keyContainer.findViewById(R.id.dialpad_onekey_icon);
        }
        this.container.addView(keypadContentView);
    }

    /**
     * Reads an integer resource as a per-mille ratio; for example part 1080 with a resource value
     * of 750 gives 1080 * 750 / 1000 = 810, with integer division truncating.
     */
    public final int scaleByResource(int part, int indexResource) {
        int pieces = resources.getInteger(indexResource);
        return (part * pieces) / 1000;
    }

    /**
     * keyLabel is the key index 0 to 11; it reads either the constant table or the string for
     * letterResIds, so letterResIds must already be set when static letters are off.
     */
    public final String getKeyLetter(int keyLabel) {
        return useStaticLetters ? KeypadConstants.keypadLetters[keyLabel]
                : context.getString(letterResIds[keyLabel]);
    }

    public abstract int getLayoutResId();

    public abstract void inflateLayout();

    /**
     * Returns true only for "EUR" outside the Chinese and HK/TW operator styles, or "CHN" inside
     * them; the opposite pairing turns on static letters and returns false, and any other value
     * returns false. It is also called again from some subclass size hooks.
     */
    public final boolean isSubletterStyle() {
        String opStyle = context.getString(R.string.op_style_for_subletter);
        Logger2.log(TAG, "subletterFlag : " + opStyle);
        if (CscFeatureUtil.isOpStyleCHN() || CscFeatureUtil.isOpStyleHKTW()) {
            if (opStyle.equals("EUR")) {
                useStaticLetters = true;
                return false;
            } else if (opStyle.equals("CHN")) {
                return true;
            }
        } else {
            if (opStyle.equals("EUR")) {
                return true;
            } else if (opStyle.equals("CHN")) {
                useStaticLetters = true;
            }
        }
        return false;
    }

    /**
     * Enabled unless the feature flag disables it, and roaming overrides the flag; for example
     * flag on with showPlusKey false gives false.
     */
    public final boolean isPlusKeyEnabled() {
        return !CscFeatureUtil.isDisableDialpadPlusKey() || showPlusKey;
    }

    /**
     * Runs right after inflateLayout and must set buttonHeight.
     */
    public abstract void computeButtonHeight();

    /**
     * Example: width 1080 and padding 60 give (1080 - 60 - 60) / 3 = 320. In tablet style the
     * width is first scaled by getLayoutResId's ratio, so 2000 with ratio 500 gives 1000, then
     * (1000 - 120) / 3 = 293.
     */
    public void configureLayout(LinearLayout keypadLayout, int orientation) {
        displayMetrics = context.getResources().getDisplayMetrics();
        horizontalPadding = DialpadUtils.getSidePadding(context, displayMetrics.widthPixels, orientation);
        // Read for logging; it is replaced by the scaled width in tablet style.
        int widthPixels = keypadLayout.getLayoutParams().width;
        Logger2.log(TAG, "width : " + widthPixels);
        DebugLog.appendAndLog(new StringBuilder("phone width : "), horizontalPadding, TAG);

        int startEndPadding = horizontalPadding;
        keypadLayout.setPaddingRelative(startEndPadding, 0, startEndPadding, 0);

        if (DialpadUtils.isTabletStyle(orientation)) {
            widthPixels = scaleByResource(displayMetrics.widthPixels, getLayoutResId());
            buttonWidth = (widthPixels - startEndPadding - startEndPadding) / 3;
        } else {
            buttonWidth = (displayMetrics.widthPixels - startEndPadding - startEndPadding) / 3;
        }

        if (isTablet) {
            letterWidth = scaleByResource(buttonWidth, R.integer.keypad_width_ratio_tablet);
        } else {
            letterWidth = scaleByResource(buttonWidth, R.integer.keypad_width_ratio_phone);
        }
        DebugLog.appendAndLog(new StringBuilder("mButtonWidth : "), buttonWidth, TAG);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onLayoutChanged(int mHeight, int mWidth) {

    }

    /**
     * Moves the keypad to the side a foldable's keypad position asks for, as the search list does
     * for the same position: 1 sets the weighted left and right margins, 2 swaps them, and any
     * other position centres it with the side padding of the size type.
     */
    public void updateFoldablePosition(int position, int sizeType) {
        int width = resources.getDisplayMetrics().widthPixels;
        int scaledL = DialpadUtils.getWeightedSize(context, width, 2131427432);
        int scaledR = DialpadUtils.getWeightedSize(context, width, 2131427443);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) keypadLayout.getLayoutParams();
        if (position == 1) {
            params.leftMargin = scaledL;
            params.rightMargin = scaledR;
        } else if (position == 2) {
            params.leftMargin = scaledR;
            params.rightMargin = scaledL;
        } else {
            int padding = DialpadUtils.getSidePadding(context, width, sizeType);
            params.leftMargin = padding;
            params.rightMargin = padding;
        }
        // Setting the params again makes the changed margins take effect in the next layout.
        keypadLayout.setLayoutParams(params);
        DebugLog.appendAndLog(new StringBuilder("updateFoldablePosition : "), position, TAG);
    }

    /**
     * Sets the sub-letter's margin; the flag chooses the pressed or the default margin.
     */
    public abstract void applyLetterMargin(TextView subLetter, boolean showSubLetters);

    public abstract void applySubLetterSize(TextView tertiarytext);

    public abstract void applyDefaultStyle(TextView digit);

    public abstract void applyLetterSize(TextView letterView);

    public abstract void applySubLetterMargin(TextView tertiarytext);

    public abstract void applySubLetterTextSize(TextView tertiaryText);

    /**
     * Uses pixel units because getDimensionPixelSize has already converted the dimension; a null
     * view is ignored.
     */
    public final void setTextSizeRes(TextView v, int dimenResId) {
        if (v != null) {
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(dimenResId));
        }
    }

    /**
     * Gives the icon a fixed image and size, lets the subclass place it, then shows it; INVISIBLE
     * rather than GONE keeps its space in the layout. A null icon is ignored.
     */
    public final void bindIcon(ImageView icon, boolean visible) {
        if (icon == null) {
            return;
        }

        icon.setImageResource(R.drawable.dialpad_call_one_key_request_phone_normal);

        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = context.getResources()
                .getDimensionPixelSize(R.dimen.dialpad_onekey_icon_width);
        icon.getLayoutParams().height = context.getResources()
                .getDimensionPixelSize(R.dimen.dialpad_onekey_icon_height);

        adjustIconLayout(icon);
        if (visible) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }
}
