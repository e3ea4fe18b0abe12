/*
 * Shows a card of up to two rows of tappable service items read from a cursor, and draws rounded
 * corners over its children. bindCursor rebuilds the rows and calls bindItem to fill each item's
 * title, icon, tag and click listener, then applyItemLayout to set its width. When the view width
 * changes, updateLayout resizes every item and then runs the pending action of the layout
 * callback. Titles and icons may come from another installed application's resources, which are
 * loaded in the constructor and reloaded by bindCursor when missing or when updateSAResource is
 * set. A click starts an activity for the tapped item's id.
 */
package com.samsung.android.yellowpage.core.contacts.widget;
import com.samsung.android.dialer.R;

import app.lifeservice.DeviceSpecUtil;

import app.search.listener.CallbackDispatcher;

import yellowpage.lifeservice.FocusRequester;
import yellowpage.lifeservice.LifeServiceListener;

import app.roundedcorner.CardShadowHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.util.SemLog;

import java.io.IOException;

public class LifeServiceView extends LinearLayout implements View.OnClickListener {
    public LinearLayout firstRow;
    /**
     * Position of the item being bound within its own row. bindCursor sets it before each bindItem
     * call so that bindItem can record selectedIndex.
     */
    public int index;
    /**
     * Width of each item in pixels. It stays 0 until updateLayout has run, so items bound before
     * then get zero width.
     */
    public int itemWidth;
    public LinearLayout secondRow;
    /**
     * Id from cursor column 1 of the last clicked item. bindItem compares each row against it to
     * set selectedIndex.
     */
    public String selectedId;
    /**
     * When true, bindCursor reloads the other application's resources on every bind, not only when
     * none are loaded.
     */
    public boolean updateSAResource;
    public CardShadowHelper roundedCornerHelper;
    public Resources reminderResources;
    public Cursor cursor;
    public boolean secondRowSelected;
    public int selectedIndex;
    public LifeServiceListener layoutUpdateCallback;
    /**
     * 5 on phones and 7 when the device reports a tablet UI. bindCursor and updateLayout refresh
     * it from getColumn.
     */
    public int columnCount = 5;
    /**
     * Half the square padding dimension, applied above and below each item and each row.
     */
    public final int padding;

    /**
     * A real width is never -1, so the first updateLayout call always recomputes the item widths.
     */
    public int lastWidth = -1;

    public LifeServiceView(Context context, AttributeSet attr) {
        super(context, attr);
        if (this.roundedCornerHelper == null) {
            this.roundedCornerHelper = new CardShadowHelper(getContext(), 0);
        }
        this.roundedCornerHelper.setRoundedCorners(15);
        this.roundedCornerHelper.setRoundedCornerColor(15, getContext().getColor(R.color.item_divider_color));

        try {
            // A lookup failure is only logged and the field stays null; bindCursor tries the
            // lookup again.
            this.reminderResources = getContext().getPackageManager()
                    .getResourcesForApplication("com.samsung.android.app.sreminder");
        } catch (PackageManager.NameNotFoundException | NullPointerException ex) {
            ex.printStackTrace();
        }

        setOrientation(VERTICAL);
        padding = getResources().getDimensionPixelOffset(R.dimen.life_services_square_padding) / 2;
    }

    // Recomputes the item widths whenever the view width has changed.
    public static void updateLayout(LifeServiceView lss) {
        try{
            // Unchanged widths are skipped, because re-setting layout params would request another
            // layout pass for the same size.
            if(lss.lastWidth != lss.getWidth()){
                lss.lastWidth = lss.getWidth();
                SemLog.e("LifeServiceView", "onlayout " + lss.lastWidth);
                lss.columnCount = lss.getColumn();
                // Subtracts the outer spacing on both sides and splits the rest evenly with
                // integer division. For example, width 1080 and spacing 24 give (1080 - 48) / 5 =
                // 206.
                lss.itemWidth = (lss.lastWidth - 2 * lss.getResources().getDimensionPixelSize(R.dimen.life_space_around)) / lss.columnCount;
                if (lss.firstRow != null) {
                    for (int i = 0; i < lss.firstRow.getChildCount(); i++) {
                        lss.applyItemLayout(lss.firstRow.getChildAt(i));
                    }
                }
                if (lss.secondRow != null) {
                    for (int i = 0; i < lss.secondRow.getChildCount(); i++) {
                        lss.applyItemLayout(lss.secondRow.getChildAt(i));
                    }
                }
                // The listener must be a CallbackDispatcher. Any other type throws
                // ClassCastException, which the catch below logs.
                if (lss.layoutUpdateCallback != null) {
                    ((CallbackDispatcher) lss.layoutUpdateCallback).runPendingAction();
                }
            }
        }catch (Exception ex){
            // lastWidth has already been updated by this point, so a later call with the same
            // width will not retry the resize.
            SemLog.e("LifeServiceView", ex.getMessage());
        }

    }

