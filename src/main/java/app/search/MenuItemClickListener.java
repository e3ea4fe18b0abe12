/*
 * Item-click listener for a two-way share popup: it maps the clicked row to a menu type, closes
 * the popup and hands the type to a consumer.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.function.Consumer;

import app.common.FloatingFeatureUtil;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final app.search2.TextOrFilePopup dialog;
    public final Consumer callback;

    public MenuItemClickListener(app.search2.TextOrFilePopup dialog,
                                    Consumer callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuType menuType;
        // Position 0 maps to MENU_AS_FILE only while the feature check returns false; any other
        // position, or position 0 when it returns true, gives MENU_AS_TEXT.
        if (position == 0 && !FloatingFeatureUtil.isDisableCommonSupportForK05()) {
            menuType = MenuType.MENU_AS_FILE;
        } else {
            menuType = MenuType.MENU_AS_TEXT;
        }
        // The popup is dismissed before the chosen type is passed on.
        dialog.dismiss();
        callback.accept(menuType);
    }
}
