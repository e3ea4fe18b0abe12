/*
 * Feeds a SelectionWindow's RecyclerView with one chip per ContactFilterState. The adapter keeps
 * its own copy of the items. SelectionWindowHandler later refills that copy from the window's
 * mSelectionArrayList, recomputes itemWidth and raises the matching notify calls, using the
 * itemsInserted and itemsRemoved flags. Rows are created in l, which inflates a row and caches its
 * views in a SelectionItemViewHolder. They are bound in k, which fills text, colors, tags and
 * listeners. The three listeners are created once in the constructor, shared by every row, and
 * each reaches back to this adapter.
 */
package selection;

import app.calendar.ScreenUtils;
import app.calls.ui.ContactFilterState;
import app.Logger2;
import app.dialer.listeners2.MultiKeyListener;
import app.phone.ViewAccessibilityDelegate;
import app.view.walk.ViewAccessibility;

import dialer.callmessage.ui.TouchHandler;

import app.welnetix.WelnetixRequestHandler;

import app.rx.RxHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public final class SelectionWindowAdapter extends RecyclerView.Adapter<SelectionItemViewHolder> {
    public final LayoutInflater mInflater;
    /**
     * SelectionWindowHandler clears and refills this same list object rather than replacing it.
     */
    public ArrayList items;
    /**
     * Maximum label width in pixels, from computeItemWidth; recomputed on every list sync.
     */
    public int itemWidth;
    /**
     * Only the value 1 changes binding: it resizes the icon and swaps its image and tint.
     */
    public int layoutType;
    public final WelnetixRequestHandler host;
    /**
     * Both flags are set and cleared within one sync in SelectionWindowHandler. itemsInserted is
     * set when the adapter held more items than the new list, and itemsRemoved when it held fewer.
     */
    public boolean itemsRemoved = false;
    public boolean itemsInserted = false;
    /**
     * When true, rows get equal top and bottom margins, MultiModeTouchListener mode 0 consumes
     * their touches, and item-row clicks are ignored.
     */
    public boolean verticalMargins = false;
    public final Context context;
    public final SelectionItemClickListener deleteListener;
    public final SelectionItemClickListener itemClickListener;
    public final MultiModeTouchListener touchListener;
    /**
     * 11 dp in pixels, subtracted from the label width when the isRcs icon is shown.
     */
    public final int textOffset;

    public SelectionWindowAdapter(Context context, ArrayList list, WelnetixRequestHandler host) {
        this.deleteListener = new SelectionItemClickListener(this, 0);
        this.itemClickListener = new SelectionItemClickListener(this, 1);
        this.touchListener = new MultiModeTouchListener(0, (Object) this);
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.host = host;
        // items is still null when the constructor runs, so this always starts from a fresh list.
        // Each copied entry is cast, so an element that is not a ContactFilterState throws
        // ClassCastException.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        for (int i = 0; i < list.size(); i++) {
            this.items.add((ContactFilterState) list.get(i));
        }
        this.itemWidth = computeItemWidth(context);
        this.textOffset = ScreenUtils.dpToPx(context, 11.0f);
    }

    /**
     * Subtracts fixed insets totalling 102 dp (20 + 16 + 32 + 16 + 10 + 2 + 6) from the available
     * width. Example: in a 1080 px window where each dp converts to 3 px, 1080 − 306 leaves 774
     * px.
     */
    public static int computeItemWidth(Context context) {
        int dpToPx = ScreenUtils.dpToPx(context, 20.0f);
        int dpToPx2 = ScreenUtils.dpToPx(context, 16.0f);
        int dpToPx3 = ScreenUtils.dpToPx(context, 32.0f);
        int i = ScreenUtils.dpToPx(context, 16.0f) + ScreenUtils.dpToPx(context, 10.0f) + ScreenUtils.dpToPx(context, 2.0f) + ScreenUtils.dpToPx(context, 6.0f);
        // context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        View findViewById = activity.findViewById(2131363268);
        float widthRatio = ScreenUtils.getWidthRatio(context);
        int width;
        // Uses that specific view's width when the view exists and the width ratio is not 1; the
        // view's width is 0 until it has been laid out. Otherwise a negative window width, as with
        // MATCH_PARENT or WRAP_CONTENT, falls back to the screen width, and a fixed window width
        // is used as is.
        if (findViewById != null && widthRatio != 1.0f) {
            width = findViewById.getWidth();
        } else if (attributes.width < 0) {
            width = ScreenUtils.getScreenWidth(context);
        } else {
            width = attributes.width;
        }
        return width - dpToPx2 - dpToPx3 - i - dpToPx;
    }

    /**
     * Number of chips; getItemCount delegates here.
     */
    public final int c() {
        return this.items.size();
    }

    @Override
    public int getItemCount() {
        return c();
    }

    @Override
    public void onBindViewHolder(SelectionItemViewHolder holder, int position) {
        k(holder, position);
    }

    /** The selection window is the RecyclerView that hosts this adapter, so it is the parent here. */
    @Override
    public SelectionItemViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return l((RecyclerView) parent, viewType);
    }

    /**
     * Binds one chip. The icon shows only for isRcs items, and the text color and maximum width
     * follow isRcs. The row and its holder are tagged with the item's name, which the click
     * listeners later match against mSelectionArrayList.
     */
    public final void k(RecyclerView.ViewHolder viewHolderBase, int i) {
        SelectionItemViewHolder selectionItemViewHolder = (SelectionItemViewHolder) viewHolderBase;
        ContactFilterState uiItemContactFilterView = (ContactFilterState) this.items.get(i);
        View.OnClickListener onClickListener = this.itemClickListener;
        View.OnClickListener onClickListener2 = this.deleteListener;
        int layoutType = this.layoutType;
        if (uiItemContactFilterView != null) {
            StringBuilder builder = new StringBuilder("name: ").append(uiItemContactFilterView.query).append(", isRcs : ");
            boolean isRcs = uiItemContactFilterView.isRcs;
            RxHelper.appendAndLog(builder, isRcs, "SelectionWindowAdapter");
            ImageView imageView = selectionItemViewHolder.iconView;
            imageView.setVisibility(isRcs ? View.VISIBLE : View.GONE);
            View view = selectionItemViewHolder.rowFrame;
            view.setBackgroundResource(2131231795);
            // The margin size is read on every bind, and the row's layout params are cast to
            // FrameLayout.LayoutParams.
            if (this.verticalMargins) {
                int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(2131165700);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = dimensionPixelSize;
                layoutParams.bottomMargin = dimensionPixelSize;
            }
            if (layoutType == 1) {
                int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(2131167314);
                imageView = selectionItemViewHolder.iconView;
                imageView.getLayoutParams().width = dimensionPixelOffset;
                imageView.getLayoutParams().height = dimensionPixelOffset;
                imageView.setImageResource(2131231503);
                imageView.setImageTintList(this.context.getColorStateList(2131101385));
            }
            TextView textView = selectionItemViewHolder.nameView;
            textView.setText(uiItemContactFilterView.query);
            textView.setContentDescription(uiItemContactFilterView.query + ", " + this.context.getResources().getString(2131951783));
            // Text direction follows the default locale rather than the item's own text.
            textView.setTextDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            textView.setTextColor(this.context.getResources().getColor(isRcs ? 2131101385 : 2131099754, this.context.getTheme()));
            // Example: itemWidth 774 and textOffset 33 cap an isRcs label at 741 px, leaving room
            // for the icon.
            if (isRcs) {
                textView.setMaxWidth(this.itemWidth - this.textOffset);
            } else {
                textView.setMaxWidth(this.itemWidth);
            }
            View itemHolder = selectionItemViewHolder.itemHolder;
            itemHolder.setTag(uiItemContactFilterView.name);
            view.setTag(uiItemContactFilterView.name);
            // The value 1 is View.LAYOUT_DIRECTION_RTL; in right-to-left locales the row takes its
            // left and right padding from two dimension resources.
            if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                view.setPadding(this.context.getResources().getDimensionPixelOffset(2131167318), view.getPaddingTop(), this.context.getResources().getDimensionPixelOffset(2131167311), view.getPaddingBottom());
            }
            itemHolder.setContentDescription(uiItemContactFilterView.query);
            view.setOnClickListener(onClickListener);
            view.setOnTouchListener(this.touchListener);
            // Enabled items hide both buttons. Disabled items get a tagged, described, clickable
            // action button with its listeners, and the delete button is shown when present;
            // setClickable(!isEnabled) is therefore always true in that branch.
            if (uiItemContactFilterView.isEnabled) {
                selectionItemViewHolder.deleteButton.setVisibility(View.GONE);
                selectionItemViewHolder.actionButton.setVisibility(View.GONE);
            } else {
                View actionButton = selectionItemViewHolder.actionButton;
                if (actionButton != null) {
                    actionButton.setTag(uiItemContactFilterView.name);
                    selectionItemViewHolder.actionButton.setContentDescription(this.context.getResources().getString(2131952071) + " " + uiItemContactFilterView.query);
                    selectionItemViewHolder.actionButton.setTooltipText(selectionItemViewHolder.actionButton.getContentDescription());
                    ViewAccessibility.setAccessibilityDelegate(selectionItemViewHolder.actionButton, new ViewAccessibilityDelegate(5, (Object) this));
                    selectionItemViewHolder.actionButton.setOnClickListener(onClickListener2);
                    selectionItemViewHolder.actionButton.setClickable(!uiItemContactFilterView.isEnabled);
                    selectionItemViewHolder.actionButton.setOnTouchListener(new TouchHandler(1, selectionItemViewHolder));
                    ImageButton imageButton = selectionItemViewHolder.deleteButton;
                    if (imageButton != null) {
                        imageButton.setOnKeyListener(new MultiKeyListener(1, selectionItemViewHolder));
                        selectionItemViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    }
                    selectionItemViewHolder.actionButton.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // A null item only clears the label and tags itemHolder with the string "null"; a recycled
        // holder keeps all other view state from its last bind.
        Logger2.debug("SelectionWindowAdapter", "selection is null");
        selectionItemViewHolder.nameView.setText(null);
        selectionItemViewHolder.itemHolder.setTag("null");
    }

    /**
     * Inflates without attaching, because RecyclerView adds the row itself. The viewType argument
     * is not read, so every row uses one layout.
     */
    public final SelectionItemViewHolder l(RecyclerView recyclerView, int i) {
        View inflate = this.mInflater.inflate(2131560148, recyclerView, false);
        SelectionItemViewHolder selectionItemViewHolder = new SelectionItemViewHolder(inflate);
        selectionItemViewHolder.iconView = (ImageView) inflate.findViewById(2131363576);
        selectionItemViewHolder.nameView = (TextView) inflate.findViewById(2131362849);
        selectionItemViewHolder.deleteButton = (ImageButton) inflate.findViewById(2131362389);
        selectionItemViewHolder.actionButton = inflate.findViewById(2131362390);
        selectionItemViewHolder.rowFrame = (LinearLayout) inflate.findViewById(2131363575);
        selectionItemViewHolder.itemHolder = (FrameLayout) inflate.findViewById(2131363577);
        return selectionItemViewHolder;
    }
}