    private int getColumn() {
        if (DeviceSpecUtil.getInstance(getContext().getApplicationContext()).isTabletUi()) {
            return 7;
        }
        return 5;
    }

    public void setLayoutUpdateCallback(LifeServiceListener listener) {
        this.layoutUpdateCallback = listener;
    }

    public void setUpdateSAResource(boolean update) {
        this.updateSAResource = update;
    }

    public void setRoundedCorners(int radius) {
        this.roundedCornerHelper.setRoundedCorners(radius);
    }

    // Fills up to two rows of items from the cursor, then closes it.
    public final void bindCursor(Cursor data) {
        // The previous cursor is closed before it is replaced. A null or empty cursor leaves the
        // rows already on screen unchanged.
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = data;
        this.columnCount = getColumn();
        if (this.cursor != null && this.cursor.getCount() != 0) {
            // More rows than columns need a second row; 6 items in 5 columns give rows of 5 and 1.
            // Cursor rows beyond 2 * columnCount are never shown.
            boolean hasSecondRow = this.cursor.getCount() > this.columnCount;
            boolean hasNext = true;
            boolean updateFocus = false;
            Cursor c;
            // Focus is checked before removeAllViews drops the old rows, so it can be restored on
            // the new ones at the end.
            if (this.secondRow != null && this.secondRow.hasFocus()) {
                updateFocus = true;
            } else if (this.firstRow != null && this.firstRow.hasFocus()) {
                updateFocus = true;
            }
            removeAllViews();
            this.firstRow = null;
            this.secondRow = null;
            LinearLayout ll = new LinearLayout(getContext());
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(HORIZONTAL);
            firstRow = ll;
            addView(firstRow);
            if (hasSecondRow) {
                ll = new LinearLayout(getContext());
                ll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(HORIZONTAL);
                this.secondRow = ll;
                addView(this.secondRow);
            }
            View itemView;
            this.cursor.moveToFirst();
            // Reloads the resources here because bindItem may need them for titles and icons.
            if (reminderResources == null || updateSAResource) {
                try {
                    this.reminderResources = getContext().getPackageManager()
                            .getResourcesForApplication("com.samsung.android.app.sreminder");
                } catch (PackageManager.NameNotFoundException | NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
            // hasNext is refreshed from moveToNext after each item, so the loop stops at
            // columnCount items or at the cursor's end. If more rows remain, the cursor is left on
            // the first item of the second row.
            for (int i = 0; i < columnCount && hasNext; hasNext = this.cursor.moveToNext(), i++) {
                // Inflating against this view without attaching gives the item
                // LinearLayout.LayoutParams, which applyItemLayout casts to.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.life_services_item, LifeServiceView.this, false);
                firstRow.addView(itemView);
                index = i;
                bindItem(itemView, this.cursor);
                applyItemLayout(itemView);

            }

            // A first row that used up the cursor is the last row, so it also gets bottom padding.
            // For example, exactly 5 items in 5 columns end here and skip the second loop.
            if (!hasNext) {
                firstRow.setPadding(
                            0,
                            padding,
                            0,
                        padding);
            } else {
                firstRow.setPadding(
                            0,
                        padding,
                            0,
                        0);
            }
            // Runs only while the cursor still has rows. That means there were more than
            // columnCount rows, so secondRow was created above.
            for (int j = 0; j < columnCount && hasNext; j++) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.life_services_item, this, false);
                secondRow.addView(itemView);
                index = j;
                bindItem(itemView, this.cursor);
                applyItemLayout(itemView);
                hasNext = this.cursor.moveToNext();
                secondRow.setPadding(0,
                        padding,
                        0,
                        padding);
            }
            // Binding is finished, so the cursor is closed here even though the field still refers
            // to it.
            c = this.cursor;
            if (c != null) {
                c.close();
            }
            if (updateFocus) {
                post(new FocusRequester(this, 1));
            }
        }

    }

