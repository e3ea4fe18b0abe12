package app.parcel4;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import java.lang.reflect.Field;

/**
 * The app's anchored list popup: AppCompat's ListPopupWindow with the members its callers read
 * directly, the context it was built with, the window that shows it, the prompt view and the
 * anchor (host) view.
 */
public class ActionPopupWindow extends ListPopupWindow {
    public final Context context;
    /** The PopupWindow that shows this list; the same object under both names. */
    public final PopupWindow popup;
    public final PopupWindow popupWindow;
    private View promptView;

    public ActionPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.popup = findWindow(this);
        this.popupWindow = popup;
    }

    private static PopupWindow findWindow(ListPopupWindow list) {
        try {
            Field field = ListPopupWindow.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            return (PopupWindow) field.get(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ListPopupWindow without its window", e);
        }
    }

    public View getPromptView() {
        return promptView;
    }

    @Override
    public void setPromptView(View prompt) {
        promptView = prompt;
        super.setPromptView(prompt);
    }

    /** The list shown in the popup, or null while it is not built. */
    public ListView getDropDownView() {
        return getListView();
    }

    /** The view the popup is anchored to. */
    public View getHostView() {
        return getAnchorView();
    }

    /** Shows the popup over the anchor; the display flags only matter to the caller's layout. */
    public void showAt(View anchor, int displayFlags) {
        setAnchorView(anchor);
        show();
    }
}
