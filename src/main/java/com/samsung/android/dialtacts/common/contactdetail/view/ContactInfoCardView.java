/*
 * Builds and shows a contact detail card. bind turns each card item into an inflated row, fills in
 * its texts, account icons, up to four action buttons, click, long-click and context-menu
 * listeners and accessibility hooks, then adds the rows to contentContainer. For a read-only card
 * it also appends a trash information row. The rows stay in viewList, each tagged with its item
 * timestamp, so findItemById can find them later. The listeners created here read the card's
 * presenter and mode flags when they run, and dispatchDraw paints the rounded corners after the
 * children.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import app.dialer.util.ColorUtils;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.contactcard.CardItem;
import app.contactcard.ContactInfoCardData;
import app.contactcard.IconCardItem;
import app.contactcard.SuggestionInfo;
import app.contactcard.TimedCardItem;
import listeners.ContactInfoClickListener;
import contact.detail.util.ContactDetailUtils;
import app.roundedcorner.CardShadowHelper;
import filters.VisibilityPredicate;
import contactdetail.CalendarEventClickListener;
import app.calendar.GroupIconBinder;
import app.calendar.PhotoShape;
import imaging.PhotoLoaderState;
import app.dialer.keypad.KeyButtonAccessibilityDelegate;
import app.contacts.photo.CacheHolder2;
import app.contacts.photo.PhotoRequest;
import app.storage.StorageAccountHelper;
import app.parcel4.AccessibilityHelper;
import com.samsung.android.dialtacts.model.data.TintedIcon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.SeslRecoilDrawable;
import androidx.appcompat.widget.SeslLinearLayoutCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.samsung.android.dialtacts.common.contactdetail.view.widget.MyRelationGridView;

import java.util.ArrayList;
import java.util.List;
import com.samsung.android.sem.SemViewCompat;

public class ContactInfoCardView extends LinearLayout {
    public static final int DEFAULT_TAG;
    /**
     * Read by setViewsVisibility: hiding views also hides the whole card only when this is 0 and
     * there are no items.
     */
    public int relationCount;
    /**
     * Set on each bind. While true, rows and their action buttons are bound but made
     * non-clickable.
     */
    public boolean isInSelectionMode;
    /**
     * Cleared at the start of every new touch gesture in onInterceptTouchEvent.
     */
    public boolean isTouchLocked;
    /** Set by a long click on a linked row, so the link span ignores the click that follows it. */
    public boolean longClicked;
    /**
     * Copied from getAreNotAllNumbersAllowed. While true, a row whose icon item is disabled gets
     * no click listener.
     */
    public boolean isInContactMode;
    /**
     * Holds the rows, and the read-only trash row, after bind. It is found in onFinishInflate, so
     * bind needs that to have run.
     */
    public LinearLayout contentContainer;
    public LinearLayout bottomSubLayout;
    public LinearLayout relationContainerLayout;
    /** The add-relationship row, shown in place of the grid when there is a single relation entry. */
    public LinearLayout actionLayout;
    public MyRelationGridView relationGridView;
    public RelationshipAdapter relationShipFormatter;
    public TextView groupName;
    public View divider;
    /**
     * Only replaced when a bind has at least one item. Click listeners go through its delegate to
     * reach the detail fragment and presenter.
     */
    public ContactInfoClickListener presenter;
    public List viewInfoList;
    /**
     * Copied from isMultiSimInserted on every bind. ContactActionClickListener uses it to choose
     * the logged event.
     */
    public boolean hasIndividualMode;
    /**
     * True when bind got a null delegate. It removes phone action listeners, context menus and row
     * clicks, and it adds the trash row.
     */
    public boolean isReadOnly;
    /**
     * Item count from the last bind. At 0 no rows are built, and setViewsVisibility may hide the
     * card.
     */
    public int viewInfoSize;
    /**
     * Rows built by the last bind, in item order with null items skipped. Each bind replaces the
     * list rather than clearing it.
     */
    public ArrayList viewList = new ArrayList();
    public final Context context;
    public final CardShadowHelper mCardDecorator;

    static {
        DEFAULT_TAG = 0;
    }

    public ContactInfoCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        Context viewContext = getContext();
        getResources().getBoolean(2131034124);
        // dispatchDraw draws through this decorator after the children on every frame, so it is
        // set up here before the first draw.
        this.mCardDecorator = new CardShadowHelper(viewContext, 0);
        this.mCardDecorator.setRoundedCorners(15);
        this.mCardDecorator.setRoundedCornerColor(15, ColorUtils.getColor(getContext(), 2131099659));
    }

    /**
     * With null or empty text the view's hover popup and tooltip are left as they were. Otherwise
     * the popup type is set to 0 and the text becomes the tooltip.
     */
    public static void setHoverIcon(ImageView imageView, String str) {
        if (!TextUtils.isEmpty(str)) {
            SemViewCompat.semSetHoverPopupType(imageView, 0);
            AccessibilityHelper.setTooltipText(imageView, str);
        }
    }

    /**
     * Rebuilds the card from scratch. z turns on selection mode, and a null delegate makes the
     * card read-only. The container is emptied before any row is built, so an empty item list
     * leaves only the trash row, if the card is read-only, or nothing at all.
     */
    public final void bind(ContactInfoCardData contactInfoCardData, ContactInfoClickListener contactsDelegate, boolean z) {
        this.isInSelectionMode = z;
        List viewItems = contactInfoCardData.getViewItems();
        this.viewInfoSize = viewItems.size();
        this.hasIndividualMode = contactInfoCardData.isMultiSimInserted();
        this.isReadOnly = contactsDelegate == null;
        this.isInContactMode = contactInfoCardData.getAreNotAllNumbersAllowed();
        LayoutInflater from = LayoutInflater.from(getContext());
        this.contentContainer.removeAllViews();
        if (this.viewInfoSize > 0) {
            this.presenter = contactsDelegate;
            // viewList is swapped for a new empty list before the loop, so the loop below always
            // starts at index 0.
            ArrayList list = this.viewList = new ArrayList();
            this.viewInfoList = viewItems;
            for (int size = list.size(); size < this.viewInfoList.size(); size++) {
                // A null item is skipped and produces no row, so viewList can be shorter than
                // viewInfoSize.
                CardItem cardItem = (CardItem) this.viewInfoList.get(size);
                if (cardItem != null) {
                    // A primary icon at position 0 gives 8 (View.GONE) for the primary button. Any
                    // other position gives 0 (VISIBLE).
                    int i = cardItem.getPrimaryIconInfo().position == 0 ? 8 : 0;
                    ArrayList arrayList = this.viewList;
                    String title = cardItem.getTitle();
                    // Phone and fenmevan rows share one layout, relation rows use another, and
                    // every other type uses the default layout.
                    View inflate = (SeslLinearLayoutCompat) from.inflate("vnd.android.cursor.item/phone_v2".equals(title) || "vnd.android.cursor.item/vnd.com.samsung.android.fenmevan".equals(title) ? 2131558766 : "vnd.android.cursor.item/relation".equals(title) ? 2131558769 : 2131558759, (ViewGroup) this, false);
                    // Every later lookup goes through this inner container. The timestamp tag and
                    // the list entry use the outer inflated view.
                    View findViewById = inflate.findViewById(2131362325);
                    TextView textView = (TextView) findViewById.findViewById(2131362748);
                    ViewGroup viewGroup = (ViewGroup) findViewById.findViewById(2131362751);
                    TextView textView2 = (TextView) findViewById.findViewById(2131363870);
                    ImageButton imageButton = (ImageButton) findViewById.findViewById(2131362790);
                    ImageButton imageButton2 = (ImageButton) findViewById.findViewById(2131362791);
                    ImageButton imageButton3 = (ImageButton) findViewById.findViewById(2131363908);
                    ImageButton imageButton4 = (ImageButton) findViewById.findViewById(2131362699);
                    StorageAccountHelper storageAccountHelper = cardItem.getContentsInfo();
                    // model fills the label line and storageView is the body text. An empty label
                    // hides its TextView.
                    String str = (String) storageAccountHelper.model;
                    String str2 = (String) storageAccountHelper.storageView;
                    if (!TextUtils.isEmpty(str)) {
                        textView.setText(str);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    // Each account icon resource gets its own ImageView. One resource uses
                    // separate width and height dimensions, one wraps content (-2), one uses a
                    // square of one dimension, and all the others a square of another dimension.
                    for (Integer integer : (ArrayList<Integer>) (ArrayList) cardItem.getContentsInfo().accounts) {
                        int intValue = integer;
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageResource(intValue);
                        int[] iArr = new int[2];
                        if (intValue == 2131231180) {
                            iArr[0] = getResources().getDimensionPixelSize(2131165632);
                            iArr[1] = getResources().getDimensionPixelSize(2131165630);
                        } else if (intValue == 2131231170) {
                            iArr[1] = -2;
                            iArr[0] = -2;
                        } else if (intValue == 2131231407) {
                            iArr[0] = iArr[1] = getResources().getDimensionPixelSize(2131165631);
                        } else {
                            iArr[0] = iArr[1] = getResources().getDimensionPixelSize(2131165632);
                        }
                        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(iArr[0], iArr[1]));
                        viewGroup.addView(imageView);
                    }
                    StorageAccountHelper storageAccountHelper2 = cardItem.getContentsInfo();
                    // When loaded is set, the body text becomes a SpannableString. A
                    // ContactActionConsumer adds spans for each account filter, the link movement
                    // method lets taps reach those spans, and a long-click listener is attached to
                    // the text.
                    if (storageAccountHelper2.loaded) {
                        List list2 = (List) storageAccountHelper2.accountFilters;
                        SpannableString spannableString = new SpannableString(str2);
                        if (list2 != null) {
                            list2.forEach(new ContactActionConsumer(this, 3, spannableString));
                        }
                        textView2.setMovementMethod(LinkMovementMethod.getInstance());
                        textView2.setText(spannableString);
                        textView2.setOnLongClickListener(new CardLongClickListener(this));
                    } else if (!TextUtils.isEmpty(str2)) {
                        textView2.setText(ContactDetailUtils.unicodeWrap(str2, ContactDetailUtils.getTextDirectionHeuristic()));
                        if (getResources().getString(2131952430).equals(str)) {
                            textView2.setSingleLine(false);
                            textView2.setMaxLines(270);
                        } else {
                            textView2.setSingleLine(false);
                            textView2.setMaxLines(5);
                        }
                    } else {
                        textView2.setVisibility(View.GONE);
                    }
                    // source is the icon drawable resource for the primary button, and contact is
                    // the tinted icon used for phone-like rows.
                    int source = cardItem.getPrimaryIconInfo().getSource();
                    TintedIcon contact = cardItem.getPrimaryIconInfo().getContact();
                    ImageButton primaryButton;
                    // The primary button is dropped (null) for email rows when the floating
                    // feature check is true, and for icon items whose icon is disabled. In those
                    // cases none of the primary-button setup below runs.
                    if ("vnd.android.cursor.item/email_v2".equals(cardItem.getTitle()) && FloatingFeatureUtil.isDisableCommonSupportForK05()
                            || cardItem instanceof IconCardItem && !((IconCardItem) cardItem).isIconEnabled()) {
                        primaryButton = null;
                    } else {
                        primaryButton = imageButton;
                    }
                    PhotoShape photoShape = PhotoShape.ALTERNATIVE_DETAIL;
                    if (primaryButton != null) {
                        primaryButton.setVisibility(i);
                        // With source 0 the button keeps only the visibility from its position and
                        // gets no icon, listener, description or hover setup.
                        if (source != 0) {
                            // A dimmed icon info disables the button; only otherwise does
                            // the button get a click action (isEnabled() is the factories' "shown").
                            if (cardItem.getPrimaryIconInfo().flagged) {
                                primaryButton.setEnabled(false);
                            } else {
                                setActionListener(primaryButton, cardItem.getTimestamp(), cardItem.getTitle(), cardItem.getPrimaryIconInfo().getIntent());
                            }
                            // Phone and fenmevan rows with a tinted contact icon bind that icon.
                            // Other rows load the source drawable only when there is an intent or
                            // the row is a contact event, and email icons also get a color tint.
                            if (contact != null && ("vnd.android.cursor.item/phone_v2".equals(cardItem.getTitle()) || "vnd.android.cursor.item/vnd.com.samsung.android.fenmevan".equals(cardItem.getTitle()))) {
                                GroupIconBinder.bindIcon(getContext(), primaryButton, contact, photoShape);
                            } else if (cardItem.getPrimaryIconInfo().getIntent() != null || "vnd.android.cursor.item/contact_event".equals(cardItem.getTitle())) {
                                primaryButton.setImageDrawable(getResources().getDrawable(source, null));
                                if ("vnd.android.cursor.item/email_v2".equals(cardItem.getTitle())) {
                                    primaryButton.setImageTintList(getContext().getColorStateList(2131099884));
                                }
                            }
                            // A primary icon info adds a long press. Through
                            // ContactLongClickListener type 1, it runs the presenter's photoring
                            // action for this row's timestamp.
                            if (cardItem.getPrimaryIconInfo().isPrimary()) {
                                primaryButton.setOnLongClickListener(new ContactLongClickListener(this, cardItem, 1));
                            }
                            primaryButton.setContentDescription(cardItem.getPrimaryIconInfo().getLabel());
                            // The word under the button (its icon is a placeholder) in the layout of rows other than numbers.
                            TextView primaryWord = (TextView) findViewById.findViewWithTag("primary_word");
                            if (primaryWord != null) {
                                primaryWord.setText(cardItem.getPrimaryIconInfo().getLabel());
                            }
                            // The primary button gets accessibility code 3. The second, third and
                            // fourth buttons below get 4, 5 and 6.
                            primaryButton.setAccessibilityDelegate(new KeyButtonAccessibilityDelegate(3));
                            SemViewCompat.semSetHoverPopupType(primaryButton, 1);
                            primaryButton.setVisibility(View.VISIBLE);
                            setHoverIcon(primaryButton, cardItem.getPrimaryIconInfo().getQuery());
                        }
                    }
                    Logger2.debug("ContactInfoCardView", "setPrimaryIcon : " + cardItem.getTitle());
                    View findViewById2 = findViewById.findViewById(2131362328);
                    // Found by the same id as the primary button. Null means this row layout has
                    // no primary button view.
                    View findViewById3 = findViewById.findViewById(2131362790);
                    boolean isIconCardItem = cardItem instanceof IconCardItem;
                    IconCardItem iconItem;
                    // An icon item with a disabled icon makes the whole row open the item through
                    // IntentClickListener, except in contact mode. Otherwise the row gets the
                    // primary intent's action when the layout has no primary button, or when the
                    // position is positive or Integer.MIN_VALUE. For example, position 0 or -1
                    // with a button present leaves the row itself without a click action.
                    if (isIconCardItem && !(iconItem = (IconCardItem) cardItem).isIconEnabled()) {
                        if (!this.isInContactMode) {
                            findViewById.setOnClickListener(new IntentClickListener(this, iconItem, 1));
                        }
                    } else {
                        SuggestionInfo primaryIconInfo = cardItem.getPrimaryIconInfo();
                        int position;
                        if (findViewById3 == null || (position = primaryIconInfo.position) > 0 || position == Integer.MIN_VALUE) {
                            setActionListener(findViewById, cardItem.getTimestamp(), cardItem.getTitle(), primaryIconInfo.intent);
                        }
                    }
                    // Vibration and ringtone rows get no context menu, and neither does any row on
                    // a read-only card.
                    if (!"vibrationMimeType".equals(title) && !"ringtoneMimeType".equals(title) && !this.isReadOnly) {
                        findViewById.setOnCreateContextMenuListener(new ContextMenuListener(this, cardItem, 1));
                    }
                    StorageAccountHelper storageAccountHelper3 = cardItem.getContentsInfo();
                    // The description goes on the inner info view when the layout has one, and on
                    // the whole row otherwise.
                    if (findViewById2 != null) {
                        findViewById2.setContentDescription((String) storageAccountHelper3.selectedAccount);
                    } else {
                        findViewById.setContentDescription((String) storageAccountHelper3.selectedAccount);
                    }
                    // The row is made visible only after its content and listeners are set.
                    findViewById.setVisibility(View.VISIBLE);
                    if (isIconCardItem) {
                        IconCardItem iconCardItem = (IconCardItem) cardItem;
                        if (iconCardItem.isIconEnabled()) {
                            SuggestionInfo alternateIconInfo = iconCardItem.getAlternateIconInfo();
                            TintedIcon icon = alternateIconInfo.icon;
                            // The second button appears only when the alternate position is
                            // non-negative and the info has an intent. A flagged info shows the
                            // button disabled instead of giving it a listener.
                            if (alternateIconInfo.position >= 0 && alternateIconInfo.intent != null) {
                                GroupIconBinder.bindIcon(getContext(), imageButton2, icon, PhotoShape.ALTERNATIVE_DETAIL);
                                if (!iconCardItem.getAlternateIconInfo().flagged) {
                                    setActionListener(imageButton2, iconCardItem.getTimestamp(), iconCardItem.getTitle(), iconCardItem.getAlternateIconInfo().getIntent());
                                } else {
                                    imageButton2.setEnabled(false);
                                }
                                imageButton2.setVisibility(View.VISIBLE);
                                imageButton2.setContentDescription(iconCardItem.getAlternateIconInfo().getLabel());
                                imageButton2.setAccessibilityDelegate(new KeyButtonAccessibilityDelegate(4));
                                SemViewCompat.semSetHoverPopupType(imageButton2, 1);
                                setHoverIcon(imageButton2, iconCardItem.getAlternateIconInfo().getQuery());
                            }
                            SuggestionInfo thirdIconInfo = iconCardItem.getThirdIconInfo();
                            // The third and fourth buttons appear for any non-zero position,
                            // negative values included. A primary third icon also gets a long
                            // press that opens the video call dialog.
                            if (thirdIconInfo.position != 0) {
                                GroupIconBinder.bindIcon(getContext(), imageButton3, thirdIconInfo.icon, PhotoShape.ALTERNATIVE_DETAIL);
                                SuggestionInfo thirdIconInfo2 = iconCardItem.getThirdIconInfo();
                                setActionListener(imageButton3, iconCardItem.getTimestamp(), iconCardItem.getTitle(), thirdIconInfo2.getIntent());
                                imageButton3.setVisibility(View.VISIBLE);
                                imageButton3.setContentDescription(thirdIconInfo2.getLabel());
                                imageButton3.setAccessibilityDelegate(new KeyButtonAccessibilityDelegate(5));
                                SemViewCompat.semSetHoverPopupType(imageButton3, 1);
                                setHoverIcon(imageButton3, iconCardItem.getThirdIconInfo().getQuery());
                                if (thirdIconInfo.isPrimary()) {
                                    imageButton3.setOnLongClickListener(new ContactLongClickListener(this, iconCardItem, 0));
                                }
                            }
                            SuggestionInfo fourthIconInfo = iconCardItem.getFourthIconInfo();
                            if (fourthIconInfo.position != 0) {
                                TintedIcon icon2 = fourthIconInfo.icon;
                                GroupIconBinder.bindIcon(getContext(), imageButton4, icon2, PhotoShape.ALTERNATIVE_DETAIL);
                                if (!iconCardItem.getFourthIconInfo().flagged) {
                                    setActionListener(imageButton4, iconCardItem.getTimestamp(), iconCardItem.getTitle(), iconCardItem.getFourthIconInfo().getIntent());
                                } else {
                                    imageButton4.setEnabled(false);
                                }
                                imageButton4.setContentDescription(iconCardItem.getFourthIconInfo().getLabel());
                                imageButton4.setAccessibilityDelegate(new KeyButtonAccessibilityDelegate(6));
                                SemViewCompat.semSetHoverPopupType(imageButton4, 1);
                                imageButton4.setVisibility(View.VISIBLE);
                                setHoverIcon(imageButton4, iconCardItem.getFourthIconInfo().getQuery());
                            }
                            // In selection mode the extra buttons stay visible but stop taking
                            // clicks. The third button also stops taking long presses.
                            imageButton2.setClickable(!this.isInSelectionMode);
                            imageButton3.setClickable(!this.isInSelectionMode);
                            imageButton3.setLongClickable(!this.isInSelectionMode);
                            imageButton4.setClickable(!this.isInSelectionMode);
                        }
                    }
                    // Phone and ringtone rows show the disposables text on an extra line, and that
                    // line is hidden when the text is empty.
                    if ("vnd.android.cursor.item/phone_v2".equals(title) || "ringtoneMimeType".equals(title)) {
                        TextView textView3 = (TextView) findViewById.findViewById(2131363828);
                        String str3 = (String) cardItem.getContentsInfo().disposables;
                        if (!TextUtils.isEmpty(str3)) {
                            textView3.setText(str3);
                            textView3.setVisibility(View.VISIBLE);
                        } else {
                            textView3.setVisibility(View.GONE);
                        }
                    }
                    boolean hasRelationAction;
                    // Relation rows load a photo keyed by the item's end time, with a PhotoRequest
                    // built from the body text. The row counts as having an action only when its
                    // primary info exists and has an intent, and that result goes to the row's
                    // accessibility delegate.
                    if ("vnd.android.cursor.item/relation".equals(title)) {
                        TimedCardItem timedCardItem = (TimedCardItem) cardItem;
                        ImageView imageView2 = (ImageView) findViewById.findViewById(2131363477);
                        long j = timedCardItem.getEndTime();
                        // Called right before the shared cache loads the photo into the view.
                        PhotoLoaderState.prepare();
                        CacheHolder2.cache.loadPhotoWithFallback(imageView2, j, true, new PhotoRequest((String) timedCardItem.getContentsInfo().storageView), j, false);
                        imageView2.setVisibility(View.VISIBLE);
                        hasRelationAction = timedCardItem.getPrimaryIconInfo() != null && timedCardItem.getPrimaryIconInfo().getIntent() != null;
                    } else {
                        hasRelationAction = false;
                    }
                    // The row takes clicks and long clicks only when all three hold: it is outside
                    // selection mode, the card is editable, and the contents report not loaded.
                    findViewById.setClickable(!this.isInSelectionMode && !this.isReadOnly && !cardItem.getContentsInfo().isLoaded());
                    findViewById.setLongClickable(!this.isInSelectionMode && !this.isReadOnly && !cardItem.getContentsInfo().isLoaded());
                    findViewById.setAccessibilityDelegate(new NonClickableAccessibilityDelegate(hasRelationAction));
                    // Unlike the code above, this runs even when the primary button was dropped,
                    // so its clickability still follows selection mode.
                    if (imageButton != null) {
                        imageButton.setClickable(!this.isInSelectionMode);
                        imageButton.setLongClickable(!this.isInSelectionMode);
                    }
                    // Layouts that have the inner info view redo button sizing whenever the layout
                    // changes. A FlexboxLayout passes all four buttons, and a plain LinearLayout
                    // passes only the primary one.
                    View findViewById4 = findViewById.findViewById(2131362328);
                    if (findViewById4 != null) {
                        FlexboxLayout flexboxLayout = (FlexboxLayout) findViewById.findViewById(2131362691);
                        LinearLayout linearLayout = (LinearLayout) findViewById.findViewById(2131362855);
                        if (flexboxLayout != null) {
                            flexboxLayout.addOnLayoutChangeListener(new FlexLineChangeListener(this, imageButton, imageButton2, imageButton3, imageButton4, findViewById4));
                        } else if (linearLayout != null) {
                            linearLayout.addOnLayoutChangeListener(new ItemContainerHeightListener(this, imageButton));
                        }
                    }
                    // ContactIdPredicate type 0 matches this tag, so findItemById looks rows up by
                    // item timestamp.
                    inflate.setTag(Long.valueOf(cardItem.getTimestamp()));
                    arrayList.add(inflate);
                }
            }
            // Rows are added only after all of them are built. The first row's divider view is
            // hidden, so only the rows after it show one.
            this.contentContainer.removeAllViews();
            for (int i2 = 0; i2 < this.viewList.size(); i2++) {
                View view = (View) this.viewList.get(i2);
                this.contentContainer.addView(view);
                if (i2 == 0 && view.findViewById(2131362563) != null) {
                    view.findViewById(2131362563).setVisibility(View.GONE);
                }
            }
        }
        // Runs even when there are no items, so a read-only card always ends with the trash
        // information row.
        if (this.isReadOnly) {
            String str5 = contactInfoCardData.getTrashInformation();
            ContentView contentView = (ContentView) from.inflate(2131560281, (ViewGroup) this, false);
            ((TextView) contentView.findViewById(2131363972)).setText(str5);
            this.contentContainer.addView(contentView);
        }
    }

    /**
     * Acts only on a visible, non-null view. It moves the recoil hotspot, sets the side padding
     * (with the wider right padding when z is true) and forces the height to i pixels.
     */
    public final void setIconHeight(ImageView imageView, boolean z, int i) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            setRecoilHotspot(imageView, z, i);
            imageView.setPadding(getResources().getDimensionPixelSize(2131165620), 0, z ? getResources().getDimensionPixelSize(2131165622) : getResources().getDimensionPixelSize(2131165620), 0);
            imageView.getLayoutParams().height = i;
        }
    }

    /**
     * Acts only on a visible, non-null view. It sets an inset recoil foreground whose right inset
     * is added only when z is true, then applies full padding and a fixed height dimension.
     */
    public final void setRecoilForeground(ImageView imageView, boolean z) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            InsetDrawable insetDrawable = new InsetDrawable(this.context.getDrawable(2131231035), 0, 0, z ? getResources().getDimensionPixelSize(2131165627) : 0, getResources().getDimensionPixelSize(2131165626));
            imageView.setForeground(insetDrawable);
            imageView.setPadding(getResources().getDimensionPixelSize(2131165620), getResources().getDimensionPixelSize(2131165624), z ? getResources().getDimensionPixelSize(2131165622) : getResources().getDimensionPixelSize(2131165620), getResources().getDimensionPixelSize(2131165621));
            imageView.getLayoutParams().height = getResources().getDimensionPixelSize(2131165619);
        }
    }

    /**
     * Returns the first row in viewList that passes VisibilityPredicate(2) and has a tag equal to
     * j, or null. Because rows are tagged with item timestamps, j has to be a timestamp.
     */
    public final View findItemById(long j) {
        return (View) this.viewList.stream().filter(new VisibilityPredicate(2)).filter(new ContactIdPredicate(0, j)).findFirst().orElse(null);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.mCardDecorator.drawRoundedCorner(canvas);
    }

    /**
     * Maps the view id to the button code used by ContactActionClickListener. The primary button
     * is 1, the second 2, the third 3 and the fourth 4; any other view, such as the row itself, is
     * 0. The listener is then chosen in order. A phone row on an editable card always gets
     * ContactActionClickListener, even without an intent. Otherwise an intent gives an
     * IntentClickListener. Otherwise an editable contact event row gets a calendar listener when a
     * calendar can be opened. In every other case the view keeps the listener it already had.
     */
    public final void setActionListener(View view, long j, String str, Intent intent) {
        int id = view.getId();
        int i = 0;
        if (2131362791 == id) {
            i = 2;
        } else if (2131363908 == id) {
            i = 3;
        } else if (2131362699 == id) {
            i = 4;
        } else if (2131362790 == id) {
            i = 1;
        }
        if ("vnd.android.cursor.item/phone_v2".equals(str) && !this.isReadOnly) {
            view.setOnClickListener(new ContactActionClickListener(this, j, i));
        } else if (intent != null) {
            Logger2.info("ContactInfoCardView", "set onHandleIntent : " + intent.getAction());
            view.setOnClickListener(new IntentClickListener(this, intent, 2));
        } else if ("vnd.android.cursor.item/contact_event".equals(str) && PackageManagerUtil.canOpenCalendar() && !this.isReadOnly) {
            Logger2.info("ContactInfoCardView", "set performEventAction");
            view.setOnClickListener(new CalendarEventClickListener(this, j));
        }
    }

    /**
     * Places a square hotspot of half-size d (a dimension) on the image. x is half the width minus
     * half the right inset, and y is half of i. Example: width 100, inset 20, i 60 and d 10 give
     * bounds 30,20 to 50,40.
     */
    public final void setRecoilHotspot(ImageView imageView, boolean z, int i) {
        SeslRecoilDrawable seslRecoilDrawable = (SeslRecoilDrawable) this.context.getDrawable(2131231035);
        int dimensionPixelSize = z ? getResources().getDimensionPixelSize(2131165627) : 0;
        int width = (imageView.getWidth() / 2) - (dimensionPixelSize / 2);
        int i2 = i / 2;
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(2131165960);
        seslRecoilDrawable.setHotspotBounds(width - dimensionPixelSize2, i2 - dimensionPixelSize2, width + dimensionPixelSize2, i2 + dimensionPixelSize2);
        imageView.setForeground(new InsetDrawable(seslRecoilDrawable, 0, 0, dimensionPixelSize, 0));
    }

    /**
     * Null entries are skipped. Hiding with 8 (GONE) also hides the whole card when it has no
     * items and no relations. Showing never makes the card visible again.
     */
    public final void setViewsVisibility(int i, View... viewArr) {
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(i);
            }
        }
        if (i == 8 && this.viewInfoSize == 0 && this.relationCount == 0) {
            setVisibility(View.GONE);
        }
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.contentContainer = (LinearLayout) findViewById(2131362321);
        this.bottomSubLayout = (LinearLayout) findViewById(2131363136);
        this.relationContainerLayout = (LinearLayout) this.bottomSubLayout.findViewById(2131361898);
        this.relationGridView = (MyRelationGridView) this.bottomSubLayout.findViewById(2131363131);
        this.groupName = (TextView) this.bottomSubLayout.findViewById(2131361897);
        this.actionLayout = (LinearLayout) this.bottomSubLayout.findViewById(com.samsung.android.dialer.R.id.add_relationship_view_container);
        this.divider = this.bottomSubLayout.findViewById(2131362563);
        ContactDetailUtils.applyDarkModeBackground(this);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.isTouchLocked) {
            this.isTouchLocked = false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * A plain RelativeLayout subclass used as the type of the read-only trash information row.
     */
    public static class ContentView extends RelativeLayout {
        public ContentView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }
    }
}