    public final void bindItem(View view, Cursor cursor) {
        // Column 2 holds the title text. When it is null, column 8 holds a string resource id that
        // is looked up in the other application's resources, which must be loaded.
        String sa = cursor.getString(2);
        if (sa == null) {
            sa = this.reminderResources.getString(cursor.getInt(8));
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
        title.setText(sa);
        // Column 3 is a drawable resource id in those resources. A value of 0 means the icon comes
        // from the URI in column 4 instead.
        int icon = cursor.getInt(3);
        try {
            if (icon != 0) {
                imageView.setImageDrawable(reminderResources.getDrawable(icon, null));
            } else {
                String iconUri = cursor.getString(4);
                boolean setIcon = false;
                // Opens the URI through the content resolver and decodes the bitmap straight from
                // the descriptor. If the descriptor is missing or decoding fails, the framework
                // help icon is shown.
                ParcelFileDescriptor parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(Uri.parse(iconUri), "r");
                if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                    Bitmap bm = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    if (bm != null) {
                        imageView.setImageDrawable(new BitmapDrawable(bm));
                        setIcon = true;
                    }
                    parcelFileDescriptor.close();
                }
                if (!setIcon) {
                    imageView.setImageDrawable(this.reminderResources.getDrawable(android.R.drawable.ic_menu_help, null));
                }
            }
        } catch (NullPointerException | IOException e) {
            // A null resource set, null URI or unreadable file is logged and the image stays as
            // inflated. The tag and listener below are still set.
            SemLog.e("LifeServiceView", "bind item cause exception", e);
        }

        // Column 1 is the item id. A match records the row-relative index that bindCursor set.
        String str = this.selectedId;
        if (str != null && str.equals(cursor.getString(1))) {
            selectedIndex = index;
        }

        // Stores the id under the title view's id as tag key; onClick reads it back from there.
        view.setTag(R.id.title, cursor.getString(1));
        view.setOnClickListener(this);
    }
    
    public final void applyItemLayout(View view) {
        if (view == null) {
            return;
        }

        // Assumes LinearLayout.LayoutParams, which is what items inflated against this view carry.
        LayoutParams layoutparams = (LayoutParams) view.getLayoutParams();
        layoutparams.width = itemWidth;
        view.setPadding(0, padding, 0, padding);

        view.setLayoutParams(layoutparams);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the corners cover them.
        this.roundedCornerHelper.drawRoundedCorner(canvas);
    }

    public Cursor getData() {
        return this.cursor;
    }

    @Override
    public final void onClick(View view) {
        Object id = view.getTag(R.id.title);
        this.selectedId = id != null ? id.toString() : null;
        // Records whether the tap came from the second row by checking which row holds focus.
        this.secondRowSelected = false;
        if (this.secondRow != null && this.secondRow.hasFocus()) {
            this.secondRowSelected = true;
        }
        if (this.selectedId != null) {
            Intent intent = new Intent();
            // The id "All", in any case, opens the detail screen with no id extra. Any other id
            // launches that service and passes its id.
            if ("All".equalsIgnoreCase(this.selectedId)) {
                intent.setAction("com.samsung.android.lifeservice.action.DETAIL");
            } else {
                intent.setAction("com.samsung.android.lifeservice.action.LAUNCH");
                intent.putExtra("id", this.selectedId);
            }
            // NEW_TASK is needed because a view's context may not be an activity, and starting
            // from a non-activity context requires this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "YELLOWPAGE");
            try {
                // If no activity handles the action, the exception is swallowed and the tap does
                // nothing.
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posts the focus runnable after every layout pass, once the new positions are in place.
        // bindCursor posts the same runnable with 1 when a row had focus before the rebuild.
        post(new FocusRequester(this, 0));
    }
}
