/*
 * Mutable holder of dialog settings as public fields, with no behaviour of its own; every field
 * starts at 0, false or null until it is set.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import theme.ThemeContextWrapper;

import menu.MenuBuilder;
import menu.MenuPresenter;

public final class DialogParams {
    public int iconAttrId;
    public int iconResId;
    public AnimationComposition listState;
    public View shownView;
    public boolean cancelable;
    public boolean checkable;
    public boolean dirty;
    public View headerView;
    public boolean hasPositiveButton;
    public int messageResId;
    public MenuBuilder onCancelCallback;
    public MenuPresenter onDismissCallback;
    public ThemeContextWrapper onShowCallback;
    public Bundle savedState;
    public boolean showTitle;
    public int titleResId;
}
