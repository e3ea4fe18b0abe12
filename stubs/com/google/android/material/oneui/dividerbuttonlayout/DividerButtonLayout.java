package com.google.android.material.oneui.dividerbuttonlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stands in for the vendor Material fork's oneui DividerButtonLayout: a row of flat buttons at
 * the bottom of a screen, one per visible item of its menu, with a thin divider between them.
 * c(menuRes) fills the menu from a menu resource, b() builds the buttons again from the menu,
 * d() brings the buttons' text, enabled state and visibility in line with their items; a tap on
 * a button goes to the menu item click listener.
 */
public class DividerButtonLayout extends LinearLayout {
    /** The companion instance (the fork's static holder). */
    public static final Companion t_3 = new Companion();

    /** The fork's static holder; the app only reads it. */
    public static final class Companion {
        private Companion() {
        }
    }

    private final MenuBuilder menu;
    private MenuItem.OnMenuItemClickListener menuItemClickListener;

    public DividerButtonLayout(Context context) {
        this(context, null);
    }

    public DividerButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        menu = new MenuBuilder(context);
    }

    public Menu getMenu() {
        return menu;
    }

    /** Fills the menu from the menu resource and builds the buttons. */
    public void c(int menuRes) {
        menu.clear();
        new SupportMenuInflater(getContext()).inflate(menuRes, menu);
        b();
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** Builds one button per visible menu item, with a divider between two buttons. */
    public void b() {
        removeAllViews();
        int dividerWidth = Math.max(1, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics())));
        boolean first = true;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (!first) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0x33000000);
                LayoutParams lp = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = dividerWidth * 12;
                addView(divider, lp);
            }
            first = false;
            Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setTag(item);
            button.setOnClickListener(v -> {
                MenuItem clicked = (MenuItem) v.getTag();
                if (menuItemClickListener != null && clicked.isEnabled()) {
                    menuItemClickListener.onMenuItemClick(clicked);
                }
            });
            bind(button, item);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Refreshes each button from its item; a change in which items are visible rebuilds the row. */
    public void d() {
        int visible = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                visible++;
            }
        }
        int buttons = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof MenuItem) {
                buttons++;
                if (!((MenuItem) child.getTag()).isVisible()) {
                    b();
                    return;
                }
                bind((Button) child, (MenuItem) child.getTag());
            }
        }
        if (buttons != visible) {
            b();
        }
    }

    private static void bind(Button button, MenuItem item) {
        button.setText(item.getTitle());
        button.setEnabled(item.isEnabled());
        button.setContentDescription(item.getContentDescription() != null
                ? item.getContentDescription() : item.getTitle());
    }
}
