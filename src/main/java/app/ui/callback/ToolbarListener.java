/*
 * Callback for toolbar dismissal and for item clicks, which return a boolean.
 */
package app.ui.callback;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarListener
{

    public void onDismiss();

    public boolean onToolbarItemClick(int i, Toolbar toolbar);
}
